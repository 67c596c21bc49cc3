/*
 * Shows one news item passed in through the SysApplication shared parameter and fills the title,
 * date and content views from it. Each time the screen opens it stores the item in the local
 * database with type 1. It also installs the popup-menu listener: position 0 shares text or a
 * screenshot, 1 opens feedback prefilled with the title, and 2 saves the item as a favourite with
 * type 0.
 */
package com.brarafen.zsgj;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beldetec.SysApplication;
import com.beldetec.entity.BusNews;
import com.beldetec.lib.R;
import com.beldetec.util.DatabaseUtil;
import com.beldetec.util.UIHelper;

import java.util.HashMap;

public class BusNewsDetails extends BusActivity {
	private TextView txt_title;
	private ImageButton imgbutton;
	private TextView news_title, news_date, news_content;
	private AlertDialog shareDialog; //分享对话框
	BusNews news = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_news_details);

		txt_title = (TextView) findViewById(R.id.head_title);
		txt_title.setGravity(Gravity.CENTER);
		txt_title.setText("资讯详情");

		imgbutton = (ImageButton) findViewById(R.id.title_back);
		imgbutton.setVisibility(View.VISIBLE);

		// The caller must call setParam with a BusNews before starting this screen
		// (BusRoundActivity.gotoNews does), because its fields are read right away.
		news = (BusNews) SysApplication.getInstance().getParam();
		news_title = (TextView) findViewById(R.id.newstitle_detail);
		news_date = (TextView) findViewById(R.id.newsdate_detail);
		news_content = (TextView) findViewById(R.id.newscontent_detail);
		news_title.setText(news.getTitle());
		news_date.setText(news.getDate());
		news_content.setText(news.getContent());

		// 弹出框事件处理
		onItemListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long Id) {

				switch (position) {
				case 0:
					// 分享文本或当前截图
					popWin.dismiss();
					// Both share buttons use this one listener, and the clicked view's id picks
					// text or screenshot.
					shareDialog = UIHelper.shareDialog(BusNewsDetails.this, new View.OnClickListener() { // 处理分享文本和分享图片的动作

						@Override
						public void onClick(View v) {
							WindowManager mWm = getWindowManager();
							View scrnView = getWindow().getDecorView();
							Intent it;
							ShareToSNS shareTSNS = new ShareToSNS(); //分享类对象
							int id = v.getId();
							if (id == R.id.share_title) {
								it = shareTSNS.getIntentShareText("发送到编辑框的文本内容");
								BusNewsDetails.this.startActivity(Intent.createChooser(it, "分享")); //调用自定义的方法分享文本
							} else if (id == R.id.share_pic) {
								// The screenshot is taken from the window's decor view, saved, and
								// returned as a Uri so it can go into the share intent.
								Uri bitmap = shareTSNS.GetandSaveCurrentImage(mWm, scrnView);
								it = shareTSNS.getIntentSharePhoto(bitmap);
								BusNewsDetails.this.startActivity(Intent.createChooser(it, "分享")); //调用自定义的方法分享图片
							}
							// The dialog is cancelled after either branch, and also when the id
							// matches neither button.
							shareDialog.cancel();
						}

					});
					break;
				case 1:
					UIHelper.startActivity(BusNewsDetails.this, BusFeedBackActivity.class, new HashMap<String, Object>() {
						{
							// The double-brace initializer builds an anonymous HashMap subclass
							// that holds only the "suggest" entry.
							put("suggest", news.getTitle());
						}
					});
					break;
				case 2:
					DatabaseUtil db = new DatabaseUtil(BusNewsDetails.this);
					db.open();
					// The same news object is reused and retagged as type 0. A -1 from insertNews
					// is read as "already saved".
					news.setType(0);
					if (db.insertNews(news) == -1) {
						BusNewsDetails.this.showToast("该资讯已经被收藏！");
					} else {
						BusNewsDetails.this.showToast("资讯收藏成功！");
					}
					db.close();
					break;
				default:
					break;
				}
			}
		};

		DatabaseUtil db = new DatabaseUtil(BusNewsDetails.this);
		db.open();
		// Every open records the item as type 1. The insert result is ignored, so opening it again
		// reports nothing.
		news.setType(1);
		db.insertNews(news);
		db.close();

	}

	@Override
	public void back(View view) {
		this.finish();
	}
}
