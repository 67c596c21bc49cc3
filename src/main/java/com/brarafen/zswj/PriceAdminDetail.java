/*
 * onCreate binds the header and detail views, then loadData fetches the document on a background
 * thread. That thread posts either the result or the AppException to handler, which updates the
 * views on the main thread. The message's what field carries the outcome: 0 with a FileDetail, -1
 * with the exception.
 */
package com.brarafen.zswj;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brarafen.zsgj.api.ApiClient;
import com.beldetec.entity.FileDetail;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows one basis document (相关依据). The callers pass its "fileId" and its "title".
 */
public class PriceAdminDetail extends Activity {

    private TextView fileNo;
    private TextView dept;
    private TextView date;
    private WebView content;
    private String fileId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.price_file_detail);
        // The intent must carry extras, because getExtras() is dereferenced directly; fileId is
        // read once here and reused by every loadData call.
        fileId = getIntent().getExtras().getString("fileId");
        TextView title = (TextView) findViewById(R.id.price_title);
        title.setText(getIntent().getCharSequenceExtra("title"));
        ImageButton imgBtn = (ImageButton) findViewById(R.id.price_back);
        imgBtn.setVisibility(View.VISIBLE);
        fileNo = (TextView) findViewById(R.id.law_wh);
        dept = (TextView) findViewById(R.id.law_dept);
        date = (TextView) findViewById(R.id.law_date);
        content = (WebView) findViewById(R.id.price_content);
        loadData();
    }

    /**
     * Can be called again: each call starts a new thread and a new fetch with the stored fileId.
     */
    public void loadData() {
        new Thread() {
            public void run() {
                // The network call stays off the main thread; views are changed only in
                // handleMessage, which runs on the thread that created handler.
                Message msg = new Message();
                try {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("fileId", fileId);
                    msg.obj = ApiClient.getFile(params);
                    msg.what = 0;
                } catch (AppException e) {
                    msg.what = -1;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                FileDetail file = (FileDetail) msg.obj;
                fileNo.setText(file.getFileNo());
                dept.setText(file.getPublishDept());
                date.setText(file.getPublishDate());
                // With a null base URL and a null history URL, the HTML body is loaded as inline
                // UTF-8 data.
                content.loadDataWithBaseURL(null, file.getContent(), "text/html", "UTF-8", null);
            } else {
                ((AppException) msg.obj).makeToast(PriceAdminDetail.this);
            }
        }
    };

    /**
     * Closes the screen; the View parameter gives the method the signature of an onClick handler.
     */
    public void back(View view) {
        finish();
    }
}
