/*
 * Collects a company legal consultation request and posts it. loadData fetches case types, and
 * that response makes the case-type row clickable and chains a request for lawyers. The lawyer
 * response then enables the lawyer and deadline rows, so those rows do nothing until both
 * responses arrive. The pickers return their choice through onActivityResult as an index into
 * projectList or tjlss. The submit button checks each field in turn and stops at the first failure
 * with a toast; otherwise it posts the form and opens HomeActivity.
 */
package com.brarafen.ggfl.activity.wyqls;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
public class QyflzxActivity extends BaseAppCompatActivity{
    /**
     * Request codes given to loadData and routed back to onApiSuccess through its what argument;
     * GET_LAW_CODE and POST_COMMIT are declared further down.
     */
    private static final int GET_PROJECT_CODE = 100;
    @ViewInject(R.id.tb_flws)
    private Toolbar tb;

    @ViewInject(R.id.ed_flws)
    private EditText ed;
    @ViewInject(R.id.tv_flws_syje)
    private TextView tv_flws_syje;
    @ViewInject(R.id.tv_flws_ajlx)
    private TextView tv_project_name;
    /**
     * Id of the chosen case type, copied from projectList in onActivityResult and sent as
     * zxtypeId; null until a type is picked.
     */
    private String tv_wyjd_jdlxId;
    @ViewInject(R.id.ll_flws_ajlx)
    private LinearLayout ll_lsh_ajlx;
    @ViewInject(R.id.btn_flws_commet)
    private Button bt_commet;

    /**
     * Case types parsed from the server; handed whole to ProjectSelectActivity and indexed by the
     * position it returns.
     */
    private ArrayList<WyzxBean> projectList = new ArrayList<>();

    @ViewInject(R.id.ll_flws_sxje)
    private LinearLayout ll_flws_sxje;

    @ViewInject(R.id.ll_flws_yxq)
    private LinearLayout ll_lsh_yxq;
    @ViewInject(R.id.tv_flws_yxq)
    private TextView tv_date;


    @ViewInject(R.id.ll_flws_tjls)
    private LinearLayout ll_lsh_tjls;
    @ViewInject(R.id.tv_flws_tjls)
    private TextView tv_law;


    @ViewInject(R.id.et_title)
    private EditText et_title;

    private static final int GET_LAW_CODE = 101;
    private static final int POST_COMMIT = 102;
    /**
     * Lawyers from the latest GET_LAW_CODE response; handed to TjlsSelectActivity and indexed by
     * the position it returns.
     */
    private ArrayList<Tjls> tjlss = new ArrayList<>();

    private Gson gson = new Gson();
    /**
     * Sent as userId: the caller's extra when one is given, otherwise the id of the lawyer picked
     * in TjlsSelectActivity.
     */
    private String userId;

    /**
     * Picked deadline, with the month stored 1-based.
     */
    private int date1_y = 0;
    private int date1_m = 0;
    private int date1_d = 0;

    /**
     * Today's date, read when the deadline is picked, with the month 1-based; submit compares the
     * deadline against it, and it stays zero until a date is picked.
     */
    private int date2_y = 0;
    private int date2_m = 0;
    private int date2_d = 0;


    @Override
    protected void initViews(Bundle savedInstanceState) {
        tb.setTitle("企业法律咨询");
        setSupportActionBar(tb);
        initBack();
        //看从哪个界面点击进来的 需要不需要显示该值
        String from=getIntent().getStringExtra("userId");
        if (!TextUtils.isEmpty(from)) {
            ll_lsh_tjls.setVisibility(View.GONE);
            userId = from;
        }
    }

    @Override
    protected void loadData() {
        ll_flws_sxje.setVisibility(View.VISIBLE);//涉嫌金额必选，布局默认隐藏
         //请求案件类型
        ll_flws_sxje.setOnClickListener(this);
        bt_commet.setOnClickListener(this);
        loadData("http://www.law-service.example/mobile/ggflfw/wyzx/wyzxlvtype.jsp", new HashMap<String, String>(), GET_PROJECT_CODE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_flws_ajlx:
                //去选择案件类型
                Intent intent = new Intent(this, ProjectSelectActivity.class);
                // The whole list goes to the picker so it can show the current select flags;
                // onActivityResult expects result code 1000 back.
                Bundle bundle = new Bundle();
                bundle.putSerializable("wyjd",projectList);
                intent.putExtras(bundle);
                startActivityForResult(intent,1000);
                break;
            case R.id.ll_flws_yxq:
                //选择有效期
                new DatePickerDialog(QyflzxActivity.this, new DatePickerDialog.OnDateSetListener() {
                    // DatePicker months are 0-based, hence the +1 in both the label and date1_m;
                    // the label has no zero padding, so month index 2, day 7 shows as year-3-7.
                    public void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
                        tv_date.setText(i + "-" + (i2 + 1) + "-" + i3);
                        date1_y=i;
                        date1_m=i2+1;
                        date1_d=i3;
                        // Today is read when the dialog is confirmed, not at submit.
                        date2_y = Calendar.getInstance().get(Calendar.YEAR);
                        date2_m = Calendar.getInstance().get(Calendar.MONTH)+1;
                        date2_d = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    }
                }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.ll_flws_sxje://选择涉嫌金额
                AlertDialog.Builder b = new AlertDialog.Builder(this);
                b.setTitle("选择涉嫌金额");
                // The chosen label itself, not its index, is what submit sends as saMoney.
                final String[] whcds = new String[]{"1万以下", "5万以下", "20万以下", "20万以上"};
                b.setItems(whcds, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        tv_flws_syje.setText(whcds[item]);
                    }
                });
                b.show();
                break;
            case R.id.ll_flws_tjls:
                Intent intent1 = new Intent(this, TjlsSelectActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("tjls",tjlss);
                intent1.putExtras(bundle1);
                // The current lawyer name goes along so the picker can mark it; onActivityResult
                // expects result code 2000 back.
                intent1.putExtra("name",tv_law.getText().toString());
                startActivityForResult(intent1,2000);
                break;
            case R.id.btn_flws_commet:
                //需要字段 userId saMoney(涉案金额) dlType(委托类型（案件委托代理） zxtypeId(案件类型id) jzDate（结束时间） content(陈述案件概要 10到100个字)
                if(("" + tv_project_name.getText()).equals("") || ("" + tv_project_name.getText()).equals("请选择")){
                    showToast("请选择案件类型");
                    return;
                }
                if(("" + tv_date.getText()).equals("") || ("" + tv_date.getText()).equals("请选择")){
                    showToast("请选择截止时间");
                    return;
                }


                // Together the three checks reject any deadline on or before today: an earlier
                // year, the same year with an earlier month, or the same year and month with a day
                // not after today. In the current month, today's day fails and tomorrow passes;
                // any day in a later month passes.
                if(date1_y<date2_y){
                    showToast("请选择当天之后日期");
                    return;
                }
                if (date1_y==date2_y&&date1_m<date2_m){
                    showToast("请选择当天之后日期");
                    return;
                }
                if (date1_y==date2_y&&date1_m<=date2_m&&date1_d<=date2_d){
                    showToast("请选择当天之后日期");
                    return;
                }

                if(("" + tv_flws_syje.getText()).equals("") || ("" + tv_flws_syje.getText()).equals("请选择")){
                    showToast("请选择涉嫌金额");
                    return;
                }
                // The length is counted in chars and both ends are inclusive: 9 chars fails, 10
                // and 100 pass, 101 fails.
                if(("" + ed.getText()).equals("") || ("" + ed.getText()).length() < 10 || ("" + ed.getText()).length() > 100){
                    showToast("委托内容简要描述限10到100字之间");
                    return;
                }
                if(("" + et_title.getText()).equals("")){
                    showToast("请输入标题");
                    return;
                }
                // jzDate is sent in the label's unpadded year-month-day form.
                HashMap<String, String> param = new HashMap<>();
                param.put("userId", userId);
                param.put("saMoney", "" + tv_flws_syje.getText());//涉案金额字符串
                param.put("dlType", "案件委托代理");
                param.put("zxtypeId", tv_wyjd_jdlxId);//业务类型ID，
                param.put("jzDate", "" + tv_date.getText());
                param.put("content", "" + ed.getText());

                loadData("http://www.law-service.example/mobile/ggflfw/ajwt/ajwtadd.jsp",param, POST_COMMIT);
                break;
        }
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void onApiSuccess(String result, int what, Object requestTag) {
        switch (what){
            case GET_PROJECT_CODE:
                // Gson replaces the list object. The case-type row gets its listener only here, so
                // the picker cannot open before the list has arrived.
                projectList = gson.fromJson(result,new TypeToken<List<WyzxBean>>(){}.getType());
                int size = projectList.size();
                ll_lsh_ajlx.setOnClickListener(this);

                //请求律师
                HashMap<String, String> param = new HashMap<>();
                // Only the first page of ten lawyers is requested; pageNo starts at 0.
                param.put("pageNo", "0");
                param.put("pageSize", "10");
                loadData("http://www.law-service.example/mobile/ggflfw/lsls/indexlvthree.jsp", param, GET_LAW_CODE);
                break;
            case GET_LAW_CODE:
                //获得律师
                tjlss.clear();
                List<Tjls> tjlss1 = (List<Tjls>) LWGsonUtil.stringToArray(result, Tjls[].class);
                if(tjlss1 != null && tjlss1.size() > 0){
                    tjlss.addAll(tjlss1);
                }
                // The lawyer and deadline rows become clickable only after this response, so they
                // stay inert if the lawyer request fails.
                ll_lsh_tjls.setOnClickListener(this);
                ll_lsh_yxq.setOnClickListener(this);
                break;
            case POST_COMMIT:
                showToast("提交成功");
                Intent intent = new Intent(this, HomeActivity.class);
                // With CLEAR_TOP, if HomeActivity is already in the task, the activities above it,
                // this one included, are finished and it comes to the front.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                break;

        }
    }

    @Override
    protected void onApiFail(String result, int what, Object requestTag) {

    }

    @Override
    protected void onApiCookieExpired(int what, Object requestTag) {

    }

    @Override
    protected void onApiFinish(int what) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The toolbar's up arrow closes the form without sending anything.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the result code the picker sets (1000 or 2000), not on the request code.
        switch (resultCode){
            case 1000:
                //案件类型返回
                if(data == null){
                    return;
                }
                // Reads the key "positon", with 100 as the no-selection default; any other value
                // is used directly as an index into projectList, so it must be within its bounds.
                int position = data.getIntExtra("positon", 100);
                if(position == 100){
                    tv_project_name.setText("请选择");
                }else{
                    tv_project_name.setText(projectList.get(position).getTypeName());
                    tv_wyjd_jdlxId = projectList.get(position).getZxtypeId();
                    // Only the chosen entry is flagged as selected, so the picker shows it checked
                    // when reopened.
                    for(int i = 0; i < projectList.size(); i++){
                        if(position == i){
                            projectList.get(i).setSelect(true);
                        }else{
                            projectList.get(i).setSelect(false);
                        }
                    }
                }
                break;

            case 2000:
                if (data==null){
                    return;
                }
                int positon= data.getIntExtra("positon",100);
                if (positon==100){
                    tv_law.setText("请选择");
                }else {
                    tv_law.setText(tjlss.get(positon).getUserName());
                    for(int i = 0; i < tjlss.size(); i++){
                        if(positon == i){
                            tjlss.get(i).setSelect(true);
                            // Picking a lawyer overwrites userId, and that value is sent on
                            // submit.
                            userId = tjlss.get(i).getUserId();
                        }else{
                            tjlss.get(i).setSelect(false);
                        }
                    }
                }
        }
    }
}
