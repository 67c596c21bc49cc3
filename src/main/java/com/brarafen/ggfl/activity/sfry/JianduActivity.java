/*
 * Shows a paged list of Jdwd records from the zxjg endpoint, filtered by a three-button radio
 * group whose choice becomes the request's type parameter ("0", "1" or "2"). Tab changes,
 * pull-to-refresh and load-more each set the shared type and pageNo fields, then call loadData.
 * The reply arrives in onApiSuccess, which fills the jdwds list behind the adapter. The statue
 * field blocks a second refresh or load-more until onApiFinish resets it, and onApiFail steps
 * pageNo back so a failed page is asked for again.
 */
package com.brarafen.ggfl.activity.sfry;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.activity.Webview2Activity;
import com.brarafen.ggfl.adapter.CommonAdapter;
import com.brarafen.ggfl.adapter.ViewHolder;
import com.brarafen.ggfl.entity.Jdwd;
import com.brarafen.ggfl.utils.LWGsonUtil;
import com.brarafen.ggfl.views.common.LWSwipeRefreshLvLayout;
import com.brarafen.ggfl.views.common.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_jiandu)
public class JianduActivity extends BaseAppCompatActivity {

	@ViewInject(R.id.toolbar)
	private Toolbar toolbar;
	@ViewInject(R.id.loading)
	private Loading loading;
	@ViewInject(R.id.lv_jiandu)
	private ListView lv_jiandu;

	@ViewInject(R.id.srl)
	private LWSwipeRefreshLvLayout srl;
	private CommonAdapter<Jdwd> adapter;
	@ViewInject(R.id.rg)
	private RadioGroup rg;

	/**
	 * Current filter sent as the type parameter; "2" is also the only value for which tapping a
	 * row opens a detail page.
	 */
	private String type = "0";
	/**
	 * Request state: 0 idle, -1 refreshing, 1 loading more; set by the swipe callbacks and set
	 * back to 0 in onApiFinish.
	 */
	private int statue = 0; 
	/**
	 * Zero-based page index sent with each request; for example, load-more after the first page
	 * raises it from 0 to 1, and a failure drops it back to 0.
	 */
	private int pageNo = 0;

	private static final int CODE_JDWD = 100;
	/**
	 * Backing list shared with the adapter; it is changed in place, so the adapter shows each
	 * change after notifyDataSetChanged.
	 */
	private List<Jdwd> jdwds = new ArrayList<>();

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void initVariables() {

	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		toolbar.setTitle("咨询监督");
		setSupportActionBar(toolbar);
		initBack();

		lv_jiandu.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Rows open a detail page only under type "2"; position indexes jdwds directly
				// because that list backs the adapter.
				if (type.equals("2")) {
					Intent intent = new Intent(JianduActivity.this, Webview2Activity.class);
					intent.putExtra("url", "http://www.legal-service.example/mobile/ggflfw/qa_xx.html?zxId=" + jdwds.get(position).getZxId());
					intent.putExtra("title", "咨询监督");
					startActivity(intent);
				}

			}
		});

		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				// Clearing and notifying before the request removes the old tab's rows at once,
				// and pageNo 0 makes onApiSuccess start the new list afresh.
				jdwds.clear();
				adapter.notifyDataSetChanged();

				pageNo = 0;

				// Ids other than the three buttons leave the list empty and send no request.
				switch (checkedId) {
					case R.id.rb_0: {

						type = "0";
						loadData();
						break;
					}
					case R.id.rb_1: {
						type = "1";
						loadData();
						break;
					}
					case R.id.rb_2: {
						type = "2";
						loadData();
						break;
					}
				}
			}
		});

		adapter = new CommonAdapter<Jdwd>(context, jdwds, R.layout.item_homefragment_lv_zxzx) {
			@Override
			public void convert(ViewHolder helper, Jdwd item) {
				helper.setText(R.id.tv_title_jdwd, item.getZixunTitle());
				helper.setText(R.id.tv_type_jdwd, item.getZxtypeId());
				// The person's name goes through setname before display.
				helper.setText(R.id.tv_lz, setname(item.getZixunpersonName()));
				helper.setText(R.id.tv_zxzx_date, item.getZixunDate());
			}
		};

		lv_jiandu.setAdapter(adapter);

		srl.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
		srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Starts only when idle, so a refresh cannot overlap a running load.
				if (statue == 0) {
					statue = -1;

					pageNo = 0; // 下拉刷新时回到第一页
					loadData();
				}
			}

		});
		srl.setOnLoadmoreCallback(new LWSwipeRefreshLvLayout.OnLoadmoreCallback() {
			@Override
			public void onLoadmore() {
				if (statue == 0) {
					statue = 1;

					pageNo++;
					loadData();
				} else {
					// A load is already running, so the load-more indicator is dismissed instead
					// of requesting another page.
					srl.setLoadmore(false);
				}
			}
		});

	}


	// 只显示姓名的第一个字
	private String setname(String zixunpersonName) {


		// Null or empty names give just "**"; otherwise only the first char is kept, so "Ab"
		// becomes "A**".
		if (zixunpersonName == null || zixunpersonName.isEmpty()) {
			return "**";
		}
		String cs = zixunpersonName.substring(0, 1);

		return cs + "**";
	}


	@Override
	protected void loadData() {
		HashMap<String, String> params = new HashMap<>();

		params.put("pageNo", pageNo + "");
		params.put("pageSize", "10");
		params.put("type", type);

		// CODE_JDWD tags this request, and each callback below acts only when it receives that
		// code.
		loadData("http://www.legal-service.example/mobile/ggflfw/jgy/zxjg/getList.jsp", params, CODE_JDWD);

	}

	@Override
	protected void onApiSuccess(String response, int code, Object data) {

		loading.setVisibility(View.GONE);

		if (code == CODE_JDWD) {
			List<Jdwd> tsEntities = LWGsonUtil.stringToArray(response, Jdwd[].class);
			// Page 0 (tab change, refresh or first load) replaces the list, while later pages
			// append. A null or empty reply still notifies the adapter.
			if(pageNo==0){
				jdwds.clear();
			}
			if (tsEntities != null && tsEntities.size() > 0) {
				jdwds.addAll(tsEntities);
			}
			adapter.notifyDataSetChanged();
		}


	}

	@Override
	protected void onApiFail(String response, int code, Object data) {
		if (code == CODE_JDWD) {
			// Undoes the load-more increment, so the next load-more asks for the same page again;
			// page 0 is left as is.
			if (pageNo > 0) {
				pageNo--;
			}
			showToast("加载失败");
		}
	}

	@Override
	protected void onApiFinish(int code) {
		// Hides the loading view and both swipe indicators and sets statue back to 0, so the next
		// refresh or load-more is accepted.
		if (code == CODE_JDWD) {
			loading.setVisibility(View.GONE);
			srl.setRefreshing(false);
			srl.setLoadmore(false);
			statue = 0;
		}
	}

	@Override
	protected void onApiCookieExpired(int code, Object data) {

	}
}
