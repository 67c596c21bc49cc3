/*
 * Fetches one PriceAdmin record by id and shows its fields. onCreate reads the "id" extra, finds
 * the title and eight text views, then calls loadData. loadData calls ApiClient.getYlfwDetail on a
 * worker thread and posts the result to handler. On the main thread, handler puts getText1 in the
 * title and getTextN in each textN view.
 */
package com.brarafen.zswj;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brarafen.zsgj.api.ApiClient;
import com.beldetec.entity.PriceAdmin;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;

import java.util.HashMap;
import java.util.Map;

public class PriceYlfwDetail extends Activity {

    // 头部
    private ImageButton imgBtn;
    private TextView txt_title;

    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private TextView text5;
    private TextView text6;
    private TextView text7;
    private TextView text8;

    /**
     * Record key taken from the intent; the list screen fills it with the tapped row's getText5
     * value.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.price_ylfw_detail);

        // getExtras() must not be null, so the starting intent has to carry the "id" extra.
        id = getIntent().getExtras().getString("id");

        txt_title = (TextView) findViewById(R.id.price_title);
        imgBtn = (ImageButton) findViewById(R.id.price_back);
        imgBtn.setVisibility(View.VISIBLE);

        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        text4 = (TextView) findViewById(R.id.text4);
        text5 = (TextView) findViewById(R.id.text5);
        text6 = (TextView) findViewById(R.id.text6);
        text7 = (TextView) findViewById(R.id.text7);
        text8 = (TextView) findViewById(R.id.text8);

        loadData();
    }

    public void loadData() {
        new Thread() {
            public void run() {
                Message msg = new Message();
                // This placeholder is only sent when the request succeeds, and by then it has been
                // replaced by the API result; on failure msg.obj holds the exception instead.
                PriceAdmin value = new PriceAdmin();

                try {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("id", id);

                    value = ApiClient.getYlfwDetail(params);

                    msg.what = 0;// 成功标识
                    msg.obj = value;// 回传的内容
                } catch (AppException e) {
                    msg.what = -1;
                    msg.obj = e;
                }

                // 发送消息到消息队列
                handler.sendMessage(msg);
            }
        }.start();
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // A failed request (what -1) is reported with a short message, and the fields keep
            // whatever the layout shows.
            if (msg.what == 0) {// 成功时

                PriceAdmin entity = (PriceAdmin) msg.obj;
                // The title repeats the value shown in text1.
                txt_title.setText(entity.getText1());

                text1.setText(entity.getText1());
                text2.setText(entity.getText2());
                text3.setText(entity.getText3());
                text4.setText(entity.getText4());
                text5.setText(entity.getText5());
                text6.setText(entity.getText6());
                text7.setText(entity.getText7());
                text8.setText(entity.getText8());
            } else {
                ((AppException) msg.obj).makeToast(PriceYlfwDetail.this);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void back(View view) {
        // Finishes this activity and returns to the list screen.
        this.finish();
    }

}
