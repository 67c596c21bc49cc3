package com.brarafen.zsgj.zxing;

import android.app.Activity;
import android.os.Bundle;

import com.beldetec.lib.R;

/**
 * The stop-code scanner, opened with the extra "from" ("search" or "guid"). It shows the scan
 * screen; decoding a frame (and opening the stop, or handing "stationID" back with result 1)
 * comes with the scanning job.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
	}
}
