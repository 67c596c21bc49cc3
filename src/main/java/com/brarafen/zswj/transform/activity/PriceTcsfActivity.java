/*
 * Lists parking fee entries in a pull-to-refresh, load-more XListView and pages through a server
 * list endpoint, with pageNo as the only paging state. load posts the entity, method, version and
 * page number through BaseActivity.LoadDate. onSuccess parses the JSON array into Fee objects,
 * replaces the list on page 0 or appends otherwise, and refreshes one shared FeeAdapter. Tapping
 * an entry opens a detail screen when the entry has no PDF; otherwise the PDF is downloaded to
 * external storage and handed to BookView.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;

import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PriceTcsfActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private ImageButton price_back,search;
	private TextView price_title;
	private XListView lv;
	/**
	 * Passed to LoadDate so that onSuccess handles only the list response.
	 */
	private static final int CODE_GETLIST=0;
	/**
	 * Backing list shared with the adapter, so it is changed in place and never replaced.
	 */
	private List<Fee> appendList;
	private FeeAdapter adapter;

	/** 当前页码 */
	private int pageNo=0;

	/**
	 * Time of the last accepted PDF tap. With DELAY at 2000 ms, a second tap within two seconds is
	 * ignored.
	 */
	private long lastClickTime = 0;
	public static final int DELAY = 2000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_price_xlistview);
		price_back = (ImageButton) findViewById(R.id.price_back);
		price_title = (TextView) findViewById(R.id.price_title);
		search = (ImageButton) findViewById(R.id.price_search);
		lv = (XListView) findViewById(R.id.lv);
		price_title.setText("\u505c\u8f66\u6536\u8d39");
		price_back.setVisibility(View.VISIBLE);
		search.setVisibility(View.VISIBLE);
		initView();
	}

	

	private void initView() {
		lv.setPullLoadEnable(true);
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(this);
		lv.setOnItemClickListener(this);
		// appendList must exist before the first load, because onSuccess adds rows to it.
		appendList = new ArrayList<Fee>();
		load();
	}
	private void load() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("entityName", "ExtWjjStopCarFee");
		params.put("method", "zswj.Lists");
		params.put("entityName", "ExtWjjStopCarFee");

		params.put("version", "2");
		params.put("pageNo", pageNo+"");
		
		LoadDate("http://203.0.113.10:9110/mobile/zsjy.jsp", CODE_GETLIST, params);
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String content, int requestCode, Object parent) {

		super.onSuccess(content, requestCode, parent);
		if (requestCode==CODE_GETLIST) {
			Gson gson = new Gson();
			List<Fee> list = gson.fromJson(content, new TypeToken<List<Fee>>() {
			}.getType());
			// A null or empty page leaves the list unchanged, so loading past the last page only
			// stops the spinners.
			if (list!=null) {
				if (list.size()!=0) {
					// Page 0 means a first load or a refresh, so old rows are dropped first; with
					// 60 rows shown, a refresh that returns 20 leaves 20.
					if (pageNo==0) {
						appendList.clear();
					}
					appendList.addAll(list);
					// The adapter is created on the first non-empty page and only notified
					// afterwards, since it already holds appendList.
					if (adapter == null) {
						adapter = new FeeAdapter(this,appendList,0);
						lv.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();

					}
				}

			}
		
			lv.stopLoadMore();
			lv.stopRefresh();
			// The dialog is dismissed here for the list request, because the base onSuccess does
			// nothing.
			dialog.dismiss();
		}

	}
	
	public void back(View view) {
		finish();
	}
	
	public void search(View view){
		Intent intent=new Intent();
		intent.setClass(this, PriceFastQuery.class);
		startActivity(intent);
		
	}

	@Override
	public void onFail(String result, int requestCode, Object parent) {
		super.onFail(result, requestCode, parent);
		// Steps back the page that failed; for example, a failed load of page 3 leaves pageNo at
		// 2, so the next load-more asks for page 3 again.
		if (pageNo > 0) pageNo--;
		lv.stopLoadMore();
		lv.stopRefresh();
	}

	@Override
	public void onRefresh() {
		 // Resetting to 0 makes onSuccess clear the old rows. onLoad only stamps the refresh time,
		 // and it runs before the response arrives.
		 pageNo = 0;       
		 load();
		 onLoad();
	}

	@Override
	public void onLoadMore() {
		pageNo++;
		load();
		
	}

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
		lv.setRefreshTime(simpleDateFormat.format(new Date(System            
   		                 .currentTimeMillis())));
		
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 has no entry, so tapping it does nothing.
		if (position < 1) {
			return;
		}
		// position is offset by the list header
		if (appendList.get(position-1).getPdf().equals("")) {
			// An entry with an empty PDF field sends its fee id and the entity name to the detail
			// screen instead.
			Intent intent=new Intent();
			intent.setClass(this, PriceAdminItem.class);
			intent.putExtra("feeId", appendList.get(position-1).getFeeId());
			intent.putExtra("entityName", "ExtWjjStopCarFee");
			startActivity(intent);
		}else{
			openPdf(appendList.get(position-1).getPdf());
		}

	}

	private void openPdf(String pdf){
		// The file name is the last segment of the PDF value, for example /upload/a/fee.pdf is
		// saved as fee.pdf under ZSJY/price/pdf on external storage.
		String s[] = pdf.split("/");
		String filename = s[s.length - 1];


		String fileFullName = Environment.getExternalStorageDirectory()
				.getPath().toString() + "/ZSJY/price/pdf/" + filename;
		File file = new File(fileFullName);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		long currentTime = System.currentTimeMillis();
		long elapsedTime = currentTime - lastClickTime;
		// Taps within DELAY ms of the last accepted tap are dropped, so a double tap starts only
		// one download; the directory is still created first.
		if (elapsedTime <= DELAY) {
			return;
		}
		lastClickTime = currentTime;

		dialog.show();

		String path = "";
		path = PriceWysfActivity.getUrl(pdf);
		HttpManager http = x.http();
		RequestParams params = new RequestParams("http://203.0.113.10:9110"
				+ path.replace("+", "%20"));
		// Auto resume continues a partial file, and turning auto rename off keeps the chosen name,
		// so repeated downloads of one PDF go to the same path.
		params.setAutoResume(true);
		params.setAutoRename(false);
		params.setSaveFilePath(file.toString());
		params.setCancelFast(true);
		http.post(params, new Callback.CommonCallback<File>() {

			@Override
			public void onSuccess(File result) {

				// The saved file path becomes the intent data, and BookView reads it back with
				// getEncodedPath.
				Uri uri = Uri.parse(result.getPath());
				Intent intent = new Intent(PriceTcsfActivity.this, BookView.class);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(uri);
				startActivity(intent);

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Toast.makeText(PriceTcsfActivity.this, "PDF下载失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				// The dialog is dismissed here for both success and error, since onError only
				// shows a message.
				dialog.dismiss();

			}
		});
	}
}
