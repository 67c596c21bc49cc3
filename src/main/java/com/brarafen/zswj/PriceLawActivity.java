/*
 * Shows a paged, pull-to-refresh list of fee files fetched by ApiClient.getLaw, filtered by a
 * department id or by a keyword from the launching intent. The list view's tag is a load state
 * shared by the click, scroll and refresh listeners: 3 while a request runs, 1 when more pages may
 * exist, 0 after a short last page. loadData runs the request on a background thread and posts the
 * result to handler. On a refresh (action 2) handler replaces the items, and on a page load
 * (action 1) it appends them; it also updates the footer and resets the tag. Tapping a row opens
 * PriceAdminDetail.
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
import com.beldetec.adapter.PriceLawAdapter;
import com.beldetec.entity.PriceLaw;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PriceLawActivity extends Activity {

	private ImageButton imgBtn;
    private TextView txt_title;
    
    private PullToRefreshListView pListView;
    /**
     * Backing list shared with the adapter; only handler changes it, on the main thread.
     */
    private List<PriceLaw> items = new ArrayList<PriceLaw>();
    private PriceLawAdapter adapter;
    
    private View list_footer;
	private TextView list_more;
	private ProgressBar list_progress;

	/**
	 * Only one of deptId and keyWord is filled from the intent, chosen by whether a keyword extra
	 * exists; the other stays empty.
	 */
	private String deptId = "";
	private String entityName = "";
	private String deptName = "";
	private String keyWord = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.price_law);
        
		txt_title = (TextView) findViewById(R.id.price_title);
		if(getIntent().getExtras()!=null){
			deptName = getIntent().getExtras().getString("deptName");
			if(!getIntent().getExtras().containsKey("keyword")){
				deptId = getIntent().getExtras().getString("deptID");
				txt_title.setText(deptName);
			}else{
				keyWord = getIntent().getExtras().getString("keyword");
				txt_title.setText(deptName);			
			}
			entityName = getIntent().getExtras().getString("entityName");
		}else{
			txt_title.setText("行政事业型收费");
		}
		
		imgBtn = (ImageButton) findViewById(R.id.price_back);
		imgBtn.setVisibility(View.VISIBLE);

        pListView = (PullToRefreshListView)findViewById(R.id.law_list);
		adapter = new PriceLawAdapter(this,items,R.layout.price_law_item);
		list_footer = getLayoutInflater().inflate(R.layout.listview_footerold, null);
		list_more = (TextView)list_footer.findViewById(R.id.listview_foot_more);
		list_progress = (ProgressBar)list_footer.findViewById(R.id.listview_foot_progress);
		pListView.addFooterView(list_footer);
		pListView.setAdapter(adapter);
		pListView.setHeaderDividersEnabled(false);
		pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Position 0 is the pull-to-refresh header row, so it is ignored.
				if(position==0) return;
				
				// 点击脚部“加载更多”
	    		if(view==list_footer){
	    			// Loads more only when the tag is 1; while a request runs the tag is 3 and
	    			// taps on the footer do nothing.
	    			if(Integer.parseInt(pListView.getTag().toString()) == 1){
		    			list_more.setText(R.string.load_ing);
		    			list_progress.setVisibility(View.VISIBLE);
			    		//当前pageIndex
						int pageNo = items.size() / 5;
						loadData(pageNo, 1);
	    			}
	    		}else{ // 点击列表项   "-1"是去掉之前刷新展示的列表项部		    	
					Intent intent = new Intent();
					intent.setClass(PriceLawActivity.this, PriceAdminDetail.class);
					// position-1 skips the header row: tapping the first item gives position 1 and
					// items index 0.
					intent.putExtra("fileId", items.get(position-1).getId());
					intent.putExtra("title", items.get(position-1).getLawName());
			        startActivity(intent);
		    	}
			}
		});
		pListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Forwarded so the pull-to-refresh view keeps tracking scroll state for its
				// header.
				pListView.onScrollStateChanged(view, scrollState);
				if(items.isEmpty()){
    				return;
    			}
				boolean scrollEnd = false;
				try{
					// The end is reached when the footer is the last visible row; any exception
					// here counts as not at the end.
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
	    		// A refresh during a running request only closes the header instead of starting a
	    		// second request.
	    		if(Integer.parseInt(pListView.getTag().toString()) == 3){
	    			pListView.onRefreshComplete();
	    			return;
	    		}
	    		loadData(0, 2);
			}
		});
			// First load asks for page 0 as a refresh; loadData sets the tag to 3 before any
			// listener parses it.
			loadData(0, 2);
	}

	/**
	 * pageNow is the 0-based page; action 2 replaces the list and action 1 appends. The tag is set
	 * to 3 at once on the calling thread, so the listeners start no further loads until handler
	 * sets it again.
	 */
	public void loadData(final int pageNow,final int action){
		// 设置顶部正在刷新
    	pListView.setTag(Integer.valueOf(3));
		new Thread(){
			public void run() {
				Message msg = new Message();
				List<PriceLaw> list = new ArrayList<PriceLaw>();
				try {
					// The intent's entityName goes out as deptEntity, while entityName in the
					// request is fixed to ExtWjjFeeFile.
					Map<String,Object> map = new HashMap<String, Object>();
					map.put("pageNo", pageNow);
					map.put("deptId", deptId);
					map.put("deptEntity", entityName);
					map.put("entityName","ExtWjjFeeFile");
					map.put("keyword", keyWord);
					list = ApiClient.getLaw(map);
					msg.what = 0;
					msg.obj = list;
					msg.arg1 = action;
					// arg2 carries the page's row count so handler can tell when a page came back
					// short.
					msg.arg2 = list.size();
				} catch (AppException e) {
					// On failure the handler ends the refresh and sets the tag back to 1 (0
					// after a short last page), so paging can be tried again.
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
	
    /**
     * Created on the main thread, so handleMessage runs there and may touch views and items.
     */
    Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if(msg.arg1==2){
					items.clear();
    				items.addAll((List<PriceLaw>)msg.obj);
    				pListView.onRefreshComplete();
    				pListView.setSelection(0);
    			}else{
    				items.addAll((List<PriceLaw>)msg.obj);
    				pListView.onRefreshComplete();
    				// Scrolls to the first new row: with 10 items after adding 5, this selects
    				// position 6, the +1 accounting for the header.
    				pListView.setSelection(items.size() - msg.arg2 + 1);
    			}
				
				// Fewer than 5 rows means the last page: the footer shows the full text and tag 0
				// stops further loading.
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
				((AppException) msg.obj).makeToast(PriceLawActivity.this);
				pListView.onRefreshComplete();
				list_progress.setVisibility(View.GONE);
				list_more.setText(items.size() % 5 == 0 ? R.string.load_more : R.string.load_full);
				pListView.setTag(Integer.valueOf(items.size() % 5 == 0 ? 1 : 0));
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 返回按钮
	 * @param view
	 */
	public void back(View view){
		finish();
	}
}
