/*
 * Shows a paged, pull-to-refresh list of fee entries for one entity name. Depending on what the
 * launching intent supplied, the list comes from ApiClient.getExtWjjFee by department id or from
 * ApiClient.getFastSearch by keyword. The list view's tag holds the load state read by the click,
 * scroll and refresh listeners: 3 while a request runs, 1 when more may follow, 0 after a short
 * page. loadData fetches on a worker thread; handler then replaces or appends items on the main
 * thread, updates the footer and resets the tag. Tapping an item opens PriceAdminItem with its fee
 * id and the entity name.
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
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarafen.ggfl.view.PullToRefreshListView;
import com.brarafen.zsgj.api.ApiClient;
import com.beldetec.adapter.PriceListAdapter;
import com.beldetec.entity.PriceAdmin;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PriceList extends Activity{

	private ImageButton imgBtn;
    private TextView txt_title;

    private PullToRefreshListView pListView;
    private List<PriceAdmin> items = new ArrayList<PriceAdmin>();
    private PriceListAdapter adapter;
    
    private View list_footer;
	private TextView list_more;
	private ProgressBar list_progress;
	private String title;
	private String entityName = "";
	private String keyWord = "";
	private String deptId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.price_list);
		// Expects extras holding entityName and title; a keyword extra selects keyword search,
		// otherwise deptID selects the department listing.
		entityName = getIntent().getExtras().getString("entityName");
		if(!getIntent().getExtras().containsKey("keyword")){
			deptId = getIntent().getExtras().getString("deptID");
		}else{
			keyWord = getIntent().getExtras().getString("keyword");
        }
		title = getIntent().getExtras().getString("title");
		
		imgBtn = (ImageButton) findViewById(R.id.price_back);
		imgBtn.setVisibility(View.VISIBLE);
		
		txt_title = (TextView) findViewById(R.id.price_title);
		txt_title.setText(title);
		
		pListView = (PullToRefreshListView) findViewById(R.id.price_list);
		adapter = new PriceListAdapter(this,items,R.layout.price_list_item);
		list_footer = getLayoutInflater().inflate(R.layout.listview_footerold, null);
		list_more = (TextView)list_footer.findViewById(R.id.listview_foot_more);
		list_progress = (ProgressBar)list_footer.findViewById(R.id.listview_foot_progress);
		pListView.addFooterView(list_footer);
		pListView.setAdapter(adapter);
		pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the refresh header row and opens nothing.
				if(position==0) return;
				// 点击脚部“加载更多”
	    		if(view==list_footer){
	    			// Only tag 1 allows another page; tag 3 means a request is already running and
	    			// tag 0 means all rows are loaded.
	    			if(Integer.parseInt(pListView.getTag().toString()) == 1){
		    			list_more.setText(R.string.load_ing);
		    			list_progress.setVisibility(View.VISIBLE);
		    			//当前pageIndex
						int pageNo = items.size() / 5;
						loadData(pageNo, 1);
	    			}
	    		}else{ // 点击列表项   "-1"是去掉第一个展示的列表项   
					Intent intent = new Intent();
					intent.setClass(PriceList.this, PriceAdminItem.class);
					// position-1 removes the header offset, so position 1 maps to items index 0.
					intent.putExtra("feeId", items.get(position-1).getFeeId());
					intent.putExtra("entityName", entityName);
			        startActivity(intent);
        		}
			}
		});
		pListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				pListView.onScrollStateChanged(view, scrollState);
				if(items.isEmpty()){
    				return;
    			}
				boolean scrollEnd = false;
				try{
					// Reaching the footer as the last visible row triggers the next page, the same
					// as tapping it.
					if(view.getPositionForView(list_footer) == view.getLastVisiblePosition()){
						scrollEnd = true;
					}
				}catch(Exception e){
					scrollEnd = false;
				}
    			int lvDataState = Integer.parseInt(pListView.getTag().toString());
				if(scrollEnd && lvDataState==1){
	    			list_more.setText(R.string.load_ing);
	    			list_progress.setVisibility(View.VISIBLE);
		    		//当前pageIndex
					int pageNo = items.size() / 5;
					loadData(pageNo, 1);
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
	    		// Ignores a pull while a load is running and just closes the header.
	    		if(Integer.parseInt(pListView.getTag().toString()) == 3){
	    			pListView.onRefreshComplete();
	    			return;
	    		}
	    		loadData(0, 2);
			}
		});
		// Initial load as a refresh of page 0, which also puts the tag into its first state.
		loadData(0, 2);
	}

	/**
	 * pageNow is the 0-based page to fetch; action 2 means replace the list, action 1 means
	 * append.
	 */
	public void loadData(final int pageNow,final int action){
		// 设置顶部正在刷新
    	pListView.setTag(Integer.valueOf(3));
		new Thread(){
			public void run() {
				Message msg = new Message();
				List<PriceAdmin> list = new ArrayList<PriceAdmin>();
				try {
					Map<String,Object> map = new HashMap<String, Object>();
					map.put("pageNo", pageNow);
					map.put("entityName", entityName);
					// Sent on every request from this list, whichever API is chosen below.
					map.put("version","2");
					// deptId is sent only when set, and the same test picks the API: an empty
					// deptId means a keyword search.
					if(!deptId.equals("")) {
						map.put("deptId", deptId);
                    }
					map.put("keyword", keyWord);
					if(!deptId.equals("")) {
						list = ApiClient.getExtWjjFee(map);
                    }else {
						list = ApiClient.getFastSearch(map);
                    }
					msg.what = 0;
					msg.obj = list;
					msg.arg1 = action;
					// Row count of this page, used by handler to detect the last page.
					msg.arg2 = list.size();
				} catch (AppException e) {
					// On failure the handler sets the tag back to 1 (0 after a short last
					// page), so loading can be tried again.
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
	
    /**
     * Created on the main thread, so list and footer updates here happen on the UI thread.
     */
    Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if(msg.arg1==2){
					items.clear();
    				items.addAll((List<PriceAdmin>)msg.obj);
    				pListView.onRefreshComplete();
    				pListView.setSelection(0);
    			}else{
    				// Appending leaves the scroll position where it was.
    				items.addAll((List<PriceAdmin>)msg.obj);
    				pListView.onRefreshComplete();
    			}
				
				// A page of fewer than 5 rows is the last one, so the tag goes to 0 and the footer
				// stops offering more.
				if(msg.arg2 < 5){
	            	list_more.setText(R.string.load_full);
	        		list_progress.setVisibility(View.GONE);
	        		pListView.setTag(Integer.valueOf(0));
				}else{
	            	list_progress.setVisibility(View.GONE);
	            	list_more.setText(R.string.load_more);
	        		pListView.setTag(Integer.valueOf(1));
				}
				
				adapter.notifyDataSetChanged();
            	list_progress.setVisibility(View.GONE);
			} else {
				pListView.onRefreshComplete();
				list_progress.setVisibility(View.GONE);
				// After a failure, a count that is a multiple of 5 is taken as possibly having
				// more; e.g. 10 items allows a retry, 7 does not.
				list_more.setText(items.size() % 5 == 0 ? R.string.load_more : R.string.load_full);
				pListView.setTag(Integer.valueOf(items.size() % 5 == 0 ? 1 : 0));
				((AppException) msg.obj).makeToast(PriceList.this);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 *	返回按钮
	 * @param view
	 */
	public void back(View view){
		finish();
	}
}
