/*
 * Shows two pages of PricePlistActivity content, each started with its own columnId, in a
 * ViewPager under a two-button RadioGroup. Both child activities run inside this screen through
 * the LocalActivityManager that TabActivity provides. Their decor views are collected in listViews
 * and handed to MyPageAdapter. The radio group and the pager keep each other in step: checking a
 * button moves the pager, and selecting a page checks the matching button. initTabHost must run
 * before initPage because it fills the listViews the adapter reads.
 */
package com.brarafen.zswj;

import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.beldetec.lib.R;

import java.util.ArrayList;
import java.util.List;

public class PricePeoActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener{

	private TextView txtTitle;
	private ImageButton imgBtn;
	private RadioGroup mRadioGroup;
	private RadioButton radioBtn1;
	private RadioButton radioBtn2;
	List<View> listViews;
	TabHost tabHost = null; 
	LocalActivityManager manager = null;
	private ViewPager pager = null;
	Context context = null;  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pricepeo);
		txtTitle = (TextView) findViewById(R.id.price_title);
		txtTitle.setText("民生价格");
		imgBtn = (ImageButton) findViewById(R.id.price_back);
		imgBtn.setVisibility(View.VISIBLE);

		// The screen's own manager, which TabActivity has created and passes each lifecycle call on to.
		manager = getLocalActivityManager();
		
		listViews = new ArrayList<View>();
		mRadioGroup = (RadioGroup) this.findViewById(R.id.radioGroup);
		radioBtn1 = (RadioButton)findViewById(R.id.smk_ggxx);
		// Checked before the listener is attached, so this does not move the pager.
		radioBtn1.setChecked(true);
		radioBtn2 = (RadioButton)findViewById(R.id.smk_gzdt);
		pager = (ViewPager) this.findViewById(R.id.viewpager);
		mRadioGroup.setOnCheckedChangeListener(this);
		initTabHost();
		initPage();
	}
	
	
	//设置标签
	private void initTabHost(){
		tabHost = getTabHost();
		// The tab host needs the local activity manager to host activity intents as tab content.
		tabHost.setup(manager);
		context=this;
		
		Intent i1 = new Intent(context,PricePlistActivity.class);	
		i1.putExtra("columnId", "q3gog07flm5q");
		// The two ids differ, so the manager keeps two separate embedded activities, one per page.
		listViews.add(getView("PricePlistActivity",i1));
		
		Intent i2 = new Intent(context,PricePlistActivity.class);	
		i2.putExtra("columnId", "9wp8qqmqctzv");
		listViews.add(getView("PricePlistActivity1",i2));
		
		// Both intents are also added to the tab host as content under tags A and B.
		tabHost.addTab(tabHost.newTabSpec("A").setIndicator("A").setContent(i1));
		tabHost.addTab(tabHost.newTabSpec("B").setIndicator("B").setContent(i2));
		
	}	
	
	private void initPage(){
		pager.setAdapter(new MyPageAdapter(listViews));
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Page positions map to buttons in order: page 0 checks the first button and page
				// 1 the second.
				switch (position) {
				case 0:
					radioBtn1.setChecked(true);
					break;
				case 1:
					radioBtn2.setChecked(true);
					break;
				}
			}
		});
		
	}
	
	/**
	 * Starts the embedded activity under id through the manager and returns its window's root view
	 * for use as a pager page.
	 */
	private View getView(String id,Intent intent){
		return manager.startActivity(id, intent).getDecorView();  
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps each button to its page: the first button shows page 0 and the second page 1.
		if(checkedId == R.id.smk_ggxx){
			pager.setCurrentItem(0);
		}else if(checkedId == R.id.smk_gzdt){
			pager.setCurrentItem(1);
		}
		
	}
	//返回 
		public void back(View v){
			this.finish();
		}
	/**
	 * Adapter over a fixed list of prebuilt views; pages are added to and removed from the pager,
	 * never rebuilt.
	 */
	private class MyPageAdapter extends PagerAdapter{

		private List<View> list;
		
		private MyPageAdapter(List<View> list) {
			this.list = list;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(list.get(position));
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(list.get(position));
			// The view itself is returned as the page key, which isViewFromObject compares by
			// identity.
			return list.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved; pages always come from the list passed in.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
		
	}
}
