/*
 * Shows a list of policy and regulation entries in an XListView, 20 a page, with pull-to-refresh
 * and load-more, and opens NewsInfoActivity for a tapped entry. init builds the query from page
 * and an optional "keyword" extra, then runs LoadData on a new thread. LoadData fetches the reply
 * text through Servlet.ServerGet and posts it to mhandler, which parses it in getjsondata and
 * appends the entries to list. onRefresh resets page to 0 and clears list, and onLoadMore advances
 * page; both run after a 2-second delay posted on mHandler.
 */
package com.brarafen.zswj;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarafen.ggfl.NewsInfoActivity;
import com.beldetec.SysApplication;
import com.beldetec.adapter.NewsAdapter;
import com.beldetec.entity.newsentity;
import com.beldetec.lib.R;
import com.beldetec.util.Servlet;
import com.beldetec.util.Utility;

import java.net.URLEncoder;
import java.util.ArrayList;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PricelawsActivity extends Activity implements XListView.IXListViewListener {
    /**
     * Several parts share this list: NewsAdapter draws it, getjsondata appends to it, onRefresh
     * clears it, and the click listener indexes it. All of these run on the main thread.
     */
    private ArrayList<newsentity> list = new ArrayList<newsentity>();
    NewsAdapter mAdapter;
    XListView mListView;
    Handler mHandler = new Handler();
    private String[][] param = new String[][] {};
    /**
     * Zero-based page index sent as pageNo. onRefresh resets it, onLoadMore raises it, and a
     * failed load lowers it again.
     */
    private int page = 0;
    String xml = "";
    private static int MSG_success = 0;
    private static int MSG_LOAD = 2;
    private static int MSG_TOOMORE = 3;
    private String[] titles;
    private String[] publishdate = null;
    TextView title;
    ProgressDialog pdialog = null;
    private static int MSG_ERROR = 4;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news);
        SysApplication.getInstance().addActivity(this);
        title = (TextView) findViewById(R.id.information_news_title_tx);
        title.setText("政策法规");
        mListView = (XListView) findViewById(R.id.news_listview);
        mAdapter = new NewsAdapter(list, this);
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Data rows begin at position 1, so i is the index into list, and a tap at
                // position 0 (i = -1) is ignored.
                int i = position - 1;
                if (i > -1) {
                    mAdapter.setSelectedPosition(i);
                    mAdapter.notifyDataSetInvalidated();
                    Intent intent = new Intent(PricelawsActivity.this, NewsInfoActivity.class);
                    intent.putExtra("id", list.get(i).getId());
                    intent.putExtra("style", 6);
                    startActivity(intent);
                }
            }
        });
        pdialog = new ProgressDialog(this);
        pdialog.setMessage("加载中......");
        // The dialog is cancelable, so the user can dismiss it. Otherwise getjsondata closes it
        // once a reply has been handled.
        pdialog.setCancelable(true);
        pdialog.show();
        init();

    }

    private void init() {
        // Rebuilt on every call from the current page, e.g. page 2 gives pageNo=2, pageCount=20,
        // with the fast search's keyword (empty when none was handed on).
        param = new String[][] { { "pageNo", "" + page }, { "pageCount", "20" },
                { "keyword", getIntent().hasExtra("keyword") ? getIntent().getStringExtra("keyword") : "" }, };
        // LoadData starts from an empty base and an empty urlName, so the request text is built
        // from param alone.
        new Thread(new LoadData("", "", param)).start();

    }

    private void getjsondata(String xml) {
        if (xml != null) {
            try {
                // The reply must be a JSON object with a "data" array. Each element supplies
                // title, publishDate and id through optString, so a missing key yields an empty
                // string rather than an exception.
                JSONObject jsonObject = new JSONObject(xml);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                titles = new String[jsonArray.length()];
                publishdate = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    newsentity entity = new newsentity();
                    titles[i] = object.optString("title");
                    publishdate[i] = object.optString("publishDate");
                    entity.setTitle(titles[i]);
                    entity.setId(object.optString("id"));
                    entity.setPublishDate(publishdate[i]);
                    // Entries are always appended, so a refresh only shows fresh rows because
                    // onRefresh cleared list beforehand.
                    list.add(entity);
                }
                mAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                // A parse failure goes through MSG_ERROR, so page is rolled back the same way as
                // after a failed request.
                mhandler.sendEmptyMessage(MSG_ERROR);
                return;
            }
        }
        if (pdialog.isShowing()) {
            pdialog.cancel();
        }
    }

    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Stops both the header and footer indicators and stamps the refresh time. It is called
        // right after init starts its thread, not when the data arrives.
        mListView.setRefreshTime(Utility.GetlocationTime(System.currentTimeMillis()));

    }

    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                list.clear();
                mAdapter.notifyDataSetChanged();
                page = 0;
                init();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is advanced before the request and is rolled back if it fails.
                page++;
                init();
                onLoad();
            }
        }, 2000);
    }

    /**
     * Runs on the main thread and reads the reply that the worker attached to the message before it
     * sent it.
     */
    private Handler mhandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);
            if (msg.what == MSG_TOOMORE) {
                Toast.makeText(getApplicationContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
            } else if (msg.what == MSG_ERROR) {
                Toast.makeText(getApplicationContext(), "获取数据出错", Toast.LENGTH_SHORT).show();
                if (page > 0) {
                    // For example, if a load-more moves page from 0 to 1 and then fails, page goes
                    // back to 0, so the next load-more asks for page 1 again. The check keeps page
                    // from dropping below 0.
                    page--;
                }
            } else if (msg.what == MSG_success) {
                getjsondata((String) msg.obj);

            }

        }

    };

    /**
     * One-shot worker: run appends the query pairs to loadurl itself, so each instance is started
     * once with its own param.
     */
    class LoadData implements Runnable {
        private String loadurl;
        String[][] param;
        String urlName;

        public LoadData(String loadurl, String urlName, String[][] param) {
            this.loadurl = loadurl;
            this.param = param;
            this.urlName = urlName;
        }

        @Override
        public void run() {

            Message msg = mhandler.obtainMessage();
            try {

                for (int i = 0; i < param.length; i++) {
                    // Each pair is appended as "&name=value", e.g.
                    // "&pageNo=1&pageCount=20&keyword=&UrlName=" for page 1.
                    this.loadurl = this.loadurl + "&" + param[i][0] + "=" + URLEncoder.encode(param[i][1], "UTF-8");
                }
                this.loadurl += "&UrlName=" + urlName;
                String reply = Servlet.ServerGet(Servlet.zcfg, this.loadurl);
                xml = reply;
                msg.obj = reply;
                // Only a reply of exactly "error" counts as a failure; any other text is passed on
                // as success. An exception during the fetch ends in the catch block with
                // MSG_ERROR.
                if (!reply.equals("error")) {
                    msg.what = MSG_success;
                } else {
                    msg.what = MSG_ERROR;
                }
            } catch (Exception e) {
                msg.what = MSG_ERROR;
            } finally {
                // Sending in finally means each run posts exactly one message, so mhandler always
                // hears the outcome.
                mhandler.sendMessage(msg);
            }
        }

    }

    public void back(View view) {

        // Finishes this activity and returns to the screen that started it.
        this.finish();
    }

}
