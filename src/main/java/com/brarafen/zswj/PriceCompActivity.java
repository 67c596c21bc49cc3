/*
 * Lists complaint and consultation entries from ApiClient.getWjj12345 in a pull-to-refresh list
 * whose footer shows the paging state. loadData fetches one page on a worker thread. The
 * main-thread handler then replaces the rows (action 2) or appends them (action 1), and sets the
 * list's tag from the page size. The scroll listener starts the next page when the footer is the
 * last visible row and the tag allows it, while pulling down reloads page 0.
 */
package com.brarafen.zswj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarafen.ggfl.view.PullToRefreshListView;
import com.brarafen.ggfl.view.PullToRefreshListView.OnRefreshListener;
import com.brarafen.zsgj.api.ApiClient;
import com.beldetec.adapter.PriceCompAdapter;
import com.beldetec.entity.PriceComp;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投诉咨询列表
 * 
 */
public class PriceCompActivity extends Activity {

	private TextView txt_title;
	private ImageButton imgBack, imgBtn;
	private PullToRefreshListView pListView;
	/**
	 * Backing list shared with the adapter; only the handler changes it, and it then notifies the
	 * adapter.
	 */
	private List<PriceComp> items = new ArrayList<PriceComp>();
	private PriceCompAdapter adapter;
	private View list_footer;
	private TextView list_more;
	private ProgressBar list_progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.price_comp);
		txt_title = (TextView) findViewById(R.id.price_title);
		txt_title.setText("投诉咨询");
		imgBack = (ImageButton) findViewById(R.id.price_back);
		imgBack.setVisibility(View.VISIBLE);
		imgBtn = (ImageButton) findViewById(R.id.price_image);
		imgBtn.setBackgroundResource(R.drawable.write);
		pListView = (PullToRefreshListView) findViewById(R.id.comp_list);
		adapter = new PriceCompAdapter(this, items, R.layout.price_comp_item);
		list_footer = getLayoutInflater().inflate(R.layout.listview_footerold,
				null);
		list_more = (TextView) list_footer
				.findViewById(R.id.listview_foot_more);
		list_progress = (ProgressBar) list_footer
				.findViewById(R.id.listview_foot_progress);
		// The footer's text and spinner report loading, more to load, or end of list; the handler
		// and the scroll listener update them.
		pListView.addFooterView(list_footer);
		pListView.setAdapter(adapter);
		pListView.setHeaderDividersEnabled(false);
		pListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (position == 0) {
					return;
				}
			}

		});
		pListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Forwarded before the early return, so the list view sees every state change even
				// when there are no rows.
				pListView.onScrollStateChanged(view, scrollState);
				if (items == null || items.isEmpty())
					return;
				boolean b = false;
				// If the lookup throws, b stays false and no page is requested.
				try {
					if (view.getPositionForView(list_footer) == view
							.getLastVisiblePosition())
						b = true;
				} catch (Exception e) {
				}

				// The tag holds the paging state: 1 means more pages may follow, 2 means a page is
				// loading, and 0 means the last page arrived. Only a successful load sets it to 0 or
				// 1, and the non-empty check above guarantees one has happened.
				int lvcount = Integer.parseInt(pListView.getTag().toString());
				if (b && lvcount == 1) {
					list_more.setText(R.string.load_ing);
					list_progress.setVisibility(View.VISIBLE);
					pListView.setTag(2);
					// The next page number assumes five rows per page, so 20 items request page 4.
					// The first load asks for page 0.
					int currentPage = items.size() / 5;
					loadData(currentPage, 1);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				pListView.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});
		pListView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// equals also returns false for a null tag or any other value, so only a page load
				// in flight (tag 2) blocks a refresh.
				if (Integer.valueOf(2).equals(pListView.getTag())) {
					pListView.onRefreshComplete();
					return;
				}
				// Action 2 makes the handler replace the rows and scroll back to the top.
				loadData(0, 2);
			}
		});
		loadData(0, 2);
	}

	/**
	 * Does not set the tag itself: the scroll path sets 2 before calling, while refresh and the
	 * first load leave it as it is.
	 */
	public void loadData(final int pageNow, final int action) {
		new Thread() {
			public void run() {
				Message msg = new Message();
				List<PriceComp> compList = new ArrayList<PriceComp>();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("pageNo", pageNow);
					compList = ApiClient.getWjj12345(map);
					msg.what = 0;
					msg.obj = compList;
					// arg1 and arg2 are set only on success, and the error branch reads neither.
					msg.arg1 = action;
					msg.arg2 = compList.size();
				} catch (AppException e) {
					msg.what = -1;
					msg.obj = e;
				}

				handler.sendMessage(msg);
			}
		}.start();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Action 2 (the first load or a refresh) replaces the rows; action 1 appends a
				// further page.
				if (msg.arg1 == 2) {
					items.clear();
					items.addAll((List<PriceComp>) msg.obj);
					pListView.onRefreshComplete();
					pListView.setSelection(0);
				} else {
					items.addAll((List<PriceComp>) msg.obj);
					pListView.onRefreshComplete();
				}

				// Fewer than 5 rows marks the end: a page of 3 sets tag 0 and the end text, while
				// a full page of 5 sets tag 1 so the next scroll loads on.
				if (msg.arg2 < 5) {
					list_more.setText(R.string.load_full);
					list_progress.setVisibility(View.GONE);
					pListView.setTag(0);
				} else {
					list_progress.setVisibility(View.GONE);
					list_more.setText(R.string.load_more);
					pListView.setTag(1);
				}
				adapter.notifyDataSetChanged();
				list_progress.setVisibility(View.GONE);
			} else {
				((AppException) msg.obj).makeToast(PriceCompActivity.this);
				pListView.onRefreshComplete();
				list_progress.setVisibility(View.GONE);
				// Only a failed page load (tag 2) goes back to 1, so scrolling to the footer
				// retries it; a failed refresh leaves the tag unchanged.
				if (Integer.valueOf(2).equals(pListView.getTag())) {
					list_more.setText(R.string.load_more);
					pListView.setTag(1);
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void back(View view) {
		finish();
	}

	/**
	 * Opens the suggestion screen with no extras.
	 */
	public void suggest(View view) {
		Intent intent = new Intent();
		intent.setClass(this, PriceSuggestActivity.class);
		startActivity(intent);
	}

}
