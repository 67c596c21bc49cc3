/*
 * Feedback screen: it lists the feedback this device has sent, lets the user pick a category from
 * a popup and submit new text, and opens a detail screen for a tapped entry. Loading and
 * submitting each run on a new thread that calls ApiClient and posts the outcome to one Handler on
 * the main thread. The Handler tells them apart by what: 1 for a submit result, 2 for the loaded
 * list and -1 for an AppException. The tapped FeedBack reaches BusFeedBackDetails through
 * SysApplication's shared param.
 */
package com.brarafen.zsgj;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarafen.zsgj.api.ApiClient;
import com.beldetec.SysApplication;
import com.beldetec.adapter.FeedBackAdapter;
import com.beldetec.entity.FeedBack;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;
import com.beldetec.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusFeedBackActivity extends BusActivity {
    private TextView txt_title;
    private ListView listView;
    private List<FeedBack> items = new ArrayList<FeedBack>();
    private FeedBackAdapter adapter = null;
    /**
     * Read once, when the activity object is constructed.
     */
    private String uniqueCode = SysApplication.DEVICE_ID;  // 设备号码
    private Button suggetSubimt;
    private TextView suggest_text;
    private ImageButton imgbutton;
    private ArrayAdapter adapterCategory;
    private Button spinnerCategory;
    /**
     * Holds the last submit result the Handler received.
     */
    private Boolean flag;
    /**
     * The category popup currently shown; its item listener dismisses it.
     */
    private PopupWindow mileSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_feedback);
        txt_title = (TextView) findViewById(R.id.head_title);
        txt_title.setGravity(Gravity.CENTER);
        txt_title.setText("意见反馈");

        listView = (ListView) findViewById(R.id.feed_back_list);
        adapter = new FeedBackAdapter(this, items, R.layout.bus_feedback_item);
        listView.setAdapter(adapter);
        suggest_text = (TextView) findViewById(R.id.suggest_text);
        String suggest = getIntent().getStringExtra("suggest");
        suggetSubimt = (Button) findViewById(R.id.sugget_subimt);
        if (suggest != null) {
            // Prefills the text with the suggest extra wrapped between "#对" and "的意见#：", so the
            // box is not empty and passes the submit check as it stands.
            suggest_text.setText("#对" + suggest + "的意见" + "#" + "：");
        }
        //返回按钮
        imgbutton = (ImageButton) findViewById(R.id.title_back);
        imgbutton.setVisibility(View.VISIBLE);
        spinnerCategory = (Button) findViewById(R.id.spinner_cagegory);
        final String[] category = getResources().getStringArray(R.array.suggestcategory);
        spinnerCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Button v keeps the chosen category as its text, and the submit handler reads
                // that text as pType; with no choice made, the button's initial text is sent.
                mileSpinner = UIHelper.showPop(BusFeedBackActivity.this, v, category, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String category = ((TextView) view.findViewById(R.id.title)).getText().toString();
                        ((Button) v).setText(category);
                        mileSpinner.dismiss();
                    }
                });
            }
        });

        suggetSubimt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String pType = spinnerCategory.getText().toString();
                String Content = suggest_text.getText().toString();
                // Only an exactly empty string is rejected; text made of spaces alone is
                // submitted.
                if (Content.equals("")){
                    BusFeedBackActivity.this.showToast("内容不能为空");
                }else{
                    Map<String, String> map = new HashMap<String,String>();
                    map.put("pType", pType);
                    map.put("Content", Content);
                    onSubmit(map);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FeedBack allContent = items.get(position);
                // The detail screen reads this param back, so it has to be set before that screen
                // starts.
                SysApplication.getInstance().setParam(allContent);
                UIHelper.startActivity(BusFeedBackActivity.this, BusFeedBackDetails.class, null);
            }
        });
        // Runs once per create, and the Handler appends its result to items.
        loadData(uniqueCode);
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and may update
     * views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                flag = (Boolean) msg.obj;
                // A false result shows nothing, and the list is not reloaded after a submit.
                if (flag) {
                    showToast("提交成功");
                }
            } else if (msg.what == 2) {
                // Appends rather than replaces, so each further load would add duplicate rows.
                items.addAll((java.util.List<com.beldetec.entity.FeedBack>) msg.obj);
                adapter.notifyDataSetChanged();

            } else {
                ((AppException) msg.obj).makeToast(BusFeedBackActivity.this);
            }
        }

    };

    public void onSubmit(final Map map) {

        new Thread() {

            @Override
            public void run() {
                Message msg = new Message();
                try {
                    // The network call runs off the main thread; any AppException goes to the
                    // Handler as what -1.
                    Boolean flag = ApiClient.setFeedBackInfo(map);
                    msg.what = 1;
                    msg.obj = flag;
                } catch (AppException e) {
                    msg.what = -1;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    public void loadData(String code) {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                Message msg = new Message();
                // Sends SysApplication.DEVICE_ID under UniqueCode, read when the thread runs.
                map.put("UniqueCode",SysApplication.DEVICE_ID);
                try {
                    final List<FeedBack> result = ApiClient.getFeedBackInfo(map);
                    msg.what = 2;
                    msg.obj = result;
                } catch (AppException e) {
                    msg.what = -1;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }

        }.start();
    }

    @Override
    public void back(View view) {
        // Same as the inherited back: closes this screen.
        finish();
    }

}
