/*
 * Shows one Ywcl record, fetched by the wtId passed in as the "id" extra, and lets the user post a
 * reply while the record is still pending. Request code 0 loads the detail and request code 1
 * submits a reply; onApiSuccess branches on these codes. The progress dialog is shown before each
 * request and dismissed on success, on failure and in onApiFinish. A successful reply closes the
 * screen.
 */
package com.brarafen.ggfl.activity.grzx.lvshi;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.entity.Ywcl;
import com.brarafen.ggfl.utils.LWGsonUtil;
import com.brarafen.ggfl.utils.LWStrUtil;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_ywsldetail)
public class YwcldetailActivity extends BaseAppCompatActivity {

    /**
     * These values match the literal 0 and 1 passed to loadData below, so each response is routed
     * to the right case.
     */
    private static final int CODE_VIEW=0;//查看详情
    private static final int CODE_ADD=1;//添加回复


    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_hfcontent)
    private TextView tv_hfcontent;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_num)
    private TextView tv_num;
    @ViewInject(R.id.tv_fbdate)
    private TextView tv_date;
    @ViewInject(R.id.tv_type)
    private TextView tv_type;

    @ViewInject(R.id.tv_username)
    private TextView tv_username;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;

    @ViewInject(R.id.tv_content)
    private TextView tv_content;

    @ViewInject(R.id.et_hf)
    private EditText et_hf;

    @ViewInject(R.id.bt_tj)
    private Button bt_tj;


    @ViewInject(R.id.linear_days)
    private LinearLayout linear_days;


    private String id = "";
    @Override
    protected void initVariables() {
        // Takes the wtId sent by the list screen and immediately issues the same detail request
        // that loadData() sends.
        id = getIntent().getStringExtra("id").toString();
        progressDialog.setMessage("正在加载数据...");
        progressDialog.show();
              HashMap<String, String> map = new HashMap<>();
                map.put("wtId",id);
                loadData("http://www.portal.example/mobile/ggflfw/ajwt/ajwtview.jsp", map, 0);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {


        toolbar.setTitle("业务受理");
        setSupportActionBar(toolbar);
        initBack();

        bt_tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hf=et_hf.getText().toString().trim();
                // A reply that is empty after trimming is rejected with a toast, and no request is
                // sent.
                if (LWStrUtil.isEmpty(hf)){
                    showToast("回复内容不能为空！");
                }else{
                    // The dialog keeps the loading message set earlier; only the request code
                    // distinguishes the reply submission.
                    progressDialog.show();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("wtId",id);
                    map.put("hfcontent",hf);

                    loadData("http://www.portal.example/mobile/ggflfw/ajwt/ajwthf.jsp", map, 1);

                }
            }
        });

    }

    @Override
    protected void loadData() {
        progressDialog.setMessage("正在加载数据...");
        progressDialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("wtId",id);
        loadData("http://www.portal.example/mobile/ggflfw/ajwt/ajwtview.jsp", map, 0);

    }


    @Override
    protected void onApiSuccess(String result, int code, Object extra) {

        switch (code){
            case CODE_VIEW:
                progressDialog.dismiss();
                    Ywcl ywcl = (Ywcl) LWGsonUtil.jsonToBean(result, Ywcl.class);

                    tv_content.setText(ywcl.getContent());
                    tv_title.setText(ywcl.getTitle());
                    tv_num.setText(ywcl.getSyday());
                    tv_date.setText(ywcl.getFbDate());
                    tv_type.setText(ywcl.getDlType());

                    tv_username.setText(ywcl.getPersonId());
                    tv_phone.setText(ywcl.getMobile());

                    // A record still marked pending shows the reply editor. Any other status shows
                    // the stored reply and hides both the editor and the submit button, so a
                    // record can be replied to only while it is pending.
                    if (ywcl.getStatus().equals("待处理")){
                        tv_hfcontent.setVisibility(View.GONE);
                        et_hf.setVisibility(View.VISIBLE);
                    }else{
                        tv_hfcontent.setVisibility(View.VISIBLE);
                        tv_hfcontent.setText(ywcl.getHfcontent());
                        et_hf.setVisibility(View.GONE);
                        bt_tj.setVisibility(View.GONE);
                    }

                break;
            // After a successful reply the screen finishes and returns to the previous screen;
            // this activity does not reload the detail.
            case CODE_ADD:
                progressDialog.dismiss();
                showToast("回复成功！");
                finish();
                break;
        }
    }

    @Override
    protected void onApiFail(String strMsg, int errorCode, Object extra) {
        // Both the detail request and the reply request end here on failure, and each shows the
        // same generic retry toast.
        progressDialog.dismiss();
        Log.i("TAG", "onApiFail:" + id);
        showToast("请求失败，请稍后重试！");
    }

    @Override
    protected void onApiCookieExpired(int errorCode, Object extra) {

    }

    @Override
    protected void onApiFinish(int code) {
        progressDialog.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
