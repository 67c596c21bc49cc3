/*
 * Lists consultation types fetched from the server and opens the matching screen when one is
 * tapped. loadData shows the progress dialog and requests all types. onApiSuccess replaces the
 * list field with the parsed entries and sets a new adapter, and the click handler reads from that
 * same field. Types named "法律咨询" or "基层法律服务" go to Lsfwzx_typeActivity, and others go to
 * WyzxCommonActivity. Each receives the type id, the name as title and the whole entry under
 * "data".
 */
package com.brarafen.ggfl.activity.wyzx;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wyzx_main)
public class WyzxMainActivity extends BaseAppCompatActivity implements View.OnClickListener  {

	@ViewInject(R.id.toolbar)
	private Toolbar toolbar;
	@ViewInject(R.id.lv_wyzx)
	private ListView lv_wyzx;
	/**
	 * This list is replaced wholesale on each successful response, so click positions refer to
	 * entries of the latest response.
	 */
	List<WyzxBean2> list = new ArrayList<>();
	private final int GET_DATATYPE_CODE =100;
	@Override
	protected void initVariables() {
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		toolbar.setTitle("我要咨询");
		setSupportActionBar(toolbar);
		initBack();
		lv_wyzx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private String value;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Bundle bundle = new Bundle();
				
				bundle.putSerializable("data", list.get(position));
				value = list.get(position).getZxtypeId().toString();//获取TypeId字段值，把它传到活动或者类中进行处理。	
				Intent intent;
				if(list.get(position).getTypeName().equals("法律咨询")||list.get(position).getTypeName().equals("基层法律服务")){
					intent = new Intent(WyzxMainActivity.this,Lsfwzx_typeActivity.class);
					Log.i("ID", value);
					intent.putExtra("typeId", value);
					intent.putExtra("title", list.get(position).getTypeName());
				}else{					
					intent = new Intent(WyzxMainActivity.this,WyzxCommonActivity.class);
					intent.putExtra("title", list.get(position).getTypeName().toString());
					intent.putExtra("typeId", value);
				}
				
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

	
	}

	@Override
	protected void loadData() {
		// The dialog opened here is dismissed in both onApiSuccess and onApiFinish.
		progressDialog.show();
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("entityName", "GgflWszxType");
		loadData("http://www.legalservice.example/mobile/ggflfw/wyzx/wyzxalltype.jsp", parms,GET_DATATYPE_CODE);
		
	}

	@Override
	public void onClick(View v) {
		
	
		
	}

	@Override
	protected void onApiSuccess(String response, int requestCode, Object tag) {
		progressDialog.dismiss();
		Gson gson = new Gson();
		list = gson.fromJson(response, new TypeToken<List<WyzxBean2>>() {}.getType());		

		// With an empty result no adapter is set, so the list view keeps what it showed before,
		// which is nothing on the first load.
		if (list.size() != 0) {

			// The cast relies on Gson building an ArrayList when asked for a List type.
			lv_wyzx.setAdapter(new WyzxAdapter(WyzxMainActivity.this,(ArrayList<WyzxBean2>) list));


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
		progressDialog.dismiss();
		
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
