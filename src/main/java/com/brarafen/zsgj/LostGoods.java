/*
 * Shows the lost-and-found list fetched from the server in pages of five, with pull-to-refresh at
 * the top and a load-more footer at the bottom. loadData fetches a page on a background thread and
 * posts it to handler, which either replaces the list (action 2) or appends to it (action 1). The
 * list view's tag holds the paging state: 1 means more pages may exist, 2 means a page is loading,
 * 0 means the last page was reached. Tapping a row opens LostGoodsDetails with the entity passed
 * through the application object.
 */
package com.brarafen.zsgj;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarafen.ggfl.view.PullToRefreshListView;
import com.brarafen.zsgj.api.ApiClient;
import com.beldetec.SysApplication;
import com.beldetec.adapter.LostGoodsAdapter;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;
import com.beldetec.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LostGoods extends BusActivity {

	private TextView txt_title;
	private ImageButton imgbutton;
	private PullToRefreshListView listView;
	private View list_footer;
	private TextView list_more;
	private ProgressBar list_progress;
	private AlertDialog shareDialog;
	private List<com.beldetec.entity.LostGoods> items = new ArrayList<com.beldetec.entity.LostGoods>();

	private LostGoodsAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_lostgoods);
		txt_title = (TextView) findViewById(R.id.head_title);
		txt_title.setGravity(Gravity.CENTER);

		txt_title.setText("失物招领");

		imgbutton = (ImageButton) findViewById(R.id.title_back);
		imgbutton.setVisibility(View.VISIBLE);
		listView = (PullToRefreshListView) findViewById(R.id.goods_list);
		adapter = new LostGoodsAdapter(this, items, R.layout.lostgoods_item);

		list_footer = getLayoutInflater().inflate(R.layout.listview_footerold,
				null);
		list_more = (TextView) list_footer
				.findViewById(R.id.listview_foot_more);
		list_progress = (ProgressBar) list_footer
				.findViewById(R.id.listview_foot_progress);

		listView.addFooterView(list_footer);// 添加底部视图，须在setAdapter之前

		listView.setAdapter(adapter);
		listView.setHeaderDividersEnabled(false);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {

				// 点击头部、底部栏无效
				if (arg2 == 0 || view == list_footer)
					return;

				// The row's lost_date view carries its LostGoods entity as a tag; it becomes the
				// application-wide parameter that LostGoodsDetails reads in onCreate.
				TextView isget = (TextView) view.findViewById(R.id.lost_date);
				com.beldetec.entity.LostGoods lg = (com.beldetec.entity.LostGoods) isget
						.getTag();
				SysApplication.getInstance().setParam(lg);
				Intent mIntent = new Intent();
				mIntent.setClass(LostGoods.this, LostGoodsDetails.class);
				startActivity(mIntent);
			}
		});

		/** 滚动到底部时加载下一页 */
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Scroll events are forwarded so the pull-to-refresh list keeps its own header
				// state.
				listView.onScrollStateChanged(view, scrollState);

				// While the list is empty no more pages are loaded; this also returns before the
				// tag, which stays unset until a load first succeeds, is parsed.
				if (items.isEmpty())
					return;

				// 是否已滚动到底部栏
				boolean loadComputer = false;
				// Any exception while locating the footer counts as not being at the bottom.
				try {
					if (view.getPositionForView(list_footer) == view
							.getLastVisiblePosition()) {
						loadComputer = true;
					}
				} catch (Exception e) {
					loadComputer = false;
				}

				// 是否有新数据可以加载
				int loadFlag = Integer.parseInt(listView.getTag().toString());
				if (loadComputer && loadFlag == 1) {
					// 正在加载中显示
					list_more.setText(R.string.load_ing);
					list_progress.setVisibility(View.VISIBLE);

					// Pages hold five items, so the next page follows those already shown: with 10
					// items, 10 / 5 + 1 = 3.
					int pageIndex = items.size() / 5 + 1;
					// 加载数据
					listView.setTag(2);
					// The tag was set to 2 just before this call, which blocks further loads until
					// handler sets it back to 1 or 0.
					loadData(pageIndex, 1);
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				listView.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);

			}
		});

		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh always restarts at page 1 with action 2, replacing the whole list.
				loadData(1, 2);
			}
		});

		// The first page is requested as a refresh, so it fills the empty list the same way a pull
		// does.
		loadData(1, 2);

		onItemListener = new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Menu item 0 shares and item 1 opens feedback with the lost-and-found subject.
				switch (position) {
				case 0:
					popWin.dismiss();
					shareDialog = UIHelper.shareDialog(LostGoods.this,
							new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									WindowManager windowManager = getWindowManager();
									View shareView = getWindow().getDecorView();
									ShareToSNS util = new ShareToSNS();
									String content = null;

									int viewId = view.getId();
									// Text share sends a fixed sample string; picture share sends
									// an image ShareToSNS makes from the window's decor view.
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
									// The dialog is cancelled after any click in it, including one
									// on neither share view.
									shareDialog.cancel();
								}
							});
					break;
				case 1:
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("suggest", "失物招领");
					UIHelper.startActivity(
							LostGoods.this, BusFeedBackActivity.class, map);
					break;
				}
			}
		};

	}

	/**
	 * 线程获取数据
	 * 
	 * @param pageIndex
	 *            页码
	 * @param action
	 *            更新还是下拉
	 */
	public void loadData(final int pageIndex, final int action) {
		new Thread() {
			public void run() {
				// what 0 carries the page list, with the action in arg1 and the page size in arg2;
				// what -1 carries the AppException.
				Message message = new Message();
				try {
					Map<String, Object> param = new HashMap<String, Object>();
					param.put("Index", pageIndex);
					List<com.beldetec.entity.LostGoods> lgs = ApiClient
							.getLostGoodsList(param);
					message.what = 0;
					message.obj = lgs;
					message.arg1 = action;
					message.arg2 = lgs.size();
				} catch (AppException e) {
					message.what = -1;
					message.obj = e;
				}
				// The result is posted to handler, created with the activity on the main thread,
				// so items and the adapter are only changed there.
				handler.sendMessage(message);
			}
		}.start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {

				// A refresh replaces the items and scrolls back to the top; a next-page result is
				// appended.
				if (msg.arg1 == 2) {
					items.clear();
					items.addAll((List<com.beldetec.entity.LostGoods>) msg.obj);
					listView.onRefreshComplete();
					listView.setSelection(0);
				} else {

					items.addAll((List<com.beldetec.entity.LostGoods>) msg.obj);

					listView.onRefreshComplete();

				}

				// A page shorter than five means no more data: tag 0 stops further loads and the
				// footer shows the full message; otherwise tag 1 lets the next bottom scroll load
				// again. For example, 3 results give tag 0 and 5 give tag 1.
				if (msg.arg2 < 5) {
					list_more.setText(R.string.load_full);
					list_progress.setVisibility(View.GONE);
					listView.setTag(0);
				} else {
					list_progress.setVisibility(View.GONE);
					list_more.setText(R.string.load_more);
					listView.setTag(1);
				}
				adapter.notifyDataSetChanged();
				list_progress.setVisibility(View.GONE);
			} else {
				listView.onRefreshComplete();
				// On failure only a load-more in progress (tag 2) is reset to 1 so scrolling to
				// the footer can retry; tags 0 and 1 are left as they are.
				if ("2".equals(String.valueOf(listView.getTag()))) {
					list_more.setText(R.string.load_more);
					list_progress.setVisibility(View.GONE);
					listView.setTag(1);
				}
				((AppException) msg.obj).makeToast(LostGoods.this);
			}
		}
	};

	@Override
	public void back(View view) {
		finish();
	}
}
