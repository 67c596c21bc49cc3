/*
 * Shows the "more" menu screen, where each of six buttons starts its own activity; the tips button
 * also passes a string-array resource id under the extra "res". A broadcast receiver is registered
 * in onCreate and unregistered in onDestroy. It replaces the head title with the latest news title
 * and sets a BusNews built from the broadcast extras as the title's tag. gotoNews reads the tag of
 * the view it is given, so the title view, once a broadcast has tagged it, leads to the news
 * detail screen.
 */
package com.brarafen.zsgj;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beldetec.SysApplication;
import com.beldetec.entity.BusNews;
import com.beldetec.lib.R;
import com.beldetec.util.UIHelper;

public class BusMoreActivity extends BusActivity {
	
	private Button btn_lost;//失物招领
	private Button btn_news;//实时新闻
	private Button my_collect;//我的收藏
	private Button btn_setting;//设置
	private Button btn_tips;//公交小贴士
	private Button btn_feedback;//意见反馈
	private TextView txt_title;
	/**
	 * Created and registered in onCreate, and onDestroy unregisters this same instance, so the
	 * field must not be reassigned in between.
	 */
	private UpdateTitleBroadcast receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_more);
		
		txt_title = (TextView) findViewById(R.id.head_title);
		btn_lost = (Button) findViewById(R.id.btn_lost);
		btn_news = (Button)findViewById(R.id.btn_news);
		btn_feedback = (Button)findViewById(R.id.btn_feedback);
		my_collect = (Button) findViewById(R.id.btn_mycollect);
		btn_tips = (Button) findViewById(R.id.btn_tips);
		btn_setting = (Button) findViewById(R.id.btn_setting);

		btn_lost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(BusMoreActivity.this,LostGoods.class);
				startActivity(intent);
			}
		});
		btn_news.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(BusMoreActivity.this,BusNewsActivity.class);
				startActivity(intent);
			}
		});
		btn_feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(BusMoreActivity.this,BusFeedBackActivity.class);
				startActivity(intent);
			}
		});
		my_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(BusMoreActivity.this,BusMyCollect.class);
				startActivity(intent);
			}
		});

		btn_tips.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(BusMoreActivity.this,BusTipsActivity.class);
				// BusTipsActivity receives the resource id of a tips array, not the strings
				// themselves, so one screen can show different tip sets (BusMyCollect passes
				// tipsfavorites).
				intent.putExtra("res", R.array.tipsMore);
				startActivity(intent);
			}
		});
		
		btn_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(BusMoreActivity.this,BusSettingActivity.class);
				startActivity(intent);
			}
		});
		
		// Broadcasts with action "com.brarafen.zsgj.titlenews" update the head title. The receiver
		// writes into txt_title, so it must be registered after findViewById has set that field.
		receiver = new UpdateTitleBroadcast();
		registerReceiver(receiver, new IntentFilter("com.brarafen.zsgj.titlenews"));
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate; without it the receiver would stay
		// bound to a finished activity.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	/**
	 * Does nothing for an untagged view, such as the title before the first broadcast arrives;
	 * otherwise the tag is stored in the application-wide param and BusNewsDetails starts with no
	 * extras.
	 */
	public void gotoNews(View view) {
		if(view.getTag() != null) {
			SysApplication.getInstance().setParam(view.getTag());
			UIHelper.startActivity(this, BusNewsDetails.class,null);
		}

	}

	// 接受滚动消息广播
	class UpdateTitleBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// getExtras() is dereferenced directly, so every broadcast with this action must carry
			// extras.
			String newsTitle = intent.getExtras().getString("news_title");
			String content = intent.getExtras().getString("content");
			String date = intent.getExtras().getString("date");

			txt_title.setText(newsTitle);			
			
			BusNews news = new BusNews();
			news.setContent(content);
			news.setTitle(newsTitle);
			news.setDate(date);

			// The tag is a BusNews made from the same extras, so gotoNews on the title opens the
			// news whose title is shown.
			txt_title.setTag(news);
		}

	}

}
