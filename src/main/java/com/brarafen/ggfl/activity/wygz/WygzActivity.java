/*
 * Collects a notarization appointment and submits it to the server. On start it requests the list
 * of types. The type picker receives that list as an extra and answers with a position, while the
 * date screen returns a date and a numeric code that becomes a morning or afternoon slot. Both
 * answers arrive in onActivityResult, which stores them in fields and, once a type is picked,
 * requests a tip text for that type. The submit button checks the three inputs against their
 * placeholder text and, after confirmation, posts the date, slot, type id and content.
 */
package com.brarafen.ggfl.activity.wygz;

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
import com.brarafen.ggfl.activity.DateSelectActivity;
import com.brarafen.ggfl.entity.Gzlx;
import com.brarafen.ggfl.utils.LWGsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我要公证提交界面
 */
@ContentView(R.layout.activity_wygz)
public class WygzActivity extends BaseAppCompatActivity implements View.OnClickListener {


    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.ll_yysj)
    private LinearLayout ll_yysj;
    @ViewInject(R.id.ll_gzlx)
    private LinearLayout ll_gzlx;

    @ViewInject(R.id.tv_yysj)
    private TextView tv_yysj;
    @ViewInject(R.id.tv_gzlx)
    private TextView tv_gzlx;

    @ViewInject(R.id.et_nr)
    private EditText et_nr;
    @ViewInject(R.id.btn_tj)
    private Button btn_tj;

    private Bundle bundle;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        toolbar.setTitle("我要公证");
        setSupportActionBar(toolbar);
        initBack();

        ll_yysj.setOnClickListener(this);
        ll_gzlx.setOnClickListener(this);
        btn_tj.setOnClickListener(this);

        // Requests the type list as soon as the listeners are set. If the picker is opened before
        // the reply arrives, it receives whatever gzlxes holds at that moment, possibly nothing.
        loadData();

    }

    private static final int CODE_TYPE = 1;
    private static final int CODE_TJ = 2;

    /**
     * Shared by the type request, the picker extra and onActivityResult. Positions returned by the
     * picker index into this list, so it must not change order between opening the picker and
     * reading the result.
     */
    private ArrayList<Gzlx> gzlxes = new ArrayList<Gzlx>();

    @Override
    protected void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("entityName", "GgflGzType");
        loadData("http://www.notary-service.example/mobile/ggflfw/dataType.jsp", params, CODE_TYPE);
    }

    @Override
    protected void onApiSuccess(String result, int requestCode, Object tag) {
        List<Gzlx> list;
        switch (requestCode) {
            case CODE_TYPE:
                // Clearing first keeps a repeated load from duplicating entries; a null or empty
                // parse leaves the list empty.
                gzlxes.clear();
                list = LWGsonUtil.stringToArray(result, Gzlx[].class);
                if (list != null && list.size() > 0) {
                    gzlxes.addAll(list);
                }
                break;
            case CODE_TJ:
                showToast("提交成功..");

                // The reply is parsed as GzEntity, and its yyh value is shown as the appointment
                // number.
                GzEntity entity = (GzEntity) LWGsonUtil.jsonToBean(result, GzEntity.class);


                alterDialog = new AlertDialog.Builder(this);
                alterDialog.setTitle("预约号为:").setMessage("恭喜您预约成功！您的预约号" + entity.getYyh() + "号，请做好准备:\n" +
                        " 1、带好相关材料（不清楚的可以提前拨打服务热线进行咨询）；\n" +
                        "2、估算好大致时间，提前至公证处网约窗口办理，过时不候。")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                // The dialog cannot be dismissed by back or an outside touch, so its button, which
                // closes this screen, is the only way out.
                alterDialog.setCancelable(false);
                alterDialog.show();
                break;
            // Handles the type-tip request sent from onActivityResult. Nothing is shown when
            // success is false. A reply that is not valid JSON or lacks either key only logs the
            // exception.
            case 20171226:
                try {

                    JSONObject jsonObject = new JSONObject(result);

                    boolean success = jsonObject.getBoolean("success");

                    if (success) {
                        String result2 = jsonObject.getString("result");

                        // Strips the listed tags, the nbsp entity and then every plain space. For
                        // example, "<p>Bring ID&nbsp;</p>" becomes "BringID".
                        result2 = result2.replace("<br>", "").replace("<p>", "");
                        result2  =result2.replace("</p>", "").replace("</p>\"","").replace("&nbsp;","");



                        result2 = result2.replace(" ","");


                        alterDialog = new AlertDialog.Builder(this);
                        alterDialog.setTitle("提示").setMessage(result2)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        alterDialog.setCancelable(false);
                        alterDialog.show();


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;

        }
    }

    @Override
    protected void onApiFail(String result, int requestCode, Object tag) {
        // Only a failed submission shows the server's message; failures of the type-list or tip
        // requests show nothing here.
        switch (requestCode) {
            case CODE_TJ:
                showToast(result);
                break;
            default:

                break;

        }
    }

    @Override
    protected void onApiCookieExpired(int requestCode, Object tag) {

    }

    @Override
    protected void onApiFinish(int requestCode) {

    }

    /**
     * Request code for the date screen. onActivityResult compares this value with the result code,
     * so that branch runs only when the date screen returns 3000 as its result code.
     */
    private static final int CODE_WYGZ = 3000;

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_yysj:

                intent = new Intent(this, DateSelectActivity.class);
                intent.putExtra("name", "wygz");
                startActivityForResult(intent, CODE_WYGZ);

                break;
            case R.id.ll_gzlx:

                intent = new Intent(this, GzlxSelectActivity.class);
                bundle = new Bundle();
                // Passes the current type list, so the picker's returned position refers to this
                // same order.
                bundle.putSerializable("gzlx", gzlxes);
                intent.putExtras(bundle);
                startActivityForResult(intent,2000);

                break;

            case R.id.btn_tj:
                content = et_nr.getText().toString();


                // A field still showing the placeholder "请选择" counts as unset. The checks run in
                // the order type, time, content, and only the first missing one is reported.
                // Content is compared with the empty string only, so text made of spaces passes.
                if (tv_gzlx.getText().toString().equals("请选择")) {
                    showToast("请选择公证类型..");
                    break;
                } else if (tv_yysj.getText().toString().equals("请选择")) {
                    showToast("请选择预约时间..");
                    break;
                } else if (content.equals("")) {
                    showToast("请输入内容..");
                    break;
                } else {

                    makeSure("您确定提交吗？", new DialogOnclickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog) {

                            // These fields are filled by onActivityResult; ampm2 turns the stored
                            // slot label into am or pm.
                            HashMap<String, String> params = new HashMap<>();
                            params.put("yyDate", date);
                            params.put("type", ampm2(ampm));
                            params.put("typeId", typeId);
                            params.put("content", content);

                            loadData("http://www.notary-service.example/mobile/ggflfw/wygz/wygzadd.jsp", params, CODE_TJ);


                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });


                }
                break;
        }
    }


    private String ampm;
    private String date;
    private String content;
    private String typeId;
    private String typeName;

    /**
     * Maps the two slot labels to "am" and "pm"; any other label gives null.
     */
    private String ampm2(String str) {
        if (str.equals("上午")) {
            return "am";
        } else if (str.equals("下午")) {
            return "pm";
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the result code, not the request code. Code 2000 is the one
        // GzlxSelectActivity sets, and CODE_WYGZ is the one expected back from the date screen.
        switch (resultCode) {
            case 2000:
                if(data == null)
                    return;

                // 100 is the fallback when the "positon" extra is absent, and it resets the label
                // to the placeholder.
                select = data.getIntExtra("positon", 100);

                if(select == 100)
                    tv_gzlx.setText("请选择");
                else{
                    typeName = gzlxes.get(select).getTypeName();
                    gzlxes.get(select).getOrderNo();
                    tv_gzlx.setText(typeName);

                    // Marks only the picked entry as selected and records its typeId for
                    // submission. For example, picking position 2 of 4 leaves entries 0, 1 and 3
                    // unselected.
                    for (int i = 0; i < gzlxes.size(); i++) {
                        if (select == i) {
                            gzlxes.get(i).setSelect(true);
                            typeId = gzlxes.get(i).getTypeId();
                        } else {
                            gzlxes.get(i).setSelect(false);
                        }
                    }

                    //根据公证类型调提示信息
                    HashMap<String, String> params = new HashMap<>();

                    // The tip is looked up by the type's display name, and the reply comes back
                    // under request code 20171226.
                    params.put("type", typeName);



                    loadData("http://www.notary-service.example/mobile/ggflfw/wygz/zmview.jsp", params, 20171226);


                }


                break;
            case CODE_WYGZ:
                if (data == null)
                    return;

                date = data.getStringExtra("date");
                // The parity of code picks the slot: 4 gives morning and 7 gives afternoon. The
                // fallback 100 is even, so a missing code still sets ampm to morning, but the
                // label is left unchanged.
                int code = data.getIntExtra("code", 100);

                if(code%2 == 0){//偶数上午
                   ampm="上午";
                }else{//奇数下午
                    ampm="下午";
                }

                if(code != 100)
                    tv_yysj.setText(date+" "+ampm);

                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    private int select;
    private AlertDialog.Builder alterDialog;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
