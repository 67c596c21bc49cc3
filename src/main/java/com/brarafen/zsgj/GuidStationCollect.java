/*
 * Lists the stations saved in the local database in a swipe-to-delete list and returns the one the
 * user taps. The adapter is bound to the shared items list before the list is filled, so every
 * later change to items is followed by notifyDataSetChanged. A tap stores the chosen Station as
 * the application-wide parameter, broadcasts the guidcollect action with the caller's tag, and
 * closes the screen.
 */
package com.brarafen.zsgj;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brarafen.ggfl.view.SlideDeleteListView;
import com.beldetec.SysApplication;
import com.beldetec.adapter.GuidAdapter;
import com.beldetec.entity.Station;
import com.beldetec.lib.R;
import com.beldetec.util.DatabaseUtil;

import java.util.ArrayList;
import java.util.List;

public class GuidStationCollect extends BusActivity {
	private SlideDeleteListView listView = null;
	private List<Station> items = null;
	private GuidAdapter adapter = null;
	private String tag = null;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guid_station_list);
		// The tag extra is read once here and sent back unchanged with the selection broadcast.
		tag = getIntent().getExtras().getString("tag");
		ImageButton back = (ImageButton) findViewById(R.id.title_back);
		back.setVisibility(View.VISIBLE);
		TextView titlle = (TextView) findViewById(R.id.head_title);
		titlle.setText("收藏站点");
		titlle.setGravity(Gravity.CENTER);

		listView = (SlideDeleteListView) findViewById(R.id.guid_list);
		items = new ArrayList<Station>(); // 站点数据
		adapter = new GuidAdapter(this, items, R.layout.guid_item);
		adapter.setOnRightItemClickListener(new GuidAdapter.onRightItemClickListener() {
			@Override
			public void onRightItemClick(View v, int position) {
				Station sta = items.get(position);
				// The record is removed from the database, keyed by the station's origin point,
				// before the entry at the same position is dropped from items and the view
				// redrawn.
				DatabaseUtil db = new DatabaseUtil(GuidStationCollect.this);
				db.open();
				db.deleteGuid(sta.getOriginPoint());
				db.close();
				items.remove(position);
				adapter.notifyDataSetChanged();
			}
		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Station sta = items.get(arg2);
				Intent intent = new Intent("com.brarafen.zsgj.guidcollect");
				intent.putExtra("tag", tag);
				// The Station is stored in the application object before the broadcast goes out,
				// so it is already in place when the broadcast is sent.
				SysApplication.getInstance().setParam(sta);
				GuidStationCollect.this.sendBroadcast(intent);
				finish();
			}
		});
		// Saved stations are loaded only after both listeners are set; an empty result simply
		// leaves the list empty.
		DatabaseUtil db = new DatabaseUtil(GuidStationCollect.this);
		db.open();
		List<Station> guids = db.getAllGuids();
		items.addAll(guids);
		db.close();
		adapter.notifyDataSetChanged();
	}
}
