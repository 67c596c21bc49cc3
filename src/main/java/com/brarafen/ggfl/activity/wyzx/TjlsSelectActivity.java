/*
 * Lets the user pick a lawyer from a list and hands the choice back to the calling activity as a
 * result. The list starts from a serializable list the caller may pass under "tjls". Tapping the
 * search icon queries the server by keyword, and each response replaces what the shared adapter
 * shows. On a tap, the chosen name, id and index go back with result code 2000 and the screen
 * closes.
 */
package com.brarafen.ggfl.activity.wyzx;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.adapter.Wyzx_tjlsAdapter;
import com.brarafen.ggfl.entity.Tjls;
import com.brarafen.ggfl.utils.LWGsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 推荐律师
 */
@ContentView(R.layout.activity_project_select_)
public class TjlsSelectActivity extends BaseAppCompatActivity {
	//声明控件
	@ViewInject(R.id.lv_project_select)
	private ListView lv;
	@ViewInject(R.id.tb_project_select)
	private Toolbar toolbar;
	@ViewInject(R.id.et_keyword)
	private EditText et_keyword;
	@ViewInject(R.id.img_search)
	private ImageView img_search;
	@ViewInject(R.id.ll_search)
	private LinearLayout ll_search;
	//声明变量
	private Wyzx_tjlsAdapter adapter;
	/**
	 * Request code that onApiSuccess checks, so that it handles only the lawyer search response.
	 */
	private static final int CODE_TJLS = 300;
	/**
	 * pageNo is never changed in this class, so every search asks for page 0 and replaces the list
	 * rather than appending to it.
	 */
	private int statue = 0, pageNo = 0;
	private List<Tjls> list = new ArrayList<>();
	@ViewInject(R.id.lv_tjls)
	private ListView lv_tjls;
	/**
	 * The caller's own list is kept apart from the displayed list, so a pick can still be mapped
	 * to the caller's index after a search has replaced what is shown.
	 */
	private ArrayList<Tjls> tjlss;

	@Override
	protected void initVariables() {
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		String title = getIntent().getStringExtra("title");
		// The null check comes first, so a missing title falls through to the default heading.
		if (title!=null&&title.equals("基层法律服务")){
			toolbar.setTitle("推荐法律服务工作者");
		}else{
			toolbar.setTitle("选择律师");
		}

		setSupportActionBar(toolbar);
		initBack();
		ll_search.setVisibility(View.VISIBLE);
		Bundle extras = getIntent().getExtras();
		// A missing name extra becomes an empty string before it reaches the adapter.
		String ls_name = getIntent().getStringExtra("name") == null ? "" : getIntent().getStringExtra("name");


		// The adapter is built on the same list instance that later code fills and clears, so
		// changes only need notifyDataSetChanged.
		adapter = new Wyzx_tjlsAdapter(TjlsSelectActivity.this, list, ls_name);
		// 调用方已加载的律师列表
		tjlss = (ArrayList<Tjls>) getIntent().getSerializableExtra("tjls");
		if (tjlss != null) {
			list.addAll(tjlss);
		}
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This intent is not started. It goes back to the caller as result data with code
				// 2000, carrying the extras "lsname" and "lsid", and "positon", the lawyer's index
				// in the caller's own list.
				Intent intent = new Intent(TjlsSelectActivity.this, LsfwzxActivity.class);
				intent.putExtra("lsname", list.get(position).getUserName());
				intent.putExtra("lsid", list.get(position).getUserId());
				// Without a caller list the displayed position is returned as is. Otherwise the
				// lawyer is looked up by id: with caller list [A, B, C] and a search showing only
				// [C], tapping row 0 sends 2.
				intent.putExtra("positon", tjlss == null ? position : indexInCaller(list.get(position)));
				setResult(2000, intent);
				finish();

			}
		});
		img_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData();
			}
		});
	}


	/**
	 * Linear scan of the caller's list comparing user ids, returning the first match. It returns
	 * -1 when the lawyer came only from a search. It is reached only when tjlss is non-null.
	 */
	private int indexInCaller(Tjls tjls) {
		for (int i = 0; i < tjlss.size(); i++) {
			if (tjlss.get(i).getUserId().equals(tjls.getUserId())) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void loadData() {
		// 按关键字查找律师；未输入时用调用方的列表
		String keyword = et_keyword.getText().toString().trim();
		// An empty keyword with a caller list skips the request and leaves the caller's lawyers on
		// screen. With no caller list, an empty keyword still queries the server.
		if (tjlss != null && keyword.isEmpty()) {
			return;
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("pageNo", pageNo + "");
		params.put("pageSize", "20");
		params.put("keywords", keyword);
		loadData("http://legal-service.example/mobile/ggflfw/lsls/indexlvthree.jsp", params, CODE_TJLS);
	}

	@Override
	protected void onApiSuccess(String response, int requestCode, Object tag) {
		if (requestCode == CODE_TJLS) {
			List<Tjls> tjls = LWGsonUtil.stringToArray(response, Tjls[].class);
			// Old rows are cleared before the null check, so a null or empty result leaves the
			// list empty.
			if (pageNo == 0) {
				list.clear();
			}

			if (tjls != null && tjls.size() > 0) {
				list.addAll(tjls);

			}

			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onApiFail(String msg, int requestCode, Object tag) {
	}

	@Override
	protected void onApiCookieExpired(int requestCode, Object tag) {

	}

	@Override
	protected void onApiFinish(int requestCode) {

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;


		}
		return super.onOptionsItemSelected(item);
	}
}
