/*
 * Runs a form that sends a "法律文书代拟" request for a chosen case type, deadline and lawyer, with a
 * short description. The requests run in a chain: loadData fetches the case types, and its success
 * fetches the first ten lawyers. Each success turns on the click listeners for the rows that need
 * that data, and the date row waits until the lawyer list is in. The two pickers return a position
 * through onActivityResult, which maps it back into projectList or tjlss. The submit handler
 * checks every field in turn and stops at the first that fails; when the post succeeds it returns
 * to HomeActivity.
 */
package com.brarafen.ggfl.activity.wyqls;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.activity.HomeActivity;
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
public class FlwsActivity extends BaseAppCompatActivity {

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

    @ViewInject(R.id.ed_flws)
    private EditText ed;

    @ViewInject(R.id.btn_flws_commet)
    private Button bt_commet;

    /**
     * Id of the chosen case type, set in onActivityResult and sent as zxtypeId. It stays null
     * until a type is picked, and submit checks only the label text, not this field.
     */
    private String tv_wyjd_jdlxId;
    /**
     * These request codes route each server response in onApiSuccess. The picker activities use
     * their own codes, 1000 and 2000.
     */
    private static final int GET_PROJECT_CODE = 100;
    private static final int GET_LAW_CODE = 101;
    private static final int POST_COMMIT = 102;

    /**
     * Replaced outright by each Gson parse. The case-type picker gets this list, and the position
     * it returns indexes into the list it holds at that moment.
     */
    private ArrayList<WyzxBean> projectList = new ArrayList<>();
    /**
     * The list object stays the same; GET_LAW_CODE clears and refills it in place.
     */
    private ArrayList<Tjls> tjlss = new ArrayList<>();
    private Gson gson = new Gson();

    @Override
    protected void initVariables() {

    }

    /**
     * Id of the lawyer the request goes to. It comes either from the launching intent or from the
     * lawyer picker, and submit refuses to send while it is empty.
     */
    private String userId;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tb.setTitle("法律文书");
        setSupportActionBar(tb);
        initBack();

        // When the caller already names a lawyer, the lawyer row is hidden so the picker can't
        // replace that id.
        String tlsIdInput = getIntent().getStringExtra("userId");
        if (!TextUtils.isEmpty(tlsIdInput)) {
            ll_lsh_tjls.setVisibility(View.GONE);
            userId = tlsIdInput;
        }
    }

    @Override
    protected void loadData() {
        // Only the submit button is live at first; the row listeners wait for the data loads in
        // onApiSuccess.
        bt_commet.setOnClickListener(this);
        loadData("http://www.legal-service.example/mobile/ggflfw/wyzx/wyzxlvtype.jsp", new HashMap<String, String>(), GET_PROJECT_CODE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_flws_commet:
                // Prefixing "" turns the CharSequence into a String. "请选择" is the placeholder
                // label, so it counts as not chosen.
                if (("" + tv_project_name.getText()).equals("") || ("" + tv_project_name.getText()).equals("请选择")) {
                    showToast("请选择案件类型");
                    return;
                }
                if (("" + tv_date.getText()).equals("") || ("" + tv_date.getText()).equals("请选择")) {
                    showToast("请选择截止时间");
                    return;
                }
                // The picked date (date1) must be strictly after today (date2), compared field by
                // field. Picking today in the same year and month gives date1_d <= date2_d, so it
                // is rejected. Picking any day of a later month falls into the empty branch below
                // and passes.
                if (date1_y < date2_y) {
                    showToast("请选择当天之后日期");
                    return;
                } else if (date1_y == date2_y) {
                    if (date1_m < date2_m) {
                        showToast("请选择当天之后日期");
                        return;
                    } else {
                        // An empty branch on purpose: a later month in the same year is valid
                        // whatever the day.
                        if (date1_m > date2_m) {
                        } else {
                            if (date1_d <= date2_d) {
                                showToast("请选择当天之后日期");
                                return;
                            }
                        }
                    }
                }

                // Lengths 10 to 100 inclusive pass. With 9 characters the toast shows; with 100
                // the request goes through.
                if (("" + ed.getText()).equals("") || ("" + ed.getText()).length() < 10 || ("" + ed.getText()).length() > 100) {
                    showToast("委托内容简要描述限10到100字之间");
                    return;
                }
                if (TextUtils.isEmpty(userId)) {
                    showToast("请选择律师");
                    return;
                }
                HashMap<String, String> params1 = new HashMap<>();
                params1.put("userId", userId);
                params1.put("dlType", "法律文书代拟");
                params1.put("zxtypeId", tv_wyjd_jdlxId);
                // Sent in the same "year-month-day" text the picker wrote, with no zero padding.
                params1.put("jzDate", "" + tv_date.getText());
                params1.put("content", "" + ed.getText());
                loadData("http://www.legal-service.example/mobile/ggflfw/ajwt/ajwtadd.jsp", params1, POST_COMMIT);
                break;
            case R.id.ll_flws_ajlx:
                Intent in_project_name = new Intent(this, ProjectSelectActivity.class);
                Bundle bd_project_name = new Bundle();
                bd_project_name.putSerializable("wyjd", projectList);
                in_project_name.putExtras(bd_project_name);
                // Request code 1000 is passed, but onActivityResult branches on the result code,
                // so the picker must also return 1000 as its result code.
                startActivityForResult(in_project_name, 1000);
                break;
            case R.id.ll_flws_tjls:
                Intent projectSelectIntent = new Intent(this, TjlsSelectActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("tjls", tjlss);
                projectSelectIntent.putExtras(bundle);
                // The current label goes to the lawyer picker along with the list.
                projectSelectIntent.putExtra("name", tv_law.getText().toString());
                startActivityForResult(projectSelectIntent, 2000);
                break;
            case R.id.ll_flws_yxq:
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months run from 0, so adding 1 gives the calendar month.
                        // January is 0 and is shown and stored as 1.
                        tv_date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

                        date1_y = year;
                        date1_m = monthOfYear + 1;
                        date1_d = dayOfMonth;

                        // Today is taken when the date is picked, not when the form is sent, and
                        // is stored with the same 1-based month as date1.
                        date2_y = Calendar.getInstance().get(Calendar.YEAR);
                        date2_m = Calendar.getInstance().get(Calendar.MONTH) + 1;
                        date2_d = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    }
                }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).show();
                break;
        }
    }

    /**
     * The picked date. All three stay 0 until the dialog sets them.
     */
    private int date1_y = 0;
    private int date1_m = 0;
    private int date1_d = 0;

    /**
     * Today's date as captured in onDateSet. It is compared with date1 on submit.
     */
    private int date2_y = 0;
    private int date2_m = 0;
    private int date2_d = 0;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Closes the screen on the toolbar home arrow, and the item still goes on to the
            // superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onApiSuccess(String result, int requestCode, Object emptyTag) {
        switch (requestCode) {
            case GET_PROJECT_CODE:
                // Gson builds a fresh list from the JSON array of case types, replacing the
                // earlier object.
                projectList = gson.fromJson(result, new TypeToken<List<WyzxBean>>() {
                }.getType());
                // An empty list shows a network toast, but the chain carries on and the lawyers
                // are still requested.
                if (projectList.size() == 0) {
                    Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
                }
                ll_lsh_ajlx.setOnClickListener(this);
                HashMap<String, String> params = new HashMap<>();
                params.put("pageNo", "0");
                params.put("pageSize", "10");
                // Only the first page of ten lawyers is fetched, so the picker offers no more than
                // ten.
                loadData("http://www.legal-service.example/mobile/ggflfw/lsls/indexlvthree.jsp", params, GET_LAW_CODE);
                break;
            case GET_LAW_CODE:
                tjlss.clear();
                List<Tjls> list = LWGsonUtil.stringToArray(result, Tjls[].class);
                if (list != null && list.size() > 0) {
                    tjlss.addAll(list);
                }
                // Both rows are enabled only once the lawyer response arrives, even when that list
                // is empty.
                ll_lsh_tjls.setOnClickListener(this);
                ll_lsh_yxq.setOnClickListener(this);
                break;
            case POST_COMMIT:
                showToast("提交成功");
                // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing HomeActivity in
                // the task, which includes this form.
                startActivity(new Intent(this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
        }
    }

    @Override
    protected void onApiFail(String result, int requestCode, Object emptyTag) {

    }

    @Override
    protected void onApiFinish(int requestCode) {

    }

    @Override
    protected void onApiCookieExpired(int requestCode, Object emptyTag) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch goes by resultCode: 1000 comes from the case-type picker and 2000 from the
        // lawyer picker.
        switch (resultCode) {
            case 1000:
                if (data == null) {
                    return;
                }
                // 100 is the default when no "positon" extra is returned, so a position of 100
                // resets the label to "请选择".
                int positon1 = data.getIntExtra("positon", 100);
                if (positon1 == 100) {
                    tv_project_name.setText("请选择");
                } else {
                    tv_project_name.setText(projectList.get(positon1).getTypeName());
                    tv_wyjd_jdlxId = projectList.get(positon1).getZxtypeId();
                    // Marks only the chosen entry as selected, so the picker can show it if it is
                    // opened again.
                    for (int i = 0; i < projectList.size(); i++) {
                        if (positon1 == i) {
                            projectList.get(i).setSelect(true);
                        } else {
                            projectList.get(i).setSelect(false);
                        }
                    }
                }
                break;
            case 2000:
                if (data == null) {
                    return;
                }
                int positon = data.getIntExtra("positon", 100);
                if (positon == 100) {
                    tv_law.setText("请选择");
                } else {
                    tv_law.setText(tjlss.get(positon).getUserName());
                    for (int i = 0; i < tjlss.size(); i++) {
                        if (positon == i) {
                            tjlss.get(i).setSelect(true);
                            // The lawyer's id is copied while the selection flags are updated;
                            // this is the value submit sends.
                            userId = tjlss.get(i).getUserId();
                        } else {
                            tjlss.get(i).setSelect(false);
                        }
                    }
                }
                break;
        }
    }
}
