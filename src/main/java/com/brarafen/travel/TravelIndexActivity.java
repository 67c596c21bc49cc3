/*
 * Builds a travel home screen with a grid of image buttons that open other screens, and a banner
 * gallery filled from a server list. onCreate wires the views and a main-thread Handler, then,
 * when a connection is detected, a LoadPic thread fetches the list into the shared field pic and
 * posts MSG_pic, or MSG_ERROR on an exception. On MSG_pic the handler parses the JSON into list,
 * and Imagecontrol binds the gallery, adds one indicator dot per image and starts a thread that
 * posts MSG_UPDATE every 200 ms to step the selection. Clearing isalive in onDestroy ends that
 * loop.
 */
package com.brarafen.travel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarafen.ggfl.NewsInfoActivity;
import com.beldetec.adapter.ImageAdapter;
import com.beldetec.entity.Msg_WebContent;
import com.beldetec.lib.R;
import com.beldetec.util.ConnectionChangeReceiver;
import com.beldetec.util.Servlet;
import com.beldetec.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class TravelIndexActivity extends Activity implements View.OnClickListener {
	DisplayMetrics dm;
	Gallery mGallery;
	private ImageView Jiangyin, food, hotel, line, attract, shop, enjoy, set,zixun;
	
	private TextView tavel;

	LinearLayout viewGroup;
	/**
	 * Indicator dots, one per gallery image and in the same order as list; built in Imagecontrol
	 * and recoloured on each selection.
	 */
	ImageView[] Imges;
	ImageView imageView;
	boolean refresh = true;
	boolean loadmore = true;
	private String[] mImage;
	private String pic;
	private static final String TAG = "TravelIndexActivity";
	public ImageLoader imageLoader;
	/**
	 * Read by the auto-scroll thread on every pass; volatile so the write from onDestroy on the
	 * main thread is seen there without locking.
	 */
	private volatile boolean isalive = true;
	/**
	 * Next position the auto-scroll thread posts; the selection and click callbacks also write it,
	 * so scrolling carries on from where the user is.
	 */
	private int cur_index = 0;
	private static int MSG_UPDATE = 1;
	/**
	 * Modulus for the auto-scroll index, set in Imagecontrol before that thread starts.
	 */
	private int count_drawble = 0;
	private Handler mhandler;
	private int MSG_pic = 3,MSG_ERROR=4;

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
	};

	@Override
	protected void onDestroy() {
		isalive = false;
		// Drops any queued MSG_UPDATE so no pending selection step reaches the gallery after
		// destruction.
		mhandler.removeMessages(MSG_UPDATE);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_travel_index);
		// init must run first because LoadPic posts to mhandler, which init creates.
		init();
		GetImageUrls();
	}

	private void init() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mGallery = (Gallery) findViewById(R.id.tra_images);
		// Banner height is half the screen width less 20 px; a 1080 px wide screen gives 1080 x
		// 520.
		mGallery.setLayoutParams(new RelativeLayout.LayoutParams(dm.widthPixels,
				(dm.widthPixels / 2)-20));
		viewGroup = (LinearLayout) findViewById(R.id.viewGroup);
		Jiangyin = (ImageView) findViewById(R.id.travelbtn_jy);
		food = (ImageView) findViewById(R.id.travelbtn_food);
		hotel = (ImageView) findViewById(R.id.travelbtn_hotel);
		line = (ImageView) findViewById(R.id.travelbtn_line);
		attract = (ImageView) findViewById(R.id.travelbtn_Attractions);
		shop = (ImageView) findViewById(R.id.travelbtn_shop);
		enjoy = (ImageView) findViewById(R.id.travelbtn_enjoy);
		set = (ImageView) findViewById(R.id.travelbtn_setting);
		zixun= (ImageView) findViewById(R.id.travelbtn_zixun);
		tavel = (TextView) findViewById(R.id.tvavel_index);
		
		Jiangyin.setOnClickListener(this);
		food.setOnClickListener(this);
		hotel.setOnClickListener(this);
		line.setOnClickListener(this);
		attract.setOnClickListener(this);
		shop.setOnClickListener(this);
		enjoy.setOnClickListener(this);
		set.setOnClickListener(this);
		tavel.setOnClickListener(this);
		zixun.setOnClickListener(this);
		
		imageLoader = new ImageLoader(TravelIndexActivity.this);
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		// Created on the main thread, so handleMessage runs there; parsing and all gallery changes
		// happen on that thread.
		mhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_pic) {
					// pic was written by LoadPic before it sent this message.
					GetImagUrl(pic);
				} else if (msg.what == MSG_ERROR) {
					
				}else if (msg.what == MSG_UPDATE) {
					// arg1 carries the index the auto-scroll thread computed.
					mGallery.setSelection(msg.arg1);
				}
			}
		};
	}

	/**
	 * Entries that have a headImg; position i here matches gallery position i and Imges[i]. Only
	 * appended to, never cleared.
	 */
	private List<Msg_WebContent> list = new ArrayList<Msg_WebContent>();

	private void GetImageUrls() {
		// With no connection nothing is fetched, so the gallery stays empty and no auto-scroll
		// thread starts.
		if (ConnectionChangeReceiver.detect(this)) {
			// Requests the first page with up to 15 items for one column id.
			String[][] par = { { "webColumnIds", "v5u6b3bjtye5" },
					{ "pageNo", "0" }, { "pageCount", "15" }, };
			Thread th = new Thread(new LoadPic("method=Lists", "", par));
			th.start();
		}

	}

	/**
	 * Builds the query string and runs the blocking server call off the main thread, handing the
	 * result back through pic and mhandler.
	 */
	class LoadPic implements Runnable {
		private String loadurl;
		String[][] param;
		String urlName;

		public LoadPic(String url, String urlname, String[][] param) {
			this.loadurl = url;
			this.param = param;
			this.urlName = urlname;
		}

		@Override
		public void run() {
			Message msg = mhandler.obtainMessage();
			try {
				for (int i = 0; i < param.length; i++) {
					// Appends each pair as &key=value in array order, giving for example
					// method=Lists&...&pageNo=0&pageCount=15.
					loadurl = loadurl + "&" + param[i][0] + "=" + param[i][1];
				}
				// UrlName is appended even when empty, ending the query with &UrlName=.
				loadurl = loadurl + "&UrlName=" + urlName;
				Log.i("pic_url", loadurl);
				pic = Servlet.ServerGet(Servlet.travelStr, loadurl);
				msg.what = MSG_pic;
			} catch (Exception e) {
				msg.what = MSG_ERROR;
				e.printStackTrace();
			}
			// Sent from both the success and the exception path, so the handler gets exactly one
			// message per run.
			mhandler.sendMessage(msg);
		}
	}

	@SuppressLint("NewApi")
	private void GetImagUrl(String json) {
		// A body of "error" or an empty body is skipped, leaving the gallery empty.
		if (!"error".equals(json) && !json.isEmpty()) {
			try {
				JSONObject demoJson = new JSONObject(json);
				// The array is stored under the same key as the requested column id, as a string
				// that is parsed again as a JSONArray.
				String res = demoJson.getString("v5u6b3bjtye5");
				JSONArray demoJson2 = new JSONArray(res);
				Msg_WebContent msg_WebContent;
				for (int i = 0; i < demoJson2.length(); i++) {
					JSONObject json2 = demoJson2.getJSONObject(i);
					// Entries without headImg are dropped, so gallery positions count only entries
					// that have an image.
					if (json2.optString("headImg").length() > 0) {
						msg_WebContent = new Msg_WebContent();
						msg_WebContent.setTitle(json2.optString("title"));
						msg_WebContent.setContent(json2.optString("content"));
						// headImg is a path relative to Servlet.travelurl.
						String headImgurl = Servlet.travelurl
								+ json2.optString("headImg");
						msg_WebContent.setHeadImg(headImgurl);
						msg_WebContent.setMap(Utility.parseStr(json2
								.optString("indexs")));
						msg_WebContent.setHeadImg(headImgurl);
						list.add(msg_WebContent);
					}
				}
				// Imagecontrol needs at least one image: the auto-scroll thread takes cur_index
				// modulo count_drawble, and zero would throw ArithmeticException.
				if (list.size() > 0) {
					Imagecontrol();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Copies the image URLs into mImage, binds them to the gallery, builds the dot row, sets the
	 * click and selection listeners, then starts the auto-scroll thread.
	 */
	public void Imagecontrol() {
		mImage = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			mImage[i] = list.get(i).getHeadImg();
		}
		Imges = new ImageView[mImage.length];
		mGallery.setAdapter(new ImageAdapter(mImage, TravelIndexActivity.this,
				""));
		count_drawble = mImage.length;
		for (int i = 0; i < mImage.length; i++) {
			imageView = new ImageView(TravelIndexActivity.this);
			// Each dot is 18 x 9 px.
			imageView.setLayoutParams(new LinearLayout.LayoutParams(18, 9));
			Imges[i] = imageView;
			// The first dot starts selected to match the gallery's initial position 0.
			if (i == 0) {
				Imges[i].setBackgroundResource(R.drawable.selectedflag);
			} else {
				Imges[i].setBackgroundResource(R.drawable.unselectedflag);
			}
			viewGroup.addView(imageView);
		}
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				cur_index = position;
				Intent itt = new Intent();
				itt.putExtra("travel", true);
				itt.putExtra("style", 2);
				Bundle map = new Bundle();
				// The tapped entry is passed whole under webContent; list.get(position) matches
				// what the gallery shows because both come from the same order.
				map.putSerializable("webContent", list.get(position));
				itt.putExtras(map);
				itt.setClass(TravelIndexActivity.this, NewsInfoActivity.class);
				startActivity(itt);
			}
		});
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				cur_index = position;
				// Marks the selected dot and resets every other dot to unselected.
				for (int i = 0; i < Imges.length; i++) {
					Imges[position].setBackgroundResource(R.drawable.selectedflag);
					if (position != i) {
						Imges[i].setBackgroundResource(R.drawable.unselectedflag);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Auto-scroll the gallery through the images
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (isalive) {
					// Wraps the index: with 3 images the posted positions run 0, 1, 2, 0, 1 and so
					// on.
					cur_index = cur_index % count_drawble;
					Log.i(TAG, "cur_index" + cur_index + " count_drawble --"
							+ count_drawble);
					Message msg = mhandler
							.obtainMessage(MSG_UPDATE, cur_index, 0);
					mhandler.sendMessage(msg);
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Incremented after the sleep, so if the user selects position 2 meanwhile the
					// next post is 3 modulo the count.
					cur_index++;
				}
			}

		}).start();

	}

	@Override
	public void onClick(View v) {
		// The six category buttons open TravelStyleActivity with flags 1 to 6 and a title; the
		// other buttons open fixed screens.
		if (v.getId() == R.id.travelbtn_jy) {
			startActivity(new Intent(this, JyAboutActivity.class));
		} else if (v.getId() == R.id.travelbtn_food) {
			Intent intent = new Intent(this, TravelStyleActivity.class);
			// TravelStyleActivity uses flag to choose its pages and radio labels.
			intent.putExtra("flag", 1);
			intent.putExtra("title", "享美食");
			startActivity(intent);
		} else if (v.getId() == R.id.travelbtn_hotel) {
			Intent intent = new Intent(this, TravelStyleActivity.class);
			intent.putExtra("flag", 2);
			intent.putExtra("title", "舒心住");
			startActivity(intent);
		} else if (v.getId() == R.id.travelbtn_line) {
			Intent intent = new Intent(this, TravelStyleActivity.class);
			intent.putExtra("title", "轻松行");
			intent.putExtra("flag", 3);
			startActivity(intent);
		} else if (v.getId() == R.id.travelbtn_Attractions) {
			Intent intent = new Intent(this, TravelStyleActivity.class);
			intent.putExtra("title", "开心游");
			intent.putExtra("flag", 4);
			startActivity(intent);
		} else if (v.getId() == R.id.travelbtn_shop) {
			Intent intent = new Intent(this, TravelStyleActivity.class);
			intent.putExtra("title", "快乐购");
			intent.putExtra("flag",5);
			startActivity(intent);
		} else if (v.getId() == R.id.travelbtn_enjoy) {
			Intent intent = new Intent(this, TravelStyleActivity.class);
			intent.putExtra("title", "尽情娱");
			intent.putExtra("flag",6);
			startActivity(intent);
		} else if (v.getId() == R.id.travelbtn_setting) {
			Intent intent = new Intent(this, NoticeActivity.class);
			startActivity(intent);	
		} else if (v.getId() == R.id.tvavel_index) {
			Intent intent = new Intent();
			// An ACTION_VIEW intent with an http Uri is handled by a browser outside this app.
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse("http://www.travel-site.example/");
			intent.setData(content_url);
			startActivity(intent);
		}else if(v.getId() == R.id.travelbtn_zixun){
			startActivity(new Intent(this, ToushuzixunActivity.class));
		}
	}

	/**
	 * Public with a single View parameter, so it can serve as a layout onClick handler; it closes
	 * this screen.
	 */
	public void back(View v) {
		finish();
	}

}
