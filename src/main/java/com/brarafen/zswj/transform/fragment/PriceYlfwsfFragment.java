/*
 * Shows a grid of department names loaded by ApiClient.getExtWjjDept and opens PriceYlfwActivity
 * with the tapped department's deptID and deptName. loadData fetches on a new thread and posts the
 * result to handler, which replaces categories and rebuilds the map list the SimpleAdapter
 * displays. Both lists are built in the same order, so a grid position is also an index into
 * categories.
 */
package com.brarafen.zswj.transform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.brarafen.zsgj.api.ApiClient;
import com.brarafen.zswj.PriceYlfwActivity;
import com.beldetec.entity.PriceCategory;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PriceYlfwsfFragment extends Fragment{
    /** 本地自定义布局 */
    private View view;
    private GridView gridView;
    private SimpleAdapter adapter;
    /**
     * Raw list of maps, each holding only the "deptName" key that the adapter binds; rebuilt from
     * categories in the same order.
     */
    private List data = new ArrayList();
    /**
     * Replaced as a whole by handler after each successful load; the click listener indexes into
     * it by grid position.
     */
    private List<PriceCategory> categories = new ArrayList<PriceCategory>();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_price_ylfwsf, container, false);
        }
        gridView = (GridView) view.findViewById(R.id.price_gridview);
        /**得到当前界面的父布局*/
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Runs on every onCreateView, so each time a new adapter is built over the same data list
        // and a fresh request is started.
        initView();
        return view;
    }
    private void initView(){
		// Each map's "deptName" value goes into the category_name TextView of one grid cell.
		adapter = new SimpleAdapter(getActivity(), data, R.layout.price_category_item, 
				new String[] { "deptName" },
				new int[] { R.id.category_name });
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Position i in the grid is the i-th map in data, which was built from
				// categories.get(i), so both extras belong to the tapped cell.
				intent.putExtra("deptID", categories.get(position).getDeptID());
				intent.putExtra("deptName", categories.get(position).getDeptName());
				intent.setClass(getActivity(),PriceYlfwActivity.class);
				startActivity(intent);
			}
		});
		loadData();
	}
    // 数据处理的Handler
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        	if (msg.what == 0) {
				// Cleared first so a reload replaces the grid rather than adding a second copy of
				// every department.
				data.clear();
				// The field now points at the fetched list itself, not a copy.
				categories = (List<PriceCategory>) msg.obj;
				for (int i = 0; i < categories.size(); i++) {
					Map item = new HashMap();
					item.put("deptName", categories.get(i).getDeptName());
					data.add(item);
				}
				// The adapter reads the same data list, so notifying it is enough to redraw the
				// grid.
				adapter.notifyDataSetChanged();
			} else {
				((AppException) msg.obj).makeToast(getActivity());
			}
        }
    };
    public void loadData() {
    	// 开启线程加载数据
    	new Thread() {
    		public void run() {
    			Message msg = new Message();
    			// Local list that hides the field; the field changes only when handler receives
    			// the result.
    			List<PriceCategory> categories = new ArrayList<PriceCategory>();
    			Map<String, Object> params = new HashMap<String, Object>();
    			try {
					params.put("entityName", "ExtWjjMedicalServiceDept");
    				categories = ApiClient.getExtWjjDept(params);
					msg.what = 0;
					msg.obj = categories;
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
