/*
 * Lists TsEntity records from the jyxc endpoint in pages of 10. Two radio buttons switch the
 * filter, and their labels "待回复" and "已回复" are sent as-is as the type parameter. The radio group,
 * pull-to-refresh and load-more callbacks set type and pageNo and call loadData. onApiSuccess
 * replaces or extends the jdwds list behind the adapter, and onApiFinish clears the indicators and
 * resets statue to idle.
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
import com.brarafen.ggfl.adapter.CommonAdapter;
import com.brarafen.ggfl.adapter.ViewHolder;
import com.brarafen.ggfl.utils.LWGsonUtil;
import com.brarafen.ggfl.views.common.LWSwipeRefreshLvLayout;
import com.brarafen.ggfl.views.common.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_jyxc_hf)
public class Jyxc_hfActivity extends BaseAppCompatActivity {

	@ViewInject(R.id.toolbar)
	private Toolbar toolbar;
	@ViewInject(R.id.loading)
	private Loading loading;
	@ViewInject(R.id.lv)
	private ListView lv;

	@ViewInject(R.id.srl)
	private LWSwipeRefreshLvLayout srl;
	private CommonAdapter<TsEntity> adapter;
	@ViewInject(R.id.rg)
	private RadioGroup rg;

	/**
	 * Initial filter, the same value the rb_0 button sets.
	 */
	private String type = "待回复";
	/**
	 * 0 idle, -1 refreshing, 1 loading more; any nonzero value blocks further refresh and
	 * load-more until onApiFinish.
	 */
	private int statue = 0;
	private int pageNo = 0;

	/**
	 * The only tag loadData uses here; each callback checks it before acting.
	 */
	private static final int CODE_JDWD = 1000;
	private List<TsEntity> jdwds = new ArrayList<>();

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
		toolbar.setTitle("建言献策");
		setSupportActionBar(toolbar);
		initBack();

		// type still holds its initial value when initViews runs, so this test passes and the
		// listener is attached once; later tab changes do not run this check again.
		if(type.equals("待回复")){
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private Intent intent;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
		}

		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				// Emptying first removes the previous filter's rows immediately; resetting pageNo
				// makes the reply replace the list rather than append.
				jdwds.clear();
				adapter.notifyDataSetChanged();

				pageNo = 0;

				// Ids other than rb_0 and rb_1 leave the list empty and send no request.
				switch (checkedId) {
					case R.id.rb_0: {

						type = "待回复";
						loadData();
						break;
					}
					case R.id.rb_1: {
						type = "已回复";
						loadData();
						break;
					}

				}
			}
		});

		adapter = new CommonAdapter<TsEntity>(context, jdwds, R.layout.item_homefragment_lv) {
			@Override
			public void convert(ViewHolder helper, TsEntity item) {
				helper.setText(R.id.tv_title_jdwd, item.getBt());
				// The second text view shows getTjsj.
				helper.setText(R.id.tv_type_jdwd, item.getTjsj());
			}
		};

		lv.setAdapter(adapter);

		srl.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
		srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh goes back to page 0 only when idle.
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

					// Advances to the next page; onApiFail steps it back if that page fails, so 2
					// becomes 1 again.
					pageNo++;
					loadData();
				} else {
					srl.setLoadmore(false);
				}
			}
		});

	}

	@Override
	protected void loadData() {
		HashMap<String, String> params = new HashMap<>();

		params.put("pageNo", pageNo + "");
		params.put("pageSize", "10");
		params.put("type", type);

		loadData("http://www.legal-service.example/mobile/ggflfw/jgy/jyxc/getList.jsp", params, CODE_JDWD);

	}

	@Override
	protected void onApiSuccess(String response, int code, Object data) {

		loading.setVisibility(View.GONE);

		if (code == CODE_JDWD) {
			List<TsEntity> tsEntities = LWGsonUtil.stringToArray(response, TsEntity[].class);
			// Page 0 replaces the list, so an empty reply leaves it empty; an empty later page
			// keeps the earlier rows.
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
			// Rolls back the load-more increment so the same page is requested next time, then
			// shows a toast.
			if (pageNo > 0) {
				pageNo--;
			}
			showToast("加载失败");
		}
	}

	@Override
	protected void onApiFinish(int code) {
		if (code == CODE_JDWD) {
			// Hides the loading view and both indicators and returns statue to idle.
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
