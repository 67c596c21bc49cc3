package com.brarafen.zsgj.zxing;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.beldetec.entity.Station;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;
import com.beldetec.util.UIHelper;
import com.brarafen.zsgj.BusActivity;
import com.brarafen.zsgj.BusStopActivity;
import com.brarafen.zsgj.api.ApiClient;
import com.brarafen.zsgj.zxing.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.HashMap;
import java.util.Map;

/**
 * The stop-code scanner, opened with the extra "from" ("search" or "guid"). It decodes the QR code
 * of the camera's preview frames, asking for the next frame until one holds a code. From the search
 * tab it opens the stop of that code; for the guide screens it hands the code back as "stationID"
 * with result 1.
 */
public class CaptureActivity extends BusActivity implements CameraManager.PreviewCallback {

	private CameraManager camera;
	private String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		((TextView) findViewById(R.id.head_title)).setText("扫一扫");
		from = getIntent().getStringExtra("from");
		camera = new CameraManager(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera.requestPreviewFrame(this);
	}

	@Override
	protected void onPause() {
		camera.stopPreview();
		super.onPause();
	}

	@Override
	public void onPreviewFrame(byte[] data, int width, int height) {
		final String code;
		try {
			code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)))).getText();
		} catch (ReaderException e) {
			camera.requestPreviewFrame(this);
			return;
		}
		if ("guid".equals(from)) {
			setResult(1, new Intent().putExtra("stationID", code));
			finish();
			return;
		}
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					msg.obj = ApiClient.getStationByID(code);
					msg.what = 1;
				} catch (AppException e) {
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Station station = (Station) msg.obj;
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("stationID", station.getStationID());
				params.put("stationName", station.getStationName());
				UIHelper.startActivity(CaptureActivity.this, BusStopActivity.class, params);
				finish();
			} else {
				((AppException) msg.obj).makeToast(CaptureActivity.this);
				camera.requestPreviewFrame(CaptureActivity.this);
			}
		}
	};
}
