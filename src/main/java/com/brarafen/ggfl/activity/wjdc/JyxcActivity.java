/*
 * Form screen that submits a title and a body text to the server. The submit button checks that
 * both fields are non-blank, asks for confirmation, then sends the trimmed values through the
 * inherited three-argument loadData under CODE_JYXC. onApiSuccess shows a toast and closes the
 * screen, while onApiFail only shows a toast, so the text stays in place for another try.
 */
package com.brarafen.ggfl.activity.wjdc;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wjdc2)
public class JyxcActivity extends BaseAppCompatActivity {
    /**
     * Request code matched in the callbacks to tell this submission's responses apart.
     */
    private static final int CODE_JYXC = 100;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.et_title)
    private EditText et_title;
    @ViewInject(R.id.et_content)
    private EditText et_content;
    @ViewInject(R.id.btn_sub)
    private Button btn_sub;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        toolbar.setTitle("建言献策");
        setSupportActionBar(toolbar);
        initBack();
        btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content is checked before the title, so with both blank the user is first asked
                // for content; trim makes whitespace-only input count as empty.
                if(et_content.getText().toString().trim().equals("")){
                    showToast("请输入内容");
                    return;
                }
                if(et_title.getText().toString().trim().equals("")){
                    showToast("请输入标题");
                    return;
                }
                // Nothing is sent until the user confirms; cancelling just closes the dialog and
                // keeps the input.
                makeSure("确认提交吗", new DialogOnclickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        HashMap<String,String> params = new HashMap<>();
                        // Values are read again and trimmed at confirm time, under the keys bt for
                        // the title and nr for the content.
                        params.put("bt",et_title.getText().toString().trim());
                        params.put("nr",et_content.getText().toString().trim());
                        loadData("http://www.legal-service.example/mobile/ggflfw/jyxc/save.jsp", params, CODE_JYXC);
                    }
                    @Override
                    public void onNegativeClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * The no-argument loadData is empty: this screen loads nothing on start and sends only from
     * the submit button.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected void onApiSuccess(String result, int code, Object data) {
        if(code == CODE_JYXC){
            showToast("提交成功");
            finish();
        }
    }

    @Override
    protected void onApiFail(String result, int code, Object data) {
        if(code == CODE_JYXC){
            showToast("提交失败");
        }
    }

    @Override
    protected void onApiCookieExpired(int code, Object data) {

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
}
