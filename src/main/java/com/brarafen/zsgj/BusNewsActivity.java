/*
 * Lists news in a pull-to-refresh list with a load-more footer. Without intent extras it pages
 * through the general news list ten items at a time; with extras it loads the news for the given
 * route and stop in one request. loadData fetches on a background thread and posts a Message to
 * handler. On the main thread, handler replaces or appends items, then sets the footer text and
 * the list tag that records whether more pages can load. Tapping a row marks that news as no
 * longer new and opens BusNewsDetails with the item in the application param.
 */
package com.brarafen.zsgj;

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

import com.brarafen.ggfl.view.PullToRefreshListView;
import com.brarafen.zsgj.api.ApiClient;
import com.beldetec.SysApplication;
import com.beldetec.adapter.BusNewsAdapter;
import com.beldetec.entity.BusNews;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;
import com.beldetec.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusNewsActivity extends BusActivity {

	private PullToRefreshListView listView;
    private View list_footer;
    private TextView list_more;
    private ProgressBar list_progress;
    private TextView txt_title;//导航栏标题
    
    private List<BusNews> items = new ArrayList<BusNews>();		
	private BusNewsAdapter adapter = null;
	private String routeId;
	private String stationId;
	/**
	 * True when the screen started with extras; it selects the per-stop request in loadData and
	 * makes handler mark every load as complete.
	 */
	private Boolean flag=false;
	private ImageButton imgbutton;// 返回键
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_news);

		txt_title = (TextView) findViewById(R.id.head_title);
		//将标题居中显示
		txt_title.setGravity(Gravity.CENTER);
		txt_title.setText("资讯信息");
		
		imgbutton = (ImageButton) findViewById(R.id.title_back);
		imgbutton.setVisibility(View.VISIBLE);
		
		/*获取车站和路线ID*/
		if(getIntent().getExtras() != null) {
			routeId = getIntent().getExtras().getString("routeID");
			stationId = getIntent().getExtras().getString("stationID");			
			flag = true;
		} else {
			flag = false;
		}
		
		/**
		 * 获取界面PullToRefreshListView组件
		 */
		listView = (PullToRefreshListView) findViewById(R.id.news_list);

		/**
		 * 为PullToRefreshListView组件设置数据源
		 */
		adapter = new BusNewsAdapter(this,items,R.layout.bus_news_item, true);
		
        //初始化listView底部显示加载更多区域
        list_footer = getLayoutInflater().inflate(R.layout.listview_footerold, null);
        list_more = (TextView) list_footer.findViewById(R.id.listview_foot_more);
        list_progress  = (ProgressBar) list_footer.findViewById(R.id.listview_foot_progress);       
        // The footer view is later compared by identity in the click and scroll handlers to detect
        // a load-more request.
        listView.addFooterView(list_footer);//放在setAdapter()前面
        
		listView.setAdapter(adapter);
		listView.setHeaderDividersEnabled(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) { 
				// Position 0 is the pull-to-refresh header, which opens nothing.
				if(position == 0  )
					return;
				
				if(view  == list_footer) {
					// A footer click loads the next page only when the footer does not read 已加载全部
					// and no load is running (tag 2). Setting tag 2 first blocks a second load
					// until handler resets the tag.
					if(!list_more.getText().equals("已加载全部") && !"2".equals(String.valueOf(listView.getTag()))) {
						//设置正在加载数据
						list_more.setText(R.string.load_ing);
						list_progress.setVisibility(View.VISIBLE);
						listView.setTag(2);
						
						// The next page follows from the item count at ten per page, e.g. 20 items
						// give page 3.
						int pageNow = (items.size()/10) + 1;					 
						loadData(pageNow,1);
					} else
						return;
				} else {
					TextView titleTextView = (TextView)view.findViewById(R.id.news_title);
					// The news object comes from the title view's tag. Clearing its new flag and
					// hiding the icon updates the row before the detail screen opens.
					BusNews d = (BusNews)titleTextView.getTag();
					view.findViewById(R.id.news_icon).setVisibility(View.GONE);
					d.setNew(false);
					SysApplication.getInstance().setParam(d);
					
					Intent intent = new Intent();
					intent.setClass(BusNewsActivity.this, BusNewsDetails.class);
					startActivity(intent);
				}				
		
				
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
		    @Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
		    	
				listView.onScrollStateChanged(view, scrollState);
			    				
			    if(items.isEmpty()) return; 
			    
			    boolean scrollEnd = false;
			    // Any exception while locating the footer counts as not scrolled to the end.
			    try {
			        if(view.getPositionForView(list_footer) == view.getLastVisiblePosition())
			        	scrollEnd = true;
			    } catch (Exception e) {
			    	scrollEnd = false;
			    }
			    
			    // The tag is the load state: 1 means more pages can load, 0 means everything is
			    // loaded, 2 means a page load is running. Items are empty until the first successful
			    // load, and that load also sets the tag, so the parse always sees a value.
			    int lvDataState = Integer.parseInt(listView.getTag().toString());
			    if(scrollEnd && lvDataState==1) {
			    	
			    	//设置正在加载数据
					list_more.setText(R.string.load_ing);
					list_progress.setVisibility(View.VISIBLE);
					listView.setTag(2);
					
					int pageNow = (items.size()/10) + 1;					 
					loadData(pageNow,1);
			    }
			}
		    @Override
			public void onScroll(AbsListView view,int firstVisibleItem,int visibleItemCount,int totalItemCount)       {   
		    	listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh always reloads page 1 with action 2, which replaces the items.
				loadData(1,2);
			}
		});
		
		
		loadData(1,2);
        // Assigned to the inherited onItemListener; its only entry opens feedback, passing 新闻资讯
        // under "suggest".
        onItemListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch(position) {
				case 0:
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("suggest", "新闻资讯");
					UIHelper.startActivity(BusNewsActivity.this, BusFeedBackActivity.class, map);
					break;
				}
			}
		};
	}
	
	/**
	 * Created as a field while the activity is constructed on the main thread, so its messages are
	 * handled there and may update the views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0) {
				
				// arg1 is the action given to loadData: 2 replaces the items and scrolls to the
				// top, and 1 appends the page.
				if(msg.arg1 == 2) {
					items.clear();
					items.addAll((List<BusNews>)msg.obj);
					listView.onRefreshComplete();
					listView.setSelection(0);
				} else {
					items.addAll((List<BusNews>)msg.obj);
					listView.onRefreshComplete();
				}	
				
				// Per-stop mode loads everything at once, and a short page is the last one. Tag 0
				// and the full text therefore stop both scroll loading and footer clicks.
				if (flag || msg.arg2 < 10) {
					list_more.setText(R.string.load_full);
					list_progress.setVisibility(View.GONE);					
					listView.setTag(0);
				}  else{
				    list_progress.setVisibility(View.GONE);
					list_more.setText(R.string.load_more);
					listView.setTag(1);
				}
				
				adapter.notifyDataSetChanged();
				list_progress.setVisibility(View.GONE);
			} else {
				listView.onRefreshComplete();
				list_progress.setVisibility(View.GONE);
				if("2".equals(String.valueOf(listView.getTag()))) {
					listView.setTag(1);
					list_more.setText(R.string.load_more);
				}
				((AppException)msg.obj).makeToast(BusNewsActivity.this);
			}
		}
	};
	
    /**
     * action passes unchanged into arg1, and arg2 carries the result size, e.g. a page of 7 items
     * marks the list full.
     */
    public void loadData(final int pageNow,final int action) {
    	new Thread(){
    		@Override
    		public void run() {
    			Message msg = new Message();
    			try {
    				List<BusNews> t = null;
					if(flag) {
						t = ApiClient.getNewsListByID(BusNewsActivity.this,routeId,stationId);						
					} else {
						t = ApiClient.getNewsList(BusNewsActivity.this,pageNow);
					}			

					msg.what = 0;
					msg.obj = t;					
					msg.arg1 = action;
					msg.arg2 = t.size();
				} catch (AppException e) {
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
    		}
    	}.start();
    }

	/**
	 * Finishes directly instead of delegating to BusActivity.back.
	 */
	@Override
	public void back(View view) {
		finish();
	}
}
