/*
 * Shows the transfer schemes of one journey as swipeable pages, with one page and one tab button
 * per GuidRoute in the list handed over through SysApplication's shared param. addRadioButton
 * builds a tab per route and, through initListView, a page view appended to viewlist, so tab ids,
 * viewlist indexes and items indexes all denote the same scheme. The tab group and the ViewPager
 * keep each other in step: checking a tab selects its page, and selecting a page checks its tab
 * and scrolls the tab strip. The menu listener opens the shown scheme on a map, shares the screen,
 * saves a favourite, sends feedback or shows tips.
 */
package com.brarafen.zsgj;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarafen.zsgj.map.MapRouteLine;
import com.beldetec.SysApplication;
import com.beldetec.adapter.GuidDetailAdapter;
import com.beldetec.entity.GuidRoute;
import com.beldetec.entity.Route;
import com.beldetec.entity.Station;
import com.beldetec.entity.WalkRoute;
import com.beldetec.lib.R;
import com.beldetec.util.DatabaseUtil;
import com.beldetec.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuidDetail extends BusActivity {
	private ViewPager pager;
	private RadioGroup rbGroup;
	/**
	 * Tab width in pixels; onCreate replaces the initial 150 before any tab is added.
	 */
	private int minWidth = 150, screenWidth, screenHeight;
	private ArrayList<View> viewlist = new ArrayList<View>();
	private HorizontalScrollView scrollView;
	/**
	 * Index of the page shown last; onPageSelected compares it with the new index to pick the
	 * scroll direction, and the map menu entry uses it to pick the scheme.
	 */
	private int lastPosition = 0;
	private LayoutInflater mInflater;
	private List<GuidRoute> items = null;
	private String origin = null, dest = null;
	private AlertDialog shareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guid_detail);
		Bundle bundle = this.getIntent().getExtras();
		int index = bundle.getInt("index", 0);
		TextView title = (TextView) findViewById(R.id.head_title);
		origin = getIntent().getExtras().getString("origin");
		dest = getIntent().getExtras().getString("dest");
		title.setText(origin + "→" + dest);
		// The scheme list comes through the application object rather than the intent; anything
		// other than a List falls back to an empty list.
		Object obj = SysApplication.getInstance().getParam();
		// 传递list对象过来
		if (obj instanceof List) {
			items = (ArrayList<GuidRoute>) obj;
		} else {
			items = new ArrayList<GuidRoute>();
		}
		int size = items.size();
		mInflater = getLayoutInflater();
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels;
		screenHeight = metric.heightPixels;
		// 根据屏幕尺寸得到RadioButton的宽度
		minWidth = UIHelper.dip2px(this, 65f);
		// Tabs share the screen equally when that gives more than 65dp each; otherwise each keeps
		// 65dp and the strip scrolls. E.g. a 720px screen with 3 schemes gives 240px per tab,
		// while 8 schemes give 90px, below 65dp at density 2 (130px), so each tab stays 130px and
		// the row is 1040px wide.
		if ((screenWidth / size) > minWidth) {
			minWidth = screenWidth / size;
		}
		scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
		rbGroup = (RadioGroup) findViewById(R.id.radioGroup);
		rbGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Tab ids equal page indexes (see addRadioButton), so checkedId is used directly
				// as the pager item.
				RadioButton rb = (RadioButton) findViewById(checkedId);
				if (rb.isChecked())
					pager.setCurrentItem(checkedId);
			}
		});
		// Order matters: the pager count is read from viewlist, which addRadioButton fills, and
		// checking a tab calls pager.setCurrentItem, so a tab can only be checked once
		// initViewPager has set pager.
		addRadioButton(); // 添加RadioButton
		initViewPager(); // 初始化ViewPager
		// index is the scheme tapped in the caller's list; finding the tab by that id works
		// because tab ids start at 0.
		RadioButton rb = (RadioButton) findViewById(index);
		rb.setChecked(true);// 由其他Activity跳过来时选中的方案
		
		onItemListener = new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				switch (position) {
				case 0:
					Map<String, Object> passmap = new HashMap<String, Object>();
					// The page tag holds the leg list built in initListView; it is handed over
					// through the shared param, and the scheme's center point goes along as
					// extras.
					SysApplication.getInstance().setParam(
							viewlist.get(lastPosition).getTag());
					Point point = items.get(lastPosition).getCenterPoint(); // 得到点的坐标
					passmap.put("x", point.x);
					passmap.put("y", point.y);
					UIHelper.startActivity(GuidDetail.this, MapRouteLine.class,passmap);
					break;
				case 1:
					shareDialog = UIHelper.shareDialog(GuidDetail.this,
							new View.OnClickListener() {
								public void onClick(View v) {
									WindowManager windowManager2 = getWindowManager();
									View view = GuidDetail.this.getWindow()
											.getDecorView();
									ShareToSNS shareSNS = new ShareToSNS();
									int viewId = v.getId();
									if (viewId == R.id.share_title) {
										String sharecontent = "我正在使用“掌上江阴”的掌上公交查询平台，随时查看公交信息，乘车出行尽在掌握。欢迎大家分享使用“掌上江阴”。http://download.example/c/app/xzaz.shtml";
										Intent sharetext = shareSNS
												.getIntentShareText(sharecontent);
										GuidDetail.this.startActivity(Intent
												.createChooser(sharetext, "分享"));
									} else if (viewId == R.id.share_pic) {
										Uri bitmap = shareSNS
												.GetandSaveCurrentImage(
														windowManager2, view);
										Intent sharepic = shareSNS
												.getIntentSharePhoto(bitmap);
										GuidDetail.this.startActivity(Intent
												.createChooser(sharepic, "分享"));
									}
									shareDialog.cancel();
								}
							});
					break;
				case 2:
					GuidRoute item0 = items.get(0);
					String detailInfo = item0.getDetail();
					// The favourite stores the first scheme's detail text along with the origin
					// and destination point strings; an insert result of -1 is reported as an
					// already existing favourite.
					DatabaseUtil util = new DatabaseUtil(GuidDetail.this);
					util.open();
					Station station = new Station();
					station.setOriginPoint(getIntent().getExtras().getString("oPoint")); // 收藏起点位置
					station.setDestPoint(getIntent().getExtras().getString("dPoint")); // 收藏终点位置
					station.setStationName(origin+"→"+dest); // 收藏路线名称
					station.setMemo(detailInfo); // 收藏详细信息
					long flag = util.insertGuidDetail(station);
					util.close();
					if (flag == -1) {
						showToast("收藏已存在！");
					} else {
						showToast("收藏成功！");
					}
					break;
				case 3:
					Map<String, Object> suggestData = new HashMap<String, Object>();
					suggestData.put("suggest", origin+"到"+dest);
					UIHelper.startActivity(GuidDetail.this,
							BusFeedBackActivity.class, suggestData);
					break;
				case 4:
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("res", R.array.tipsroudplandetail);
					UIHelper.startActivity(GuidDetail.this,
							BusTipsActivity.class, map);
					break;
				}
			}
		};

	}

	/**
	 * 动态添加RadioButton
	 */
	private void addRadioButton() {
		ColorStateList csl = (ColorStateList) getBaseContext()
				.getResources().getColorStateList(R.color.btn_guid_tab_color);
		// Each iteration adds one tab with id i and one page via initListView, keeping tab ids,
		// viewlist and items aligned.
		for (int i = 0; i < items.size(); i++) {
			RadioButton tempButton = new RadioButton(this);
			tempButton.setId(i);
			tempButton.setTextColor(csl);
			tempButton.setButtonDrawable(new ColorDrawable(0)); // 将RadioButton的左侧图片去掉
			tempButton.setText("方案" + (i + 1));
			tempButton.setPadding(0, 0, 0, 0);
			tempButton.setGravity(Gravity.CENTER);
			// Tabs get the precomputed minWidth, which onPageSelected relies on to locate tab
			// edges.
			rbGroup.addView(tempButton, minWidth, LinearLayout.LayoutParams.FILL_PARENT);
			initListView(items.get(i));
		}
	}

	private void initListView(GuidRoute guidRoute) {

		List<Object> results = new ArrayList<Object>();
		List<WalkRoute> walkroutes = guidRoute.getWalkroutes();
		List<Route> routes = guidRoute.getRoutes();
		// Interleaves each walk leg with the route it leads to, and sets the walk's destination to
		// that route's first station; walks of zero distance are left out. When routes has fewer
		// entries than walkroutes, get throws and only the walk is kept. So 3 walks and 2 routes
		// yield walk0, route0, walk1, route1, walk2.
		for (int i = 0; i < walkroutes.size(); i++) {
			WalkRoute walkroute = walkroutes.get(i);
			try {
				Route route = routes.get(i);
				walkroute.setDestination((Station) route.getStations().get(0));
				if (walkroute.getDistance() != 0) {
					results.add(walkroute);
				}
				results.add(route);
			} catch (Exception e) {
				if (walkroute.getDistance() != 0) {
					// 距离为0的不添加
					results.add(walkroute);
				}
			}
		}
		// The page view keeps the leg list as its tag for the map menu entry.
		View view = mInflater.inflate(R.layout.list_guid_detail, null);
		view.setTag(results);
		ListView listView = (ListView) view.findViewById(R.id.detail_listView);
		// 添加headView
		View headView = mInflater.inflate(R.layout.list_item_head, null);
		TextView head_title = (TextView) headView.findViewById(R.id.item_title);
		head_title.setText(origin);
		listView.addHeaderView(headView);
		// 添加footView
		View footView = mInflater.inflate(R.layout.list_item_head, null);
		TextView foot_title = (TextView) footView.findViewById(R.id.item_title);
		ImageView foot_img = (ImageView) footView.findViewById(R.id.item_img);
		foot_title.setText(dest);
		foot_img.setImageResource(R.drawable.end);
		listView.addFooterView(footView);

		GuidDetailAdapter adapter = new GuidDetailAdapter(this, results,
				R.layout.list_item_walk, R.layout.list_item_route);
		listView.setAdapter(adapter);
		viewlist.add(view);
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		pager = (ViewPager) findViewById(R.id.viewPager);
		/**
		 * 创建adapter
		 */
		PagerAdapter adapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return viewlist.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getItemPosition(Object object) {
				return super.getItemPosition(object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				((ViewPager) container)
						.addView(viewlist.get(position), 0);
				return viewlist.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(viewlist.get(position));
			}
		};
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				RadioButton rb = (RadioButton) findViewById(position);
				// x is the right edge of the selected tab. Moving right with minWidth 200 on a
				// 480px screen, page 3 has x = 800; at scrollX 0, rightFlag = 0 + 480 - 800 =
				// -320, so the strip scrolls to 320 and the tab's right edge meets the screen's.
				// Moving back to page 1 from there gives leftFlag = 320 - (400 - 200) = 120, so
				// the strip scrolls to 200 and the tab's left edge meets the screen's.
				float x = minWidth * (position + 1);
				int scrollX = scrollView.getScrollX();
				if (lastPosition < position) {
					float rightFlag = scrollX + screenWidth - x;
					if (rightFlag < 0) {
						// 向后翻页且按钮右侧已经不可见
						scrollView.scrollTo(scrollX - (int) rightFlag,scrollView.getScrollY());
					}
				} else if (lastPosition > position) {
					float leftFlag = scrollX - (x - minWidth);
					if (leftFlag > 0) {
						// 向前翻页且按钮左侧已经不可见
						scrollView.scrollTo(scrollX - (int) leftFlag,scrollView.getScrollY());
					}
				}
				// Checking the tab fires the group listener, which sets the same current item
				// again.
				rb.setChecked(true);
				lastPosition = position;
			}
		});
	}

	private void setPositionX(View v,int offset,int pos1,int pos2){
		RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) v.getLayoutParams();
		// Maps offset linearly from 0..screenWidth to a margin from pos1 to pos2; e.g. pos1 0,
		// pos2 100 and offset 240 on a 480px screen give 50.
		para.leftMargin = pos1 + (int) (offset * (1.0f*(pos2-pos1)/screenWidth));
		v.setLayoutParams(para);
	}
	
	private void setPositionY(View v,int offset,int pos1,int pos2){
		RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) v.getLayoutParams();
		// Same linear mapping for the top margin, also scaled by screenWidth.
		para.topMargin = pos1 + (int) (offset * (1.0f*(pos2-pos1)/screenWidth));
		v.setLayoutParams(para);
	}
}
