/*
 * Settings screen whose public methods each take a View so they can act as click handlers: three
 * open other activities and back closes this screen.
 */
package com.brarafen.travel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beldetec.lib.R;

public class PicSetting extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picsetting);
	}

	public void Toushuzixun(View v) {
		startActivity(new Intent(PicSetting.this, ToushuzixunActivity.class));
	}

	public void Wenxintishi(View v) {
		startActivity(new Intent(PicSetting.this, NoticeActivity.class));
	}

	public void Tougaozhuanqun(View v) {
		Intent intent = new Intent(PicSetting.this, TougaozhuanquActivity.class);
		startActivity(intent);

	}

	// 返回按钮
	public void back(View v) {
		finish();
	}
}
