/*
 * Base Activity for screens that load data from the server. It injects views through xUtils,
 * prepares one non-cancelable progress dialog, and offers LoadDate helpers that check
 * connectivity, show the dialog and start a ServerGet request with this activity as the callback.
 * The default onSuccess and onFinish do nothing, so subclasses parse results in onSuccess and must
 * dismiss the dialog there. The default onFail dismisses the dialog and shows a toast, and
 * makeSure shows a two-button confirmation dialog.
 */
package com.brarafen.zswj.transform.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.brarafen.zswj.transform.ConnectionChangeReceiver;
import com.brarafen.zswj.transform.ServerGet;

import java.util.HashMap;

import org.xutils.x;

public class BaseActivity extends Activity implements ServerGet.HttpRequestCallBack {
	/**
	 * Created in onCreate, so LoadDate and the callbacks must not run before super.onCreate has
	 * returned.
	 */
	protected ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		dialog = new ProgressDialog(this);
		dialog.setMessage("\u6b63\u5728\u52a0\u8f7d...");
		dialog.setCancelable(false);
	}
	
	/**
	 * With no network, only a short toast is shown, no callback fires and the dialog never
	 * appears. The parent passed to ServerGet is always null here.
	 */
	protected void LoadDate(String url, int requesttype) {         
		if (ConnectionChangeReceiver.detect(this)) {
			dialog.show();
			ServerGet.open(url, requesttype, this, null);
		} else {
			Toast.makeText(this,"\u8bf7\u6253\u5f00\u7f51\u7edc\u8fde\u63a5...",0).show();
		}
	}
	
	/**
	 * Posts the map entries as form fields; the connectivity check and the toast fallback are the
	 * same as in the GET variant.
	 */
	protected void LoadDate(String url, int requesttype,HashMap<String, String> params) {
		
		if (ConnectionChangeReceiver.detect(this)) {
			dialog.show();           
			ServerGet.open(url, requesttype,params, this, null);
		} else {
			Toast.makeText(this,"\u8bf7\u6253\u5f00\u7f51\u7edc\u8fde\u63a5...",0).show();
		}
	}
	
	
	protected interface DialogOnclickListener {
		void onPositiveClick(DialogInterface dialog);

		void onNegativeClick(DialogInterface dialog);
	}
	
	/**
	 * Each button calls the listener first and dismisses the dialog afterwards. Closing the dialog
	 * without a button, for example with back, calls neither listener method.
	 */
	protected void makeSure(String message, final DialogOnclickListener listener) {
		new AlertDialog.Builder(this).setTitle("\u63d0\u793a").setMessage(message)
				.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onPositiveClick(dialog);
						dialog.dismiss();
					}
				}).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onNegativeClick(dialog);
						dialog.dismiss();
					}
				}).show();
	}

	@Override
	public void onSuccess(String content, int requestCode, Object parent) {
		
	}

	@Override
	public void onFail(String result, int requestCode, Object parent) {
		// The same fixed message is shown for every failure, whatever text arrives in result.
		dialog.dismiss();
		Toast.makeText(this, "\u670d\u52a1\u5668\u8bf7\u6c42\u8d85\u65f6!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFinish(int requestCode) {
		
	}
	
}
