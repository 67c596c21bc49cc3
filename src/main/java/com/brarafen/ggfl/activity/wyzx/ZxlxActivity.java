/*
 * Screen whose only behaviour is the layout set by its ContentView annotation. All seven
 * overridden lifecycle and API callbacks are left empty, so it neither loads data nor reacts to
 * any response.
 */
package com.brarafen.ggfl.activity.wyzx;

import android.os.Bundle;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_zxlx)
public class ZxlxActivity extends BaseAppCompatActivity  {

	@Override
	protected void initVariables() {
		
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		
		
	}

	@Override
	protected void loadData() {
		
		
	}

	@Override
	protected void onApiSuccess(String response, int requestCode, Object tag) {
		
		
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
	
}
