/*
 * Collects a name, mobile number and ID card number for a forgotten-password request, sends them
 * through the base class's loadData, and toasts the server's msg field on success. The submit
 * button is the only click source, and replies are recognised by the CODE_WJMM request code.
 */
package com.brarafen.ggfl.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brarafen.ggfl.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wjmm)
public class WjmmActivity extends BaseAppCompatActivity implements View.OnClickListener{
    /**
     * Request code passed to loadData and checked again in onApiSuccess to pick out the reply to
     * this request.
     */
    private static final int CODE_WJMM = 5001;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.et_xm)
    private EditText et_xm;
    @ViewInject(R.id.et_sj)
    private EditText et_sj;
    @ViewInject(R.id.et_sfz)
    private EditText et_sfz;
    @ViewInject(R.id.btn_tj)
    private Button btn_tj;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // 设置工具栏
        toolbar.setTitle("忘记密码");
        setSupportActionBar(toolbar);//将ToolBar显示到界面
        initBack();
        btn_tj.setOnClickListener(this);
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onApiSuccess(String result, int apiCode, Object obj) {
        // A body that is not JSON or has no msg key throws JSONException, which is only logged, so
        // no toast appears.
        if (apiCode == CODE_WJMM) {
            try {
                JSONObject object = new JSONObject(result);
                String msg = object.getString("msg");
                Toast.makeText(WjmmActivity.this, msg, Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onApiFail(String result, int apiCode, Object obj) {
    }

    @Override
    protected void onApiCookieExpired(int apiCode, Object obj) {
    }

    @Override
    protected void onApiFinish(int apiCode) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_tj) {
            String xm = et_xm.getText().toString();
            String sj = et_sj.getText().toString();
            String idcard = et_sfz.getText().toString();
            // Fields are checked in order and only the first empty one is reported; text made only
            // of spaces is not empty and passes.
            if (xm.equals("")) {
                showToast("请输入姓名..");
            } else if (sj.equals("")) {
                showToast("请输入手机号..");
            } else if (idcard.equals("")) {
                showToast("请输入身份证号..");
            } else {
                // personName, mobile and idcardNo are the parameter names sent with the request.
                HashMap<String,String> hashMap = new HashMap<>();
                hashMap.put("personName",xm);
                hashMap.put("mobile",sj);
                hashMap.put("idcardNo",idcard);
                loadData("https://www.ggfl.example/mobile/ggflfw/mmcz/mmcz.jsp",hashMap,CODE_WJMM);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button closes this screen, and the event is still passed to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
