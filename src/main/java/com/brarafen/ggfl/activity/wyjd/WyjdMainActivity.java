/*
 * Collects a request form and submits it: a chosen item type, free-text content, and a booking
 * date with a morning or afternoon half. loadData fetches the item types first, and the item row
 * becomes clickable only after they arrive. The item row and the time row each open a picker
 * screen for a result, and onActivityResult stores what comes back. The submit button checks all
 * three inputs, asks for confirmation, then posts under CODE_WYJD and closes the screen on
 * success.
 */
package com.brarafen.ggfl.activity.wyjd;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.activity.DateSelectActivity;
import com.brarafen.ggfl.activity.wyzx.WyzxBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wyjd_main)
public class WyjdMainActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private static final int GET_PROJECT_CODE = 100;
    private static final int GET_TYPE_CODE = 101;
    private static final int CODE_WYJD = 102;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.ll_wyjd_jdxm)
    private LinearLayout ll_wyjd_jdxm;
    @ViewInject(R.id.ll_yysj)
    private LinearLayout ll_yysj;
    @ViewInject(R.id.tv_yysj)
    private TextView tv_yysj;
    @ViewInject(R.id.et_nr)
    private EditText et_nr;
    @ViewInject(R.id.tv_wyjd_jdlx)
    private TextView tv_wyjd_jdlx;
    /**
     * Type id of the chosen item; it is set when the picker returns and sent as typeId on submit.
     */
    private String tv_wyjd_jdlxId;
    @ViewInject(R.id.btn_wyjd_tj)
    private Button btn_wyjd_tj;
    private Gson gson = new Gson();
    private ArrayList<WyzxBean> projectList = new ArrayList<>();
    private ArrayList<WyzxBean> typeList = new ArrayList<>();
    /**
     * Date string from the date picker; it stays null until that picker returns.
     */
    private String date;
    /**
     * Chinese morning or afternoon label derived from the picker's code; ampm2 converts it before
     * sending.
     */
    private String ampm;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        toolbar.setTitle("我要鉴定");
        setSupportActionBar(toolbar);
        initBack();
        ll_yysj.setOnClickListener(this);
        btn_wyjd_tj.setOnClickListener(this);

    }

    @Override
    protected void loadData() {
        getProject();

    }

    private void getProject() {
        HashMap<String, String> map = new HashMap<>();
        map.put("entityName", "GgflJdType");
        loadData("http://www.legal-service.example/mobile/ggflfw/dataType.jsp", map, GET_PROJECT_CODE);
    }


    @Override
    protected void onApiSuccess(String result, int code, Object arg) {
        switch (code) {
            case GET_PROJECT_CODE:
                projectList = gson.fromJson(result, new TypeToken<List<WyzxBean>>() {
                }.getType());
                projectList.size();
                // The row gets its listener only after a successful load, so the picker never
                // opens with the empty initial list.
                ll_wyjd_jdxm.setOnClickListener(WyjdMainActivity.this);
                break;

            case CODE_WYJD:
                showToast("提交成功");
                finish();
                break;
        }

    }

    @Override
    protected void onApiFail(String error, int code, Object arg) {
        // Submit failures and type-list load failures show different messages.
        showToast(code == CODE_WYJD ? "提交失败" : "加载失败");
    }

    @Override
    protected void onApiCookieExpired(int code, Object arg) {

    }

    @Override
    protected void onApiFinish(int code) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ll_wyjd_jdxm:
                Intent intent = new Intent(this, ProjectSelectActivity.class);
                Bundle bundle = new Bundle();
                // The list is sent with its current selected flags, which onActivityResult sets,
                // so the picker shows a check mark on the last choice.
                bundle.putSerializable("wyjd", projectList);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1000);
                break;
            case R.id.btn_wyjd_tj:
                // Checks run in this order: item, then content, then time. The first unmet check
                // shows a hint and stops. The item and time labels count as unset while they still
                // show the placeholder text.
                if (tv_wyjd_jdlx.getText().toString().equals("请选择")) {
                    showToast("请选择鉴定项目..");
                    return;
                }
                if (et_nr.getText().toString().equals("")) {
                    showToast("请填写鉴定内容..");
                    return;

                }
                if (tv_yysj.getText().toString().equals("请选择")) {
                    showToast("请选择预约时间..");
                    return;
                }
                // Nothing is sent until the user confirms in the dialog.
                makeSure("您确定提交吗？", new DialogOnclickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialogInterface) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("yyDate", date);
                        map.put("type", ampm2(ampm));
                        map.put("typeId", tv_wyjd_jdlxId);
                        Log.i("TAG222", "onPositiveClick:" + tv_wyjd_jdlxId);
                        map.put("content", et_nr.getText().toString());
                        loadData("http://www.legal-service.example/mobile/ggflfw/wyjd/wyjdadd.jsp", map, CODE_WYJD);

                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                    }
                });
                break;
            case R.id.ll_yysj:
                Intent intent1 = new Intent(this, DateSelectActivity.class);
                intent1.putExtra("name", "wyjd");
                // Request code 3000 is not read back, because onActivityResult switches on the
                // result code instead.
                startActivityForResult(intent1, 3000);
                break;
        }

    }

    /**
     * Maps the Chinese morning label to "am" and the afternoon label to "pm"; any other text gives
     * an empty string.
     */
    private String ampm2(String ampm) {

        if (ampm.equals("上午")) {
            return "am";
        } else if (ampm.equals("下午")) {
            return "pm";
        } else {
            return "";
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch uses the result code. 1000 carries the item picker's position and 3000 carries
        // a date pick. Any other code, such as a canceled picker, changes nothing.
        switch (resultCode) {
            case 1000:
                if (data == null) {
                    return;
                }
                // If the position extra is missing, the default 100 comes back and the label
                // resets to the placeholder.
                int unSelectPosition = data.getIntExtra("positon", 100);
                if (unSelectPosition == 100) {
                    tv_wyjd_jdlx.setText("请选择");

                } else {
                    tv_wyjd_jdlx.setText(projectList.get(unSelectPosition).getTypeName());
                    tv_wyjd_jdlxId = projectList.get(unSelectPosition).getTypeId();
                    //设置选中状态
                    for (int i = 0; i < projectList.size(); i++) {
                        // Only the chosen entry is flagged as selected and all others are cleared,
                        // so at most one check mark shows next time.
                        if (unSelectPosition == i) {
                            projectList.get(i).setSelect(true);
                        } else {
                            projectList.get(i).setSelect(false);
                        }
                    }
                }

                break;

            case 3000:
                if (data == null) {
                    return;
                }
                date = data.getStringExtra("date");
                // The parity of the returned code picks the half of the day. For example, 4 gives
                // morning and 7 gives afternoon. A missing code defaults to 100, which is even, so
                // it gives morning.
                int code = data.getIntExtra("code", 100);
                if (code % 2 == 0) {
                    //偶数、上午
                    ampm = "上午";
                } else {
                    //奇数、下午
                    ampm = "下午";
                }
                // The label shows the date and the half-day text separated by a tab.
                tv_yysj.setText(date + "\t" + ampm);
                break;
        }
    }
}
