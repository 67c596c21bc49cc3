/*
 * Shows a paged, pull-to-refresh list of PricePeople for the columnId extra, ten items per page,
 * and opens PricePeoDetail for a tapped row. The list view's tag holds the load state: 3 while a
 * request runs, 1 when more pages may exist, and 0 once a short page has arrived. Tapping the
 * footer or scrolling to it loads the next page with what=1, which appends; the first load and
 * pull-to-refresh use page 0 with what=2, which replaces. Each request runs on its own thread and
 * returns through handler, which updates list, the footer and the tag on the main thread.
 */
package com.brarafen.zswj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarafen.ggfl.view.PullToRefreshListView;
import com.brarafen.zsgj.api.ApiClient;
import com.beldetec.adapter.PricePeoAdapter;
import com.beldetec.entity.PricePeople;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PricePlistActivity extends Activity {

	private String columnId;
	private PullToRefreshListView pListView;
	private View list_footer;
	private TextView list_more;
	private ProgressBar list_progress;

	private PricePeoAdapter adapter;

	private String id_2;
	private String title;
	
	/**
	 * Backs the adapter; handler changes it on the main thread and then calls
	 * notifyDataSetChanged.
	 */
	private List<PricePeople> list = new ArrayList<PricePeople>();
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smk_news);

		columnId = getIntent().getExtras().getString("columnId");
		pListView = (PullToRefreshListView) findViewById(R.id.smk_listview);
		
		adapter = new PricePeoAdapter(list, this, R.layout.smk_news_item);		
		
		list_footer = getLayoutInflater().inflate(R.layout.listview_footerold, null);
		list_more = (TextView) list_footer.findViewById(R.id.listview_foot_more);
		list_progress = (ProgressBar) list_footer.findViewById(R.id.listview_foot_progress);		
		
		pListView.addFooterView(list_footer);
		pListView.setAdapter(adapter);
		
		pListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Rows are offset by one: position 0 is ignored, and position n maps to list index
				// n - 1.
				if (position == 0)
				{
					return;
				}				
				
				if (view == list_footer)
				{
					// Only state 1 starts a load, so taps while loading (3) or after the last page
					// (0) do nothing.
					if (Integer.parseInt(pListView.getTag().toString()) == 1)
					{
						list_more.setText(R.string.load_ing);
						list_progress.setVisibility(View.VISIBLE);
						
						// The next page index comes from the current size, counting the first page
						// as 0: with 20 items loaded, pageNow is 2.
						int pageNow = list.size() / 10;
						loadData(pageNow, 1);
					}
					return;
				}
				id_2 = list.get(position - 1).getId();
				title = list.get(position - 1).getTitle();
				
				Intent i = new Intent();
				i.setClass(PricePlistActivity.this, PricePeoDetail.class);
				i.putExtra("id", id_2);
				i.putExtra("title", title);
				startActivity(i);
			}
		});
		pListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// Forwards the event to the pull-to-refresh view first so it keeps tracking its
				// own scroll state.
				pListView.onScrollStateChanged(view, scrollState);				
				if (list.isEmpty())
				{
					return;
				}
				
				boolean srollEnd = false;
				try
				{
					// Any exception while locating the footer counts as not being at the end.
					if (view.getPositionForView(list_footer) == view.getLastVisiblePosition())
					{
						srollEnd = true;
					}
				}
				catch (Exception e)
				{
					srollEnd = false;
				}
				
				int lvDataState = Integer.parseInt(pListView.getTag().toString());
				if (srollEnd && lvDataState == 1)
				{
					list_more.setText(R.string.load_ing);
					list_progress.setVisibility(View.VISIBLE);
					
					int pageNow = list.size() / 10;
					loadData(pageNow, 1);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount)
			{
				pListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		
		pListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener()
		{
			@Override
			public void onRefresh() {
				// A refresh while a request is running only closes the refresh indicator.
				if (Integer.parseInt(pListView.getTag().toString()) == 3) {
					pListView.onRefreshComplete();
					return;
				}
				loadData(0, 2);
			}
		});
		loadData(0, 2);
	}

	public void loadData(final int pageNow, final int what) {
		// Set to 3 before the thread starts, so footer taps, scroll-to-end and refresh won't start
		// another request meanwhile.
		pListView.setTag(3);
		new Thread(){
			public void run() {
				Message msg = new Message();
				List<PricePeople> data = new ArrayList<PricePeople>();
				try {
					Map<String, Object> paraMap = new HashMap<String, Object>();
					paraMap.put("columnId", columnId);
					paraMap.put("pageNo", pageNow);
					paraMap.put("pageCount", 10);
					
					data = ApiClient.getPlist(paraMap);
					msg.what = 0;
					msg.obj = data;
					// arg1 carries the mode back to handler, and arg2 carries the page size, which
					// decides whether more pages may exist.
					msg.arg1 = what;
					msg.arg2 = data.size();

				} catch (AppException e) {
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			};
		}.start();
	}

	Handler handler = new Handler()
	{
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 0)
			{
				// Mode 2 replaces the list and scrolls to the top; any other mode appends.
				if (msg.arg1 == 2)
				{
					list.clear();
					list.addAll((List<PricePeople>) msg.obj);					
					pListView.onRefreshComplete();					
					pListView.setSelection(0);
				}
				else
				{
					list.addAll((List<PricePeople>) msg.obj);					
					pListView.onRefreshComplete();					
				}
				
				// A page with fewer than 10 items marks the list full (tag 0). A page of exactly
				// 10 leaves tag 1, so the next load may return an empty page that then marks it
				// full.
				if (msg.arg2 < 10)
				{
					list_more.setText(R.string.load_full);
					list_progress.setVisibility(View.GONE);
					pListView.setTag(0);
				}
				else
				{
					list_progress.setVisibility(View.GONE);
					list_more.setText(R.string.load_more);
					pListView.setTag(1);
				}				
				
				adapter.notifyDataSetChanged();
				list_progress.setVisibility(View.GONE);
			}
			else
			{
				pListView.onRefreshComplete();
				list_progress.setVisibility(View.GONE);
				// On failure, the state is rebuilt from the size: 30 items (or 0) give tag 1 and
				// "load more", while 25 give tag 0 and "full".
				list_more.setText(list.size() % 10 == 0 ? R.string.load_more : R.string.load_full);
				pListView.setTag(list.size() % 10 == 0 ? 1 : 0);
				((AppException) msg.obj).makeToast(PricePlistActivity.this);
			}
		}
	};
}
