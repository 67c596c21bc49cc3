/*
 * Shows a nine-cell menu grid built from two parallel arrays of icons and labels, and opens a
 * screen chosen by the tapped cell's position. onCreate binds the title bar, calls loadDate to
 * fill the backing list, then attaches a SimpleAdapter and a click listener that maps positions to
 * activities. onPause and onResume report the screen to StatService.
 */
package com.brarafen.zswj;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarafen.zswj.transform.activity.PriceTcsfActivity;
import com.brarafen.zswj.transform.activity.PriceTszxActivity;
import com.brarafen.zswj.transform.activity.PriceWysfActivity;
import com.brarafen.zswj.transform.activity.PriceYlsfActivity;
import com.beldetec.lib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PriceActivity extends Activity {
	private GridView gridview;
	private ImageButton imgBtn;
	private TextView txtTitle;
	private Map<String, Object> map;
	private List list;
	private SimpleAdapter simAdapter;
	/**
	 * pic and txt are parallel: loadDate walks pic.length and indexes txt with the same index, so
	 * txt must be at least as long. Their order also fixes the grid positions that the click
	 * switch relies on.
	 */
	private int pic[]={R.drawable.icon_wj_1,R.drawable.icon_sp,R.drawable.icon_zc,
			R.drawable.icon_kj,R.drawable.icon_edu,R.drawable.icon_med,R.drawable.icon_wj_8,R.drawable.icon_wj_9,R.drawable.icon_ts};
	private String txt[]={"现行主要价费","资源产品价格","政策法规","民生价格","教育收费","医疗收费","停车收费",
			"物业收费","投诉咨询"};
	private TextView msjg;

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(PriceActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(PriceActivity.this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.price_main);

		// 标题栏绑定
		imgBtn = (ImageButton) findViewById(R.id.price_back);
		imgBtn.setVisibility(View.VISIBLE);
		// 绑定gridview
		gridview = (GridView) findViewById(R.id.price_gridview);
		txtTitle = (TextView) findViewById(R.id.price_title);
		txtTitle.setText("掌上物价");

		// list is only assigned inside loadDate, so this call has to come before the adapter is
		// built.
		loadDate();


		// The keys "icon" and "txt" must match the keys loadDate puts in each map. The icon value
		// is a drawable resource id, which SimpleAdapter sets as the image of price_icon.
		simAdapter = new SimpleAdapter(this, list, R.layout.price_main_item,
				new String[] { "icon", "txt"}, new int[] {
						R.id.price_icon, R.id.price_txt});

		gridview.setAdapter(simAdapter);
		// A transparent selector suppresses the grid's default press highlight.
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Positions 2, 3, 5, 6, 7 and 8 have their own screens. Positions 0, 1 and 4 fall
				// to default, which sends the position as a string extra; for example, tapping the
				// fifth cell (index 4) passes type "4" to PriceCategoryActivity.
				switch (position){
					case 2:{
						Intent i=new Intent();
						i.setClass(PriceActivity.this,PricelawsActivity.class);
						startActivity(i);
						break;
					}
					case 3:{
						Intent i=new Intent();
						i.setClass(PriceActivity.this,PricePeoActivity.class);
						startActivity(i);
						break;
					}
					case 5:{
						Intent i=new Intent();
						i.setClass(PriceActivity.this,PriceYlsfActivity.class);
						startActivity(i);
						break;
					}
					case 6:{
						Intent i=new Intent();
						i.setClass(PriceActivity.this,PriceTcsfActivity.class);
						startActivity(i);
						break;
					}
					case 7:{
						Intent i=new Intent();
						i.setClass(PriceActivity.this,PriceWysfActivity.class);
						startActivity(i);
						break;
					}
					case 8:{
						Intent i=new Intent();
						i.setClass(PriceActivity.this,PriceTszxActivity.class);
						startActivity(i);
						break;
					}
					default:{
						Intent i=new Intent();
						i.putExtra("type", String.valueOf(position));
						i.setClass(PriceActivity.this,PriceCategoryActivity.class);
						startActivity(i);	
					}
				}
			}
		});


	}

	/**
	 * Builds a fresh list on every call, with one new map per array index, so entries never share
	 * a map even though the map field is reused as the loop variable.
	 */
	public void loadDate() {
		list = new ArrayList();

		for (int i = 0; i < pic.length; i++) {
			map = new HashMap<String, Object>();
			map.put("icon", pic[i]);
			map.put("txt", txt[i]);
			list.add(map);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Closes this screen; the View argument is not used.
	 */
	public void back(View v) {
		finish();
	}
}
