/*
 * Shows one feedback entry. Before starting this screen, BusFeedBackActivity stores the FeedBack
 * in SysApplication's shared param; onCreate reads it back and writes its title, submit date,
 * reply and reply date into four labelled views.
 */
package com.brarafen.zsgj;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beldetec.SysApplication;
import com.beldetec.entity.FeedBack;
import com.beldetec.lib.R;

public class BusFeedBackDetails extends BusActivity {
    private TextView title;
    private TextView date;
    private TextView content;
    private TextView feeddate;
    private FeedBack feedback;
    private TextView txt_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_feedback_details);
        txt_title = (TextView) findViewById(R.id.head_title);
        txt_title.setText("意见反馈详情");
        // The cast assumes the shared param holds a FeedBack, which the list screen's item click
        // sets.
        feedback = (FeedBack) SysApplication.getInstance().getParam();
        title = (TextView) findViewById(R.id.feed_title_detail);
        date = (TextView) findViewById(R.id.feed_date_detail);
        content = (TextView) findViewById(R.id.feed_content_detail);
        feeddate = (TextView) findViewById(R.id.feed_feedDate_detail);
        title.setText("留言内容：" + feedback.getTitle());
        date.setText("提交时间：" + feedback.getDate());
        content.setText("留言回复：" + feedback.getContent());
        feeddate.setText("反馈时间：" + feedback.getFeedDate());
    }

    @Override
    public void back(View view) {
        // Closes this screen, returning to the feedback list.
        finish();
    }


}
