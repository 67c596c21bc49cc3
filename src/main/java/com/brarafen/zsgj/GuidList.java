/*
 * Lists bus transfer schemes between two points for one of three strategies chosen by tabs. It
 * reloads when the tab changes or when the reverse button swaps the ends. loadData shows a
 * progress dialog and fetches on a worker thread; handler, on the main thread, refills items,
 * which the list adapter displays. Tapping a scheme passes the whole items list to GuidDetail
 * through SysApplication's shared param, and the tapped position through the extras.
 */
package com.brarafen.zsgj;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.brarafen.zsgj.api.ApiClient;
import com.beldetec.SysApplication;
import com.beldetec.adapter.GuidListAdatper;
import com.beldetec.entity.GuidRoute;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;
import com.beldetec.util.UIHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuidList extends BusActivity {
	private ListView listView = null;
	private GuidListAdatper adatper = null;
	/**
	 * Shared with the list adapter and, via the shared param, with GuidDetail; handler clears and
	 * refills this same instance.
	 */
	private List<GuidRoute> items = new ArrayList<GuidRoute>();
	private RadioButton rb_left = null;
	private RadioButton rb_middle = null;
	private RadioButton rb_right = null;
	private RadioGroup rbGroup = null;
	private ProgressDialog mDialog;
	/**
	 * orig and dest are the point strings sent with the query; titleName holds the two display
	 * names joined by "→" and is split whenever a name is needed.
	 */
	private String orig, dest, titleName;
	private AlertDialog shareDialog;
	TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_guid_list);
		orig = getIntent().getExtras().getString("orig");
		dest = getIntent().getExtras().getString("dest");
		titleName = getIntent().getExtras().getString("title");
		title = (TextView) findViewById(R.id.head_title);
		title.setText(titleName);
		listView = (ListView) findViewById(R.id.guid_list);
		adatper = new GuidListAdatper(this, items, R.layout.list_guid_item);
		listView.setAdapter(adatper);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The full list is passed rather than the tapped scheme, so GuidDetail can page
				// through every scheme and open at this position.
				SysApplication.getInstance().setParam(items);
				Map<String, Object> ograDestMap = new HashMap<String, Object>();
				// Index 0 of the split is the origin name and index 1 the destination, so
				// titleName must contain the arrow.
				ograDestMap.put("origin", titleName.split("→")[0]);
				ograDestMap.put("dest", titleName.split("→")[1]);
				ograDestMap.put("oPoint", orig);
				ograDestMap.put("dPoint", dest);
				ograDestMap.put("index", position);
				UIHelper.startActivity(GuidList.this, GuidDetail.class, ograDestMap);
			}
		});
		
		//返回方向查询
		Button btn_fanxiang = (Button) findViewById(R.id.btn_fanxiang);
		btn_fanxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reversing swaps the title halves and the two point strings, then reloads with
				// the strategy of the checked tab.
				String[] newTitle = titleName.split("→");
				titleName = newTitle[1] + "→" + newTitle[0];
				title.setText(titleName);
				String temp = orig;
				orig = dest;
				dest = temp;
				int checked = rbGroup.getCheckedRadioButtonId();
				// With no tab checked, getCheckedRadioButtonId returns -1 and the subway strategy
				// is used.
				loadData(checked == R.id.radio_middle ? "nonstop" : checked == R.id.radio_right ? "shortWalk" : "subway");
			}
		});
		
		rb_middle = (RadioButton) findViewById(R.id.radio_middle);
		rb_middle.setText("少换乘");
		rb_middle.setVisibility(View.VISIBLE);
		rb_right = (RadioButton)findViewById(R.id.radio_right);
		rb_right.setText("少步行");
		rb_left = (RadioButton)findViewById(R.id.radio_left);
		rb_left.setText("较快捷");
		rbGroup = (RadioGroup)findViewById(R.id.tab_group);
		rbGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each tab maps to a strategy string: left to subway, middle to nonstop, right to
				// shortWalk; the initial load below uses subway without checking a tab.
				if (checkedId == R.id.radio_left){
					loadData("subway");
				}else if(checkedId == R.id.radio_middle){
					loadData("nonstop");
				}else if(checkedId == R.id.radio_right){
					loadData("shortWalk");
				}
			}
		});
		loadData("subway");
		
		// Menu entries: 0 shares text or a screenshot, 1 opens feedback prefilled with the origin
		// and destination names, and 2 shows the route-planning tips array.
		onItemListener = new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				switch (position) {
				case 0:
					popWin.dismiss();
					shareDialog = UIHelper.shareDialog(GuidList.this, new View.OnClickListener() {
						public void onClick(View v) {
							WindowManager windowManager = getWindowManager();
							View view = GuidList.this.getWindow().getDecorView();
							ShareToSNS shareSNS = new ShareToSNS();
							int viewId = v.getId();
							if (viewId == R.id.share_title) {
								String sharecontent = "发送到编辑框的文本内容";
								Intent sharetext = shareSNS.getIntentShareText(sharecontent);
								GuidList.this.startActivity(Intent.createChooser(sharetext, "分享"));
							} else if (viewId == R.id.share_pic) {
								Uri bitmap = shareSNS.GetandSaveCurrentImage(windowManager,view);
								Intent sharepic = shareSNS.getIntentSharePhoto(bitmap);
								GuidList.this.startActivity(Intent.createChooser(sharepic, "分享"));
							}
							shareDialog.cancel();
						}
					});
					break;
				case 1:
					Map<String, Object> suggestData = new HashMap<String, Object>();
					suggestData.put("suggest", titleName.split("→")[0] + "到"
							+ titleName.split("→")[1]);
					UIHelper.startActivity(GuidList.this,
							BusFeedBackActivity.class, suggestData);
					break;
				case 2:
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("res", R.array.tipsroudplan);
					UIHelper.startActivity(GuidList.this,
							BusTipsActivity.class, map);
					break;
				}
			}
		};

	}
	
	public void loadData(final String type) {
		// The dialog is created once and reused; both handler branches cancel it.
		if (mDialog == null) {
			mDialog = UIHelper.progressDialog(this, "正在加载...");
		}
		mDialog.show();
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					List<GuidRoute> list = ApiClient.getGuidRoutes(orig, dest,type);
					msg.what = 0;
					msg.obj = list;
				} catch (IOException io) {
					msg.what = -1;
					msg.obj = AppException.xml(io);
				} catch (AppException e) {
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// what 0 carries the scheme list and what -1 an AppException.
			if (msg.what == 0) {
				mDialog.cancel();
				items.clear();
				ArrayList<GuidRoute> list = (ArrayList<GuidRoute>) msg.obj;
				// 只有一个且没有线路的结果表示无换乘方案
				if (list.size() == 1 && list.get(0).getRoutes() == null) {
					// In that case items stays empty after the clear, so the list shows nothing.
					showToast("暂无换乘方案");
				} else {
					items.addAll(list);
				}
				adatper.notifyDataSetChanged();
			} else {
				mDialog.cancel();
				AppException e = (AppException) msg.obj;
				e.makeToast(GuidList.this);
			}
		};
	};
}
