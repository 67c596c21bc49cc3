/*
 * Lists points of interest and returns the one the user taps to the calling activity as a result.
 * By default it shows a list preloaded through the shared application param. When started with the
 * "more" extra, it instead runs a keyword query around a given point through PoiQuery. In that
 * mode refreshResult appends each result page, and the scroll listener asks for the next page when
 * the footer scrolls into view. The listView tag carries whether more pages remain from
 * refreshResult to the scroll listener. The caller gets requestCode with the picked item, or
 * NO_RESULT when the screen is left through the back or home buttons.
 */
package com.brarafen.zsgj;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brarafen.ggfl.view.PullToRefreshListView;
import com.ellaza.poiquery.PoiFavoriteInfo;
import com.ellaza.poiquery.PoiQuery;
import com.beldetec.SysApplication;
import com.beldetec.adapter.PoiAdapter;
import com.beldetec.entity.Poi;
import com.beldetec.lib.R;
import com.beldetec.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchPoiList extends BusActivity implements PoiQuery.EventHandler {

	/**
	 * Backing list for the adapter: the preloaded items, or in more mode the query result pages
	 * appended in the order they arrive.
	 */
	private List<Poi> items = new ArrayList<Poi>();
	private PoiAdapter adapter = null;

	private PoiQuery mPoiQuery;
	ProgressDialog mDialog;
	private String keyword;
	private Point center;
	private AlertDialog shareDialog;

	private TextView list_more;
	private ProgressBar list_progress;
	private View list_footer;
	private PullToRefreshListView listView = null;

	/**
	 * True when started with the "more" extra; only then are the keyword query, the footer and
	 * paging set up.
	 */
	boolean isLoadMore;

	/**
	 * Result code sent with a pick or with the back key: 1 for the preloaded list, switched to 2
	 * in more mode so the caller can tell the two apart.
	 */
	private int requestCode = 1;
	/**
	 * Result code for leaving through the back or home buttons, sent without data.
	 */
	private final int NO_RESULT = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any list left in the shared app param is shown as preloaded items, except in "more"
		// mode: a keyword search lists only its own results. A non-list value is ignored.
		Object obj = SysApplication.getInstance().getParam();
		if (obj instanceof List && !getIntent().getBooleanExtra("more", false)) {
			items.addAll((List<Poi>) obj);
		}
		isLoadMore = getIntent().getBooleanExtra("more", false);
		setContentView(R.layout.poi_list);
		TextView head_title = (TextView) findViewById(R.id.head_title);
		head_title.setText("周边信息");
		listView = (PullToRefreshListView) findViewById(R.id.poi_list);
		adapter = new PoiAdapter(this, items, R.layout.list_poi_item);
		if (isLoadMore) {
			requestCode = 2;
			keyword = getIntent().getStringExtra("keyword");
			// Search center read from int extras; a missing extra gives 0.
			int x = getIntent().getIntExtra("lng", 0);
			int y = getIntent().getIntExtra("lat", 0);
			center = new Point(x, y);

			// The footer shows the paging state and is created only in more mode, so list_footer,
			// list_more and list_progress stay null otherwise.
			list_footer = getLayoutInflater().inflate(
					R.layout.listview_footerold, null);
			list_more = (TextView) list_footer
					.findViewById(R.id.listview_foot_more);
			list_progress = (ProgressBar) list_footer
					.findViewById(R.id.listview_foot_progress);
			listView.addFooterView(list_footer);

			listView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					listView.onScrollStateChanged(view, scrollState);
					// In more mode items stay empty until the first refreshResult, which is where
					// this class first sets the tag; returning here keeps the tag from being
					// parsed before then.
					if (items.isEmpty())
						return;

					boolean scrollEnd = false;
					try {
						// The end counts as reached when the footer is the last visible row; if
						// the lookup throws, it counts as not at the end.
						if (view.getPositionForView(list_footer) == view
								.getLastVisiblePosition())
							scrollEnd = true;
					} catch (Exception e) {
						scrollEnd = false;
					}
					// Tag 1 means refreshResult saw another page and tag 0 means all pages are
					// loaded, so only tag 1 fetches more.
					int lvDataState = Integer.parseInt(listView.getTag()
							.toString());
					if (scrollEnd && lvDataState == 1) {
						list_more.setText(R.string.load_ing);
						list_progress.setVisibility(View.VISIBLE);
						// 当前pager加1
						mPoiQuery.loadNextPage(null);
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					listView.onScroll(view, firstVisibleItem, visibleItemCount,
							totalItemCount);
				}
			});
			// If getting the instance or setting its mode throws, the error is only printed and
			// setup continues.
			try {
				mPoiQuery = PoiQuery.getInstance();
				mPoiQuery.setMode(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mPoiQuery.setCallback(this);
			// Results come back through onPoiQuery, and the first page is added by refreshResult.
			mPoiQuery.queryByKeyword(keyword, center, null);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A click on the footer row is not a pick.
				if (isLoadMore && view == list_footer)
					return;
				Poi poi = items.get(--position); // the list's header is row 0
				Intent intent = new Intent();
				intent.putExtra("name", poi.getName());
				intent.putExtra("address", poi.getAddress());
				intent.putExtra("lng", poi.getPoint().x);
				intent.putExtra("lat", poi.getPoint().y);
				// After the decrement, position is the zero-based index into items: a click at
				// position 3 sends items.get(2) and index 2.
				intent.putExtra("index", position);
				setResult(requestCode, intent);
				finish();
			}
		});
		listView.setAdapter(adapter);

		// Menu actions for the inherited onItemListener: position 0 opens the share dialog, and
		// position 1 opens feedback tagged as coming from the nearby search.
		onItemListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				// 分享
				case 0:
					shareDialog = UIHelper.shareDialog(SearchPoiList.this,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									WindowManager windowManager = getWindowManager();
									View decorView = getWindow().getDecorView();
									ShareToSNS stSNS = new ShareToSNS();
									// share_title shares a fixed text and share_pic shares an
									// image captured from the current window; either way the
									// dialog is then cancelled.
									int viewId = v.getId();
									if (viewId == R.id.share_title) {
										startActivity(Intent.createChooser(
												stSNS.getIntentShareText("发送到编辑框的文本内容"),
												"分享"));
									} else if (viewId == R.id.share_pic) {
										startActivity(Intent.createChooser(
												stSNS.getIntentSharePhoto(stSNS
														.GetandSaveCurrentImage(
																windowManager,
																decorView)),
												"分享"));
									}
									shareDialog.cancel();
								}
							});
					break;
				// 意见反馈
				case 1:
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("suggest", "周边搜索");
					UIHelper.startActivity(SearchPoiList.this,
							BusFeedBackActivity.class, params);
					break;
				}
			}
		};
	}

	@Override
	public void back(View view) {
		setResult(NO_RESULT, null);
		super.back(view);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key returns requestCode with index 0 rather than NO_RESULT, and then
		// normal key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("index", 0);
			setResult(requestCode, intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPoiQuery(int event, int error, Object arg) {
		try {
			switch (event) {
			// 查询结果就绪
			case 4:
				refreshResult();
				break;
			// 查询出错
			case 2:
				switch (error) {
				case 5:
					Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(this, "无搜索结果", Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends every result from the current page's first index to its last index inclusive, so
	 * indices 10 to 19 add ten items. It then sets the footer text and tag from hasNextPage, so
	 * the scroll listener knows whether to fetch again, and hides the progress bar.
	 */
	private void refreshResult() {
		// 获取当前页的第一条的index
		int start = mPoiQuery.getCurrentPageFirstResultIndex();
		/* 获取当前页的最后一条的index */
		int end = mPoiQuery.getCurrentPageLastResultIndex();
		for (int i = start; i <= end; i++) {
			Poi poi = new Poi();
			PoiFavoriteInfo mPoiFavoriteInfo = mPoiQuery
					.getResultAsPoiFavoriteInfo(i);
			poi.setAddress(mPoiFavoriteInfo.fav.address);
			poi.setName(mPoiFavoriteInfo.fav.name);
			poi.setPoint(mPoiFavoriteInfo.fav.pos);
			items.add(poi);
		}
		if (mPoiQuery.hasNextPage()) {
			list_more.setText(R.string.load_more);
			listView.setTag(1);
		} else {
			list_more.setText(R.string.load_full);
			listView.setTag(0);
		}
		adapter.notifyDataSetChanged();
		list_progress.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Home menu button: closes with NO_RESULT before the base class handles it.
	 */
	public void menuhome(View view) {
		setResult(NO_RESULT, null);
		super.OnMenuHome(view);
	}
}
