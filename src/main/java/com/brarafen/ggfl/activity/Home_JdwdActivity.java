/*
 * Lists classic Q&A items page by page (type 12, ten per page). Pull-to-refresh starts again at
 * page 0, and load-more asks for the next page. Tapping an item opens ZXXQActivity with that
 * item's detail address. statue keeps requests from overlapping: 0 idle, -1 refreshing, 1 loading
 * more; onApiFinish sets it back to 0.
 */
package com.brarafen.ggfl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.entity.Jdwd;
import com.brarafen.ggfl.fragment.HomeJdwdAdapter;
import com.brarafen.ggfl.fragment.ZXXQActivity;
import com.brarafen.ggfl.utils.LWGsonUtil;
import com.brarafen.ggfl.views.common.LWSwipeRefreshLvLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 经典问答：全部
 */
@ContentView(R.layout.activity_home_jdwd)
public class Home_JdwdActivity extends BaseAppCompatActivity {

	@ViewInject(R.id.toolbar)
	private Toolbar toolbar;
	@ViewInject(R.id.lv_jdwd)
	private ListView lv_jdwd;
	@ViewInject(R.id.srl)
	private LWSwipeRefreshLvLayout srl;

	private static final int CODE_JDWD = 100;
	private int statue = 0;
	private int pageNo = 0;
	private List<Jdwd> jdwds = new ArrayList<>();
	private HomeJdwdAdapter adapter;

	@Override
	protected void initVariables() {

	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		toolbar.setTitle("经典问答");
		setSupportActionBar(toolbar);
		initBack();

		adapter = new HomeJdwdAdapter(context, jdwds, lv_jdwd);
		lv_jdwd.setAdapter(adapter);
		lv_jdwd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Home_JdwdActivity.this, ZXXQActivity.class);
				intent.putExtra("url", "http://www.jy12348.cn/mobile/ggflfw/weixin/getViewJdwd.jsp?id=" + jdwds.get(position).getId());
				intent.putExtra("url_type", 1);
				startActivity(intent);
			}
		});

		srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh started while a request runs sends nothing; its spinner is hidden when
				// the running request finishes.
				if (statue == 0) {
					statue = -1;
					pageNo = 0;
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
					// A load-more during a running request only hides the load-more indicator, and
					// pageNo stays as it is.
					srl.setLoadmore(false);
				}
			}
		});
	}

	@Override
	protected void loadData() {
		HashMap<String, String> params = new HashMap<>();
		params.put("type", "12");
		params.put("pageNo", pageNo + "");
		params.put("pageSize", "10");
		loadData("http://www.jy12348.cn/mobile/ggflfw/weixin/getList.jsp", params, CODE_JDWD);
	}

	@Override
	protected void onApiSuccess(String result, int code, Object tag) {
		if (code == CODE_JDWD) {
			// Page 0, from a refresh or the first load, replaces the list; any later page is
			// appended to it.
			if (pageNo == 0) {
				jdwds.clear();
			}
			// A reply that does not parse leaves the list as it was, or empty after a page-0
			// clear.
			List<Jdwd> list = LWGsonUtil.stringToArray(result, Jdwd[].class);
			if (list != null) {
				jdwds.addAll(list);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onApiFail(String result, int code, Object tag) {
		// A failed load-more steps pageNo back so that the same page is asked for again, e.g. a
		// failure on page 3 leaves pageNo at 2, and the next load-more requests 3 again.
		if (statue == 1 && pageNo > 0) {
			pageNo--;
		}
	}

	@Override
	protected void onApiCookieExpired(int code, Object tag) {

	}

	@Override
	protected void onApiFinish(int code) {
		// Clears the guard so the next refresh or load-more is accepted, and hides both
		// indicators.
		statue = 0;
		srl.setRefreshing(false);
		srl.setLoadmore(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
