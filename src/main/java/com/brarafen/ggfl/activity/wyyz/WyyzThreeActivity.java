/*
 * Final step of the application form: records the housing count, whether a car is owned, and two
 * expenditure figures. It adds these to the WyyzBean carried in the intent, flattens the bean into
 * a string map and turns the image paths into Files. It then posts both through the base class's
 * loadData with POST_WYYZ_CODE. A progress dialog is shown before the post and dismissed in
 * onApiFinish. On success the user is taken back to HomeActivity.
 */
package com.brarafen.ggfl.activity.wyyz;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.activity.HomeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 家庭经济情况
 */

@ContentView(R.layout.activity_wyyz_three)
public class WyyzThreeActivity extends BaseAppCompatActivity implements View.OnClickListener {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.ll_wyyz3_fc)
    private LinearLayout ll_fc;
    @ViewInject(R.id.ll_wyyz3_qc)
    private LinearLayout ll_qc;
    @ViewInject(R.id.ed_wyyz3_xyck)
    private EditText ed_xyzc;
    @ViewInject(R.id.ed_wyyz3_zdzc)
    private EditText ed_zdzc;
    @ViewInject(R.id.tv_wyyz3_fc)
    private TextView tv_fc;
    @ViewInject(R.id.tv_wyyz3_qc)
    private TextView tv_qc;
    @ViewInject(R.id.bt_wyyz3_commet)
    private Button bt_commet;
    private ArrayList<String> photoPaths = new ArrayList<>();

    /**
     * Request code for the submission. onApiSuccess navigates away only when it sees this code.
     */
    private static final int POST_WYYZ_CODE = 100;
    @Override
    protected void initViews(Bundle savedInstanceState) {
        toolbar.setTitle("我要援助");
        setSupportActionBar(toolbar);
        initBack();
    }

    @Override
    protected void loadData() {
        // The click listeners are attached here rather than in initViews; all three clicks go to
        // onClick below.
        ll_fc.setOnClickListener(this);
        ll_qc.setOnClickListener(this);
        bt_commet.setOnClickListener(this);
    }

    @Override
    protected void onApiFinish(int code) {
        // Pairs with progressDialog.show() at the start of commitData.
        progressDialog.dismiss();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void onApiSuccess(String result, int code, Object tag) {
        if(code== POST_WYYZ_CODE){
            showToast("提交成功");
            Intent intent = new Intent(this, HomeActivity.class);
            // With CLEAR_TOP, if HomeActivity is already in the task, the activities above it are
            // finished, which includes the form screens. The existing home instance is brought to
            // the front.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onApiFail(String result, int code, Object tag) {

    }

    @Override
    protected void onApiCookieExpired(int code, Object tag) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.ll_wyyz3_fc:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setTitle("选择房数");
                // tv_fc gets the chosen item's text as it stands, so the last option is stored as
                // a text label, not a number.
                final String[] whcds = {"1","2", "3", "4","5套及以上"};
                builder1.setItems(whcds, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_fc.setText(whcds[which]);
                    }
                });
                builder1.show();
                break;
            case R.id.ll_wyyz3_qc:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setTitle("是否有汽车");
                final String[] num = {"有", "无"};
                builder2.setItems(num, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_qc.setText(num[which]);
                    }
                });
                builder2.show();
                break;
            case R.id.bt_wyyz3_commet:
                // The major-expenditure field is the only required input on this screen; the other
                // three may stay empty or keep their initial text.
                if(("" +ed_zdzc.getText()).equals("")){
                    showToast("请输入重大支出");
                    return;
                }
                commitData();
                break;
        }
    }
    private void commitData(){
        progressDialog.show();
        // This bean already holds the fields from the first two screens, including the income
        // totals and member JSON from WyyzTwoActivity.
        WyyzBean bean_one = (WyyzBean) getIntent().getExtras().get("wyyzbean");
        bean_one.setFc("" +tv_fc.getText());
        bean_one.setCar("" +tv_qc.getText());
        bean_one.setZc("" +ed_xyzc.getText());
        bean_one.setZdzc("" +ed_zdzc.getText());
        // The map keys repeat the bean's getter names, and each value is a String. The "jthjsr"
        // key is put twice with the same getter, so the map ends up with one entry for it.
        HashMap<String,String> params = new HashMap<>();
        params.put("sqrName",bean_one.getSqrName());
        params.put("jthjsr",bean_one.getJthjsr());
        params.put("sex",bean_one.getSex());
        params.put("birthDate",bean_one.getBirthDate());
        params.put("race",bean_one.getRace());
        params.put("idcardNo",bean_one.getIdcardNo());
        params.put("hjarea",bean_one.getHjarea());
        params.put("companyName",bean_one.getCompanyName());
        params.put("tel",bean_one.getTel());
        params.put("jzarea",bean_one.getJzarea());
        params.put("yzbm",bean_one.getYzbm());
        params.put("edu",bean_one.getEdu());
        params.put("personType",bean_one.getPersonType());
        params.put("ptypeState",bean_one.getPtypeState());
        params.put("sqState",bean_one.getSqState());
        params.put("jthjsr",bean_one.getJthjsr());
        params.put("rjsr",bean_one.getRjsr());
        params.put("fc",bean_one.getFc());
        params.put("car",bean_one.getCar());
        params.put("zc",bean_one.getZc());
        params.put("zdzc",bean_one.getZdzc());
        params.put("perMember",bean_one.getPerMember());


        ArrayList<File> files = new ArrayList<>();
        List<String> paths_ = bean_one.getPicPaths();
        // Every path becomes a File for upload. The placeholder "" was already removed in
        // WyyzOneActivity, so only picked image paths reach this loop.
        for(String path:paths_){
            files.add(new File(path));
        }
        // POST_WYYZ_CODE goes with the request so that onApiSuccess can tell this submission
        // apart.
        loadData("https://legalaid.example/mobile/ggflfw/wyyz/wyyzadd.jsp",params,files,POST_WYYZ_CODE);
    }
}
