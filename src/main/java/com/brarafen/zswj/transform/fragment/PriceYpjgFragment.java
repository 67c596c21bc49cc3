/*
 * Shows drug price entries (Ypjg) in an XListView with pull-to-refresh and load-more, fetched page
 * by page over HTTP through ServerGet. load sends the current pageNo, ServerGet calls back
 * onSuccess or onFail, and onSuccess parses the JSON array with Gson and appends it to appendList.
 * onRefresh resets pageNo to 0 and onLoadMore increments it; every path that cannot send or fails
 * decrements it again. A non-cancelable progress dialog is shown when a request is sent and
 * dismissed by the callbacks.
 */
package com.brarafen.zswj.transform.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarafen.zswj.transform.ConnectionChangeReceiver;
import com.brarafen.zswj.transform.ServerGet;
import com.brarafen.zswj.transform.activity.YpjgDetailActivity;
import com.brarafen.zswj.transform.adapter.YpjgAdapter;
import com.brarafen.zswj.transform.entity.Ypjg;
import com.beldetec.lib.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;

public class PriceYpjgFragment extends Fragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener,ServerGet.HttpRequestCallBack{
	private View view;
	private XListView lv;
	private ProgressDialog dialog;
	/**
	 * Rows from every loaded page; the adapter holds this same list, so clearing or appending and
	 * then notifying updates the view.
	 */
	private ArrayList<Ypjg> appendList;
	/**
	 * Zero-based page sent with the next request; onLoadMore increments it before loading, and it
	 * is rolled back when the request cannot be sent or fails.
	 */
	private int pageNo=0;
	private static final int CODE_GETLIST=1;
	/**
	 * Stays null until the first non-empty page arrives, and is then created once and reused.
	 */
	private YpjgAdapter adapter=null;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_price_xlistview, container, false);
        }
        lv = (XListView) view.findViewById(R.id.lv);
        /**得到当前界面的父布局*/
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        initView();
        return view;
    }
	/**
	 * Called on every onCreateView: resets to page 0 and reloads, keeping appendList, which
	 * onSuccess clears for page 0.
	 */
	private void initView(){
		dialog = new ProgressDialog(getActivity());
		dialog.setMessage("正在加载...");
		// The user cannot dismiss it; it closes when onSuccess handles CODE_GETLIST or when onFail
		// runs.
		dialog.setCancelable(false);
	
		lv.setPullLoadEnable(true);
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(this);
		lv.setOnItemClickListener(this);

		if (appendList == null) appendList = new ArrayList<Ypjg>();
		pageNo = 0;
		load();
	}

	private void load() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("entityName", "ExtWjjDrugPrice");
		params.put("method", "zswj.Lists");
		params.put("version", "2");
		// The map holds only strings, so the page number is sent as text, e.g. "2".
		params.put("pageNo", pageNo + "");
		// CODE_GETLIST is passed back by ServerGet, and onSuccess uses it to recognize this
		// response.
		LoadDate("http://203.0.113.10:9110/mobile/zsjy.jsp", CODE_GETLIST, params);
	}
	protected void LoadDate(String url, int code) {
		// When detect returns false a toast is shown instead and no request is made.
		if (ConnectionChangeReceiver.detect(getActivity())) {
			dialog.show();
			ServerGet.open(url, code, this,null);
		} else {
			Toast.makeText(getActivity(), "请打开网络连接...", Toast.LENGTH_SHORT)
					.show();
		}
	}

	protected void LoadDate(String url, int code, HashMap<String, String> map) {
		if (ConnectionChangeReceiver.detect(getActivity())) {
			dialog.show();
			ServerGet.open(url, code, map, this,null);
		} else {
			Toast.makeText(getActivity(), "请打开网络连接...", Toast.LENGTH_SHORT)
					.show();
			// The request never left, so a load-more increment is undone (page 3 goes back to 2)
			// and both pull indicators are closed.
			if (pageNo > 0) pageNo--;
			lv.stopLoadMore();
			lv.stopRefresh();
		}
	}

	@Override
	public void onFinish(int code) {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String result, int code,Object requestCode) {

		if (code == CODE_GETLIST) {
			List<Ypjg> el = new Gson().fromJson(result,
					new TypeToken<List<Ypjg>>() {
					}.getType());
			// A null or empty page leaves the rows unchanged; only the indicators and dialog below
			// are reset.
			if (el != null && el.size() != 0) {
				// Page 0 comes from a refresh or initial load, so earlier rows are replaced
				// instead of duplicated.
				if(pageNo==0)appendList.clear();
				appendList.addAll(el);
				if (adapter == null) {
					adapter = new YpjgAdapter(getActivity(), appendList);
					lv.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}

			}
			lv.stopLoadMore();
			lv.stopRefresh();
			dialog.dismiss();
		}
	}

	@Override
	public void onFail(String message, int code,Object requestCode) {
		Toast.makeText(getActivity(), "请求超时...", Toast.LENGTH_SHORT).show();
		// Same rollback as the offline case, so the next load-more asks for the page that failed.
		if (pageNo > 0) pageNo--;
		lv.stopLoadMore();
		lv.stopRefresh();
		dialog.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Position 0 is the list's header row, so data rows start at 1: position 3 maps to
		// appendList index 2.
		if (position < 1) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(getActivity(), YpjgDetailActivity.class);
		intent.putExtra("content", appendList.get(position - 1));
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		pageNo = 0;
		load();
		// The refresh time is stamped when the request is sent, not when the response arrives.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		pageNo++;
		load();
	}
	
	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		// 24-hour clock, e.g. "14:05:09".
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		lv.setRefreshTime(format.format(new Date(System.currentTimeMillis())));
	}
	
}
