/*
 * Lists drug prices from ApiClient.getDrugs in 20-row pages inside a pull-to-refresh list, with a
 * footer that reports the paging state. loadData marks the list busy with tag 3 and fetches on a
 * worker thread. The main-thread handler then replaces the rows on refresh (action 2) or appends
 * them (action 1), and sets tag 1 or 0. Tapping the footer, or scrolling it into view, loads the
 * next page when the tag is 1. Tapping a row opens PriceDrugsDetail for it.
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
import com.beldetec.adapter.PriceDrugsAdapter;
import com.beldetec.entity.PriceAdmin;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PriceDrugsActivity extends Activity {

	private TextView txt_title;
	private ImageButton imgBtn, search;
	private PullToRefreshListView pListView;
	private List<PriceAdmin> items = new ArrayList<PriceAdmin>();
	private PriceDrugsAdapter adapter;
	private View list_footer;
	private TextView list_more;
	private ProgressBar list_progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.price_drugs);
		txt_title = (TextView) findViewById(R.id.price_title);
		txt_title.setText("药品价格");
		search = (ImageButton) findViewById(R.id.price_search);
		search.setVisibility(View.VISIBLE);
		imgBtn = (ImageButton) findViewById(R.id.price_back);
		imgBtn.setVisibility(View.VISIBLE);
		pListView = (PullToRefreshListView) findViewById(R.id.admin_list);
		adapter = new PriceDrugsAdapter(this, items, R.layout.price_drugs_item);
		list_footer = getLayoutInflater().inflate(R.layout.listview_footerold,
				null);
		list_more = (TextView) list_footer
				.findViewById(R.id.listview_foot_more);
		list_progress = (ProgressBar) list_footer
				.findViewById(R.id.listview_foot_progress);
		pListView.addFooterView(list_footer);
		pListView.setAdapter(adapter);
		pListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rows sit one position after their item: position 0 is ignored, and row i of
				// items is at position i + 1.
				if (position == 0)
					return;
				// A footer tap never opens a detail screen, whether or not it starts a page load.
				if (view == list_footer) {
					if (Integer.parseInt(pListView.getTag().toString()) == 1) {
						list_more.setText(R.string.load_ing);
						list_progress.setVisibility(View.VISIBLE);
						// The page number assumes 20 rows per page from 0, so 20 items request page 1.
						// Scrolling to the footer uses the same formula.
						int currentPage = items.size() / 20;
						loadData(currentPage, 1);
					}
					return;
				}
				Intent intent = new Intent();
				intent.setClass(PriceDrugsActivity.this,
						PriceDrugsDetail.class);
				// The row's getText5 value is the id that the detail screen queries.
				intent.putExtra("id", items.get(position - 1).getText5());
				startActivity(intent);
			}
		});
		pListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Forwarded before the early return, so every state change reaches the list view.
				pListView.onScrollStateChanged(view, scrollState);
				if (items == null || items.isEmpty())
					return;
				boolean b = false;
				try {
					if (view.getPositionForView(list_footer) == view
							.getLastVisiblePosition())
						b = true;
				} catch (Exception e) {
				}

				// The tag is never null here, because loadData sets 3 before the first fetch.
				int lvcount = Integer.parseInt(pListView.getTag().toString());
				if (b && lvcount == 1) {
					list_more.setText(R.string.load_ing);
					list_progress.setVisibility(View.VISIBLE);
					int currentPage = items.size() / 20;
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
				// A refresh during any load only closes the pull indicator, so a second request is
				// not started.
				if (Integer.parseInt(pListView.getTag().toString()) == 3) {
					pListView.onRefreshComplete();
					return;
				}
				loadData(0, 2);
			}
		});
		loadData(0, 2);
	}

	public void loadData(final int pageNow, final int action) {
		// Tag 3 marks a request in flight. Paging starts only on tag 1, so scroll and footer taps
		// cannot start a second load. The handler resets it to 0 or 1, also after a failure (0
		// when the loaded rows end in a short page).
		pListView.setTag(3);
		new Thread() {
			public void run() {
				Message msg = new Message();
				List<PriceAdmin> adminList = new ArrayList<PriceAdmin>();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("pageNo", pageNow);
					// Each request asks for up to 20 rows. Fewer than 20 back ends paging.
					map.put("pageCount", 20);
					adminList = ApiClient.getDrugs(map);
					msg.what = 0;
					msg.obj = adminList;
					msg.arg1 = action;
					// arg2 keeps the page size so the handler can tell a full page from the last
					// one.
					msg.arg2 = adminList.size();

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
				// Action 2 replaces the rows and scrolls to the top; action 1 appends to what is
				// loaded.
				if (msg.arg1 == 2) {
					items.clear();
					items.addAll((List<PriceAdmin>) msg.obj);
					pListView.onRefreshComplete();
					pListView.setSelection(0);
				} else {
					items.addAll((List<PriceAdmin>) msg.obj);
					pListView.onRefreshComplete();
				}

				// A page of 20 sets tag 1 and shows the load-more text; 19 or fewer sets tag 0 and
				// the end text.
				if (msg.arg2 < 20) {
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
				((AppException) msg.obj).makeToast(PriceDrugsActivity.this);
				pListView.onRefreshComplete();
				list_progress.setVisibility(View.GONE);
				// With 40 rows loaded, a failed load leaves tag 1 so the footer can retry; with 35
				// it sets 0. An empty list counts as a multiple of 20 and also gets tag 1.
				list_more.setText(items.size() % 20 == 0 ? R.string.load_more : R.string.load_full);
				pListView.setTag(items.size() % 20 == 0 ? 1 : 0);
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

	public void search(View view) {
		Intent intent = new Intent();
		intent.setClass(this, PriceFastQuery.class);
		startActivity(intent);
	}

}
