/*
 * Registration form that checks its fields and then sends them to the server. Gender is picked
 * from a two-item dialog and not typed in. The submit listener is attached in loadData, not in
 * initViews, so the button does nothing until loadData has run. Any successful reply shows a toast
 * and closes the screen.
 */
package com.brarafen.ggfl.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brarafen.ggfl.R;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 注册页面
 * 
 */
@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseAppCompatActivity
{
    
    @ViewInject(R.id.toolbar)
    private Toolbar	toolbar;
    
    @ViewInject(R.id.bankingYourNameEditText)
    private EditText	ed_username;	// 用户名
    
    @ViewInject(R.id.bankingContactTelEditText1)
    private EditText	ed_password;	// 密码
    @ViewInject(R.id.bankingContactTelEditText2)
    private EditText	ed_checkpassword;	// 确认密码
    
    @ViewInject(R.id.bankingContactTelEditText3)
    private EditText	ed_real_name;	// 真实姓名
    
    @ViewInject(R.id.tv_register_sexy)
    private TextView	tv_sexy;	    // 性别
    
    @ViewInject(R.id.bankingContactTelEditText5)
    private EditText	ed_ID_num;	    // 身份证号
    
    @ViewInject(R.id.bankingContactTelEditText)
    private EditText	ed_tel;	        // 手机号
    
    @ViewInject(R.id.btn_reg)
    private Button		bt_commet;	    // 提交按钮
    
    @ViewInject(R.id.btn_)
    private Button		btn_;	        // 取消按钮
    
    /**
     * Request code sent with the registration call; the callbacks here do not check it.
     */
    private static final int	REGISTER_CODE	= 100;
    
    @Override
    protected void initVariables()
    {
        
    }
    
    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        toolbar.setTitle("注册");
        setSupportActionBar(toolbar);
        
        tv_sexy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                builder.setTitle("选择性别");
                // The array is final so the item listener can read it, using the index of the item
                // that was chosen.
                final String[] rqlbs = { "男", "女" };
                builder.setItems(rqlbs, new DialogInterface.OnClickListener()
                {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // which is the index of the chosen item: 0 sets "男" and 1 sets "女".
                        tv_sexy.setText(rqlbs[which]);
                    }
                });
                builder.show();
            }
        });
        
        initBack();
        
        btn_.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The cancel button closes the form without sending anything.
                finish();
            }
        });
        
    }
    
    @Override
    protected void loadData()
    {
        bt_commet.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The two passwords are compared before any other check; on a mismatch both
                // password fields are cleared and focus goes to the first. Two empty passwords
                // count as matching and fall through to the empty-field checks. Appending "" turns
                // each Editable into a String.
                if (!(ed_password.getText() + "").equals(ed_checkpassword.getText() + ""))
                {
                    showToast("两次输出的密码不一致请重新输入..");
                    ed_password.setText("");
                    ed_password.requestFocus();
                    ed_checkpassword.setText("");
                }
                else
                {
                    if ((ed_username.getText() + "").equals(""))
                    {
                        // The checks run in a fixed order: the first empty field gets a toast and
                        // the focus, and the remaining fields are not checked.
                        showToast("请输入用户名..");
                        ed_username.requestFocus();
                    }
                    else if ((ed_password.getText() + "").equals(""))
                    {
                        showToast("请输入密码..");
                        ed_password.requestFocus();
                    }
                    else if ((ed_real_name.getText() + "").equals(""))
                    {
                        showToast("请输入真实姓名..");
                        ed_real_name.requestFocus();
                    }
                    else if ((tv_sexy.getText() + "").equals(""))
                    {
                        // tv_sexy stays empty until a choice is made in the gender dialog.
                        showToast("请输入性别..");
                        tv_sexy.requestFocus();
                    }
                    else if ((ed_ID_num.getText() + "").equals(""))
                    {
                        showToast("请输入正确身份证号..");
                        ed_ID_num.requestFocus();
                    }
                    else if ((ed_tel.getText() + "").equals("") || (ed_tel.getText() + "").length() != 11)
                    {
                        // Reached when ed_tel is empty or its text is not exactly 11 characters
                        // long; for example, a 10-digit number is rejected here.
                        showToast("请输入正确手机号..");
                        ed_tel.requestFocus();
                    }
                    else
                    {
                        HashMap<String, String> map = new HashMap<String, String>();
                        // The field names are the request keys, and the gender is sent as the
                        // character chosen in the dialog.
                        map.put("personName", ed_real_name.getText() + "");
                        map.put("userName", ed_username.getText() + "");
                        map.put("passWord", ed_password.getText() + "");
                        map.put("sex", tv_sexy.getText() + "");
                        map.put("idcardNo", ed_ID_num.getText() + "");
                        map.put("mobile", ed_tel.getText() + "");
                        loadData("http://www.legal-portal.example/mobile/ggflfw/login/register.jsp", map, REGISTER_CODE);
                    }
                    
                }
                
            }
        });
    }
    
    @Override
    protected void onApiSuccess(String result, int method, Object obj)
    {
        // Any successful reply counts as a successful registration, and closing the form returns
        // to the screen that opened it.
        showToast("注册成功..");
        finish();

    }
    
    @Override
    protected void onApiFail(String result, int method, Object obj)
    {
        
    }
    
    @Override
    protected void onApiFinish(int method)
    {
        
    }
    
    @Override
    protected void onApiCookieExpired(int method, Object obj)
    {
        
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // The toolbar home button closes the form, the same as the cancel button.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
