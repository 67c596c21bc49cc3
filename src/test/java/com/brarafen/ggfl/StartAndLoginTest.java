/*
 * Drives the sign-in screens through their views. Each test launches an activity, types into and
 * taps views by id, and waits with idleUntil for a toast, a popup or a started activity. It then
 * checks what the server's store, the shared preferences and the GlobalVariables user hold.
 * startAndAgree gets the tests that need it past the first-start privacy popup. box finds a
 * register field by its hint instead of its id, so the form is filled as a user reads it.
 */
package com.brarafen.ggfl;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Button;
import android.widget.PopupWindow;

import com.brarafen.ggfl.activity.Home2Activity;
import com.brarafen.ggfl.activity.HomeActivity;
import com.brarafen.ggfl.activity.LoginActivity;
import com.brarafen.ggfl.activity.RegisterActivity;
import com.brarafen.ggfl.activity.SplashActivity;
import com.brarafen.ggfl.activity.WjmmActivity;
import com.brarafen.ggfl.activity.sfry.Home_sfryActivity;
import com.brarafen.ggfl.utils.LWSPUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and privacy consent, log in, stay logged in, register, reset a password, log out. */
public class StartAndLoginTest extends AppTestBase {

    /** Starts the app from its launcher and agrees to the privacy terms. */
    private SplashActivity startAndAgree() {
        SplashActivity splash = launch(SplashActivity.class);
        // Either the privacy popup appears or, when consent is already stored, the splash starts
        // the next screen; waiting only for the popup would never succeed in the second case.
        idleUntil(() -> shadowOf(splash.getApplication()).getLatestPopupWindow() != null
                || shadowOf(splash).peekNextStartedActivity() != null);
        PopupWindow popup = shadowOf(splash.getApplication()).getLatestPopupWindow();
        // The consent button is clicked only while the popup shows, so a splash that skipped the
        // popup is returned unchanged.
        if (popup != null && popup.isShowing()) {
            popup.getContentView().findViewById(R.id.btn_2).performClick();
        }
        return splash;
    }

    @Test
    public void firstStartAsksForPrivacyConsentThenShowsLogin() {
        LoginActivity login = next(startAndAgree(), LoginActivity.class);
        assertTrue(LWSPUtils.getSharedPreferences(login).getBoolean("hasTYYinsi", false));
        assertTrue(screenText(login.getWindow().getDecorView()).contains("12348江阴法网"));
    }

    @Test
    public void citizenAndStaffLandOnTheirHomesAndAWrongPasswordStays() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_userName, "zhangsan");
        type(login, R.id.et_userPwd, "wrong");
        tap(login, R.id.btn_login);
        idleUntil(() -> "用户名或密码错误".equals(latestToast()));
        // A wrong password must start no screen: every queued intent is drained and each must have
        // no component, so any explicit screen start fails the test.
        while (shadowOf(login).peekNextStartedActivity() != null) {
            assertNull(shadowOf(login).getNextStartedActivity().getComponent());
        }
        assertFalse(login.isFinishing());

        // Each attempt launches a new LoginActivity, so the fields typed into the failed screen
        // are not reused.
        HomeActivity home = logIn(launch(LoginActivity.class), "zhangsan", "123456", false, HomeActivity.class);
        assertEquals("1", GlobalVariables.getInstance().getUser().getFlag());
        assertEquals("zhangsan", LWSPUtils.getSharedPreferences(home).getString("user_name", ""));

        logIn(launch(LoginActivity.class), "lisi", "654321", true, Home_sfryActivity.class);
        assertEquals("律师事务所", GlobalVariables.getInstance().getUser().getRole());
    }

    @Test
    public void aSavedLoginSkipsTheLoginScreenOnTheNextStart() {
        // The first start stores the login; launching SplashActivity again must then lead straight
        // to HomeActivity instead of LoginActivity.
        logIn(next(startAndAgree(), LoginActivity.class), "zhangsan", "123456", false, HomeActivity.class);
        HomeActivity home = next(launch(SplashActivity.class), HomeActivity.class);
        // The restored user's id is read only after HomeActivity has attached a fragment.
        idleUntil(() -> home.getSupportFragmentManager().getFragments().size() > 0);
        assertEquals("u1", GlobalVariables.getInstance().getUser().getUserId());
    }

    @Test
    public void registerRefusesAMismatchedPasswordThenStoresTheUser() throws Exception {
        RegisterActivity reg = launch(RegisterActivity.class);
        // The user count is taken before the mismatched attempt, so the later comparison shows
        // that the refused attempt stored nothing.
        int users = server.store.all("users").size();
        type(reg, R.id.bankingYourNameEditText, "wangwu");
        type(reg, R.id.bankingContactTelEditText1, "abc123");
        type(reg, R.id.bankingContactTelEditText2, "abc124");
        tap(reg, R.id.btn_reg);
        assertEquals("两次输出的密码不一致请重新输入..", latestToast());
        assertEquals(users, server.store.all("users").size());

        type(reg, R.id.bankingContactTelEditText1, "abc123");
        type(reg, R.id.bankingContactTelEditText2, "abc123");
        type(reg, R.id.bankingContactTelEditText3, "王五");
        type(reg, R.id.tv_register_sexy, "男");
        type(reg, R.id.bankingContactTelEditText5, "320281199202023333");
        type(reg, R.id.bankingContactTelEditText, "13900000003");
        Thread.sleep(1100);
        tap(reg, R.id.btn_reg);
        // The register screen finishing marks a completed registration; the toast and the stored
        // row are checked only after it.
        idleUntil(reg::isFinishing);
        assertEquals("注册成功..", latestToast());
        assertEquals("王五", server.store.first("users", "userLoginId", "wangwu").get("personName").getAsString());
    }

    /** The box of the form that bears the label (hint), as a user reads it. */
    private static EditText box(View v, String label) {
        // contentEquals compares the hint as a CharSequence, so a styled hint still matches by its
        // text.
        if (v instanceof EditText && label.contentEquals(((EditText) v).getHint())) {
            return (EditText) v;
        }
        // The search is depth-first in child order, so the first matching box wins when two share
        // a hint; for a view that is not a ViewGroup the loop ends at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = box(((ViewGroup) v).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        // A label that no box carries gives null, so the caller's setText then throws.
        return null;
    }

    @Test
    public void registeringByTheFormsLabelsStoresWhatEachBoxSays() {
        RegisterActivity reg = launch(RegisterActivity.class);
        View form = reg.getWindow().getDecorView();
        box(form, "用户名").setText("wangwu");
        box(form, "密码").setText("abc123");
        box(form, "确认密码").setText("abc123");
        box(form, "真实姓名").setText("王五");
        box(form, "身份证号").setText("320281199202023333");
        box(form, "手机号").setText("13900000003");
        // The password box must mask its input, and the phone box must bring up a phone keypad.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, box(form, "密码").getInputType());
        assertEquals(InputType.TYPE_CLASS_PHONE, box(form, "手机号").getInputType());
        // Sex is not typed here; it is picked from the dialog that tapping the sex field opens.
        tap(reg, R.id.tv_register_sexy);
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "男");
        tap(reg, R.id.btn_reg);
        idleUntil(reg::isFinishing);
        JsonObject user = server.store.first("users", "userLoginId", "wangwu");
        assertEquals("abc123", user.get("passWord").getAsString());
        assertEquals("王五", user.get("personName").getAsString());
        assertEquals("男", user.get("sex").getAsString());
        assertEquals("320281199202023333", user.get("idcardNo").getAsString());
        assertEquals("13900000003", user.get("mobile").getAsString());
    }

    @Test
    public void resetPasswordShowsTheServersAnswer() {
        WjmmActivity wjmm = launch(WjmmActivity.class);
        type(wjmm, R.id.et_xm, "张三");
        type(wjmm, R.id.et_sj, "13900000001");
        type(wjmm, R.id.et_sfz, "320281199001011234");
        tap(wjmm, R.id.btn_tj);
        idleUntil(() -> "密码已重置为身份证号后六位".equals(latestToast()));
        // The new password is the last six digits of the id number sent: 320281199001011234 ends
        // in 011234.
        assertEquals("011234", server.store.first("users", "userLoginId", "zhangsan").get("passWord").getAsString());
    }

    @Test
    public void logOutReturnsToTheGuestHomeAndForgetsTheLogin() {
        HomeActivity home = logIn(launch(LoginActivity.class), "zhangsan", "123456", false, HomeActivity.class);
        // Clicking rb_wd and idling brings up the view with btn_sub; clicking that and idling
        // brings up the confirm dialog whose positive button logs out.
        home.findViewById(R.id.rb_wd).performClick();
        idle();
        Button out = home.findViewById(R.id.btn_sub);
        out.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Home2Activity guest = next(home, Home2Activity.class);
        // Logging out opens the guest home with isback set to 1; the default of 0 would mean the
        // extra was missing.
        assertEquals(1, guest.getIntent().getIntExtra("isback", 0));
        SharedPreferences sp = LWSPUtils.getSharedPreferences(guest);
        assertEquals("", sp.getString("user_name", ""));
        assertNull(GlobalVariables.getInstance().getUser());
    }
}
