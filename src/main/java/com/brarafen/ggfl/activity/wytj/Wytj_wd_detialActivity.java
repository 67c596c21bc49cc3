/*
 * Shows one mediation record passed in under "wytj_sc" and, depending on the user's role and the
 * record's state text, offers review, registration or view-registration actions. For review, the
 * radio group sets stateId, and btn_sub confirms before posting Guid, State and Reply with
 * CODE_SH; on success the screen closes. btn_dj checks the account with CODE_DJ and, from the
 * response, opens either Wytj_ZhuceActivity or the registration web page. loadData runs the same
 * check with CODE_DJ_, where the result only relabels btn_dj.
 */
package com.brarafen.ggfl.activity.wytj;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarafen.ggfl.GlobalVariables;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.activity.Webview2Activity;
import com.brarafen.ggfl.entity.UserInfo;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wytj_wd_detial)
public class Wytj_wd_detialActivity extends BaseAppCompatActivity {
    /**
     * Request tags: CODE_SH for the review submission, CODE_DJ for the account check started by
     * btn_dj, and CODE_DJ_ for the same check started by loadData.
     */
    private static final int CODE_SH = 100;
    private static final int CODE_DJ = 200;
    private static final int CODE_DJ_ = 300;

    private final UserInfo userInfo = GlobalVariables.getInstance().getUser();
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_sex)
    private TextView tv_sex;
    @ViewInject(R.id.tv_age)
    private TextView tv_age;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_dress)
    private TextView tv_dress;
    @ViewInject(R.id.tv_zhiwu)
    private TextView tv_zhiwu;
    @ViewInject(R.id.tv_minzu)
    private TextView tv_minzu;
    @ViewInject(R.id.tv_name_)
    private TextView tv_name_;
    @ViewInject(R.id.tv_sex_)
    private TextView tv_sex_;
    @ViewInject(R.id.tv_age_)
    private TextView tv_age_;
    @ViewInject(R.id.tv_phone_)
    private TextView tv_phone_;
    @ViewInject(R.id.tv_dress_)
    private TextView tv_dress_;
    @ViewInject(R.id.tv_zhiwu_)
    private TextView tv_zhiwu_;
    @ViewInject(R.id.tv_minzu_)
    private TextView tv_minzu_;
    @ViewInject(R.id.tv_tjy)
    private TextView tv_tjy;
    @ViewInject(R.id.tv_theme)
    private TextView tv_theme;
    @ViewInject(R.id.tv_jiufen)
    private TextView tv_jiufen;
    @ViewInject(R.id.tv_zhengju)
    private TextView tv_zhengju;
    @ViewInject(R.id.tv_app1)
    private TextView tv_app1;
    @ViewInject(R.id.tv_app2)
    private TextView tv_app2;
    @ViewInject(R.id.tv_app3)
    private TextView tv_app3;
    @ViewInject(R.id.tv_app4)
    private TextView tv_app4;
    @ViewInject(R.id.tv_app5)
    private TextView tv_app5;
    @ViewInject(R.id.btn_sub)
    private Button btn_sub;

    @ViewInject(R.id.rg_shouli)
    private RadioGroup rg_shouli;
    @ViewInject(R.id.ll_rg)
    private LinearLayout ll_rg;
    @ViewInject(R.id.tv_shenhe_state)
    private TextView tv_shenhe_state;
    @ViewInject(R.id.tv_shenhe_shuoming)
    private TextView tv_shenhe_shuoming;
    @ViewInject(R.id.et_slsm)
    private EditText et_slsm;
    @ViewInject(R.id.ll_shsm_)
    private LinearLayout ll_shsm_;
    @ViewInject(R.id.ll_slsm)
    private LinearLayout ll_slsm;
    @ViewInject(R.id.btn_dj)
    private Button btn_dj;
    @ViewInject(R.id.btn_ydj)
    private Button btn_ydj;

    /**
     * Set once in initViews from the launching intent; every click handler and API callback reads
     * its Guid or state.
     */
    private Wytj_wd_scEntity sc;

    /**
     * Starts at the value the radio group assigns for rb_1, so a review submitted without touching
     * the radio group sends "ab".
     */
    private String stateId = "ab";
    /**
     * Assigned before each account check but only used in log output.
     */
    private String guid;

    @Override
    protected void initViews(Bundle savedInstanceState) {

        if (userInfo.getRole() != null && userInfo.getRole().equals("社会矛盾纠纷调处中心")) {
            toolbar.setTitle("业务受理");
        } else {
            toolbar.setTitle("我的调解");
        }
        setSupportActionBar(toolbar);
        initBack();
        // The intent must carry extras containing "wytj_sc", as Wytj_wd_Activity supplies;
        // getExtras() is not checked for null.
        sc = (Wytj_wd_scEntity) getIntent().getExtras().getSerializable("wytj_sc");
        sc.getState().equals("");
        setText();

        btn_sub.setOnClickListener(new View.OnClickListener() {
            private String value;

            @Override
            public void onClick(View v) {
                // An empty reply stops the submission before the confirmation dialog appears.
                if (et_slsm.getText().toString().equals("")) {
                    showToast("请输入审核说明");
                    return;
                }
                makeSure("您确定提交吗？", new DialogOnclickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("Guid", sc.getGuid());
                        params.put("State", stateId);
                        // The reply is read when the user confirms, so edits made while the dialog
                        // is open are included.
                        value = et_slsm.getText().toString();
                        params.put("Reply", value);
                        loadData("http://www.legal-service.example/mobile/ggflfw/wytj/shStatus.jsp", params, CODE_SH);
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
            }
        });


        btn_dj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<String, String>();
                guid = sc.getGuid();
                params.put("Guid", sc.getGuid());
                Log.i("TAG111111", "onPositiveClick: " + guid);
                loadData("http://www.legal-service.example/mobile/ggflfw/wytj/checkAccount.jsp", params, CODE_DJ);

            }
        });
        btn_ydj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Wytj_wd_detialActivity.this, Webview2Activity.class);
                // Opens the registration page directly, built from the record's Guid and the
                // logged-in user's getTjsTrueName value.
                intent.putExtra("url","http://www.legal-service.example/mobile/ggflfw/wytj/rmtjsldj.jsp?Guid="+ sc.getGuid()+"&trueName="+GlobalVariables.getInstance().getUser().getTjsTrueName());
                intent.putExtra("title","登记表");
                startActivity(intent);
            }
        });

        rg_shouli.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // rb_1 maps to "ab" and rb_2 to "a0"; whichever was last chosen is sent as State
                // by btn_sub.
                switch (checkedId) {

                    case R.id.rb_1:
                        stateId = "ab";
                        break;
                    case R.id.rb_2:
                        stateId = "a0";
                        break;

                }
            }
        });


    }

    /**
     * Fills both parties' details, the case fields and the current state and reply, then shows
     * action controls by role and state; this runs once, so the controls never update while the
     * screen is open.
     */
    private void setText() {
        tv_name.setText(sc.getName1());
        tv_sex.setText(sc.getSex1());
        tv_age.setText(sc.getAge1());
        tv_phone.setText(sc.getContact1());
        tv_dress.setText(sc.getAddress1());
        tv_zhiwu.setText(sc.getJob1());
        tv_minzu.setText(sc.getNational1());
        tv_name_.setText(sc.getName2());
        tv_sex_.setText(sc.getSex2());
        tv_age_.setText(sc.getAge2());
        tv_phone_.setText(sc.getContact2());
        tv_dress_.setText(sc.getAddress2());
        tv_zhiwu_.setText(sc.getJob2());
        tv_minzu_.setText(sc.getNational2());
        tv_tjy.setText(sc.getMeder());
        tv_theme.setText(sc.getTitle());
        tv_jiufen.setText(sc.getContent());
        tv_zhengju.setText(sc.getMaterial());
        tv_app1.setText(sc.getApp1());
        tv_app2.setText(sc.getApp2());
        tv_app3.setText(sc.getApp3());
        tv_app4.setText(sc.getApp4());
        tv_app5.setText(sc.getApp5());

        tv_shenhe_state.setText(sc.getState());
        tv_shenhe_shuoming.setText(sc.getReply());

        // Review controls appear only for the center role and only when the state is exactly
        // "待审核"; they replace the read-only reply section.
        if (userInfo.getRole() != null && (userInfo.getRole().equals("社会矛盾纠纷调处中心")) && sc.getState().equals("待审核")) {
            ll_rg.setVisibility(View.VISIBLE);
            btn_sub.setVisibility(View.VISIBLE);
            ll_slsm.setVisibility(View.VISIBLE);
            ll_shsm_.setVisibility(View.GONE);
        }
        // The register button appears only for the center role when the state is "未登记".
        if (userInfo.getRole() != null && (userInfo.getRole().equals("社会矛盾纠纷调处中心")) && sc.getState().equals("未登记")) {
            btn_dj.setVisibility(View.VISIBLE);
            ll_shsm_.setVisibility(View.GONE);
        }
        // The view-registration button appears for any role once the state is "已登记" or "已受理".
        if (sc.getState().equals("已登记") || sc.getState().equals("已受理")) {
            btn_ydj.setVisibility(View.VISIBLE);
        }


    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {
        // Uses the same account check as btn_dj but tags it CODE_DJ_, so the response only changes
        // the button label and never navigates.
        HashMap<String, String> params = new HashMap<String, String>();
        guid = sc.getGuid();
        params.put("Guid", sc.getGuid());
        Log.i("TAG111111", "onPositiveClick: " + guid);
        loadData("http://www.legal-service.example/mobile/ggflfw/wytj/checkAccount.jsp", params, CODE_DJ_);
    }

    @Override
    protected void onApiSuccess(String response, int tag, Object params) {
        switch (tag) {
            case CODE_SH:
                showToast("提交成功");
                finish();
                break;
            case CODE_DJ:
                // Only an exact "{}" body counts as no account and opens Wytj_ZhuceActivity with
                // the Guid; any other body opens the registration web page.
                if (response.equals("{}")) {
                    Log.i("TAG111111", "onPositiveClick:resu空");

                    Intent intent = new Intent(this, Wytj_ZhuceActivity.class);
                    intent.putExtra("Guid", sc.getGuid());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, Webview2Activity.class);
                    intent.putExtra("url","http://www.legal-service.example/mobile/ggflfw/wytj/rmtjsldj.jsp?Guid="+sc.getGuid()+"&trueName="+GlobalVariables.getInstance().getUser().getTjsTrueName());
                    intent.putExtra("title","登记");
                    startActivity(intent);

                }

                break;
            case CODE_DJ_: {
                if (response.equals("{}")) {
                    // With no account yet, the register button is relabelled instead of being
                    // hidden, and its click still runs the CODE_DJ check.
                    btn_dj.setText("账号管理");
                }
            }
            break;


            default:
                break;
        }
    }

    @Override
    protected void onApiFinish(int tag) {

    }

    @Override
    protected void onApiFail(String response, int tag, Object params) {
        // Only failed review submissions are reported; failed account checks give no feedback.
        if (tag == CODE_SH) {
            showToast("提交失败");
        }
    }

    @Override
    protected void onApiCookieExpired(int tag, Object params) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
