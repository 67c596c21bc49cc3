/*
 * Mediation application form that collects details for the applicant and the respondent, a
 * mediator and the dispute, then posts them to the server. loadData fetches the mediator list into
 * tjys under CODE_TJY. Tapping the mediator field sends that list to TjySelectActivity, and
 * onActivityResult turns the returned index into tjyName. Submitting asks for confirmation, then
 * add() validates the form and posts a parameter map under CODE_ADD. onApiSuccess and onApiFail
 * tell the two requests apart by their code.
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

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.utils.LWGsonUtil;
import com.brarafen.ggfl.utils.LWSPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wytj_main)
public class WytjMainActivity extends BaseAppCompatActivity implements View.OnClickListener {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    /**
     * A TextView rather than an EditText: the applicant name is filled from preferences in
     * initViews.
     */
    @ViewInject(R.id.et_name)
    private TextView et_name;
    /**
     * Fields ending in an underscore hold the respondent (被申请人). The ones without it hold the
     * applicant.
     */
    @ViewInject(R.id.et_name_)
    private EditText et_name_;
    @ViewInject(R.id.et_sex)
    private TextView et_sex;
    @ViewInject(R.id.et_sex_)
    private TextView et_sex_;
    @ViewInject(R.id.et_minzu)
    private EditText et_minzu;
    @ViewInject(R.id.et_minzu_)
    private EditText et_minzu_;
    @ViewInject(R.id.et_age)
    private EditText et_age;
    @ViewInject(R.id.et_age_)
    private EditText et_age_;
    @ViewInject(R.id.et_zhiwu)
    private EditText et_zhiwu;
    @ViewInject(R.id.et_zhiwu_)
    private EditText et_zhiwu_;
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.et_phone_)
    private EditText et_phone_;
    @ViewInject(R.id.et_dress)
    private EditText et_dress;
    @ViewInject(R.id.et_dress_)
    private EditText et_dress_;
    @ViewInject(R.id.et_jiufenjianyao)
    private EditText et_jiufenjianyao;
    @ViewInject(R.id.et_zhengjushuoming)
    private EditText et_zhengjushuoming;
    /**
     * App1 to App5 are the request items. add() requires only the first one.
     */
    @ViewInject(R.id.et_app1)
    private EditText et_app1;
    @ViewInject(R.id.et_app2)
    private EditText et_app2;
    @ViewInject(R.id.et_app3)
    private EditText et_app3;
    @ViewInject(R.id.et_app4)
    private EditText et_app4;
    @ViewInject(R.id.et_app5)
    private EditText et_app5;
    /**
     * Shows "请选择" until a mediator is chosen, and add() tests for that text.
     */
    @ViewInject(R.id.et_tjy)
    private TextView et_tjy;
    @ViewInject(R.id.et_theme)
    private EditText et_theme;
    @ViewInject(R.id.btn_sub)
    private Button btn_sub;
    /**
     * Request codes that route server responses through the onApi callbacks.
     */
    private static final int CODE_TJY = 100;
    private static final int CODE_ADD = 200;
    /**
     * Filled by the CODE_TJY response and serialized to the selector. Returned indices point into
     * this list, so its order must not change between launching the selector and handling its
     * result.
     */
    private ArrayList<Wytj_tjyEntity> tjys = new ArrayList<>();

    /**
     * Stays null until a mediator is picked. It is sent as "Meder".
     */
    private String tjyName;
    /**
     * Last index returned by the selector. The value 100 means no selection.
     */
    private int select;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(final Bundle savedInstanceState) {
        toolbar.setTitle("我要调解");
        setSupportActionBar(toolbar);
        initBack();
        //从 preferences 中 获取用户名字
        String name = LWSPUtils.getSharedPreferences(this).getString("true_name", "");
        // Falls back to an empty string when no name is stored, and add() then rejects the form
        // with "请输入姓名".
        et_name.setText(name);
        et_tjy.setOnClickListener(this);
        btn_sub.setOnClickListener(this);

        //性别 选择 dialog
        et_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(WytjMainActivity.this);
                dialog.setTitle("请选择性别");
                // The dialog's which is an index into this array: 0 gives 男 and 1 gives 女.
                final String[] rqlbs = {"男", "女"};
                dialog.setItems(rqlbs, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        et_sex.setText(rqlbs[which]);
                    }
                });
                dialog.show();
            }
        });
        //性别 选择 dialog
        et_sex_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(WytjMainActivity.this);
                dialog.setTitle("请选择性别");
                final String[] rqlbs = {"男", "女"};
                dialog.setItems(rqlbs, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        et_sex_.setText(rqlbs[which]);
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    protected void loadData() {
        // The base loadData sends the request. The reply reaches onApiSuccess or onApiFail with
        // api equal to CODE_TJY.
        loadData("http://www.legal-service.example/mobile/ggflfw/wytj/selectTjy.jsp", CODE_TJY);
    }

    @Override
    protected void onApiSuccess(String result, int api, Object params) {
        switch (api) {
            case CODE_TJY:
                // Parses a JSON array and appends it to tjys without clearing the list first.
                List<Wytj_tjyEntity> tjylist = LWGsonUtil.stringToArray(result, Wytj_tjyEntity[].class);
                tjys.addAll(tjylist);
                break;
            case CODE_ADD:
                showToast("提交成功");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onApiFail(String errMsg, int api, Object params) {
        switch (api) {
            // A failed mediator load gives no message. tjys stays empty, so the selector shows no
            // rows.
            case CODE_TJY:
                break;
            case CODE_ADD:
                showToast("提交失败，请重试");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onApiFinish(int api) {

    }

    @Override
    protected void onApiCookieExpired(int api, Object params) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_tjy:
                //携带 调解员信息 并启动 TjySelectActivity
                Intent intent = new Intent(this, TjySelectActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("tjy", tjys);
                intent.putExtras(bundle);
                // Request code 2000. onActivityResult checks only the result code, not this one.
                startActivityForResult(intent,2000);
                break;
            case R.id.btn_sub:
                // makeSure shows a confirmation dialog. Only the positive button runs add().
                makeSure("您确定要提交吗？", new DialogOnclickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        add();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog) {
                    }
                });
                break;
        }
    }

    private void add() {
        //检验
        if (et_name.getText().toString().trim().equals("")) {
            showToast("请输入姓名");
            return;
        }
        if (et_sex.getText().toString().trim().equals("")) {
            showToast("请输入性别");
            return;
        }
        if (et_minzu.getText().toString().trim().equals("")) {
            showToast("请输入民族");
            return;
        }
        if (et_age.getText().toString().trim().equals("")) {
            showToast("请输入年龄");
            return;
        }
        if (et_zhiwu.getText().toString().trim().equals("")) {
            showToast("请输入职务");
            return;
        }
        // The trimmed text must be exactly 11 characters long, and its characters are not checked.
        // For example, "138 0000 0000" keeps its inner spaces, has 13 characters and is rejected.
        if (et_phone.getText().toString().trim().equals("") || et_phone.getText().toString().trim().length() != 11) {
            showToast("请输入正确联系方式");
            return;
        }
        if (et_dress.getText().toString().trim().equals("")) {
            showToast("请输入地址");
            return;
        }
        // Only the respondent's name and phone are required. The respondent's sex, ethnicity, age,
        // job and address may be empty.
        if (et_name_.getText().toString().trim().equals("")) {
            showToast("请输入被申请人姓名");
            return;
        }
        if (et_phone_.getText().toString().trim().equals("") || et_phone_.getText().toString().trim().length() != 11) {
            showToast("请输入被申请人正确联系方式");
            return;
        }
        if (et_jiufenjianyao.getText().toString().trim().equals("")) {
            showToast("请输入纠纷状况");
            return;
        }
        if (et_app1.getText().toString().trim().equals("")) {
            showToast("请输入申请事项");
            return;
        }
        // Compares the placeholder text, not tjyName, so the field must show a chosen name before
        // submitting.
        if (et_tjy.getText().toString().trim().equals("请选择")) {
            showToast("请选择调解员");
            return;
        }
        if (et_theme.getText().toString().trim().equals("")) {
            showToast("请输入调解主题");
            return;
        }

        // Keys ending in 1 carry the applicant and keys ending in 2 carry the respondent. Optional
        // fields are sent as empty strings.
        HashMap<String, String> params = new HashMap<>();
        params.put("Name1", et_name.getText().toString().trim());
        params.put("Name2", et_name_.getText().toString().trim());
        params.put("Sex1", et_sex.getText().toString().trim());
        params.put("Sex2", et_sex_.getText().toString().trim());
        params.put("National1", et_minzu.getText().toString().trim());
        params.put("National2", et_minzu_.getText().toString().trim());
        params.put("Age1", et_age.getText().toString().trim());
        params.put("Age2", et_age_.getText().toString().trim());
        params.put("Job1", et_zhiwu.getText().toString().trim());
        params.put("Job2", et_zhiwu_.getText().toString().trim());
        params.put("Contact1", et_phone.getText().toString().trim());
        params.put("Contact2", et_phone_.getText().toString().trim());
        params.put("Address1", et_dress.getText().toString().trim());
        params.put("Address2", et_dress_.getText().toString().trim());
        params.put("Content", et_jiufenjianyao.getText().toString().trim());
        params.put("Material", et_zhengjushuoming.getText().toString().trim());
        params.put("App1", et_app1.getText().toString().trim());
        params.put("App2", et_app2.getText().toString().trim());
        params.put("App3", et_app3.getText().toString().trim());
        params.put("App4", et_app4.getText().toString().trim());
        params.put("App5", et_app5.getText().toString().trim());
        params.put("Title", et_theme.getText().toString().trim());
        //保存调解员名
        params.put("Meder", tjyName);
        // Apper repeats the applicant name already sent as Name1.
        params.put("Apper", et_name.getText().toString().trim());
        // The reply arrives under CODE_ADD. Success closes the form and failure leaves it filled
        // for a retry.
        loadData("http://www.legal-service.example/mobile/ggflfw/wytj/tjManager.jsp", params, CODE_ADD);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        //返回成功 携带数据，select 为标记，然后显示到 TextView 中
        if (resultCode == 2000) {
            if (data == null) return;
             // 100 is the fallback when the "positon" extra is missing, and it is handled as no
             // selection.
             select = data.getIntExtra("positon", 100);
            //没有选择时恢复提示文字
            if (select == 100) {
                et_tjy.setText("请选择");
            } else {//标记正确 就 更新数据
                // The index refers to tjys, the same list that was serialized to the selector.
                tjyName = tjys.get(select).getTrueName();
                et_tjy.setText(tjyName);
                //更新 list
                for (int i = 0; i < tjys.size(); i++) {
                    if (select == i)
                        tjys.get(i).setSelect(true);
                    else
                        tjys.get(i).setSelect(false);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the form without submitting.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
