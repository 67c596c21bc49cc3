/*
 * Collects a lawyer's-letter request (case type, lawyer, deadline date and a 10 to 100 character
 * description) and posts it to the server. Loading is chained: loadData fetches the case types,
 * their success handler makes the case-type row clickable and requests the first ten lawyers, and
 * that success makes the lawyer and date rows clickable, so each row does nothing until its data
 * has arrived. Picker screens return an index through onActivityResult, which updates the shown
 * text, the selection flags in the shared lists and the ids sent on submit. A successful submit
 * returns to HomeActivity.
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
public class LshActivity extends BaseAppCompatActivity {
    @ViewInject(R.id.tb_flws)
    private Toolbar tb;
    @ViewInject(R.id.ll_flws_ajlx)
    private LinearLayout ll_lsh_ajlx;
    @ViewInject(R.id.ll_flws_tjls)
    private LinearLayout ll_lsh_tjls;
    @ViewInject(R.id.ll_flws_yxq)
    private LinearLayout ll_lsh_yxq;
    @ViewInject(R.id.tv_flws_tjls)
    private TextView tv_law;
    @ViewInject(R.id.ed_flws)
    private EditText ed;
    @ViewInject(R.id.btn_flws_commet)
    private Button bt_commet;
    //项目列表
    private ArrayList<WyzxBean> projectList = new ArrayList<>();
    /**
     * Request codes passed to loadData and matched in onApiSuccess to tell the three calls apart.
     */
    private static final int GET_PROJECT_CODE = 100;
    private static final int GET_LAW_CODE = 101;
    private static final int POST_COMMIT = 102;
    //项目名称
    @ViewInject(R.id.tv_flws_ajlx)
    private TextView tv_project_name;
    /**
     * Id of the chosen case type, set in onActivityResult and sent as zxtypeId; it stays null
     * until a type is picked.
     */
    private String tv_wyjd_jdlxId;
    @ViewInject(R.id.tv_flws_yxq)
    private TextView tv_date;
    /**
     * Lawyer list filled from the GET_LAW_CODE response and indexed by the position the lawyer
     * picker returns.
     */
    private ArrayList<Tjls> tjlss = new ArrayList<>();
    /**
     * Sent as userId: taken from the launching intent when present, otherwise set to the id of the
     * lawyer picked in onActivityResult.
     */
    private String userId;
    private Gson gson = new Gson();
    /**
     * 时间选择器
     */
    private int date1_y = 0;
    /**
     * Together with date1_y and date1_d, holds the picked deadline with a 1-based month; all stay
     * 0 until a date is picked.
     */
    private int date1_m = 0;
    private int date1_d = 0;
    /**
     * Today's date, recorded when a date is picked rather than at submit time; the month is
     * 1-based like date1_m.
     */
    private int date2_y = 0;
    private int date2_m = 0;
    private int date2_d = 0;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tb.setTitle("律师函");
        setSupportActionBar(tb);
        initBack();
        String userId = getIntent().getStringExtra("userId");
        // A non-empty userId extra means the lawyer is already fixed, so the lawyer row is hidden
        // and this id is used on submit.
        if (!TextUtils.isEmpty(userId)) {
            ll_lsh_tjls.setVisibility(View.GONE);
            this.userId = userId;
        }
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {
        // Only the submit button is wired here; the three row listeners are attached once their
        // data loads in onApiSuccess.
        bt_commet.setOnClickListener(this);
        loadData("http://www.legal-service.example/mobile/ggflfw/wyzx/wyzxlvtype.jsp", new HashMap<String, String>(), GET_PROJECT_CODE);

    }

    @Override
    public void onClick(View v) {
        // Row clicks open pickers with the current list serialized into the intent, using request
        // codes 1000 for the case type and 2000 for the lawyer.
        switch (v.getId()) {
            case R.id.ll_flws_ajlx:
                Intent intent = new Intent(this, ProjectSelectActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("wyjd", projectList);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1000);
                break;
            case R.id.ll_flws_tjls:
                Intent it = new Intent(this, TjlsSelectActivity.class);
                Bundle bd = new Bundle();
                bd.putSerializable("tjls", tjlss);
                it.putExtras(bd);
                // The lawyer name currently shown is passed to the picker as well.
                it.putExtra("name", tv_law.getText().toString());
                startActivityForResult(it, 2000);
                break;
            case R.id.ll_flws_yxq:
                // The dialog opens on today's date.
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are 0-based, so one is added for display and for
                        // date1_m; monthOfYear 0 is shown as month 1.
                        tv_date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        date1_y = year;
                        date1_m = monthOfYear + 1;
                        date1_d = dayOfMonth;
                        date2_y = Calendar.getInstance().get(Calendar.YEAR);
                        date2_m = Calendar.getInstance().get(Calendar.MONTH) + 1;
                        date2_d = Calendar.getInstance().get(Calendar.DATE);
                    }
                }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.btn_flws_commet:
                // Empty text or the placeholder text counts as no selection.
                if (("" + tv_project_name.getText()).equals("") || ("" + tv_project_name.getText()).equals("请选择")) {
                    showToast("请选择案件类型");
                    return;
                }
                if (("" + tv_date.getText()).equals("") || ("" + tv_date.getText()).equals("请选择")) {
                    showToast("请选择截止时间");
                    return;
                }
                // 截止日期须在当天之后
                if (date1_y < date2_y) {
                    showToast("请选择当天之后日期");
                    return;
                }
                if (date1_y == date2_y && date1_m < date2_m) {
                    showToast("请选择当天之后日期");
                    return;
                }
                // Year, then month, then day are compared; the day test uses <= so today itself is
                // rejected, e.g. day 10 against today's day 10 in the same month and year fails.
                if (date1_y == date2_y && date1_m == date2_m && date1_d <= date2_d) {
                    showToast("请选择当天之后日期");
                    return;
                }
                // Length is counted in chars: 9 is rejected, 10 and 100 pass, 101 is rejected.
                if (("" + ed.getText()).equals("") || ("" + ed.getText()).length() < 10 || ("" + ed.getText()).length() > 100) {
                    showToast("委托内容简要描述限10到100字之间");
                    return;
                }
                // Fields for the submit call; dlType is a fixed label and jzDate is the displayed
                // year-month-day text without zero padding.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("userId", userId);
                hashMap.put("dlType", "律师函代发");
                hashMap.put("zxtypeId", tv_wyjd_jdlxId);
                hashMap.put("jzDate", tv_date.getText() + "");
                hashMap.put("content", ed.getText() + "");
                loadData("http://www.legal-service.example/mobile/ggflfw/ajwt/ajwtadd.jsp", hashMap, POST_COMMIT);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home button closes this screen.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * No handling on failure; a row whose data did not load keeps no click listener.
     */
    @Override
    protected void onApiFail(String errorInfo, int requestCode, Object subCode) {

    }

    @Override
    protected void onApiSuccess(String response, int requestCode, Object subCode) {
        switch (requestCode) {
            case GET_PROJECT_CODE:
                // Replaces the whole case-type list; only then does the case-type row become
                // clickable and the lawyer list (page 0, 10 items) get requested.
                projectList = (ArrayList<WyzxBean>) gson.fromJson(response, new TypeToken<List<WyzxBean>>() {
                }.getType());
                int size = projectList.size();
                ll_lsh_ajlx.setOnClickListener(this);
                HashMap<String, String> map = new HashMap<>();
                map.put("pageNo", "0");
                map.put("pageSize", "10");
                loadData("http://www.legal-service.example/mobile/ggflfw/lsls/indexlvthree.jsp", map, GET_LAW_CODE);
                break;
            case GET_LAW_CODE:
                // Clearing first keeps a repeated response from duplicating lawyers; a null or
                // empty result leaves the list empty but still enables both rows.
                tjlss.clear();
                List<Tjls> list = LWGsonUtil.stringToArray(response, Tjls[].class);
                if (list != null && list.size() > 0) {
                    tjlss.addAll(list);
                }
                ll_lsh_tjls.setOnClickListener(this);
                ll_lsh_yxq.setOnClickListener(this);
                break;
            case POST_COMMIT:
                showToast("提交成功");
                Intent it = new Intent(this, HomeActivity.class);
                // CLEAR_TOP brings an existing HomeActivity in this task forward and finishes the
                // activities above it, this one included.
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
                break;
        }
    }

    @Override
    protected void onApiFinish(int requestCode) {

    }

    @Override
    protected void onApiCookieExpired(int requestCode, Object subCode) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode, not requestCode, so a result is handled only when its code is
        // 1000 or 2000.
        switch (resultCode) {
            case 1000:
                if (data == null) {
                    return;
                }
                // The index arrives in the extra "positon"; 100 is the default when it is missing
                // and resets the label to the placeholder.
                int position1 = data.getIntExtra("positon", 100);
                if (position1 == 100) {
                    tv_project_name.setText("请选择");
                } else {
                    tv_project_name.setText(projectList.get(position1).getTypeName());
                    tv_wyjd_jdlxId = projectList.get(position1).getZxtypeId();
                    // Marks only the chosen entry as selected, so the list passed to the picker on
                    // the next click carries the current choice.
                    for (int i = 0; i < projectList.size(); i++) {
                        if (position1 == i) {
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
                int position11 = data.getIntExtra("positon", 100);
                if (position11 == 100) {
                    tv_law.setText("请选择");
                } else {
                    tv_law.setText(tjlss.get(position11).getUserName());
                    // Same single-selection pass as for case types, and it also takes the chosen
                    // lawyer's id as the userId to submit.
                    for (int i = 0; i < tjlss.size(); i++) {
                        if (position11 == i) {
                            tjlss.get(i).setSelect(true);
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
