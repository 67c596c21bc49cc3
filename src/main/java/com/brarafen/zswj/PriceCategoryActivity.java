/*
 * Shows a grid of price categories fetched by ApiClient.getExtWjjDept, and opens the matching
 * screen when one is tapped. onCreate reads its setup from intent extras in one of two modes.
 * Without a "type" extra it uses the department fields the caller passes in. With one, it maps the
 * number to a fixed title and entity name. loadData queries on a worker thread and hands the
 * result to the main-thread handler, which replaces li and rebuilds the adapter rows from it, so
 * both lists keep the grid's order.
 */
package com.brarafen.zswj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brarafen.zsgj.api.ApiClient;
import com.beldetec.entity.PriceCategory;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 价格项目首层列表
 * 
 */
public class PriceCategoryActivity extends Activity {

	private TextView txt_title;
	private String deptID;
	private ImageButton imgBtn;
	private GridView gridView;
	private String deptName;
	private String entityName;
	private int type;
	private ImageButton search;
	private String key;
	/**
	 * Row maps for the SimpleAdapter, each holding only a "deptName" entry; the handler rebuilds
	 * them in li's order, so one grid position indexes both lists.
	 */
	private List item = new ArrayList();
	private SimpleAdapter adapter;
	private List<PriceCategory> li = new ArrayList<PriceCategory>();
	/**
	 * When true, loadData asks for the children of deptID; in type mode it stays false, so the
	 * keyword path is used.
	 */
	private boolean flag = false;
	/**
	 * When true, and ylfw is false, every tap opens the laws screen instead of a category screen.
	 */
	private boolean isLaw = false;
	/**
	 * When true, taps go to PriceYlfwActivity; this is checked before isLaw, so it wins if both
	 * are set.
	 */
	private boolean ylfw = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.price_category);
		txt_title = (TextView) findViewById(R.id.price_title);
		search = (ImageButton) findViewById(R.id.price_search);
		search.setVisibility(View.VISIBLE);
		// getExtras() must be non-null here, and the presence of the "type" key alone selects the
		// mode.
		if (!getIntent().getExtras().containsKey("type")) {
			// Flags arrive as strings; parseBoolean gives false for null or any text other than
			// "true" in any case.
			isLaw = Boolean.parseBoolean(getIntent().getExtras().getString("isLaw"));
			deptID = getIntent().getExtras().getString("deptID");
			flag = Boolean.parseBoolean(getIntent().getExtras().getString("hasChild"));
			deptName = getIntent().getExtras().getString("deptName");
			entityName = getIntent().getExtras().getString("entityName");
			txt_title.setText(deptName);
		} else {
			if (getIntent().getExtras().containsKey("key")) {
				key = getIntent().getExtras().getString("key");
			}
			// type must be a numeric string or parseInt throws; a value with no case here sets
			// neither the title nor entityName.
			type = Integer.parseInt(getIntent().getExtras().getString("type"));
			switch (type) {
			case 0:
				txt_title.setText("现行主要价费");
				entityName = "ExtWjjMainDept";
				break;
			case 1:
				txt_title.setText("资源产品价格");
				entityName = "ExtWjjSPDept";
				break;
			case 2:
				txt_title.setText("政策法规");
				entityName = "All";
				isLaw = true;
				break;
			case 4:
				txt_title.setText("教育收费");
				entityName = "education";
				break;
			case 6:
				txt_title.setText("医疗服务收费");
				entityName = "ExtWjjMedicalServiceDept";
				ylfw = true;
				break;
			case 7:
				txt_title.setText("医疗收费");
				entityName = "ExtWjjDrugDept";
			default:
				break;
			}
		}
		imgBtn = (ImageButton) findViewById(R.id.price_back);
		imgBtn.setVisibility(View.VISIBLE);
		gridView = (GridView) findViewById(R.id.price_gridview);
		adapter = new SimpleAdapter(this, item,
				R.layout.price_category_item,
				new String[] { "deptName" },
				new int[] { R.id.category_name });
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				flag = Boolean.parseBoolean(li.get(position).getHasChild());
				if (ylfw) {
					// 特殊处理二级医疗服务
					Intent intent = new Intent();
					// Only the ID and name are passed on; this screen receives no entityName.
					intent.putExtra("deptID", li.get(position).getDeptID());
					intent.putExtra("deptName", li.get(position).getDeptName());
					intent.setClass(PriceCategoryActivity.this,
							PriceYlfwActivity.class);
					startActivity(intent);
				}else if (!isLaw) {

					Intent intent = new Intent();
					intent.putExtra("deptID", li.get(position).getDeptID());
					intent.putExtra("entityName", li.get(position).getEntityName());
					intent.putExtra("deptName", li.get(position).getDeptName());
					// A category named 成品油 goes to PriceList with its name as the title; every
					// other category goes to PriceAdminActivity.
					if (li.get(position).getDeptName().equals("成品油")) {
						intent.putExtra("title", li.get(position).getDeptName());
						intent.setClass(PriceCategoryActivity.this,
								PriceList.class);
					} else {
						intent.setClass(PriceCategoryActivity.this,
								PriceAdminActivity.class);
					}
					startActivity(intent);

				} else {

					// The laws screen gets no extras, so which row was tapped does not change what
					// opens.
					Intent intent = new Intent();
					intent.setClass(PriceCategoryActivity.this,
							PricelawsActivity.class);
					startActivity(intent);

				}

			}

		});

		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void back(View view) {
		finish();
	}

	public void loadData() {
		new Thread() {
			public void run() {
				Message msg = new Message();
				Map<String, Object> map = new HashMap<String, Object>();
				List<PriceCategory> items;
				try {
					// With hasChild true the request is scoped by parentId and never carries the
					// keyword; otherwise it may carry the search keyword and no parent.
					if (flag) {
						map.put("entityName", entityName);
						map.put("parentId", deptID);
						// In department mode type keeps its default 0, so version "2" is sent
						// there as well.
						if (type == 0 || type == 4) {
							map.put("version", "2");
						}
						items = ApiClient.getExtWjjDept(map);
					} else {
						if (type == 0 || type == 4) {
							map.put("version", "2");
						}
						if (key != null) {
							map.put("keyword", key);
						}
						map.put("entityName", entityName);
						items = ApiClient.getExtWjjDept(map);
					}
					// what 0 carries the list and -1 the AppException; the handler branches on
					// this.
					msg.what = 0;
					msg.obj = items;
				} catch (AppException e) {
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	public void search(View view) {
		Intent intent = new Intent();
		intent.setClass(this, PriceFastQuery.class);
		startActivity(intent);
	}

	/**
	 * Created along with the activity on the main thread, so handleMessage, and every change to
	 * item, li and the adapter, runs there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				item.clear();
				// li is replaced before item is rebuilt, which keeps tap positions aligned; an
				// empty result empties the grid.
				li = (List<PriceCategory>) msg.obj;
				for (int i = 0; i < li.size(); i++) {
					Map map = new HashMap();
					map.put("deptName", li.get(i).getDeptName());
					item.add(map);
				}
				adapter.notifyDataSetChanged();
			} else {
				((AppException) msg.obj).makeToast(PriceCategoryActivity.this);
			}
		}
	};

}
