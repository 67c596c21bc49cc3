/*
 * Shows one case's details, fetched by the id the screen was opened with, and lets the user post a
 * reply to it. The id is read from the intent extra "id" and sent as "yzId" both to the view
 * endpoint, tagged CODE_VIEW, and to the reply endpoint, tagged CODE_ADD. onApiSuccess switches on
 * that tag. A CODE_VIEW result is parsed into a Ywcl, whose fields fill the text views, and its
 * status chooses between the reply form and the stored reply. A CODE_ADD result shows a toast and
 * closes the screen. Each request shows the shared progress dialog, and the success, fail and
 * finish callbacks dismiss it.
 */
package com.brarafen.ggfl.activity.sfry.geren.fayuanrenyuan;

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

@ContentView(R.layout.activity_ywcl_gz_detail)
public class Ywcl_yz_detailActivity extends BaseAppCompatActivity {
    /**
     * These two tags mark each request so that onApiSuccess can tell a reply result (1) from a
     * detail result (0).
     */
    private static final int CODE_ADD = 1;// 请求码访问
    private static final int CODE_VIEW = 0;// 请求码访问
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.linear_days)
    private LinearLayout linear_days;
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
    @ViewInject(R.id.et_hf)
    private EditText et_hf;
    @ViewInject(R.id.bt_tj)
    private Button bt_tj;
    @ViewInject(R.id.tv_hfcontent)
    private TextView tv_hfcontent;
    /**
     * The case id from the launching intent; the detail request and the reply request both send it
     * under the key "yzId".
     */
    private String id = "";

    @Override
    protected void initVariables() {
        // The id has to be set before the detail request below, because that request sends it.
        id = getIntent().getStringExtra("id").toString();

        progressDialog.setMessage("正在加载数据...");
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("yzId", id);
        loadData("https://legal-service.example/mobile/ggflfw/ajwt/ajwtview.jsp", params, CODE_VIEW);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        toolbar.setTitle("业务受理");
        setSupportActionBar(toolbar);
        initBack();
        bt_tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input made only of spaces counts as empty, so it gets the toast
                // and no request is sent.
                String content = et_hf.getText().toString().trim();
                if (LWStrUtil.isEmpty(content)) {
                    showToast("回复内容不能为空！");
                } else {
                    // No new message is set here, so the dialog shows whatever message it was last
                    // given.
                    progressDialog.show();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("yzId", id);
                    params.put("hfcontent", content);
                    // Tagged CODE_ADD, so success shows a toast and closes the screen rather than
                    // redrawing the details.
                    loadData("https://legal-service.example/mobile/ggflfw/ajwt/ajwthf.jsp", params, CODE_ADD);
                }
            }
        });

    }

    @Override
    protected void loadData() {
        progressDialog.setMessage("正在加载数据...");
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("yzId", id);
        loadData("https://legal-service.example/mobile/ggflfw/ajwt/ajwtview.jsp", params, CODE_VIEW);

    }

    @Override
    protected void onApiSuccess(String result, int code, Object obj) {
        switch (code) {
            case CODE_VIEW:
                progressDialog.dismiss();
                Ywcl ywcl = LWGsonUtil.jsonToBean(result, Ywcl.class);
                tv_title.setText(ywcl.getContent());
                tv_num.setText(ywcl.getSyday());
                tv_date.setText(ywcl.getFbDate());
                tv_type.setText(ywcl.getDlType());
                tv_username.setText(ywcl.getPersonId());
                tv_phone.setText(ywcl.getMobile());

                // Only the exact status "待处理" keeps the reply editor and submit button usable. Any
                // other status shows the stored reply and hides the editor, the button and the
                // days row.
                if (ywcl.getStatus().equals("待处理")) {
                    tv_hfcontent.setVisibility(View.GONE);
                    et_hf.setVisibility(View.VISIBLE);
                } else {
                    tv_hfcontent.setVisibility(View.VISIBLE);
                    tv_hfcontent.setText(ywcl.getHfcontent());
                    et_hf.setVisibility(View.GONE);
                    bt_tj.setVisibility(View.GONE);
                    linear_days.setVisibility(View.GONE);
                }

                break;
            case CODE_ADD:
                progressDialog.dismiss();
                showToast("回复成功！");
                finish();

                break;
        }
    }

    @Override
    protected void onApiFail(String result, int code, Object obj) {
        // A failure is only logged with the case id. The user sees no message, and the dialog is
        // closed.
        progressDialog.dismiss();
        Log.i("TAG", "onApiFail:" + id);
    }

    @Override
    protected void onApiFinish(int code) {
        // The dialog is also dismissed here, so it closes whichever result callback ran.
        progressDialog.dismiss();
    }

    @Override
    protected void onApiCookieExpired(int code, Object obj) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


}
