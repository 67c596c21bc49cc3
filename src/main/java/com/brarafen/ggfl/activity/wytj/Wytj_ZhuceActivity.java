/*
 * Account registration form that checks its fields on submit and posts them to the register
 * endpoint under CODE_ZHUCE. An optional "Guid" extra, read in initViews, changes Grade from
 * "Apper" to "Apper1". With a Guid present, a successful reply also opens a 登记 web page for that
 * Guid before the form closes. The sex field is set only through a two-item picker dialog.
 */
package com.brarafen.ggfl.activity.wytj;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brarafen.ggfl.GlobalVariables;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.activity.Webview2Activity;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wytj__zhuce)
public class Wytj_ZhuceActivity extends BaseAppCompatActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.et_realname)
    private EditText et_realname;
    @ViewInject(R.id.et_sex)
    private TextView et_sex;
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.et_mail)
    private EditText et_mail;
    @ViewInject(R.id.et_dress)
    private EditText et_dress;
    @ViewInject(R.id.et_password1)
    private EditText et_password1;
    @ViewInject(R.id.et_password2)
    private EditText et_password2;
    @ViewInject(R.id.btn_sub)
    private Button btn_sub;
    private static final int CODE_ZHUCE = 100;
    /**
     * Null when the activity is started without a "Guid" extra. It decides both the grade and what
     * happens after success.
     */
    private String guid;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        toolbar.setTitle("注册");
        setSupportActionBar(toolbar);
        initBack();

        //调解员的 Guid，可能为空
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and that null is what the later
        // checks test.
        guid = intent.getStringExtra("Guid");


        et_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(Wytj_ZhuceActivity.this);
                dialog.setTitle("选择性别");
                final String[] rqlbs = {"男","女"};
                dialog.setItems(rqlbs, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog's which picks from rqlbs: 0 gives 男 and 1 gives 女.
                        et_sex.setText(rqlbs[which]);
                    }
                });
                dialog.show();
            }
        });
        btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An else-if chain, so only the first missing field is reported. Email is
                // optional. Password equality is checked last, after both password fields are
                // known to be non-empty.
                if(et_name.getText().toString().trim().equals("")){
                    showToast("请输入用户名..");
                }else if(et_realname.getText().toString().trim().equals("")){
                    showToast("请输入名字..");
                }else if(et_password1.getText().toString().trim().equals("")){
                    showToast("请输入密码..");
                }else if(et_password2.getText().toString().trim().equals("")){
                    showToast("请输入确认密码..");
                }else if(et_phone.getText().toString().trim().equals("")){
                    showToast("请输入联系电话..");
                }else if(et_dress.getText().toString().trim().equals("")){
                    showToast("请输入地址..");
                }else if(et_sex.getText().toString().trim().equals("")){
                    showToast("请选择性别..");
                }else if(!et_password1.getText().toString().trim().equals(et_password2.getText().toString().trim())){
                    showToast("输入密码不一致..");
                }else{
                    // The map takes the raw field text. Trimming is used only by the checks above.
                    HashMap<String,String> params=new HashMap<>();
                    params.put("personName",et_realname.getText().toString());
                    params.put("userName",et_name.getText().toString());
                    params.put("passWord",et_password1.getText().toString());
                    params.put("sex",et_sex.getText().toString());
                    params.put("mobile",et_phone.getText().toString());
                    params.put("address",et_dress.getText().toString());
                    params.put("email",et_mail.getText().toString());

                    // Default grade, replaced just below when a Guid is present.
                    params.put("Grade","Apper");
                    //有调解员 Guid 时使用另一种等级
                    if(guid!=null){
                        params.put("Grade","Apper1");
                    }
                    // Guid is put in every case, with a null value when the extra was absent.
                    params.put("Guid",guid);
                    loadData("http://www.legal-service.example/mobile/ggflfw/wytj/register.jsp",params,CODE_ZHUCE);
                }
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onApiSuccess(String result, int api, Object params) {
        if (api == CODE_ZHUCE) {
            // Shown on each successful reply, whether or not a Guid was given.
            showToast("注册成功，请等待审核..");
            if(guid != null){
                //有调解员 Guid 时，跳转到登记页面
                Intent intent=new Intent(this,Webview2Activity.class);
                // trueName comes from the user held in GlobalVariables, not from this form, so
                // that user must be set before this runs.
                intent.putExtra("url","http://www.legal-service.example/mobile/ggflfw/wytj/rmtjsldj.jsp?Guid="+guid+"&trueName="+ GlobalVariables.getInstance().getUser().getTjsTrueName());
                intent.putExtra("title","登记");
                startActivity(intent);
            }
            // Runs after startActivity as well, so backing out of the web page does not return to
            // this form.
            finish();
        }
    }

    @Override
    protected void onApiFail(String errMsg, int api, Object params) {
        if (api == CODE_ZHUCE) {
            // Only a toast is shown. The fields keep their values for a retry.
            showToast("注册失败，请重试..");
        }
    }

    @Override
    protected void onApiFinish(int api) {

    }

    @Override
    protected void onApiCookieExpired(int api, Object params) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the form without registering.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
