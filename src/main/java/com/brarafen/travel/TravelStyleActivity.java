/*
 * Shows one travel category as swipeable pages, chosen by the flag and title extras from the
 * caller. onCreate labels or hides the three radio buttons for the flag, then initTabHost starts
 * one embedded activity per page through the LocalActivityManager, keeping each one's decor view
 * in listViews, and also registers each page's intent as a TabHost tab. initPage hands listViews
 * to a ViewPager. Swiping checks the matching radio button, and checking a button moves the pager
 * and turns its label red, so the two stay in step.
 */
package com.brarafen.travel;

import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.beldetec.lib.R;

import java.util.ArrayList;
import java.util.List;

public class TravelStyleActivity extends TabActivity implements
RadioGroup.OnCheckedChangeListener {
	/**
	 * Set to this activity in initTabHost and used to build the page intents.
	 */
	Context context = null;
	LocalActivityManager manager = null;
	TabHost tabHost = null;
	private ViewPager pager = null;
	/**
	 * Category 0 to 6; selects both the radio labels and the pages, so the two switches must
	 * agree.
	 */
	private int flag = 0;
	private TextView title;
	private RadioButton radioBtn1, radioBtn2, radioBtn3;
	private RadioGroup mRadioGroup;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travelstyle);
		title = (TextView) findViewById(R.id.information_news_title_tx);
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		pager = (ViewPager) findViewById(R.id.viewpager);

		radioBtn1 = (RadioButton) findViewById(R.id.travelradio_button1);
		radioBtn2 = (RadioButton) findViewById(R.id.travelradio_button2);
		radioBtn3 = (RadioButton) findViewById(R.id.travelradio_button3);
		// The screen's own manager, which TabActivity has created and passes each lifecycle call on to.
		manager = getLocalActivityManager();
		// Must exist before initTabHost adds pages to it.
		listViews = new ArrayList<View>();

		// A missing flag extra falls back to 1, the three-page layout.
		flag = getIntent().getIntExtra("flag", 1);
		// The caller must supply a title extra; getStringExtra returns null without one and
		// toString would then throw.
		title.setText(getIntent().getStringExtra("title").toString());
		// Flags 0, 4 and 6 have one page and hide the whole group; 2 and 5 have two pages and hide
		// the third button; 1 and 3 keep all three.
		switch (flag) {
		case 0:
			mRadioGroup.setVisibility(View.GONE);
			break;
		case 1:
			radioBtn1.setText("特色名菜");
			radioBtn2.setText("特色餐馆");
			radioBtn3.setText("美食文化");
			break;
		case 2:
			radioBtn1.setText("特色酒店");
			radioBtn2.setText("星级饭店");
			radioBtn3.setVisibility(View.GONE);
			break;
		case 3:
			radioBtn1.setText("自驾游");
			radioBtn2.setText("出租车");
			radioBtn3.setText("公共交通");
			break;
		case 4:
			mRadioGroup.setVisibility(View.GONE);
			break;
		case 5:
			radioBtn1.setText("土特产商店");
			radioBtn2.setText("购物中心");
			radioBtn3.setVisibility(View.GONE);
			break;
		case 6:
			mRadioGroup.setVisibility(View.GONE);
			break;
		}
		// Page 0 is shown first, so its button starts red.
		radioBtn1.setTextColor(Color.RED);
		mRadioGroup.setOnCheckedChangeListener(this);
		// Runs before initPage because the adapter reads its page count from listViews, which
		// initTabHost fills.
		initTabHost();
		initPage();
	}

	private void initTabHost() {
		tabHost = this.getTabHost();
		// A TabHost given a LocalActivityManager can host tabs whose content is an activity
		// intent, as every tab here is.
		tabHost.setup(manager);
		context = this;
		if (flag == 0) {
			Intent in1 = new Intent(context, CultureActivity.class);
			in1.putExtra("culture", 2);
			// Pages are added in button order, so button n shows listViews index n.
			listViews.add(getView("CultureActivity", in1));
			tabHost.addTab(tabHost.newTabSpec("A").setIndicator("A")
					.setContent(in1));
		} else if (flag == 1) {
			Intent in1 = new Intent(context, FoodActivity.class);
			listViews.add(getView("PictureActivity", in1));
			Intent in2 = new Intent(context, PicContextActivity.class);
			in2.putExtra("pcontent", 1);
			listViews.add(getView("PicContextActivity", in2));
			Intent in3 = new Intent(context, CultureActivity.class);
			in3.putExtra("culture", 0);
			listViews.add(getView("CultureActivity", in3));
			tabHost.addTab(tabHost.newTabSpec("A").setIndicator("A")
					.setContent(in1));
			tabHost.addTab(tabHost.newTabSpec("B").setIndicator("B")
					.setContent(in2));
			tabHost.addTab(tabHost.newTabSpec("C").setIndicator("C")
					.setContent(in3));
		} else if (flag == 2) {
			Intent in1 = new Intent(context, PicContextActivity.class);
			in1.putExtra("pcontent", 2);
			listViews.add(getView("PicContextActivity", in1));
			Intent in2 = new Intent(context, MarketsActivity.class);
			in2.putExtra("style", 2);
			listViews.add(getView("MarketsActivity", in2));
			tabHost.addTab(tabHost.newTabSpec("A").setIndicator("A")
					.setContent(in1));
			tabHost.addTab(tabHost.newTabSpec("B").setIndicator("B")
					.setContent(in2));
		} else if (flag == 3) {
			Intent in1 = new Intent(context, CultureActivity.class);
			in1.putExtra("culture", 1);
			listViews.add(getView("CultureActivity", in1));
			Intent in2 = new Intent(context, Taxictivity.class);
			listViews.add(getView("Taxictivity", in2));
			Intent in3 = new Intent(context, Gongjiaoactivity.class);
			listViews.add(getView("Gongjiaoactivity", in3));
			tabHost.addTab(tabHost.newTabSpec("A").setIndicator("A")
					.setContent(in1));
			tabHost.addTab(tabHost.newTabSpec("B").setIndicator("B")
					.setContent(in2));
			tabHost.addTab(tabHost.newTabSpec("C").setIndicator("C")
					.setContent(in3));
		} else if (flag == 4) {
			Intent in1 = new Intent(context, PicContextActivity.class);
			in1.putExtra("pcontent", 4);
			listViews.add(getView("PicContextActivity", in1));
			tabHost.addTab(tabHost.newTabSpec("A").setIndicator("A")
					.setContent(in1));
		} else if (flag == 5) {
			Intent in1 = new Intent(context, PicContextActivity.class);
			in1.putExtra("pcontent", 5);
			listViews.add(getView("PicContextActivity", in1));
			Intent in2 = new Intent(context, MarketsActivity.class);
			in2.putExtra("style", 1);
			listViews.add(getView("MarketsActivity", in2));
			tabHost.addTab(tabHost.newTabSpec("A").setIndicator("A")
					.setContent(in1));
			tabHost.addTab(tabHost.newTabSpec("B").setIndicator("B")
					.setContent(in2));
		} else if (flag == 6) {
			Intent in1 = new Intent(context, PicContextActivity.class);
			in1.putExtra("pcontent", 6);
			listViews.add(getView("PicContextActivity", in1));
			tabHost.addTab(tabHost.newTabSpec("A").setIndicator("A")
					.setContent(in1));
		}
	}

	private void initPage() {
		// The adapter keeps the same listViews list, not a copy.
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
				// No case past 2 is needed, since no flag builds more than three pages.
				switch (position) {
				case 0:
					// setChecked fires onCheckedChanged, which moves the pager to this page and
					// recolours the labels.
					radioBtn1.setChecked(true);
					break;
				case 1:
					radioBtn2.setChecked(true);
					break;
				case 2:
					radioBtn3.setChecked(true);
					break;
				}
			}
		});
	}

	private View getView(String id, Intent in2) {
		// The embedded activity's window decor view becomes the page, so the activity keeps
		// running behind it.
		return manager.startActivity(id, in2).getDecorView();
	}

	/**
	 * Index i holds the view for page i.
	 */
	List<View> listViews;

	public void back(View v) {
		finish();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each button maps to a fixed page index: button1 to 0, button2 to 1 and button3 to 2.
		if (checkedId == R.id.travelradio_button1) {
			pager.setCurrentItem(0);
			radioBtn1.setTextColor(Color.RED);
			radioBtn2.setTextColor(Color.BLACK);
			radioBtn3.setTextColor(Color.BLACK);
		} else if (checkedId == R.id.travelradio_button2) {
			pager.setCurrentItem(1);
			radioBtn1.setTextColor(Color.BLACK);
			radioBtn2.setTextColor(Color.RED);
			radioBtn3.setTextColor(Color.BLACK);
		} else if (checkedId == R.id.travelradio_button3) {
			pager.setCurrentItem(2);
			radioBtn1.setTextColor(Color.BLACK);
			radioBtn2.setTextColor(Color.BLACK);
			radioBtn3.setTextColor(Color.RED);
		}
	}

	/**
	 * Serves a fixed list of views built once; pages are added to and removed from the pager but
	 * never recreated, so each embedded activity keeps its state.
	 */
	private class MyPageAdapter extends PagerAdapter {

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
			return list.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			// instantiateItem returns the view itself, so an identity check is enough.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// null means the pager saves no adapter state.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

	}
}
