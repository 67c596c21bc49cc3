/*
 * Shows the details of one lost-and-found entry chosen in the list. The entry is not passed in the
 * Intent but read from the application-wide parameter, which the list's item click sets just
 * before starting this activity, so it has to be set before onCreate runs. Each field is shown
 * after a Chinese label, and the options menu offers the same share and feedback actions as the
 * list.
 */
package com.brarafen.zsgj;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beldetec.SysApplication;
import com.beldetec.lib.R;
import com.beldetec.util.UIHelper;

import java.util.HashMap;
import java.util.Map;

public class LostGoodsDetails extends BusActivity {

	private TextView txt_title;
	private ImageButton imgbutton;
	private AlertDialog shareDialog;
	private TextView goodsName;
	private TextView routeName;
	private TextView goodsDescribe;
	private TextView lostTime;
	private TextView contactPerson;
	private TextView address;
	private TextView telephone;
	com.beldetec.entity.LostGoods goods = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bus_lostgoods_details);

		// 设置标题内容
		txt_title = (TextView) findViewById(R.id.head_title);
		txt_title.setGravity(Gravity.CENTER);
		txt_title.setText("物品详细");

		// 返回键设置
		imgbutton = (ImageButton) findViewById(R.id.title_back);
		imgbutton.setVisibility(View.VISIBLE);
		// getParam returns whatever was stored last; the cast expects the LostGoods entity set by
		// the list's item click.
		goods = (com.beldetec.entity.LostGoods) SysApplication.getInstance().getParam();
		goodsName = (TextView) findViewById(R.id.goodsname_detail);
		routeName = (TextView) findViewById(R.id.routename_detail);
		goodsDescribe = (TextView) findViewById(R.id.goodsdescribe_detail);
		lostTime = (TextView) findViewById(R.id.losttime_detail);
		contactPerson = (TextView) findViewById(R.id.contactperson_detail);
		telephone = (TextView) findViewById(R.id.telephone_detail);
		address = (TextView) findViewById(R.id.address_detail);
		TextView isget = (TextView) findViewById(R.id.isGet_detail);
		
		goodsName.setText("物品名称：" + goods.getGoodsName());
		routeName.setText("拾取路线：" + goods.getRouteName());
		goodsDescribe.setText("物品描述：" + goods.getGoodsDescribe());
		lostTime.setText("拾取日期：" + goods.getLostTime());
		contactPerson.setText("拾取人：" + goods.getContactPerson());
		telephone.setText("联系方式：" + goods.getTelephone());
		address.setText("联系地址：" + goods.getAddress());
		
		// Only the exact string "1" shows as claimed; any other value shows as not claimed.
		isget.setText("是否领取：" + (goods.getIsGet().equals("1") ? "已领取" : "未领取"));
		
		onItemListener = new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Item 0 closes the popup and opens the share dialog; item 1 opens feedback with
				// the lost-and-found subject.
				switch (position) {
				case 0:
					popWin.dismiss();
					shareDialog = UIHelper.shareDialog(LostGoodsDetails.this,
							new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									WindowManager windowManager = getWindowManager();
									View shareView = getWindow().getDecorView();
									ShareToSNS util = new ShareToSNS();
									String content = null;

									int viewId = view.getId();
									// Text sharing sends a fixed sample string; picture sharing
									// sends an image ShareToSNS makes from the window's decor
									// view, the screen as currently shown.
									if (viewId == R.id.share_title) {
										content = "发送到编辑框的文本内容";
										// 文字分享
										startActivity(Intent.createChooser(
												util.getIntentShareText(content),
												"分享"));
									} else if (viewId == R.id.share_pic) {
										// 图片分享
										startActivity(Intent.createChooser(
												util.getIntentSharePhoto(util
														.GetandSaveCurrentImage(
																windowManager,
																shareView)),
												"分享"));
									}
									// The dialog is cancelled after any click in it, whether or
									// not a share was started.
									shareDialog.cancel();
								}
							});
					break;
				case 1:
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("suggest", "失物招领");
					UIHelper.startActivity(
							LostGoodsDetails.this, BusFeedBackActivity.class, map);
					break;
				}
			}
		};
	}

	@Override
	public void back(View view) {
		// Back just finishes this activity, which returns to the screen that started it.
		finish();
	}
}
