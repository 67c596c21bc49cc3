/*
 * Password-change form with the same steps as the other one. It validates the new password with
 * regEx, requires the confirmation to match, and compares the old password with the one saved in
 * preferences. Only the new password is posted, tagged CODE_XGMM. Success clears the preferences
 * and opens LoginActivity. Every failure shows the tag text.
 */
package com.brarafen.ggfl.fragment.grhy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.LoginActivity;
import com.brarafen.ggfl.fragment.BaseFragment;
import com.brarafen.ggfl.utils.LWSPUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ViewInject;

//密码必须6-16为字母数字组合
public class XgmmFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.tv1)
    private EditText tv1;
    @ViewInject(R.id.tv2)
    private EditText tv2;
    @ViewInject(R.id.btn_tj)
    private Button btn_tj;
    @ViewInject(R.id.tv3)
    private EditText tv3;
    /**
     * Snapshot of the saved password read at view creation; an empty string when none is stored.
     */
    private String password;
    private static final int CODE_XGMM = 5100;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        init(inflater, R.layout.fragment_xgmm, container);
        btn_tj.setOnClickListener(this);
        SharedPreferences sharedPreferences = LWSPUtils.getSharedPreferences(getContext());
        sharedPreferences.getString("user_name", "");
        password = sharedPreferences.getString("password", "");
        return this.view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tj:
                // Format is checked first, then the confirmation, then the old password, and only
                // the first failure is reported.
                if (regEx(tv1.getText().toString())) {
                    if (!tv1.getText().toString().equals(tv2.getText().toString())) {
                        showToast("密码不匹配..");
                    } else if (!tv3.getText().toString().equals(password)) {
                        showToast("输入的旧密码不正确..");
                    }else{
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("password", tv1.getText().toString());
                        // Only the new password is sent; the old one was verified locally.
                        loadData("http://www.legal-service.example/mobile/ggflfw/user/lsmmxg.jsp", map, CODE_XGMM);
                    }
                }else{
                    showToast("请输入6到16位字母数字组合..");
                }
        }
    }

    //6到16位字母数字组合正则
    public static boolean regEx(String tv1) {
        // The two lookaheads reject all-digit and all-letter input, so "123456" and "abcdef" fail,
        // "abc123" passes, "ab12" is too short and a 17-character mix is too long.
        String limit = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
        Pattern pattern = Pattern.compile(limit);
        Matcher m = pattern.matcher(tv1);
        return m.matches();
    }

    @Override
    protected void onApiSuccess(String tag, int tagId, Object extra) {
        if(tagId == CODE_XGMM){
            showToast("修改成功！请重新登录");
            // Clearing the preferences also drops the saved password, so the next login needs the
            // new one.
            LWSPUtils.clear(getContext());
            Intent intent = new Intent(getContext(), LoginActivity.class);
            // The isback extra is set to 1 for LoginActivity to read.
            intent.putExtra("isback",1);
            startActivity(intent);
        }
    }

    @Override
    protected void onApiFail(String tag, int tagId, Object extra) {
        // Runs for every failed request regardless of tagId and displays the tag string as given
        // by the base class.
        showToast(tag);
    }

    @Override
    protected void onApiCookieExpired(int tagId, Object extra) {

    }

    @Override
    protected void onApiFinish(int tagId) {

    }
}
