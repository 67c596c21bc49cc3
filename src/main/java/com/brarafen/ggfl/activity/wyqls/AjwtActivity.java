/*
 * Collects a case-entrustment request and posts it after a confirmation dialog. The request holds
 * a title, a 10 to 100 character description, an optional suspected-amount choice and a lawyer.
 * initViews reads the launching extras, loadData fetches the lawyer list into tjlss, and onClick
 * validates the form and submits it. The lawyer is either fixed by a userId extra or chosen on
 * TjlsSelectActivity, whose reply onActivityResult turns into userId and the shown name. The type
 * and ajwt values are read once from the extras and decide which list is loaded, whether the
 * amount row shows, and the dlType that is sent.
 */
package com.brarafen.ggfl.activity.wyqls;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.activity.wyjd.ProjectSelectActivity;
import com.brarafen.ggfl.activity.wyzx.TjlsSelectActivity;
import com.brarafen.ggfl.activity.wyzx.WyzxBean;
import com.brarafen.ggfl.entity.Tjls;
import com.brarafen.ggfl.utils.LWGsonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_flws)
public class AjwtActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Request ids are passed to loadData and matched again in onApiSuccess, so each response is
     * routed by the id its request carried.
     */
    private static final int GET_PROJECT_CODE = 100;
    private static final int GET_LAW_CODE = 101;
    private static final int POST_COMMIT = 102;

    @ViewInject(R.id.tb_flws)
    private Toolbar tb;
    @ViewInject(R.id.ll_flws_ajlx)
    private LinearLayout ll_lsh_ajlx;
    @ViewInject(R.id.tv_flws_ajlx)
    private TextView tv_project_name;
    @ViewInject(R.id.ll_flws_tjls)
    private LinearLayout ll_lsh_tjls;
    @ViewInject(R.id.tv_flws_tjls)
    private TextView tv_law;
    @ViewInject(R.id.ll_flws_yxq)
    private LinearLayout ll_lsh_yxq;
    @ViewInject(R.id.tv_flws_yxq)
    private TextView tv_date;

    @ViewInject(R.id.ll_flws_sxje)
    private LinearLayout ll_flws_sxje;
    //这是涉嫌金额标题
    @ViewInject(R.id.tv_flws_syje)
    private TextView tv_flws_syje;

    @ViewInject(R.id.ed_flws)
    private EditText ed;


    @ViewInject(R.id.et_title)
    private EditText et_title;

    @ViewInject(R.id.btn_flws_commet)
    private Button bt_commet;


    @ViewInject(R.id.tv_tjls_)
    private TextView tv_tjls_;

    /**
     * Filled only by a GET_PROJECT_CODE response; onActivityResult indexes it with the position
     * returned under result code 1000.
     */
    private ArrayList<WyzxBean> projectList = new ArrayList<>();
    /**
     * Lawyer list from the GET_LAW_CODE response, handed to TjlsSelectActivity; it is cleared
     * before each refill so repeated loads do not duplicate entries.
     */
    private ArrayList<Tjls> tjlss = new ArrayList<>();
    private Gson gson = new Gson();
    private String tv_wyjd_jdlxId;

    private String type;

    private String ajwt;

    /**
     * Lawyer id sent as userId on submit, set either from the launching extra or from the lsid
     * picker result, whichever happened last.
     */
    private String userId;

    private String lsName;

    private String title;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // Missing extras become empty strings, so the equals checks in loadData and onClick never
        // see null.
        title = getIntent().getStringExtra("title") == null ? "" : getIntent().getStringExtra("title");
        tb.setTitle(title);
        setSupportActionBar(tb);
        initBack();

        //委托信息判断
        type = getIntent().getStringExtra("type") == null ? "" : getIntent().getStringExtra("type");
        ajwt = getIntent().getStringExtra("ajwt") == null ? "" : getIntent().getStringExtra("ajwt");

        // This local shadows the field, and the field is only assigned below when the extra is
        // non-empty, so with no extra it stays null until a lawyer is picked.
        String userId = getIntent().getStringExtra("userId");
        String userName = getIntent().getStringExtra("userName");
        ll_lsh_tjls.setOnClickListener(this);
        ll_lsh_yxq.setOnClickListener(this);

        //已传入律师时固定显示，不可再选
        if (!TextUtils.isEmpty(userId)) {
            // A preset lawyer greys the row and its labels and turns off clicks; this must follow
            // setOnClickListener above, which marks the row clickable again.
            tv_law.setTextColor(0xff999999);
            tv_tjls_.setTextColor(0xff999999);
            ll_lsh_tjls.setClickable(false);
            tv_tjls_.setClickable(false);
            tv_law.setClickable(false);

            tv_law.setText(userName);
            this.userId = userId;
        }
    }

    @Override
    protected void loadData() {
        // The suspected-amount row is shown only in the "ajwt" mode, and the submit check for an
        // amount is gated by the same flag.
        if (ajwt.equals("ajwt")) {
            ll_flws_sxje.setVisibility(View.VISIBLE);
        }
        ll_flws_sxje.setOnClickListener(this);
        bt_commet.setOnClickListener(this);

        HashMap<String, String> params2 = new HashMap<>();
        params2.put("pageNo", "0");
        params2.put("pageSize", "20");
        // A type of "辩护人" picks the first list endpoint and any other type the second; both ask
        // for page 0 with 20 entries.
        if (type.equals("辩护人")) {
            this.loadData("http://www.legal-service.example/mobile/ggflfw/lsls/indexlvthree.jsp", params2, GET_LAW_CODE);
        } else {
            this.loadData("http://www.legal-service.example/mobile/ggflfw/lsls/lawyerLJlist.jsp", params2, GET_LAW_CODE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_flws_ajlx:
                Intent intent = new Intent(this, ProjectSelectActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("wyjd", projectList);
                intent.putExtras(bundle2);
                startActivityForResult(intent, 1000);

                break;
            case R.id.ll_flws_tjls:
                Intent intent3 = new Intent(this, TjlsSelectActivity.class);

                // The picker gets the shown name, the loaded list and type; isbhr is added only
                // when the title extra, not type, equals "辩护人".
                intent3.putExtra("name", (tv_law.getText()).toString());
                intent3.putExtra("tjls", tjlss);

                intent3.putExtra("type", type);

                if (title.equals("辩护人")) {
                    intent3.putExtra("isbhr", 0);
                }

                startActivityForResult(intent3, 2000);
                break;
            case R.id.btn_flws_commet:
                // Validation stops at the first failing rule with a toast: the amount (ajwt mode
                // only), then the description length, then the title.
                if (ajwt.equals("ajwt")) {
                    if (("" + tv_flws_syje.getText()).equals("") || ("" + tv_flws_syje.getText()).equals("请选择")) {
                        showToast("请选择涉嫌金额");
                        return;
                    }
                }
                // Length counts the UTF-16 chars of the text: 9 fails, 10 and 100 pass, and 101
                // fails; the empty-string test is already covered by length < 10.
                if ("".equals("" + ed.getText()) || ("" + ed.getText()).length() < 10 || ("" + ed.getText()).length() > 100) {
                    showToast("委托内容简要描述限10到100字之间");
                    return;
                }

                if ("".equals("" + et_title.getText())) {
                    showToast("请输入标题");
                    return;
                }

                // Only userId, dlType, title and content are sent; the amount, date and project
                // choice are not part of the request.
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", userId);
                params.put("dlType", type);
                params.put("title", et_title.getText().toString());
                params.put("content", ed.getText() + "");

                DialogOnclickListener listener = new DialogOnclickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        // The post runs only after the user confirms, and its success is handled
                        // under POST_COMMIT.
                        loadData("http://www.legal-service.example/mobile/ggflfw/ajwt/ajwtadd.jsp", params, POST_COMMIT);

                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                };
                makeSure("确认提交吗", listener);

                break;
            case R.id.ll_flws_sxje:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("选择涉嫌金额");
                final String[] whcds = new String[]{"1万以下", "5万以下", "20万以下", "20万以上"};
                builder.setItems(whcds, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // which is the tapped row index, so it always falls inside this four-entry
                        // array.
                        tv_flws_syje.setText(whcds[which]);

                    }
                });
                builder.show();
                break;
            case R.id.ll_flws_yxq:

                new DatePickerDialog(this, (new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int y, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, so the third month arrives as 2 and is
                        // shown and stored as 3; today's date is captured at the moment of
                        // picking.
                        tv_date.setText(y + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        date1_y = y;
                        date1_m = monthOfYear + 1;
                        date1_d = dayOfMonth;

                        date2_y = Calendar.getInstance().get(Calendar.YEAR);
                        date2_m = Calendar.getInstance().get(Calendar.MONTH) + 1;
                        date2_d = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

                    }

                }), Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).show();


                break;
        }
    }

    private int date1_y = 0;
    private int date1_m = 0;
    private int date1_d = 0;
    private int date2_y = 0;
    private int date2_m = 0;
    private int date2_d = 0;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen, and the call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onApiSuccess(String response, int requestId, Object tag) {
        switch (requestId) {
            case GET_PROJECT_CODE:
                // The response is parsed as a JSON array of WyzxBean, and the project row only
                // becomes clickable once this branch runs.
                projectList = gson.fromJson(response, new TypeToken<List<WyzxBean>>() {
                }.getType());
                int size = projectList.size();
                ll_lsh_ajlx.setOnClickListener(this);

                break;
            case GET_LAW_CODE:
                tjlss.clear();
                //把结果转为array数组 使用工具类将json格式转为array数组   这是集合
                List<Tjls> list1 = LWGsonUtil.stringToArray(response, Tjls[].class);
                if (list1 != null && list1.size() > 0) {
                    tjlss.addAll(list1);
                }
                break;
            case POST_COMMIT:
                // A successful post closes this screen.
                showToast("提交成功");
                finish();
                break;
        }
    }

    @Override
    protected void onApiFinish(int requestId) {

    }

    @Override
    protected void onApiFail(String errMsg, int requestId, Object tag) {

    }

    @Override
    protected void onApiCookieExpired(int tokenState, Object tag) {

    }


    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Switches on resultCode, not requestCode, so a case runs only when the returning screen
        // finished with 1000 or 2000; any other code, including a cancel, changes nothing.
        switch (resultCode) {

            case 1000:
                if (data == null) return;
                // 100 is the fallback when no position came back, and it resets the label; any
                // other value must be a valid index into projectList, so 2 selects the third entry
                // and clears the select flag on the rest.
                int positon = data.getIntExtra("positon", 100);
                if (positon == 100) {
                    tv_project_name.setText("请选择");
                } else {
                    tv_project_name.setText(projectList.get(positon).getTypeName());
                    tv_wyjd_jdlxId = projectList.get(positon).getZxtypeId();
                    for (int i = 0; i < projectList.size(); i++) {
                        if (positon == i) {
                            projectList.get(i).setSelect(true);
                        } else {
                            projectList.get(i).setSelect(false);
                        }
                    }
                }
                break;
            case 2000:
                if (data == null) return;
                // The picker returns name and id directly as lsname and lsid, and the id replaces
                // any earlier userId, even one from the launching extra.
                lsName = data.getStringExtra("lsname");
                Log.i("TAG222222222", lsName);
                Log.i("TAG222222222", data.getStringExtra("lsname"));
                tv_law.setText(lsName);
                this.userId = data.getStringExtra("lsid");

                break;

        }


    }
}
