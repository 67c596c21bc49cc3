/*
 * Shows one request's details by its id and lets the user post a single text reply, or shows the
 * stored reply once one exists. The intent extra "id" is sent as "jdId" to the view endpoint,
 * tagged CODE_VIEW, and to the reply endpoint, tagged CODE_ADD. onApiSuccess switches on that tag.
 * A CODE_VIEW result is parsed into a Ywcl that fills the text views, and its isAnswer value
 * chooses between the reply form and the read-only reply. A CODE_ADD result shows a toast and
 * closes the screen.
 */
package com.brarafen.ggfl.activity.sfry.geren.jiandingyuan;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.entity.Ywcl;
import com.brarafen.ggfl.utils.LWGsonUtil;
import com.brarafen.ggfl.utils.LWStrUtil;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_ywcl_jd_detail)
public class Ywcl_jd_detailActivity extends BaseAppCompatActivity {
    /**
     * Request tags read by onApiSuccess: 1 marks the reply result and 0 the detail result.
     */
    private static final int CODE_ADD = 1;// 请求码访问
    private static final int CODE_VIEW = 0;// 请求码访问
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_nr)
    private TextView tv_nr;
    @ViewInject(R.id.tv_date)
    private TextView tv_date;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_type)
    private TextView tv_type;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.et_huifu)
    private EditText et_hf;
    @ViewInject(R.id.tv_huifu)
    private TextView tv_hfcontent;
    @ViewInject(R.id.bt_tj)
    private Button bt_tj;
    /**
     * The request id from the intent; both requests send it under the key "jdId".
     */
    private String id = "";

    @Override
    protected void initVariables() {
        // This method only stores the id; the fetch happens in loadData.
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        toolbar.setTitle("业务受理");
        setSupportActionBar(toolbar);
        initBack();

        bt_tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reply made only of spaces trims to empty and is rejected before any request is
                // sent.
                String content = et_hf.getText().toString().trim();
                if (LWStrUtil.isEmpty(content)) {
                    showToast("回复内容不能为空！");
                } else {
                    progressDialog.show();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("jdId", id);
                    params.put("huifuContent", content);
                    // The reply carries only the id and the text, with no status field.
                    loadData("https://legal-service.example/mobile/ggflfw/user/wyjdhf.jsp", params, CODE_ADD);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        progressDialog.setMessage("正在加载数据...");
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("jdId", id);
        loadData("https://legal-service.example/mobile/ggflfw/user/wdjdview.jsp", params, CODE_VIEW);

    }

    @Override
    protected void onApiSuccess(String result, int code, Object obj) {
        switch (code) {
            case CODE_VIEW:
                progressDialog.dismiss();
                Ywcl ywcl = LWGsonUtil.jsonToBean(result, Ywcl.class);
                tv_nr.setText(ywcl.getContent());
                // The date and the time slot are shown together, separated by one space.
                tv_date.setText(ywcl.getYyDate() + " " + ywcl.getYysd());
                tv_name.setText(ywcl.getPersonId());
                tv_type.setText(ywcl.getTypeId());
                tv_phone.setText(ywcl.getMobile());

                // "是" means a reply already exists: the stored reply is shown and the editor and
                // button are hidden. Any other value shows the editor.
                if (ywcl.getIsAnswer().equals("是")) {
                    tv_hfcontent.setVisibility(View.VISIBLE);
                    tv_hfcontent.setText(ywcl.getHuifuContent());
                    et_hf.setVisibility(View.GONE);
                    bt_tj.setVisibility(View.GONE);
                } else {
                    tv_hfcontent.setVisibility(View.GONE);
                    et_hf.setVisibility(View.VISIBLE);
                }

                break;
            case CODE_ADD:
                progressDialog.dismiss();
                showToast("回复成功！");
                // The screen closes on success, so the new reply is not shown here.
                finish();
                break;
        }
    }

    @Override
    protected void onApiFail(String result, int code, Object obj) {
        progressDialog.dismiss();
        Log.i("TAG", "onApiFail:" + id);
        // Besides logging and closing the dialog, a failure tells the user to retry.
        showToast("请求失败，请稍后重试！");
    }

    @Override
    protected void onApiFinish(int code) {
        // The dialog is dismissed here as well, so it closes on every path.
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
