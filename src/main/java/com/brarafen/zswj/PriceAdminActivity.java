/*
 * Lists fee records fetched page by page through ApiClient.getExtWjjFee, with pull-to-refresh and
 * a footer that loads the next page. loadData runs the request on a background thread and posts
 * either the rows or an AppException to the Handler, which merges the rows into items on the UI
 * thread and updates the footer. The list view's tag holds the shared load state: 3 while a
 * request runs, 1 when more pages may exist, and 0 when the last page was short. Intent extras
 * choose either a department id or a keyword as the filter, and tapping a row opens
 * PriceAdminItem.
 */
package com.brarafen.zswj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brarafen.ggfl.view.PullToRefreshListView;
import com.brarafen.zsgj.api.ApiClient;
import com.beldetec.adapter.PriceAdminAdapter;
import com.beldetec.entity.PriceAdmin;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PriceAdminActivity extends Activity {
    private PullToRefreshListView pListView;
    private PriceAdminAdapter adapter ;
    private View list_footer;
    private TextView list_more;
    private ProgressBar list_progress;
    /**
     * The same list the adapter displays; only the Handler changes it, so all changes happen on
     * the UI thread.
     */
    private List<PriceAdmin> items = new ArrayList<PriceAdmin>();
    private TextView txt_title;
    private ImageButton imgBtn;
    private String deptId="";
    private String entityName="";
    private String deptName="";
    private String keyWord="";
    
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
            	
                // arg1 is the action passed to loadData: 2 (initial load or refresh) replaces the
                // rows, anything else appends a page.
                if (msg.arg1 == 2) {
                	
                	items.clear();
                	items.addAll(((List<PriceAdmin>) msg.obj));
            		pListView.onRefreshComplete();
            		pListView.setSelection(0);
                    
                } else {

                	items.addAll(((List<PriceAdmin>) msg.obj));
            		pListView.onRefreshComplete();
            		// Scrolls to the first new row, with one extra for the header at list position
            		// 0. For example, 5 rows plus a page of 5 gives size 10, so the selection is
            		// 6, which shows items[5].
            		pListView.setSelection(items.size() - msg.arg2 + 1);
                }
                
                // The page size is 5, so a short page means no more data (tag 0). A full last page
                // keeps tag 1; the next load then returns 0 rows and flips the tag to 0.
                if (msg.arg2 < 5) {
                	list_more.setText(R.string.load_full);
                	list_progress.setVisibility(View.GONE);
                	pListView.setTag(0);
                } else {
                	list_progress.setVisibility(View.GONE);
                	list_more.setText(R.string.load_more);
                	pListView.setTag(1);
                }
                //通知列表更新数据
                adapter.notifyDataSetChanged();
                list_progress.setVisibility(View.GONE);


            } else {
                ((AppException) msg.obj).makeToast(PriceAdminActivity.this);
                pListView.onRefreshComplete();
                list_progress.setVisibility(View.GONE);
                // On failure the state is guessed from the row count. For example, 10 rows (10 % 5
                // == 0) keeps load-more enabled, while 7 rows marks the list full. An empty list
                // also counts as loadable.
                list_more.setText(items.size() % 5 == 0 ? R.string.load_more : R.string.load_full);
                pListView.setTag(items.size() % 5 == 0 ? 1 : 0);
            }

        }
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.price_admin);
		
		txt_title=(TextView) findViewById(R.id.price_title);
		// Only one filter is set: when a keyword is present deptId stays empty, otherwise keyWord
		// stays empty.
		if(getIntent().getExtras()!=null){
			deptName=getIntent().getExtras().getString("deptName");
			if(! getIntent().getExtras().containsKey("keyword")){
				deptId=getIntent().getExtras().getString("deptID");
			}else{
				keyWord=getIntent().getExtras().getString("keyword");
			}
			txt_title.setText(deptName);
			entityName=getIntent().getExtras().getString("entityName");
		}else{
			txt_title.setText("现行主要价费");
		}
		imgBtn=(ImageButton) findViewById(R.id.price_back);
		imgBtn.setVisibility(View.VISIBLE);
		
		pListView=(PullToRefreshListView) findViewById(R.id.admin_list);
		// Built after the extras are read, because the adapter receives entityName. clickListener
		// is handed to it for the file links inside rows.
		adapter = new PriceAdminAdapter(this, items,R.layout.price_admin_item,clickListener,entityName);          	
		
		 //底部加载更多栏
		list_footer = getLayoutInflater().inflate(R.layout.listview_footerold, null);
     	list_more = (TextView)list_footer.findViewById(R.id.listview_foot_more);
     	list_progress = (ProgressBar)list_footer.findViewById(R.id.listview_foot_progress);
        // The footer is added before setAdapter, which older platform ListView versions require.
        pListView.addFooterView(list_footer);
        
     	pListView.setAdapter(adapter);
     	pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Position 0 is the pull-to-refresh header, so it is ignored.
				if (position == 0)
					return;
				if(view == list_footer) {
            		// Only tag 1 starts a load. Tag 3 (a load in flight) and tag 0 (no more data)
            		// ignore the tap, which prevents duplicate requests. pageIndex is zero-based,
            		// so 10 loaded rows request page 2.
            		if(Integer.parseInt(pListView.getTag().toString()) == 1) {
            			list_more.setText(R.string.load_ing);
		           		list_progress.setVisibility(View.VISIBLE);
		           		int pageIndex = items.size() / 5;
		           		loadData(pageIndex, 1);
            		}
            		return;
            	}
												
				Intent intent = new Intent();
				intent.setClass(PriceAdminActivity.this, PriceAdminItem.class);
				// position - 1 skips the header row to index into items.
				intent.putExtra("feeId", items.get(position-1).getFeeId());
				intent.putExtra("entityName", entityName);
				startActivity(intent);
			}
     	});
     	pListView.setOnScrollListener(new AbsListView.OnScrollListener(){

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Each scroll callback is passed on to the list's own handlers before this
				// listener acts on it.
				pListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				pListView.onScrollStateChanged(view, scrollState);
				//数据为空--不用继续下面代码了
				if(items.isEmpty()) return;

				//判断是否滚动到底部
				boolean scrollEnd = false;
				// The footer counts as reached only when it is the last visible position; any
				// exception counts as not at the bottom.
				try {
					if(view.getPositionForView(list_footer) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}
				
				int lvDataState = Integer.parseInt(pListView.getTag().toString());
				if(scrollEnd && lvDataState == 1) {
					list_more.setText(R.string.load_ing);
	           		list_progress.setVisibility(View.VISIBLE);
	           		int pageIndex = items.size() / 5;
	           		loadData(pageIndex, 1);
				}
				
			}
		});
     	pListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				// Tag 3 means a request is still running, so the refresh ends at once instead of
				// starting a second one.
				if(Integer.parseInt(pListView.getTag().toString()) == 3){
					pListView.onRefreshComplete();
					return;
				}
				loadData(0,2);
			}
		});
     	
     //初始加载
       loadData(0,2);
     
	}
	
	/**
	 * pageNow starts at 0. The action is 2 for replace and 1 for append. The tag is set to 3
	 * before the thread starts, so taps, scrolls and refreshes are skipped until the Handler
	 * resets it to 0 or 1.
	 */
	public void loadData(final int pageNow,final int action){
		
		//thread not finished
		pListView.setTag(3);
        new Thread() {
            public void run() {
                Message msg = new Message();
                // This local list shadows the items field, so the worker thread never touches the
                // list the adapter shows.
                List<PriceAdmin> items=new ArrayList<PriceAdmin>();
                try {
                	Map<String,Object> map=new HashMap<String,Object>();
                	map.put("pageNo", pageNow);
                	map.put("deptId", deptId);
                	map.put("entityName", entityName);
                	map.put("keyword", keyWord);
                	map.put("version", "2");
                	items = ApiClient.getExtWjjFee(map);
                    msg.what = 0;
                    msg.obj = items;
                    msg.arg1 = action;
                    // arg2 carries the row count that the Handler uses to set the footer text and
                    // the load state.
                    msg.arg2 = items.size();
                     
                } catch (AppException e) {
                    // On the error path arg1 and arg2 stay 0. The Handler reads only what and obj
                    // here.
                    msg.what = -1;
                    msg.obj = e;
                }
                // The message goes to the Handler, which was created on the UI thread, so the
                // views are updated there.
                handler.sendMessage(msg);
            }
        }.start();
	}
	
	/**
	 * Rows use this for their file links. The clicked view's tag holds the file id, and a null tag
	 * shows a toast instead of opening PriceAdminDetail. The title cast assumes the view is a
	 * TextView.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
             
			Intent intent = new Intent();
			intent.setClass(PriceAdminActivity.this, PriceAdminDetail.class);
			
			if(v.getTag()==null){
				//提示暂无数据
				Toast toast = Toast.makeText(getApplicationContext(), "暂无该文件详情信息！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}else{
				intent.putExtra("fileId", v.getTag().toString());
				intent.putExtra("title", ((TextView)v).getText());
				startActivity(intent);
			}
        }
	};
		
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	  
	/**
	 * Closes this screen; the View argument is not used.
	 */
	public void back(View v) {
		PriceAdminActivity.this.finish();
	}
}
