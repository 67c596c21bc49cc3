/*
 * Shows one appointment by its id, lets the user post a reply together with an accept or decline
 * choice, and shows the stored reply once one exists. The intent extra "id" is sent as "gzId" to
 * the view endpoint, tagged CODE_VIEW, and to the reply endpoint, tagged CODE_ADD. A CODE_VIEW
 * result is parsed into a Ywcl. Its numeric status becomes a label, and isAnswer chooses between
 * the reply form and the read-only reply. The radio group keeps rb_id current, and the submit
 * handler sends rb_id as "status" with the reply. A successful reply closes the screen.
 */
package com.brarafen.ggfl.activity.sfry.geren.gongzhengyuan;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.entity.Ywcl;
import com.brarafen.ggfl.utils.LWGsonUtil;
import com.brarafen.ggfl.utils.LWStrUtil;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_ywcl_gz_detail)
public class Ywcl_gz_detailActivity extends BaseAppCompatActivity {
    /**
     * Request tags that onApiSuccess switches on: 1 marks a reply result and 0 a detail result.
     */
    private static final int CODE_ADD = 1;// 请求码访问
    private static final int CODE_VIEW = 0;// 请求码访问
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_nr)
    private TextView tv_nr;
    @ViewInject(R.id.ll_sl_state)
    private LinearLayout ll_sl_state;
    @ViewInject(R.id.ll_sl)
    private LinearLayout ll_sl;
    @ViewInject(R.id.rg_shouli)
    private RadioGroup rg_shouli;
    @ViewInject(R.id.tv_date)
    private TextView tv_date;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_type)
    private TextView tv_type;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.et_huifu)
    private EditText et_hf;
    @ViewInject(R.id.tv_huifu)
    private TextView tv_hfcontent;
    @ViewInject(R.id.bt_tj)
    private Button bt_tj;
    @ViewInject(R.id.tv_bh)
    private TextView tv_bh;
    @ViewInject(R.id.tv_sl_state)
    private TextView tv_sl_state;

    private String id = "";
    /**
     * The status code sent with a reply. It starts at "2", the same value the first radio button
     * sets, so a reply sent without touching the group still carries a status.
     */
    private String rb_id = "2";
    /**
     * The label for the fetched status. It stays null when the server returns a status other than
     * "1" or "2".
     */
    private String status;

    @Override
    protected void initVariables() {
        // The detail request is made in loadData, so this method only reads the id.
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        toolbar.setTitle("业务受理");
        setSupportActionBar(toolbar);
        initBack();

        bt_tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_hf.getText().toString().trim();
                if (LWStrUtil.isEmpty(content)) {
                    showToast("回复内容不能为空！");
                } else {
                    progressDialog.show();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("gzId", id);
                    params.put("huifuContent", content);
                    // rb_id holds the last choice made in the radio group, or "2" if no choice was
                    // made.
                    params.put("status", rb_id);
                    loadData("https://legal-service.example/mobile/ggflfw/user/wygzhf.jsp", params, CODE_ADD);
                }
            }
        });
        rg_shouli.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Choosing rb_1 sends "2", which the detail view shows as "未受理". Choosing rb_2
                // sends "1", shown as "已受理".
                switch (checkedId) {
                    case R.id.rb_1:
                        rb_id = "2";
                        break;
                    case R.id.rb_2:
                        rb_id = "1";
                        break;
                }
            }
        });
    }

    @Override
    protected void loadData() {
        progressDialog.setMessage("正在加载数据...");
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("gzId", id);
        loadData("https://legal-service.example/mobile/ggflfw/user/wdgzview.jsp", params, CODE_VIEW);

    }

    @Override
    protected void onApiSuccess(String result, int code, Object obj) {
        switch (code) {
            case CODE_VIEW:
                progressDialog.dismiss();
                Ywcl ywcl = LWGsonUtil.jsonToBean(result, Ywcl.class);
                // The date and the time slot are joined with a single space into one line.
                tv_date.setText(ywcl.getYyDate() + " " + ywcl.getYysd());
                tv_name.setText(ywcl.getPersonId());
                tv_type.setText(ywcl.getTypeId());
                tv_phone.setText(ywcl.getMobile());
                tv_nr.setText(ywcl.getContent());
                tv_bh.setText(ywcl.getYyh());
                if (ywcl.getStatus().equals("1")) {
                    status = "已受理";
                } else if (ywcl.getStatus().equals("2")) {
                    status = "未受理";
                }
                // When no label was mapped, the raw status string is shown, so an unknown code is
                // still visible.
                tv_sl_state.setText(status != null ? status : ywcl.getStatus());

                // "是" means a reply already exists. The stored reply is shown, and the editor, the
                // button and the status row are hidden. Otherwise the editor shows and the ll_sl
                // row is hidden.
                if (ywcl.getIsAnswer().equals("是")) {
                    tv_hfcontent.setVisibility(View.VISIBLE);
                    tv_hfcontent.setText(ywcl.getHuifuContent());
                    et_hf.setVisibility(View.GONE);
                    bt_tj.setVisibility(View.GONE);
                    ll_sl_state.setVisibility(View.GONE);
                } else {
                    tv_hfcontent.setVisibility(View.GONE);
                    et_hf.setVisibility(View.VISIBLE);
                    ll_sl.setVisibility(View.GONE);
                }

                break;
            case CODE_ADD:
                progressDialog.dismiss();
                showToast("回复成功！");
                // Closing here means the screen is not reloaded to show the new reply.
                finish();
                break;
        }
    }

    @Override
    protected void onApiFail(String result, int code, Object obj) {
        progressDialog.dismiss();
        Log.i("TAG", "onApiFail:" + id);
        // The user also gets a retry message, in addition to the log line and the dismissed
        // dialog.
        showToast("请求失败，请稍后重试！");
    }

    @Override
    protected void onApiFinish(int code) {
        // The dialog is dismissed again here, so it closes on every path.
        progressDialog.dismiss();
    }

    @Override
    protected void onApiCookieExpired(int code, Object obj) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


}
