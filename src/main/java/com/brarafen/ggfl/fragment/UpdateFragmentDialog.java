/*
 * Checks the server for a newer build and shows itself as a download prompt only when one exists.
 * The three-argument constructor sends the current version code at once. onSuccess parses the JSON
 * reply, keeps the download address and the content text in fields, then adds this fragment to the
 * given FragmentManager, which leads to onCreateDialog building the AlertDialog from those fields.
 * Confirming hands the stored address to LWDownLoadUtil.DownAndOpenFile, and cancelling only
 * dismisses.
 */
package com.brarafen.ggfl.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.api.ServerGet;
import com.brarafen.ggfl.utils.LWAppUtils;
import com.brarafen.ggfl.utils.LWDownLoadUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查版本更新   
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class UpdateFragmentDialog extends DialogFragment {
	private AlertDialog create;
	private View view;
	public static AlertDialog	updateDialog;
	private Context context;
	//获取版本升级资源的地址
	private String url;
	String updateInfo = null;
	private TextView tv;
	private TextView tv_vName;
	private String downloadUrl;
	private FragmentManager fragment;
	String updateVersionName = "";//版本名称

	public UpdateFragmentDialog(){
		
	}
	// The network check starts inside the constructor, so context and fragment must already be
	// usable here; the dialog appears later, and only if the reply reports an update.
	public UpdateFragmentDialog(Context context, FragmentManager fragment, String url) {
		this.context = context;
		this.fragment = fragment;
		this.url = url;
		checkUpdate();
	}
	
	
	 private void checkUpdate() {
			int versionCode = LWAppUtils.getVersionCode(context);
			// The version code is appended as plain text, so url must already end where the number
			// belongs. onFail and onFinish are empty, so a failed request shows nothing.
			ServerGet.open(url+versionCode, 9999, false, new ServerGet.HttpRequestCallBack() {
				@Override
				public void onSuccess(String result, int serviceCode, Object object) {
					try {
						JSONObject json = new JSONObject(result);
						// A missing or non-boolean update key throws JSONException, which is
						// caught below, so no dialog is shown.
						boolean update = json.getBoolean("update");
						if(update){
							String url = "http://www.legalservice.example" + json.getString("url");
							downloadUrl = url;
							
							//版本升级信息
							try {
							    // getString throws when content is absent, so that case lands in
							    // this catch and leaves updateInfo null, which onCreateDialog
							    // shows as empty text.
							    updateInfo = json.getString("content")!=null?json.getString("content"):"";
							} catch (Exception e) {
							    e.printStackTrace();
							}
							// commitAllowingStateLoss lets the add go through even if the reply
							// arrives after the host has saved its state.
							fragment.beginTransaction().add(UpdateFragmentDialog.this, "update").commitAllowingStateLoss();
							
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				
				@Override
				public void onFinish(int serviceCode) {
					
				}
				
				@Override
				public void onFail(String error, int serviceCode, Object object) {
					
				}
			}, null);
			
		}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		//提示升级对话框
		if (context == null) {
			// The no-argument constructor leaves context null, so the hosting activity is used
			// instead.
			context = getActivity();
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.fragment_updateapk, null);
		tv = (TextView) view.findViewById(R.id.tv_content);
		tv_vName = (TextView) view.findViewById(R.id.tv_vName);
		if(updateInfo != null){
			tv.setText(Html.fromHtml(updateInfo));
		}else{
			tv.setText("");
		}
		if(updateVersionName != null){
			tv_vName.setText("发现新版本" + updateVersionName);
		}else{
			tv_vName.setText("发现新版本");
		}
		create = new AlertDialog.Builder(context).setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//执行下载
				dialog.dismiss();
				LWDownLoadUtil.DownAndOpenFile(context, downloadUrl);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create();
		
		return create;
	}
}
