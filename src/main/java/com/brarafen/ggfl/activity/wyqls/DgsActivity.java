/*
 * Collects a lawsuit request made of a case type, a deadline date after today, a description of 10
 * to 100 characters and a lawyer, unless the lawyer is fixed by a userId extra. Loading is
 * chained: loadData fetches the case types, whose success enables the type row and fetches the
 * lawyer list, whose success enables the lawyer and date rows. Picker results come back through
 * onActivityResult and set tv_project_name, tv_wyjd_jdlxId, tv_law and userId, which onClick reads
 * when it validates and posts. A successful post returns to HomeActivity.
 */
package com.brarafen.ggfl.activity.wyqls;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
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
public class DgsActivity extends BaseAppCompatActivity {

    /**
     * Request ids passed to loadData and matched in onApiSuccess to route each response.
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
    @ViewInject(R.id.ed_flws)
    private EditText ed;
    @ViewInject(R.id.btn_flws_commet)
    private Button bt_commet;
    /**
     * Case types from GET_PROJECT_CODE, shown by ProjectSelectActivity and indexed by the position
     * it returns.
     */
    private ArrayList<WyzxBean> projectList = new ArrayList<>();
    /**
     * Lawyer list from GET_LAW_CODE, indexed by the position returned under result code 2000.
     */
    private ArrayList<Tjls> tjlss = new ArrayList<>();
    private Gson gson = new Gson();
    //提交参数
    private String tv_wyjd_jdlxId;

    /**
     * Sent as userId; set from the extra in initViews or from the lawyer picked under result code
     * 2000.
     */
    private String userId;

    private String date1;
    private String date2;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        tb.setTitle("打官司");
        setSupportActionBar(tb);
        initBack();

        String userId = getIntent().getStringExtra("userId");
        // With a lawyer passed in, the lawyer row is hidden, so it cannot be opened and userId
        // stays as passed in.
        if (!TextUtils.isEmpty(userId)) {
            ll_lsh_tjls.setVisibility(View.GONE);
            this.userId = userId;
        }

    }

    @Override
    protected void loadData() {

        bt_commet.setOnClickListener(this);
        HashMap<String, String> params1 = new HashMap<>();
        // Empty params; this is the first request of the chain, and GET_LAW_CODE is only requested
        // from its success branch.
        this.loadData("http://www.legal-service.example/mobile/ggflfw/wyzx/wyzxlvtype.jsp", params1, GET_PROJECT_CODE);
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
                Bundle bundle3 = new Bundle();
                bundle3.putSerializable("tjls", tjlss);
                intent3.putExtras(bundle3);
                intent3.putExtra("name", (tv_law.getText()).toString());
                startActivityForResult(intent3, 2000);
                break;
            case R.id.btn_flws_commet:
                // Checks run in order and stop at the first failure: case type, then date, then a
                // date after today, then the description length.
                if ("".equals("" + tv_project_name.getText()) || "请选择".equals("" + tv_project_name.getText())) {
                    showToast("请选择案件类型");
                    return;
                }
                if ("".equals("" + tv_date.getText()) || "请选择".equals("" + tv_date.getText())) {
                    showToast("请选择截止时间");
                    return;
                }
                //    截止日期须在今天之后
                   if (date1_y<date2_y){
                       showToast("请选择当天之后日期");
                       return;
                   }else if (date1_y==date2_y){
                       if (date1_m<date2_m){
                           showToast("请选择当天之后日期");
                           return;
                       }
                       else { if (date1_m<=date2_m){
                                if (date1_d<=date2_d){
                                    showToast("请选择当天之后日期");
                                    return;
                                }
                       }
                       }
                   }

                // The same bound as the entrustment screen applies: 10 and 100 characters pass, 9
                // and 101 fail.
                if ("".equals("" + ed.getText()) || ("" + ed.getText()).length() < 10 || ("" + ed.getText()).length() > 100) {
                    showToast("委托内容简要描述限10到100字之间");
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", userId);
                params.put("dlType", "打官司");
                // zxtypeId is the id of the type chosen under result code 1000, and jzDate is the
                // text built in onDateSet without zero padding, so month 3 and day 7 are written
                // as 3 and 7, not 03 and 07.
                params.put("zxtypeId", tv_wyjd_jdlxId);
                params.put("jzDate", tv_date.getText() + "");
                params.put("content", ed.getText() + "");
                // Posts straight away, with no confirmation step.
                this.loadData("http://www.legal-service.example/mobile/ggflfw/ajwt/ajwtadd.jsp", params, POST_COMMIT);

                break;
            case R.id.ll_flws_yxq:
                new DatePickerDialog(this, (new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                        // Stores the picked date with a one-based month beside today's date taken
                        // now; the submit check compares these six fields.
                        tv_date.setText(y + "-" + (m + 1) + "-" + d);
                        date1_y=y;
                        date1_m=m+1;
                        date1_d=d;

                        date2_y= Calendar.getInstance().get(Calendar.YEAR) ;
                        date2_m= Calendar.getInstance().get(Calendar.MONTH)+1 ;
                        date2_d= Calendar.getInstance().get(Calendar.DAY_OF_MONTH) ;

                        Log.i("TAG22222",date1_y+""+date1_m+""+date1_d+"+"+date2_y+""+date2_m+""+date2_d+"");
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
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onApiSuccess(String response, int requestId, Object tag) {
        switch (requestId) {
            case GET_PROJECT_CODE:
                // If the parsed list is empty a network-error toast shows, but the type row is
                // still enabled and the lawyer list is still requested.
                projectList = gson.fromJson(response, new TypeToken<List<WyzxBean>>() {
                }.getType());
                int size = projectList.size();
                if (size == 0) {
                    Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
                }
                ll_lsh_ajlx.setOnClickListener(this);

                HashMap<String, String> params2 = new HashMap<>();
                params2.put("pageNo", "0");
                params2.put("pageSize", "10");
                // Chained request for page 0 with 10 lawyers, sent only after the case types
                // arrive.
                this.loadData("http://www.legal-service.example/mobile/ggflfw/lsls/indexlvthree.jsp", params2, GET_LAW_CODE);

                break;
            case GET_LAW_CODE:
                tjlss.clear();
                //把结果转为array数组 使用工具类将json格式转为array数组   这是集合
                List<Tjls> list1 = LWGsonUtil.stringToArray(response, Tjls[].class);
                if (list1 != null && list1.size() > 0) {
                    tjlss.addAll(list1);
                }
                // The lawyer and date rows respond to taps only from here on, so a failed lawyer
                // load leaves them inert because onApiFail does nothing.
                ll_lsh_tjls.setOnClickListener(this);
                ll_lsh_yxq.setOnClickListener(this);
                break;
            case POST_COMMIT:
                showToast("提交成功");
                Intent intent34 = new Intent(this, HomeActivity.class);
                // CLEAR_TOP removes activities above an existing HomeActivity in the task instead
                // of stacking a new one; this screen is not finished explicitly here.
                intent34.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent34);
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

        // Switches on resultCode, so a case runs only when the returning screen finished with 1000
        // or 2000.
        switch (resultCode) {

            case 1000:
                if (data == null) return;
                // 100 is the no-choice fallback and resets the label; any other value must index
                // projectList, and it stores that type's id for zxtypeId.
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
                // 100 is the no-choice fallback and resets the label; otherwise the value must
                // index tjlss, userId takes that lawyer's id, and the others lose their select
                // flag.
                int positon1 = data.getIntExtra("positon", 100);
                if (positon1 == 100) {
                    tv_law.setText("请选择");
                } else {
                    tv_law.setText(tjlss.get(positon1).getUserName());
                    for (int i = 0; i < tjlss.size(); i++) {
                        if (positon1 == i) {
                            tjlss.get(i).setSelect(true);
                            userId = tjlss.get(positon1).getUserId();
                        } else {
                            tjlss.get(i).setSelect(false);
                        }
                    }

                }
                break;

        }


    }
}
