/*
 * Shows a paged, pull-to-refresh list of property fees and opens each fee either as a detail
 * screen or as a downloaded PDF. initView and the list listeners call load, which sends the
 * current pageNo through the inherited LoadDate. The reply is handled in onSuccess (for
 * CODE_GETLIST) or in onFail. onSuccess merges each page into appendList, which the single
 * FeeAdapter reads directly, so the activity and the adapter share that list. An item click picks
 * its path by whether the fee's pdf field is empty, and openPdf downloads into external storage
 * and hands the file to BookView.
 */
package com.brarafen.zswj.transform.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarafen.zswj.PriceAdminItem;
import com.brarafen.zswj.PriceFastQuery;
import com.brarafen.zswj.transform.adapter.FeeAdapter;
import com.brarafen.zswj.transform.entity.Fee;
import com.beldetec.lib.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.maxwin.view.XListView;

import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PriceWysfActivity extends BaseActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private XListView lv;
	private List<Fee> appendList;
	private FeeAdapter adapter;
	/**
	 * Zero-based page sent to the server; it starts at 0 by default, onRefresh resets it,
	 * onLoadMore advances it and onFail steps it back.
	 */
	private int pageNo;
	
	private ImageButton price_back;
	private TextView price_title;
	private ImageButton search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_price_xlistview);

		price_back = (ImageButton) findViewById(R.id.price_back);
		price_title = (TextView) findViewById(R.id.price_title);
		search= (ImageButton) findViewById(R.id.price_search);
		lv = (XListView) findViewById(R.id.lv);

		price_title.setText("物业收费");
		price_back.setVisibility(View.VISIBLE);
		search.setVisibility(View.VISIBLE);
		
		initView();
	}

	private void initView() {
		lv.setPullLoadEnable(true);
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(this);
		lv.setOnItemClickListener(this);

		// Created before the first load so onSuccess can append to it; the adapter later holds
		// this same list.
		appendList = new ArrayList<Fee>();

		load();
	}

	private void load() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("entityName", "ExtWjjStopCarFee");
		params.put("method", "zswj.Lists");
		params.put("entityName", "ExtWjjWyFee");
		params.put("version", "2");
		// The page goes as text, e.g. page 2 is sent as "2".
		params.put("pageNo", pageNo+"");
		LoadDate("http://203.0.113.10:9110/mobile/zsjy.jsp",CODE_GETLIST, params);
	}

	private static final int CODE_GETLIST = 0;

	@Override
	public void onSuccess(String result, int requestCode, Object source) {
		super.onSuccess(result, requestCode, source);
		if (requestCode == CODE_GETLIST) {
			Gson gson = new Gson();
			List<Fee> temp = gson.fromJson(result,
					new TypeToken<List<Fee>>() {
					}.getType());// json转对象
			// A null or empty page changes nothing, so even a refresh keeps the old rows when the
			// server returns none; the list spinners are still stopped below.
			if (temp != null && temp.size() != 0) {
				// Page 0 means a first load or a refresh, so earlier rows are dropped before the
				// new ones are added.
				if(pageNo==0){
					appendList.clear();
				}
				
				appendList.addAll(temp);
				// The adapter is built once over appendList; later pages only need a change notice
				// because it reads the same list. Type 1 makes the rows show each fee's sub text.
				if (adapter == null) {
					adapter = new FeeAdapter(PriceWysfActivity.this, appendList,
							1);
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
	
	public void back(View v){
		finish();
	}
	public void search(View v){
		Intent in=new Intent();
		in.setClass(this, PriceFastQuery.class);
		startActivity(in);
	}

	@Override
	public void onFail(String result, int requestCode, Object parent) {
		super.onFail(result, requestCode, parent);
		// Undoes the increment from onLoadMore so pulling up again asks for the same page; page 0
		// stays at 0.
		if (pageNo > 0) pageNo--;
		lv.stopLoadMore();
		lv.stopRefresh();
	}

	@Override
	public void onRefresh() {
		pageNo = 0;
		load();
		// Stamps the refresh time as soon as the request is sent, not when the reply arrives.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		pageNo = pageNo + 1;
		load();
	}

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		lv.setRefreshTime(dateFormat.format(new Date(System.currentTimeMillis())));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is not a data row; data rows start at 1, hence the position - 1 index below.
		if (position < 1) {
			return;
		}
		// An empty pdf field sends the fee to PriceAdminItem by its feeId; otherwise the PDF is
		// downloaded and opened.
		if (appendList.get(position - 1).getPdf().equals("")) {
			Intent in = new Intent();
			in.setClass(this, PriceAdminItem.class);
			in.putExtra("feeId", appendList.get(position - 1).getFeeId());
			in.putExtra("entityName", "ExtWjjWyFee");
			startActivity(in);
		} else {

			openPdf(appendList.get(position - 1).getPdf());
		}
	}
	
	
	/**
	 * Time of the last accepted PDF open; any click within DELAY (2000 ms) of it does nothing.
	 */
	private long lastClickTime=0;
	public static final int DELAY=2000;

	private void openPdf(String url) {
		// The local file is named after the last URL segment, e.g. "/files/a b.pdf" is saved as "a
		// b.pdf" under ZSJY/price/pdf on external storage. The folder is created first so the
		// download can write there.
		String[] temp = url.split("/");
		String filePath = Environment.getExternalStorageDirectory().getPath()
				.toString()
				+ "/ZSJY/price/pdf/" + temp[temp.length - 1];
		File f = new File(filePath);
		if (!f.getParentFile().exists())
			f.getParentFile().mkdirs();
		
		long currentTime=System.currentTimeMillis();
		
		if(currentTime-lastClickTime>DELAY){

		lastClickTime=currentTime;
		dialog.show();
		HttpManager http = x.http();
		
		RequestParams params = new RequestParams(
				"http://203.0.113.10:9110" + getUrl(url).replace("+", "%20"));
		// Auto-resume continues a partial file at that path, and with auto-rename off the download
		// keeps exactly that name, so repeat downloads of one PDF reuse the same file.
		params.setAutoResume(true);
		params.setAutoRename(false);
		params.setSaveFilePath(f.toString());
		params.setCancelFast(true);

		http.post(params, new Callback.CommonCallback<File>() {
			
			@Override
			public void onSuccess(File result) {
				// The saved file's path becomes the intent data for BookView.
				Uri uri=Uri.parse(result.getPath());
				Intent target=new Intent(PriceWysfActivity.this,BookView.class);
		    	target.setAction("android.intent.action.VIEW");
		    	target.setData(uri);
		    	startActivity(target);
			}
			
			@Override
			public void onFinished() {
				dialog.dismiss();
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Toast.makeText(PriceWysfActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}
		});
		}
		
	}
	
	
	public static String getUrl(String url){
		Pattern p = Pattern.compile("\\\\s*|\\t|\\r|\\n");  
		Matcher m = p.matcher(url);
		String after=m.replaceAll("");
		try {
			// Splits after the last '/'; with no '/', lastIndexOf gives -1, so temp is 0 and the
			// whole string is encoded as the file name.
			int temp=after.lastIndexOf("/")+1;
			String fileName=after.substring(temp);
			fileName=URLEncoder.encode(fileName, "utf-8");
			after=after.substring(0,temp);
			after+=fileName;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}  
		return after;
	}
}
