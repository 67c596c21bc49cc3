/*
 * Login screen that can fill in saved credentials, sends the entered account, password and
 * selected user type to the server, and on success opens a home screen. A login tap in
 * onNoDoubleClick saves the trimmed inputs in fields and sends them. If the request succeeds,
 * onApiSuccess writes those fields and the returned user data into shared preferences and the
 * global user holder. It then sets the push alias and opens HomeActivity or Home_sfryActivity,
 * depending on the flag in the reply. When the screen starts it also requests runtime permissions.
 * The back button and the toolbar home button behave differently depending on the "isback" extra.
 */
package com.brarafen.ggfl.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.brarafen.ggfl.GlobalVariables;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.SysApplication;
import com.brarafen.ggfl.activity.sfry.Home_sfryActivity;
import com.brarafen.ggfl.entity.UserInfo;
import com.brarafen.ggfl.utils.LWAppUtils;
import com.brarafen.ggfl.utils.LWGsonUtil;
import com.brarafen.ggfl.utils.LWSPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 登入页面
 * 
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseAppCompatActivity implements BaseAppCompatActivity.NoDoubleClickListener
{
    /**
     * Request code for the login call; onApiSuccess only acts on replies that carry this code.
     */
    private static final int	LOGIN_CODE	= 100;
    private static final int	CODE_LOGIN	= 0;
    private static final int	CODE_WRITE_ES = 2;
    private static final int	CODE_SUBLOG	= 3;
    
    @ViewInject(R.id.toolbar)
    private Toolbar		toolbar;
    
    @ViewInject(R.id.et_userName)
    private EditText	ed_username;	// 输入的手机号码
                                      
    @ViewInject(R.id.et_userPwd)
    private EditText	ed_password;	// 输入的密码
                                      
    @ViewInject(R.id.cb_jzmm)
    private RadioButton	cb_jzmm;	    // 密码记住选择按钮
                                      
    @ViewInject(R.id.btn_login)
    private Button		btn_login;	    // 登入按钮
    @ViewInject(R.id.rb_ybyh)
    private RadioButton rb_ybyh;
    @ViewInject(R.id.rb_qtyh)
    private RadioButton rb_qtyh;
    @ViewInject(R.id.rg_user)
    private RadioGroup rg_user;
    /**
     * User type sent as "type" and saved under "type": "1" when rb_ybyh is checked, "0" for any
     * other choice, and "1" until the selection changes.
     */
    private String falg = "1";
    /**
     * Together with userPwdToString, this holds the trimmed text taken at the moment of the login
     * tap, so savePassword stores exactly what was sent.
     */
    private String				userNameToString;
    private String				userPwdToString;
    private SharedPreferences	sharedPreferences;
    private Intent				intent;
    private boolean				isRemember;

    @ViewInject(R.id.tv_wjmm)
    private TextView tv_wjmm;   // 忘记密码
    
    @ViewInject(R.id.tv_register)
    private TextView	tv_register;		// 注册

    @ViewInject(R.id.iv_logo)
    private ImageView iv_logo;

    /**
     * Counts taps on the logo; the version name is shown only on the seventh tap, because the
     * count keeps rising after that and never equals 7 again.
     */
    private int checkNo = 0;
    
    private SharedPreferences sp;
    public final static int RESULTCODE_SUC = 1;
    private String account;
    private String password;

    @Override
    protected void initVariables()
    {

    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        toolbar.setTitle("12348江阴法网");
        setSupportActionBar(toolbar);
        initBack();

        iv_logo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                checkNo++;
                if(checkNo ==7){
                    showToast(LWAppUtils.getVersionName(getApplication()));
                }
            }
        });

        btn_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_wjmm.setOnClickListener(this);
        sharedPreferences = LWSPUtils.getSharedPreferences(this);
        // Missing keys default to "", so a field that was never saved counts as empty.
        String user_name = sharedPreferences.getString("user_name", "");
        String pass_word = sharedPreferences.getString("password", "");
        //判断输入框里有没有保存过记住密码
        if (!"".equals(user_name) && !"".equals(pass_word))
        {
            ed_password.setText(pass_word);
            ed_username.setText(user_name);
            cb_jzmm.setChecked(true);
        }
        rg_user.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton)findViewById(group.getCheckedRadioButtonId());
                // The selected id is read from the group itself; any button other than rb_ybyh
                // selects type "0".
                if (group.getCheckedRadioButtonId() == R.id.rb_ybyh){
                    falg = "1";
                }else {
                    falg = "0";
                }
            }
        });

        //6.0版本需要添加权限
        initPermission();
    }
    
    // 声明一个集合，在后面的代码中用来存储用户未授予的权限
    List<String> mPermissionList = new ArrayList<>();
    /**
     * Matched in onRequestPermissionsResult to tell this permission request from others.
     */
    private final int mRequestCode = 100;// 权限请求码
    // 所需的全部权限
    String[] permissions = new String[] {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
            };

    private AlertDialog mPermissionDialog;
    private String mPackName = "com.brarafen.ggfl";

    private void initPermission() {
        // Cleared first so that each call lists only the permissions still missing at that moment.
        mPermissionList.clear();//清空没有通过的权限

        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);//添加还未授予的权限
            }
        }
        //申请权限
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            // If any permission is missing, the whole permissions array is requested; the system
            // only asks about those not yet granted.
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean hasPermissionDismiss = false;//有权限没有通过
        if (mRequestCode == requestCode) {
            for (int i = 0; i < grantResults.length; ++i) {
                // -1 is PackageManager.PERMISSION_DENIED; one denial is enough to show the
                // reminder toast.
                if (grantResults[i] == -1) {
                    hasPermissionDismiss = true;
                    break;
                }
            }
        }
        if (hasPermissionDismiss) {//如果有没有被允许的权限
            showToast("您有权限未开启，为方便您使用请打开相关权限");
        }
    }

    /**
     * Builds the dialog once and shows the same instance again on later calls. "设置" opens the
     * system details page for mPackName, and "取消" closes the dialog and this activity.
     */
    private void showPermissionDialog() {
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(this)
                    .setMessage("已禁用权限，请手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();

                            Uri packageURI = Uri.parse("package:" + mPackName);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            finish();
                        }
                    })
                    .create();
        }
        mPermissionDialog.show();
    }

    private void cancelPermissionDialog() {
        mPermissionDialog.cancel();
    }

    @Override
    protected void loadData()
    {
    }
    
    @Override
    protected void onApiSuccess(String result, final int method, Object obj)
    {
        Log.i("xxyxxy",result);
        if (method == LOGIN_CODE)
        {
            // The credentials are saved before the reply is parsed, so after a successful login
            // the form is filled in again next time.
            savePassword();
            UserInfo user = LWGsonUtil.jsonToBean(result, UserInfo.class);
            UserInfo user1 = LWGsonUtil.jsonToBean(result, UserInfo.class);
            //用户的真实姓名
            sharedPreferences.edit().putString("true_name",""+user1.getTjsTrueName()).commit();
            // The user must be stored globally first, because the next call reads the userId back
            // from GlobalVariables.
            GlobalVariables.getInstance().setUser(user1);
            JPushInterface.resumePush(getApplicationContext());
            // Sets the account's userId as the push alias so that pushes can target this user; the
            // callback ignores the result.
            JPushInterface.setAlias(this,GlobalVariables.getInstance().getUser().getUserId(), new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {

                }
            });
            // A flag of "1" leads to HomeActivity, and any other value leads to Home_sfryActivity.
            if (user1.getFlag().equals("1")){
                intent = new Intent(this, HomeActivity.class);
            }else {
                intent = new Intent(this, Home_sfryActivity.class);
            }

            // Tells the opened home screen that it was reached from login.
            intent.putExtra("fromLoginActivity", 1);
            startActivity(intent);
            // The login screen is closed, so pressing back on the home screen does not return
            // here.
            finish();
        }
    }
    
    private void savePassword()
    {
        // Each key is committed on its own, one after another; initViews reads user_name and
        // password back to fill in the form.
        sharedPreferences.edit().putString("user_name", userNameToString).commit();
        sharedPreferences.edit().putString("password", userPwdToString).commit();
        sharedPreferences.edit().putString("namesapce", "ggflfw").commit();
        sharedPreferences.edit().putString("type", falg).commit();
    }
    
    @Override
    protected void onApiFail(String result, int method, Object obj)
    {
        // The server's failure text is shown to the user unchanged.
        showToast(result);
    }
    
    @Override
    protected void onApiFinish(int method)
    {
        // Closes the progress dialog opened by the login tap.
        progressDialog.dismiss();
    }
    
    /**
     * Handles taps on the login, register and forgot-password views; all three are registered
     * through this class in initViews.
     */
    @Override
    public void onNoDoubleClick(View view)
    {
        //判断点击的控件ID
        switch (view.getId())
        {
            case R.id.btn_login:
                // The progress dialog is shown before the request and stays open until
                // onApiFinish.
                progressDialog.show();
                userNameToString = ed_username.getText().toString().trim();
                userPwdToString = ed_password.getText().toString().trim();
                HashMap<String, String> login_map = new HashMap<String, String>();
                // The user name is sent twice, as "username" and "username1", together with the
                // type and the fixed key "namesapce" with the value "ggflfw".
                login_map.put("type",falg);
                login_map.put("username", userNameToString);
                login_map.put("username1", userNameToString);
                login_map.put("password", userPwdToString);
                login_map.put("namesapce", "ggflfw");
                Log.i("login","username"+userNameToString);
                // 异步加载数据
                loadData("http://www.legal-portal.example/mobile/ggflfw/login/login.jsp", login_map, null, true, LOGIN_CODE, CODE_LOGIN);
                Log.i("login", "login_map.get" + login_map.get("username"));
                break;
            case R.id.tv_register:
                // 跳出注册页面
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            case R.id.tv_wjmm:
                // 跳出忘记密码页面
                startActivity(new Intent(LoginActivity.this, WjmmActivity.class));
                break;
        }
    }
    
    @Override
    public void onBackPressed()
    {
        // With "isback" set to 1, pressing back asks for confirmation: confirming closes this
        // screen and exits the app through SysApplication, and cancelling does nothing. Without
        // that extra, back just closes the screen.
        if (getIntent().getIntExtra("isback", 0) == 1)
        {
            makeSure("您确定退出应用吗？", new DialogOnclickListener()
            {
                @Override
                public void onPositiveClick(DialogInterface dialog)
                {
                    finish();
                    SysApplication.getInstance().exit();
                }
                
                @Override
                public void onNegativeClick(DialogInterface dialog)
                {
                    
                }
            });
        }
        else
        {
            finish();
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // With "isback" set to 1, the toolbar home button opens Home2Activity instead of
            // closing this screen; both paths then continue to the superclass.
            if (getIntent().getIntExtra("isback", 0) == 1)
            {
                startActivity(new Intent(LoginActivity.this, Home2Activity.class));
            }
            else
            {
                finish();
            }
            
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onApiCookieExpired(int method, Object object)
    {
        
    }
}
