/*
 * Lets the user buy a private lawyer service. loadData fetches the service types into a
 * SrlsAdapter, and tapping a row calls back getInfo, which stores that row's typeId. The purchase
 * button posts this typeId with the userId from the launching intent. A successful purchase shows
 * a toast and closes the screen, and so does a failed one.
 */
package com.brarafen.ggfl.activity.wyqls;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_srls)
public class SrlsActivity extends BaseAppCompatActivity  implements SrlsAdapter.CallBack{

	private static final int CODE_SRLS = 100;
	private static final int CODE_SRLS_TIJIAO = 101;
	@ViewInject(R.id.lv_srls)
	private ListView lv;
	@ViewInject(R.id.toolbar_srls)
	private Toolbar toolbar;
	private List<Srls> srlss = new ArrayList<>();
	private SrlsAdapter adapter;
	private Gson gson = new Gson();
	@ViewInject(R.id.btn_srls)
	private Button btn_srls;

	/**
	 * Set by getInfo from the adapter; null until a row is tapped. The button sends whatever it
	 * holds at click time.
	 */
	private String typeId;
	private String userId;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		toolbar.setTitle("私人律师");
		setSupportActionBar(toolbar);
		initBack();
		// Read once when the views are set up; the button reads the field only when clicked.
		userId = getIntent().getStringExtra("userId");
		btn_srls.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				HashMap<String, String> param = new HashMap<>();
				param.put("typeId", typeId);
				param.put("userId", userId);

				loadData("http://www.law-service.example/mobile/ggflfw/user/srlsAdd.jsp", param, CODE_SRLS_TIJIAO);
			}
		});
	}

	@Override
	protected void initVariables() {

	}

	@Override
	protected void loadData() {
		loadData("http://www.law-service.example/mobile/ggflfw/user/lstypelist.jsp", CODE_SRLS);
	}

	@Override
	protected void onApiSuccess(String result, int what, Object requestTag) {
		switch (what){
			case CODE_SRLS:
				// The adapter keeps this parsed list, so the selection flags live on these Srls
				// objects.
				srlss = gson.fromJson(result, new TypeToken<List<Srls>>(){}.getType());
				adapter = new SrlsAdapter(this, srlss);
				lv.setAdapter(adapter);
				break;
			case CODE_SRLS_TIJIAO:
				showToast("购买成功");
				finish();
				break;

		}
	}

	@Override
	protected void onApiFail(String result, int what, Object requestTag) {
		// Only purchase failures are reported; if the type list fails to load, no adapter is set
		// and the list stays empty.
		if(what == CODE_SRLS_TIJIAO){
			showToast("购买失败");
			finish();
		}
	}

	@Override
	protected void onApiCookieExpired(int what, Object requestTag) {

	}

	@Override
	protected void onApiFinish(int what) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
			case android.R.id.home:
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void getInfo(String typeId) {
		this.typeId = typeId;
	}
}
