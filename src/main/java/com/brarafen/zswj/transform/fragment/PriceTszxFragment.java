/*
 * Fills a pull-to-refresh list page by page with PriceComp rows fetched by ApiClient.getWjj12345.
 * loadData fetches on a new thread and posts one Message to handler, which either replaces the
 * rows (refresh, arg1 2) or appends them (scroll load, arg1 1). handler also sets the list's tag
 * to 1 while more pages may exist and to 0 after a short page. The scroll listener reads that tag
 * and the loading flag to decide whether to request the next page. Pages are treated as five rows
 * each.
 */
package com.brarafen.zswj.transform.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarafen.ggfl.view.PullToRefreshListView;
import com.brarafen.zsgj.api.ApiClient;
import com.beldetec.adapter.PriceCompAdapter;
import com.beldetec.entity.PriceComp;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PriceTszxFragment extends Fragment{
    /** 本地自定义布局 */
    private View view;
    private PullToRefreshListView pListView;
    private PriceCompAdapter adapter;
    /**
     * Backing list shared with the adapter; handler changes it and then calls
     * notifyDataSetChanged.
     */
    private List<PriceComp> items = new ArrayList<PriceComp>();
    private TextView list_more;
    private ProgressBar list_progress;
    private View list_footer;
    /**
     * Set by the scroll listener before a page load and cleared in handleMessage on success or
     * failure; pull-to-refresh is ignored while it is true.
     */
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_lv, container, false);
        }
        pListView = (PullToRefreshListView) view.findViewById(R.id.lv);
        /**得到当前界面的父布局*/
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // list_footer is null only on the first call for this instance, so the footer is added
        // once and the first load runs once even when the view is reused.
        if (list_footer == null) {
            initView();
        }
        return view;
    }
    private void initView(){
		adapter = new PriceCompAdapter(getActivity(), items, R.layout.price_comp_item);
		
		list_footer = getActivity().getLayoutInflater().inflate(R.layout.listview_footerold, null);
		list_more = (TextView) list_footer.findViewById(R.id.listview_foot_more);
		list_progress = (ProgressBar) list_footer.findViewById(R.id.listview_foot_progress);
		
		pListView.addFooterView(list_footer);// 添加底部视图 必须在setAdapter前
		pListView.setAdapter(adapter);
		pListView.setHeaderDividersEnabled(false);

		pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// 点击头部、底部栏无效
				if (position == 0 || view == list_footer)
					return;
			}
		});

		pListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Forwarded so the pull-to-refresh list still tracks scrolling while this listener
				// is installed.
				pListView.onScrollStateChanged(view, scrollState);

				// 数据为空--不用继续下面代码了
				if (items.isEmpty())
					return;

				// 判断是否滚动到底部
				boolean scrollEnd = false;
				// The list is at its end when the footer row is the last visible position; any
				// exception from the lookup counts as not at the end.
				try {
					if (view.getPositionForView(list_footer) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}

				// 1 means more pages may exist, 0 means the last page has been reached.
				int lvDataState = Integer.parseInt(pListView.getTag().toString());
				if (scrollEnd && lvDataState == 1 && !loading) {
					loading = true;
					list_more.setText(R.string.load_ing);
					list_progress.setVisibility(View.VISIBLE);
					// 当前pageIndex
					int pageIndex = items.size() / 5;
					loadData(pageIndex, 1);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				pListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});

		pListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A scroll load is already running, so the refresh indicator is closed without a
				// second request.
				if (loading) {
					pListView.onRefreshComplete();
					return;
				}
				loadData(0, 2);
			}
		});
		
		loadData(0, 2);
	}
	
	 // 数据处理的Handler
    Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			loading = false;
			if (msg.what == 0) {
				// arg1 carries the action passed to loadData: 2 clears the rows first, any other
				// value appends.
				if (msg.arg1 == 2) {
					items.clear();
					List<PriceComp> list = (List<PriceComp>) msg.obj;
					items.addAll(list);
					// 列表滑动到头部，刷新数据--加载完成后回到顶部
					pListView.onRefreshComplete();
					pListView.setSelection(0);
				} else {
					List<PriceComp> list = (List<PriceComp>) msg.obj;
					items.addAll(list);
					// 加载完成，保持当前位置
					pListView.onRefreshComplete();
				}

				// 判断是否是最后一页
				if (msg.arg2 < 5) {
					list_more.setText(R.string.load_full);
					list_progress.setVisibility(View.GONE);
					pListView.setTag(0);
				} else {// 还有更多数据，恢复可加载状态
					list_progress.setVisibility(View.GONE);
					list_more.setText(R.string.load_more);
					pListView.setTag(1);
				}

				adapter.notifyDataSetChanged();
				list_progress.setVisibility(View.GONE);
			} else {
				pListView.onRefreshComplete();
				list_progress.setVisibility(View.GONE);
				// The tag is an Integer, so it is compared with equals; the footer goes back to
				// "load more" only while paging is still enabled.
				if (Integer.valueOf(1).equals(pListView.getTag()))
					list_more.setText(R.string.load_more);
				((AppException) msg.obj).makeToast(getActivity());
			}
		}
	};
	 /**
     * 加载列表数据
     * 
     * @param pageNow 请求的页码
     * @param action 刷新类型 1：上滑加载 2：下拉刷新
     */
    public void loadData(final int pageNow, final int action) {
    	// 开启线程加载数据
    	new Thread() {
    		// Each call starts a new thread; the result or the AppException is handed back through
    		// handler, which updates the list.
    		public void run() {
    			Message msg = new Message();
    			List<PriceComp> list = new ArrayList<PriceComp>();
    			try {
    					Map<String, Object> params = new HashMap<String, Object>();
    					params.put("pageNo", pageNow);
    					list = ApiClient.getWjj12345(params);
    					msg.what = 0;
    					msg.obj = list;
    					msg.arg1 = action;// 告知handler当前的刷新类型
    					// Row count used by handler to detect the last page.
    					msg.arg2 = list.size();// 本次获得的数据条数
    			} catch (AppException e) {
    				// 有异常--显示加载出错 & 弹出错误消息
    				msg.what = -1;
    				msg.obj = e;
    			}
    			handler.sendMessage(msg);
    		}
    	}.start();
    }

}
