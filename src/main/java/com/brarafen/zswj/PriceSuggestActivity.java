/*
 * Collects a complaint or inquiry form and sends it to the server. suggest first checks that
 * SysApplication has an account id, then that name, phone, title and content are not blank, and
 * shows a toast for the first check that fails. Only when all checks pass does submit send every
 * field plus the account id from a background thread through ApiClient.add12345. handler receives
 * the reply on the main thread and shows either a success toast or the AppException's toast.
 */
package com.brarafen.zswj;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brarafen.zsgj.api.ApiClient;
import com.beldetec.SysApplication;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;

import java.util.HashMap;
import java.util.Map;

public class PriceSuggestActivity extends Activity {
	private TextView txt_title;
	private ImageButton imgBack;
	private Button imgBtn;
	
	private EditText name;
	private EditText phoneNum;
	private EditText eMail;
	private EditText title;
	private EditText content;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.price_suggest);
		
		txt_title = (TextView) findViewById(R.id.price_title);
		txt_title.setText("投诉咨询");
		
		imgBack = (ImageButton) findViewById(R.id.price_back);
		imgBack.setVisibility(View.VISIBLE);
		
		imgBtn = (Button) findViewById(R.id.price_image);
		
		name = (EditText) findViewById(R.id.suggest_name);
		phoneNum = (EditText) findViewById(R.id.suggest_num);
		eMail = (EditText) findViewById(R.id.suggest_email);
		title = (EditText) findViewById(R.id.suggest_title);
		content = (EditText) findViewById(R.id.suggest_content);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public void back(View v) {
		finish();
	}
	
	/**
	 * Checks stop at the first failure, so each tap shows at most one toast; the email box is
	 * never checked.
	 */
	public void suggest(View v)
	{
		if (SysApplication.getInstance().getAccountId12345() == null)
		{
			Toast.makeText(PriceSuggestActivity.this, "请登录掌上江阴账号...", Toast.LENGTH_SHORT).show();
		}
		else if (name.getText().toString().trim().equals(""))
		{
			Toast.makeText(PriceSuggestActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
		}
		else if (phoneNum.getText().toString().trim().equals(""))
		{
			Toast.makeText(PriceSuggestActivity.this, "请输入联系电话", Toast.LENGTH_SHORT).show();
		}
		else if (title.getText().toString().trim().equals(""))
		{
			Toast.makeText(PriceSuggestActivity.this, "请输入标题", Toast.LENGTH_SHORT).show();
		}
		else if (content.getText().toString().trim().equals(""))
		{
			Toast.makeText(PriceSuggestActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
		}
		else
		{
			submit();
		}
	}
	
	public void submit()
	{
		new Thread(){
			public void run()
			{
				Message msg = new Message();
				Map<String, Object> paraMap = new HashMap<String, Object>();
				try
				{
					// The values put here are the Editable objects returned by getText(), read
					// when the thread runs.
					paraMap.put("title", title.getText());
					paraMap.put("name", name.getText());
					paraMap.put("email", eMail.getText());
					paraMap.put("phone", phoneNum.getText());
					paraMap.put("content", content.getText());
					Log.e("asdasd", SysApplication.getInstance().getAccountId12345());
					// Reads the same account id that suggest checked.
					paraMap.put("userId", SysApplication.getInstance().getAccountId12345());
					
					String data = ApiClient.add12345(paraMap);
					msg.obj = data;
					msg.what = 0;
				}
				catch (AppException e)
				{
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 0)
			{
				// Only a reply of exactly "1" shows the success toast; any other successful reply
				// shows nothing.
				if (msg.obj.toString().equals("1"))
				{
					Toast.makeText(PriceSuggestActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				((AppException) msg.obj).makeToast(PriceSuggestActivity.this);
			}
		}
		
	};
}
