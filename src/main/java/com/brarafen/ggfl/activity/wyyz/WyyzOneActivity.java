/*
 * First step of a three-screen application form. It collects applicant details from text fields
 * and three choice dialogs, plus a birth date from a date picker. It also collects up to six
 * images through a grid that opens PhotoPicker. On "next" it checks the required fields in a fixed
 * order and copies every field into a WyyzBean. It then passes the bean as a Serializable extra
 * under "wyyzbean" to WyyzTwoActivity. The grid and this activity share picPaths, whose trailing
 * "" entry stands for the add-image cell.
 */
package com.brarafen.ggfl.activity.wyyz;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.views.common.GridViewForScrollview;

import java.util.ArrayList;
import java.util.Calendar;

import me.iwf.photopicker.PhotoPicker;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wyyz_one)
public class WyyzOneActivity extends BaseAppCompatActivity implements BaseAppCompatActivity.NoDoubleClickListener {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.et_applyName)
    private EditText et_applyName;
    @ViewInject(R.id.et_nation)
    private EditText et_nation;
    @ViewInject(R.id.et_idCarNum)
    private EditText et_idCardNum;
    @ViewInject(R.id.et_hjszd)
    private EditText et_hjszd;
    @ViewInject(R.id.et_ggdw)
    private EditText et_ggdw;
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.et_jzd)
    private EditText et_jzd;
    @ViewInject(R.id.et_yzbm)
    private EditText et_yzbm;
    @ViewInject(R.id.tv_sex)
    private TextView tv_sex;
    @ViewInject(R.id.linear_sex)
    private LinearLayout linear_sex;
    @ViewInject(R.id.linear_birth)
    private LinearLayout linear_birth;
    @ViewInject(R.id.tv_whcd)
    private TextView tv_whcd;
    @ViewInject(R.id.linear_whcd)
    private LinearLayout linear_whcd;
    @ViewInject(R.id.linear_rqlb)
    private LinearLayout linear_rqlb;
    @ViewInject(R.id.tv_rqlb)
    private TextView tv_rqlb;
    @ViewInject(R.id.et_rqlbsm)
    private EditText et_rqlbsm;
    @ViewInject(R.id.et_casecontent)
    private EditText et_casecontent;
    @ViewInject(R.id.tv_birth)
    private TextView tv_birth;
    @ViewInject(R.id.bt_wyyzone_next)
    private Button bt_next;
    @ViewInject(R.id.gv_img)
    private GridViewForScrollview gv;
    /**
     * Built over picPaths itself, so changes to that list show up in the grid after reFresh is
     * called.
     */
    private GridPicAdapter girdPicAdapter;
    /**
     * initVariables overwrites these with today's year, zero-based month and day.
     */
    int mYear = 2016;
    int mMonth = 10;
    int mDay = 8;
    /**
     * picPath holds only the latest picker result. picPaths is the grid's backing list: chosen
     * paths first, then one "" placeholder that acts as the add cell.
     */
    private ArrayList<String> picPath = new ArrayList<>();
    private ArrayList<String> picPaths = new ArrayList<>();
    private ArrayList<String> picPaths_ = new ArrayList<>();
    @Override
    protected void initVariables() {
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        toolbar.setTitle("我要援助");
        setSupportActionBar(toolbar);
        initBack();
        // All five views send clicks to onNoDoubleClick, which dispatches on the view id.
        bt_next.setOnClickListener(this);
        linear_sex.setOnClickListener(this);
        linear_birth.setOnClickListener(this);
        linear_whcd.setOnClickListener(this);
        linear_rqlb.setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.bt_wyyzone_next:
                toNextActivity();
                break;
            case R.id.linear_birth:
                // The dialog opens at 1 January 1999; the last three arguments are year,
                // zero-based month and day.
                DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                       // DatePicker months are zero-based, hence +1. Picking 5 March 1990 gives
                       // month 2 and the text "1990-3-5", with no zero padding.
                       tv_birth.setText(year+"-"+(month+1)+"-"+dayOfMonth);
                    }
                }, 1999,0,1);
                dialog.show();
                break;
            case R.id.linear_rqlb:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("选择类别");
                final String[] rqlbs = {"成人", "残疾人", "高中", "中专"};
                // which is the index of the tapped item, so the label shows that array entry's
                // text.
                builder.setItems(rqlbs, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_rqlb.setText(rqlbs[which]);
                    }
                });
                builder.show();
                break;
            case R.id.linear_whcd:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setTitle("选择学历");
                final String[] whcds = {"小学", "初中", "高中", "中专", "大专", "本科", "研究生", "博士", "博士后"};
                builder1.setItems(whcds, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Shows the picked level as a toast as well as writing it to tv_whcd.
                        showToast(whcds[which]);
                        tv_whcd.setText(whcds[which]);
                    }
                });
                builder1.show();
                break;
            case R.id.linear_sex:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setTitle("选择性别");
                final String[] sexs = {"女", "男"};
                builder2.setItems(sexs, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_sex.setText(sexs[which]);
                    }
                });
                builder2.show();
                break;

        }
    }
    /**
     * Checks the required fields one at a time. The first one that fails shows a toast, takes
     * focus and stops the method, so no bean is sent. Ethnicity, work unit, postcode, sex,
     * education, category and its note are not checked, and are copied as they stand.
     */
    private void toNextActivity(){
        WyyzBean wyyzBean = new WyyzBean();
        if(("" +et_applyName.getText()).equals("")){
            showToast("请输入申请人姓名");
            et_applyName.requestFocus();
            return;
        }if(("" +tv_birth.getText()).equals("请选择")){
            showToast("请输入出生年月");
            tv_birth.requestFocus();
            return;
        }
        if(("" +et_idCardNum.getText()).equals("")){
            showToast("请输入身份证号");
            et_idCardNum.requestFocus();
            return;
        }
        if(("" +et_hjszd.getText()).equals("")){
            showToast("请输入户籍所在地");
            et_hjszd.requestFocus();
            return;
        }
        if(("" +et_phone.getText()).equals("")){
            showToast("请输入电话");
            et_phone.requestFocus();
            return;
        }
        if(("" +et_jzd.getText()).equals("")){
            showToast("请输入居住地");
            et_jzd.requestFocus();
            return;
        }if(et_casecontent.getText().toString().equals("")){
            showToast("案情及申请理由概述");
            et_casecontent.requestFocus();
            return;
        }
        // Works on a copy so that dropping the placeholder leaves the grid's list, and its add
        // cell, unchanged.
        ArrayList<String> beanPaths = new ArrayList<>(picPaths);
        if(beanPaths.contains("")){
            // remove(Object) drops only the first "" found; that is the single placeholder when it
            // is present.
            beanPaths.remove("");
        }
        wyyzBean.setPicPaths(beanPaths);
        wyyzBean.setSqrName("" +et_applyName.getText());
        wyyzBean.setSex("" +tv_sex.getText());
        wyyzBean.setBirthDate("" +tv_birth.getText());
        wyyzBean.setRace("" +et_nation.getText());
        wyyzBean.setIdcardNo("" +et_idCardNum.getText());
        wyyzBean.setHjarea("" +et_hjszd.getText());
        wyyzBean.setCompanyName("" +et_ggdw.getText());
        wyyzBean.setTel("" +et_phone.getText());
        wyyzBean.setJzarea("" +et_jzd.getText());
        wyyzBean.setYzbm("" +et_yzbm.getText());
        wyyzBean.setEdu("" +tv_whcd.getText());
        wyyzBean.setPersonType("" +tv_rqlb.getText());
        wyyzBean.setPtypeState("" +et_rqlbsm.getText());
        wyyzBean.setSqState("" +et_casecontent.getText());

        // WyyzTwoActivity reads the bean back under the same "wyyzbean" key, so the two must
        // match.
        Intent intent = new Intent(this,WyyzTwoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("wyyzbean",wyyzBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void loadData() {
        initGridPicView();
    }
    private void initGridPicView(){
        picPaths.add("");
        girdPicAdapter = new GridPicAdapter(this,picPaths);
        gv.setAdapter(girdPicAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the "" placeholder cell opens the picker; tapping an existing image does
                // nothing. The 233 request code must equal the one checked in onActivityResult.
                if(picPaths.get(position).equals("")){
                    PhotoPicker.builder()
                            .setPhotoCount(6)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPreviewEnabled(false)
                            .start(WyyzOneActivity.this, 233);
                }
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishes on the toolbar's home arrow, but still passes the item on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled picker returns a code other than RESULT_OK, and
        // another request code would belong to a different launch.
        if (resultCode == RESULT_OK && requestCode == 233) {
            if (data != null) {
               picPath = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                // Inserting at index 0 keeps the placeholder at the end, behind the new paths.
                picPaths.addAll(0,picPath);
                // Trims from the end down to six. Example: [a,b,c,d,""] plus [e,f,g] becomes
                // [e,f,g,a,b,c,d,""] (8 items). The trim removes "" and then d, leaving
                // [e,f,g,a,b,c] with no add cell.
                if(picPaths.size()>6){
                    showToast("只能选择六张图片");
                    for(int j=picPaths.size();j>6;j--){
                        picPaths.remove(j-1);
                    }
                }

                // The adapter must be told about the change for the grid to redraw.
                girdPicAdapter.reFresh(picPaths);
            }
        }
    }

    /**
     * These API callbacks are empty because this screen makes no network requests.
     */
    @Override
    protected void onApiCookieExpired(int code, Object tag) {

    }

    @Override
    protected void onApiFail(String result, int code, Object tag) {

    }

    @Override
    protected void onApiFinish(int code) {

    }

    @Override
    protected void onApiSuccess(String result, int code, Object tag) {

    }
}
