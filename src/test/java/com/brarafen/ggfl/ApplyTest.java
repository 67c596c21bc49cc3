/*
 * Drives the application flows of the app from the user's side: mediation, the mediation centre's
 * review, legal aid, notary booking and appraisal. Each test logs in through LoginActivity, taps
 * through the screens, fills forms, answers dialogs and pickers, and then checks toasts, finishing
 * activities and the records that server.store holds under kinds such as "wytj", "wyyz", "wygz"
 * and "wyjd". The private helpers wrap the steps the tests repeat. choose answers the newest
 * AlertDialog. pick and pickDate open a picker activity, select in it and hand its result back to
 * the opener. field reads private activity state by reflection. A picker helper needs the opener
 * to start the picker on the tap it makes, and it returns the result only after the selection is
 * made.
 */
package com.brarafen.ggfl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.brarafen.ggfl.activity.DateSelectActivity;
import com.brarafen.ggfl.activity.HomeActivity;
import com.brarafen.ggfl.activity.LoginActivity;
import com.brarafen.ggfl.activity.Webview2Activity;
import com.brarafen.ggfl.activity.sfbz.SfbzActivity;
import com.brarafen.ggfl.activity.sfry.Home_sfryActivity;
import com.brarafen.ggfl.activity.wygz.GzlxSelectActivity;
import com.brarafen.ggfl.activity.wygz.WygzActivity;
import com.brarafen.ggfl.activity.wygz.Wygz_MainActivity;
import com.brarafen.ggfl.activity.wyjd.ProjectSelectActivity;
import com.brarafen.ggfl.activity.wyjd.WyjdListActivity;
import com.brarafen.ggfl.activity.wyjd.WyjdMainActivity;
import com.brarafen.ggfl.activity.wytj.TjySelectActivity;
import com.brarafen.ggfl.activity.wytj.WytjMainActivity;
import com.brarafen.ggfl.activity.wytj.Wytj_ZhuceActivity;
import com.brarafen.ggfl.activity.wytj.Wytj_wd_Activity;
import com.brarafen.ggfl.activity.wytj.Wytj_wd_detialActivity;
import com.brarafen.ggfl.activity.wyyz.WyyzBean;
import com.brarafen.ggfl.activity.wyyz.WyyzOneActivity;
import com.brarafen.ggfl.activity.wyyz.WyyzThreeActivity;
import com.brarafen.ggfl.activity.wyyz.WyyzTwoActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mediation, my mediations and the centre's review, legal aid, notary booking, appraisal. */
public class ApplyTest extends AppTestBase {

    /** The latest dialog that is not a progress dialog. */
    private static AlertDialog dialog() {
        // ShadowDialog lists every shown dialog in the order shown, so scanning from the end finds
        // the newest AlertDialog; dialogs of any other type are passed over.
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog) {
                return (AlertDialog) shown.get(i);
            }
        }
        // Null when no AlertDialog has been shown yet; the notary test checks dialog() != null
        // before it reads the dialog.
        return null;
    }

    /** Picks an item of the open list dialog, or presses its 确定 button. */
    private static void choose(String item) {
        // A null item means "confirm"; otherwise the text is tapped inside the dialog's window, as
        // choose("注册账号") does on the mediation gate's dialog.
        if (item == null) {
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            tapText(dialog().getWindow().getDecorView(), item);
        }
        // Idling lets the click's listeners and any work they post run before the test looks at
        // the result.
        idle();
    }

    /** Opens a picker from the screen, taps its row and hands the result back as Android would. */
    private static void pick(Activity from, int opener, Class<? extends Activity> picker, int listId, int row) {
        // The tap must start the picker, or the wait below never ends.
        tap(from, opener);
        // peek leaves the intent queued; the same intent is kept as started so the result can be
        // matched to the request that opened the picker.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent started = shadowOf(from).peekNextStartedActivity();
        Activity p = next(from, picker);
        AdapterView<?> list = p.findViewById(listId);
        // The list may fill asynchronously, so this waits until it holds more than row items; row
        // 1, for example, needs at least two.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        // The row index serves as both the position and the item id of the simulated click.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
        // Delivers the picker's result to the opener, tied to the intent that started the picker.
        returnResult(from, p, started);
    }

    /** Chooses a slot on the date screen and confirms it. */
    private static void pickDate(Activity from, int opener, int radioId) {
        tap(from, opener);
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent started = shadowOf(from).peekNextStartedActivity();
        DateSelectActivity dates = next(from, DateSelectActivity.class);
        // The radio labels stay empty until the date screen has loaded its slots, so tapping
        // earlier would hit an unfilled button.
        idleUntil(() -> ((RadioButton) dates.findViewById(radioId)).getText().length() > 0);
        tap(dates, radioId);
        // The confirm menu item is what sends the chosen slot back.
        shadowOf(dates).clickMenuItem(R.id.action_queren);
        returnResult(from, dates, started);
    }

    /**
     * Every user in these tests logs in with password "123456" and is expected to land on
     * HomeActivity.
     */
    private static HomeActivity logInAs(String user) {
        return logIn(launch(LoginActivity.class), user, "123456", false, HomeActivity.class);
    }

    /**
     * getDeclaredField looks only at the activity's own class, not at inherited fields; reflection
     * failures are rethrown unchecked so tests need no throws clause.
     */
    private static Object field(Activity a, String name) {
        try {
            Field f = a.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(a);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The rows the server store holds for one kind.
     */
    private List<JsonObject> stored(String kind) {
        return server.store.all(kind);
    }

    /**
     * Sleeps 1.1 s of real time, as the name says, to get past a double-click interval before the
     * same button is tapped again.
     */
    private static void sleepPastDoubleClick() throws InterruptedException {
        Thread.sleep(1100);
    }

    // ---- mediation ----

    @Test
    public void mediationApplicationChecksTheMediatorAndElevenDigitContactsThenIsStored() {
        // zhangsan is expected to appear as 张三 on the prefilled form.
        HomeActivity home = logInAs("zhangsan");
        tapText(screen(home), "我要调解");
        WytjMainActivity form = next(home, WytjMainActivity.class);
        assertTrue(screenText(screen(form)).contains("张三"));
        type(form, R.id.et_sex, "男");
        type(form, R.id.et_minzu, "汉");
        type(form, R.id.et_age, "30");
        type(form, R.id.et_zhiwu, "教师");
        // Ten digits, one short, so the first submit is refused.
        type(form, R.id.et_phone, "1390000000");
        type(form, R.id.et_dress, "江阴市澄江街道");
        type(form, R.id.et_name_, "赵六");
        type(form, R.id.et_phone_, "13900000066");
        type(form, R.id.et_jiufenjianyao, "赵六拖欠房租三个月");
        type(form, R.id.et_app1, "支付房租");
        type(form, R.id.et_theme, "房租纠纷");
        int before = stored("wytj").size();

        // Submitting opens a confirm dialog; the check runs after it is confirmed and reports
        // through a toast.
        tap(form, R.id.btn_sub);
        choose(null);
        assertEquals("请输入正确联系方式", latestToast());
        type(form, R.id.et_phone, "13900000001");
        tap(form, R.id.btn_sub);
        choose(null);
        assertEquals("请选择调解员", latestToast());
        // Neither refused submit may add a "wytj" record.
        assertEquals(before, stored("wytj").size());

        // Waits for the form's tjys list to load before the mediator picker is opened.
        idleUntil(() -> !((List<?>) field(form, "tjys")).isEmpty());
        // Row 1 is the mediator the following asserts expect, 刘调解员.
        pick(form, R.id.et_tjy, TjySelectActivity.class, R.id.lv_project_select, 1);
        assertTrue(screenText(screen(form)).contains("刘调解员"));
        tap(form, R.id.btn_sub);
        choose(null);
        idleUntil(() -> "提交成功".equals(latestToast()));
        assertTrue(form.isFinishing());
        // The new record is appended, so it sits at the old size as index.
        JsonObject tj = stored("wytj").get(before);
        assertEquals("刘调解员", tj.get("Meder").getAsString());
        assertEquals("张三", tj.get("Apper").getAsString());
        assertEquals("13900000001", tj.get("Contact1").getAsString());
        // A fresh application is pending review and carries zhangsan's user id, u1.
        assertEquals("待审核", tj.get("State").getAsString());
        assertEquals("u1", tj.get("userId").getAsString());
    }

    @Test
    public void mediationGateSendsAnUnboundUserToRegisterAndThenShowsTheReview() {
        // sunqi has no mediation account, so the gate shows a dialog instead of the form.
        HomeActivity home = logInAs("sunqi");
        tapText(screen(home), "我要调解");
        choose("注册账号");
        Wytj_ZhuceActivity reg = next(home, Wytj_ZhuceActivity.class);
        type(reg, R.id.et_name, "sunqi_tj");
        type(reg, R.id.et_realname, "孙七");
        type(reg, R.id.et_sex, "男");
        type(reg, R.id.et_phone, "13900000081");
        type(reg, R.id.et_dress, "江阴市周庄镇");
        type(reg, R.id.et_password1, "abc123");
        // The passwords differ on purpose, to trigger the mismatch toast.
        type(reg, R.id.et_password2, "abc124");
        tap(reg, R.id.btn_sub);
        assertEquals("输入密码不一致..", latestToast());
        type(reg, R.id.et_password2, "abc123");
        tap(reg, R.id.btn_sub);
        idleUntil(() -> "注册成功，请等待审核..".equals(latestToast()));
        assertTrue(reg.isFinishing());
        JsonObject account = server.store.first("tjyh", "userName", "sunqi_tj");
        // Self-registration creates a "tjyh" account with grade Apper and marks the login user's
        // tjsStatus as "0".
        assertEquals("Apper", account.get("Grade").getAsString());
        assertEquals("0", server.store.first("users", "userLoginId", "sunqi").get("tjsStatus").getAsString());

        // logged in again, the account under review keeps the form closed
        home = logInAs("sunqi");
        // On this second visit the pending account blocks the form with a toast.
        tapText(screen(home), "我要调解");
        assertEquals("您的账号正在审核中..", latestToast());
        // Drains every started intent; each must lack a component, so no screen was opened.
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent()); // permission requests only, no screen
        }
    }

    // ---- my mediations and the centre's review ----

    @Test
    public void centreAcceptsAnApplicationWhichThenWaitsForItsRegistration() {
        HomeActivity home = logInAs("zhangsan");
        tap(home, R.id.rb_wd);
        tapText(screen(home), "我的调解");
        Wytj_wd_Activity mine = next(home, Wytj_wd_Activity.class);
        idleUntil(() -> screenText(screen(mine)).contains("楼道占用纠纷"));
        // The applicant's own list shows the seeded application as pending.
        assertTrue(screenText(screen(mine)).contains("待审核"));

        // Logs in as the centre; the true flag is passed and Home_sfryActivity is expected in
        // place of HomeActivity.
        logIn(launch(LoginActivity.class), "tjzx", "123456", true, Home_sfryActivity.class);
        Wytj_wd_Activity centre = launch(Wytj_wd_Activity.class);
        idleUntil(() -> screenText(screen(centre)).contains("楼道占用纠纷"));
        tapText(screen(centre), "楼道占用纠纷");
        Wytj_wd_detialActivity detail = next(centre, Wytj_wd_detialActivity.class);
        assertTrue(screenText(screen(detail)).contains("邻居装修占用公共楼道"));
        // A review with no note is refused with a toast.
        tap(detail, R.id.btn_sub);
        assertEquals("请输入审核说明", latestToast());
        type(detail, R.id.et_slsm, "材料齐全，予以受理");
        tap(detail, R.id.btn_sub);
        choose(null);
        idleUntil(() -> "提交成功".equals(latestToast()));
        // Acceptance moves the record to 未登记 and stores the note as Reply.
        JsonObject tj = server.store.first("wytj", "Guid", "wytj1");
        assertEquals("未登记", tj.get("State").getAsString());
        assertEquals("材料齐全，予以受理", tj.get("Reply").getAsString());

        // on the accepted tab it waits for registration; the applicant has an account, so the form opens
        settle();
        tap(centre, R.id.rb_2);
        idleUntil(() -> screenText(screen(centre)).contains("未登记"));
        tapText(screen(centre), "楼道占用纠纷");
        Wytj_wd_detialActivity accepted = next(centre, Wytj_wd_detialActivity.class);
        tap(accepted, R.id.btn_dj);
        Webview2Activity page = next(accepted, Webview2Activity.class);
        // The registration page is given the record's Guid and the applicant's real name.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.wb_zx2)).getLastLoadedUrl().endsWith("/wytj/rmtjsldj.jsp?Guid=wytj1&trueName=赵敏"));

        // the applicant finds it accepted
        logInAs("zhangsan");
        // Back as the applicant, the same record shows under the accepted tab.
        Wytj_wd_Activity again = launch(Wytj_wd_Activity.class);
        settle();
        tap(again, R.id.rb_2);
        idleUntil(() -> screenText(screen(again)).contains("楼道占用纠纷") && screenText(screen(again)).contains("未登记"));
    }

    @Test
    public void refusedApplicationStaysInReviewAndAnApplicantWithoutAccountIsRegisteredByTheCentre() {
        // Copies wytj1 as wytj9 for 孙七, already accepted, so once wytj1 is refused the accepted
        // tab holds only this copy.
        JsonObject other = server.store.first("wytj", "Guid", "wytj1").deepCopy();
        other.addProperty("Guid", "wytj9");
        other.addProperty("Apper", "孙七");
        other.addProperty("State", "未登记");
        server.store.add("wytj", other);
        logIn(launch(LoginActivity.class), "tjzx", "123456", true, Home_sfryActivity.class);
        Wytj_wd_Activity centre = launch(Wytj_wd_Activity.class);
        idleUntil(() -> screenText(screen(centre)).contains("楼道占用纠纷"));
        tapText(screen(centre), "楼道占用纠纷");
        Wytj_wd_detialActivity detail = next(centre, Wytj_wd_detialActivity.class);
        // rb_2 on the detail screen selects refusal.
        tap(detail, R.id.rb_2);
        type(detail, R.id.et_slsm, "不属于调解范围");
        tap(detail, R.id.btn_sub);
        choose(null);
        // The refusal is checked in the store, not on screen.
        idleUntil(() -> "审核未通过".equals(server.store.first("wytj", "Guid", "wytj1").get("State").getAsString()));

        settle();
        tap(centre, R.id.rb_2);
        idleUntil(() -> screenText(screen(centre)).contains("未登记"));
        ListView lv = centre.findViewById(R.id.lv);
        // Exactly one row: the refused wytj1 is not listed as accepted.
        assertEquals(1, lv.getAdapter().getCount());
        tapText(screen(centre), "楼道占用纠纷");
        Wytj_wd_detialActivity accepted = next(centre, Wytj_wd_detialActivity.class);
        tap(accepted, R.id.btn_dj);
        // 孙七 has no account, so registration opens in place of the web page.
        Wytj_ZhuceActivity reg = next(accepted, Wytj_ZhuceActivity.class);
        type(reg, R.id.et_name, "sunqi_tj");
        type(reg, R.id.et_realname, "孙七");
        type(reg, R.id.et_sex, "男");
        type(reg, R.id.et_phone, "13900000081");
        type(reg, R.id.et_dress, "江阴市周庄镇");
        type(reg, R.id.et_password1, "abc123");
        type(reg, R.id.et_password2, "abc123");
        tap(reg, R.id.btn_sub);
        next(reg, Webview2Activity.class);
        JsonObject account = server.store.first("tjyh", "userName", "sunqi_tj");
        // A centre-made account gets grade Apper1 and is linked to the application's Guid, unlike
        // the Apper grade of self-registration.
        assertEquals("Apper1", account.get("Grade").getAsString());
        assertEquals("wytj9", account.get("Guid").getAsString());
    }

    // ---- legal aid ----

    @Test
    public void legalAidApplicationGoesThroughItsThreeStepsWithAPhoto() throws Exception {
        // Places one image file in the public Pictures folder so the photo picker has exactly one
        // entry to show.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "household.png"))) {
            // Only a few bytes are written; the picker lists the file by its path and name.
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        }
        HomeActivity home = logInAs("zhangsan");
        tapText(screen(home), "我要援助");
        SfbzActivity sfbz = next(home, SfbzActivity.class);
        assertEquals("援助指南", sfbz.getSupportActionBar().getTitle());
        tap(sfbz, R.id.im_head);
        WyyzOneActivity one = next(sfbz, WyyzOneActivity.class);

        tap(one, R.id.bt_wyyzone_next);
        // The first check on step one is the applicant's name.
        assertEquals("请输入申请人姓名", latestToast());
        type(one, R.id.et_applyName, "张三");
        type(one, R.id.tv_birth, "1990-1-1");
        type(one, R.id.et_idCarNum, "320281199001011234");
        type(one, R.id.et_hjszd, "江阴市");
        type(one, R.id.et_phone, "13900000001");
        type(one, R.id.et_jzd, "江阴市澄江街道");
        type(one, R.id.et_casecontent, "工伤索赔，无力支付律师费");
        AdapterView<?> grid = one.findViewById(R.id.gv_img);
        // Tile 0 of the grid is the add tile, which opens the photo picker.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        idleUntil(() -> shadowOf(one).peekNextStartedActivity() != null);
        Intent started = shadowOf(one).peekNextStartedActivity();
        PhotoPickerActivity picker = next(one, PhotoPickerActivity.class);
        tapText(screen(picker), "Pictures/household.png");
        // The confirm label counts 1 of 6 selected photos.
        tapText(screen(picker), "确定(1/6)");
        returnResult(one, picker, started);
        // Two tiles: the chosen photo plus the add tile.
        assertEquals(2, grid.getAdapter().getCount());
        sleepPastDoubleClick();
        tap(one, R.id.bt_wyyzone_next);

        WyyzTwoActivity two = next(one, WyyzTwoActivity.class);
        assertEquals(2, grid.getAdapter().getCount()); // back on step one the add tile is still there
        type(two, R.id.et_add_income_name, "张三");
        // Text is committed through an input connection so the box's input filtering applies: "八百"
        // is dropped and "15.00" ends up as "1500".
        InputConnection keyboard = two.findViewById(R.id.et_add_income_gzxsr).onCreateInputConnection(new EditorInfo());
        keyboard.commitText("八百", 1); // an income box takes whole numbers only
        keyboard.commitText("15.00", 1);
        assertEquals("1500", text(two, R.id.et_add_income_gzxsr));
        tap(two, R.id.bt_personincome_next);
        WyyzThreeActivity three = next(two, WyyzThreeActivity.class);
        tap(three, R.id.bt_wyyz3_commet);
        assertEquals("请输入重大支出", latestToast());
        type(three, R.id.ed_wyyz3_zdzc, "医疗费");
        tap(three, R.id.bt_wyyz3_commet);
        // A successful submit returns to HomeActivity.
        next(three, HomeActivity.class);
        assertEquals("提交成功", latestToast());
        JsonObject yz = stored("wyyz").get(0);
        assertEquals("张三", yz.get("sqrName").getAsString());
        assertEquals("1500", yz.get("jthjsr").getAsString());
        // perMember holds the family members as a JSON string.
        assertTrue(yz.get("perMember").getAsString().contains("\"perName\":\"张三\""));
        // One attached photo is stored as a file count of 1.
        assertEquals(1, yz.get("files").getAsInt());
    }

    @Test
    public void legalAidRefusedByTheServerIsNotReportedAsSuccess() {
        // Step three is launched directly with a minimal bean and no one logged in, so the server
        // refuses the submit.
        WyyzBean bean = new WyyzBean();
        bean.setSqrName("张三");
        bean.setPicPaths(new ArrayList<>());
        WyyzThreeActivity three = launch(WyyzThreeActivity.class, new Intent().putExtra("wyyzbean", bean));
        type(three, R.id.ed_wyyz3_zdzc, "医疗费");
        tap(three, R.id.bt_wyyz3_commet);
        // Waits for the first toast, then idles so any follow-up has run before the checks.
        idleUntil(() -> ShadowToast.shownToastCount() > 0);
        idle();
        assertEquals("请先登录", latestToast());
        // Neither a next screen nor a stored record may follow a refusal.
        assertNull(shadowOf(three).getNextStartedActivity());
        assertTrue(stored("wyyz").isEmpty());
    }

    // ---- notary booking ----

    @Test
    public void notaryBookingShowsTheTipsAndItsNumberWhichTheHomeTickerLists() {
        HomeActivity home = logInAs("zhangsan");
        tapText(screen(home), "我要公证");
        Wygz_MainActivity main = next(home, Wygz_MainActivity.class);
        // Each of these buttons starts a screen with extras; getNextStartedActivity removes each
        // intent, so the form started by btn_1 is the next one.
        tap(main, R.id.btn_2);
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("type"));
        tap(main, R.id.btn_3);
        assertEquals("收费标准", shadowOf(main).getNextStartedActivity().getStringExtra("title"));
        tap(main, R.id.btn_4);
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url").endsWith("getView.jsp?id=gzcjj"));
        tap(main, R.id.btn_1);
        WygzActivity form = next(main, WygzActivity.class);
        // Row 1 is type gz2; choosing it shows a dialog listing the documents to bring.
        pick(form, R.id.ll_gzlx, GzlxSelectActivity.class, R.id.lv_project_select, 1);
        idleUntil(() -> dialog() != null && dialog().isShowing()
                && screenText(dialog().getWindow().getDecorView()).contains("2、毕业证书原件。"));
        choose(null);
        // radioButton4 is an afternoon slot, stored as "pm" and shown as 下午.
        pickDate(form, R.id.ll_yysj, R.id.radioButton4);
        type(form, R.id.et_nr, "出国留学学历公证");
        tap(form, R.id.btn_tj);
        choose(null);
        // After confirming, a dialog shows the booking number, which starts with GZ.
        idleUntil(() -> dialog().isShowing() && screenText(dialog().getWindow().getDecorView()).contains("您的预约号GZ"));
        // The booking just made is the last "wygz" record.
        JsonObject b = stored("wygz").get(stored("wygz").size() - 1);
        assertEquals("pm", b.get("type").getAsString());
        assertEquals("gz2", b.get("typeId").getAsString());
        assertTrue(screenText(screen(form)).contains(b.get("yyDate").getAsString() + " 下午"));
        String yyh = b.get("yyh").getAsString();
        assertTrue(screenText(dialog().getWindow().getDecorView()).contains("您的预约号" + yyh + "号"));
        choose(null);
        assertTrue(form.isFinishing());

        HomeActivity again = launch(HomeActivity.class);
        // The home ticker masks the middle of the phone number and shows the type and booking
        // number.
        idleUntil(() -> screenText(screen(again)).contains("用户：139****0001  学历公证  预约号：" + yyh));
    }

    @Test
    public void aFullSlotShowsFullAndCannotBeChosen() {
        logInAs("zhangsan");
        // The "name" extra selects which booking kind's counts the date screen reads.
        DateSelectActivity dates = launch(DateSelectActivity.class, new Intent().putExtra("name", "wygz"));
        RadioButton firstAm = dates.findViewById(R.id.radioButton1);
        idleUntil(() -> firstAm.getText().length() > 0);
        String day = ((android.widget.TextView) dates.findViewById(R.id.text_1_1)).getText().toString();
        // Three morning bookings on the first listed day are enough for its morning slot to show
        // as full.
        for (int i = 0; i < 3; i++) {
            JsonObject b = new JsonObject();
            b.addProperty("yyDate", day);
            b.addProperty("type", "am");
            server.store.add("wygz", b);
        }
        // A fresh screen reloads the counts that now include the added bookings.
        DateSelectActivity full = launch(DateSelectActivity.class, new Intent().putExtra("name", "wygz"));
        RadioButton am = full.findViewById(R.id.radioButton1);
        idleUntil(() -> "已满".contentEquals(am.getText()));
        assertFalse(am.isEnabled());
        RadioButton pm = full.findViewById(R.id.radioButton2);
        assertEquals("下午", pm.getText().toString());
        assertTrue(pm.isEnabled());
        // Confirming with no slot chosen is refused with a toast.
        shadowOf(full).clickMenuItem(R.id.action_queren);
        assertEquals("请选择日期..", latestToast());
    }

    // ---- appraisal ----

    @Test
    public void appraisalListOpensItsPagesAndABookingIsStored() {
        HomeActivity home = logInAs("zhangsan");
        tapText(screen(home), "我要鉴定");
        WyjdListActivity list = next(home, WyjdListActivity.class);
        idleUntil(() -> screenText(screen(list)).contains("江阴市公正司法鉴定所"));
        tapText(screen(list), "江阴市公正司法鉴定所");
        Webview2Activity page = next(list, Webview2Activity.class);
        // Each listed institute opens its page by id.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.wb_zx2)).getLastLoadedUrl().endsWith("/weixin/getView.jsp?id=jd01"));
        shadowOf(list).clickMenuItem(R.id.action_jd);
        Webview2Activity fees = next(list, Webview2Activity.class);
        assertEquals("收费标准", fees.getSupportActionBar().getTitle());

        // The form is launched directly and waits for its projectList before the picker opens.
        WyjdMainActivity form = launch(WyjdMainActivity.class);
        idleUntil(() -> !((List<?>) field(form, "projectList")).isEmpty());
        // Row 2 is project jd3.
        pick(form, R.id.ll_wyjd_jdxm, ProjectSelectActivity.class, R.id.lv_project_select, 2);
        type(form, R.id.et_nr, "交通事故车辆痕迹");
        tap(form, R.id.btn_wyjd_tj);
        // Submitting before a date is chosen is refused.
        assertEquals("请选择预约时间..", latestToast());
        // radioButton1 is a morning slot, stored as "am".
        pickDate(form, R.id.ll_yysj, R.id.radioButton1);
        tap(form, R.id.btn_wyjd_tj);
        choose(null);
        idleUntil(() -> "提交成功".equals(latestToast()));
        assertTrue(form.isFinishing());
        JsonObject b = stored("wyjd").get(0);
        assertEquals("jd3", b.get("typeId").getAsString());
        assertEquals("am", b.get("type").getAsString());
        // A new appraisal booking is stored with status "0".
        assertEquals("0", b.get("status").getAsString());
    }
}
