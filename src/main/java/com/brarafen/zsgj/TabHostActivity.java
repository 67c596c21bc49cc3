/*
 * Main screen that hosts four activities as tabs, switches between them from a radio group, and
 * then prepares the native map environment. Each tab is registered under a tag constant that also
 * serves as its indicator text. onCheckedChanged selects tabs by the same constants, so the two
 * must stay in step. The search tab is selected first.
 */
package com.brarafen.zsgj;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.ellaza.mapdal.NativeEnv;
import com.beldetec.SysApplication;
import com.beldetec.lib.R;

public class TabHostActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Tab tags used both when adding tabs and when selecting them; the values serve only as keys.
	 */
	final String TAB_SEARCH = "search";
	final String TAB_GUID = "guid";
	final String TAB_NEARBY = "neayby";
	final String TAB_MORE = "more";

	private TabHost mTabHost;
	private RadioGroup mainTab;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_main);

		// Registers this activity with the shared application object.
		SysApplication.getInstance().addActivity(this);
		// 通过Activity来创建选项卡界面
		mTabHost = getTabHost();
		TabHost.TabSpec spec1 = mTabHost.newTabSpec(TAB_SEARCH);
		// 设置标题
		spec1.setIndicator(TAB_SEARCH);
		// 设置内容
		spec1.setContent(new Intent(this, BusSearchActivity.class));
		mTabHost.addTab(spec1);

		TabHost.TabSpec spec2 = mTabHost.newTabSpec(TAB_GUID);
		// 设置标题
		spec2.setIndicator(TAB_GUID);
		// 设置内容
		spec2.setContent(new Intent(this, BusGuidActivity.class));
		mTabHost.addTab(spec2);

		TabHost.TabSpec spec3 = mTabHost.newTabSpec(TAB_NEARBY);
		// 设置标题
		spec3.setIndicator(TAB_NEARBY);
		// 设置内容
		spec3.setContent(new Intent(this, BusRoundActivity.class));
		mTabHost.addTab(spec3);

		TabHost.TabSpec spec4 = mTabHost.newTabSpec(TAB_MORE);
		// 设置标题
		spec4.setIndicator(TAB_MORE);
		// 设置内容
		spec4.setContent(new Intent(this, BusMoreActivity.class));
		mTabHost.addTab(spec4);

		this.mTabHost.setCurrentTabByTag(TAB_SEARCH);
		this.mainTab = (RadioGroup) findViewById(R.id.main_tab);
		this.mainTab.setOnCheckedChangeListener(this);

		
		// Map data lives in a fixed folder on external storage. initPath points at its cn
		// subfolder, and the whole root goes to NativeEnv.init together with the screen density in
		// dpi.
		String rootPath = Environment.getExternalStorageDirectory().getPath() + "/mapbar/mlwdemo";
		SysApplication.initPath = rootPath + "/cn";
		//获取屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();//创建了一个DisplayMetrics对象
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int dpi = dm.densityDpi;
		//初始化图吧地图引擎
		NativeEnv.init(getApplicationContext(), rootPath,"Zsgj",dpi);
	    // Sets the application's serial number for the map engine right after NativeEnv.init.
	    NativeEnv.setSerialNumber("YOUR_MAPBAR_SERIAL_NUMBER");// 图吧应用编号
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.radio_button0) {
				mTabHost.setCurrentTabByTag(TAB_SEARCH);
			}
			else if (checkedId == R.id.radio_button1) {
				mTabHost.setCurrentTabByTag(TAB_GUID);
			}
			else if (checkedId == R.id.radio_button2) {
				mTabHost.setCurrentTabByTag(TAB_NEARBY);
			}
			else if (checkedId == R.id.radio_button3){
				mTabHost.setCurrentTabByTag(TAB_MORE);
			}
	}
}
