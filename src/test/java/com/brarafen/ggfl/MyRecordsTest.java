/*
 * Covers the citizen's mine tab: reply counts and reply lists, one page per kind of record,
 * orders, and the reply list's paging. It also covers the staff bill and profile and password
 * changes for both a citizen and a staff account. Records are seeded straight into the test server
 * with add and zx, or created through the app with askFast. Each record page must show the user's
 * own record with its state and leave out another user's record of the same kind. The password
 * test checks each refusal in turn before a successful change, then logs in again with the new
 * password.
 */
package com.brarafen.ggfl;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarafen.ggfl.activity.HomeActivity;
import com.brarafen.ggfl.activity.LoginActivity;
import com.brarafen.ggfl.activity.Webview2Activity;
import com.brarafen.ggfl.activity.sfry.Home_sfryActivity;
import com.brarafen.ggfl.activity.wd.WdszActivity;
import com.brarafen.ggfl.activity.wd.WdszlsActivity;
import com.brarafen.ggfl.activity.wyqls.Srls_ListActivity;
import com.brarafen.ggfl.activity.wytj.Wytj_wd_Activity;
import com.brarafen.ggfl.activity.wyzx.FfActivity;
import com.brarafen.ggfl.activity.wyzx.Lsfwzx_kuaisuActivity;
import com.brarafen.ggfl.activity.wyzx.Lsfwzx_typeActivity;
import com.brarafen.ggfl.activity.wyzx.WyzxMainActivity;
import com.brarafen.ggfl.fragment.WdHuifuEntity;
import com.brarafen.ggfl.fragment.WdHuifuListActivity;
import com.brarafen.ggfl.fragment.ZXXQActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My consultations and records, profile and password (citizen and staff). */
public class MyRecordsTest extends AppTestBase {

    /**
     * Logs in as the citizen and switches to the mine tab, where most entries are tapped.
     */
    private static HomeActivity mine() {
        HomeActivity home = logIn(launch(LoginActivity.class), "zhangsan", "123456", false, HomeActivity.class);
        tap(home, R.id.rb_wd);
        return home;
    }

    /** Asks a fast consultation as ConsultationTest does and returns it as stored. */
    private JsonObject askFast(String title) {
        WyzxMainActivity main = launch(WyzxMainActivity.class);
        ListView types = main.findViewById(R.id.lv_wyzx);
        idleUntil(() -> types.getAdapter() != null && types.getAdapter().getCount() > 0);
        tapText(screen(main), "法律咨询");
        Lsfwzx_typeActivity chooser = next(main, Lsfwzx_typeActivity.class);
        tap(chooser, R.id.tv_kuaisu);
        Lsfwzx_kuaisuActivity form = next(chooser, Lsfwzx_kuaisuActivity.class);
        type(form, R.id.et_title, title);
        type(form, R.id.et_lsfwzx_zxnr, "公司已经三个月没有发工资，怎么办？");
        tap(form, R.id.btn_lsfwzx_tj);
        // The payment screen opening means the record is stored; no payment is made.
        next(form, FfActivity.class);
        // The record is found by title, so titles should be unique within a test.
        return server.store.first("zx", "zixunTitle", title);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * A pause just over one second, so the login screen takes the next tap; an interrupt is
     * rethrown unchecked.
     */
    private static void pause() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Stores a record of the kind with the fields given as name, value pairs. */
    private void add(String kind, String... fields) {
        JsonObject o = new JsonObject();
        // Fields come as name, value pairs; an odd count makes fields[i + 1] throw
        // ArrayIndexOutOfBoundsException, and every value is stored as a JSON string.
        for (int i = 0; i < fields.length; i += 2) {
            o.addProperty(fields[i], fields[i + 1]);
        }
        server.store.add(kind, o);
    }

    /** Stores a one-to-one consultation of the owner asked of a lawyer for a fee, as ydyzxadd.jsp does. */
    private void zx(String id, String title, String owner, String xs, String lawyer) {
        // The owner goes in personId and the lawyer in userId; status and the reply and view
        // counts all start at "0".
        add("zx", "zxId", id, "zixunTitle", title, "zixunDate", "2026-12-14 09:00:00", "type", "一对一咨询", "zxtypeId", "t1", "status", "0",
                "hfnum", "0", "llnum", "0", "mobileNo", "13900000001", "personId", owner, "xs", xs, "userId", lawyer);
    }

    @Test
    public void repliesToMyFastConsultationsAreCountedListedAndOpenedAndMyRecordsOpenWithMyId() throws Exception {
        HomeActivity home = mine();
        JsonObject zx = askFast("工资被拖欠");
        // Marks it as answered, together with the reply record added by its zxId below.
        zx.addProperty("hfnum", "1"); // a lawyer answers it on the reply page
        add("zxhf", "zxId", zx.get("zxId").getAsString(), "userName", "李四", "huifuContent", "可向劳动监察大队投诉", "hfDate", "2026-12-20 10:00:00");
        // Leaving and re-entering the tab makes it load the counts again.
        tap(home, R.id.rb_home);
        tap(home, R.id.rb_wd);
        // One answered fast consultation and no one-to-one reply.
        idleUntil(() -> text(home, R.id.tv_ks).equals("1") && text(home, R.id.tv_ydy).equals("0"));

        tapText(screen(home), "快速咨询回复");
        WdHuifuListActivity replies = next(home, WdHuifuListActivity.class);
        idleUntil(() -> screenText(screen(replies)).contains("工资被拖欠"));
        tapText(screen(replies), "工资被拖欠");
        Webview2Activity article = next(replies, Webview2Activity.class);
        // The reply page is addressed by the user's id and the consultation's zxId.
        assertEquals("http://www.legalservice.example/mobile/ggflfw/usercenter/yh-zx-article.html?userId=u1&zxId="
                + zx.get("zxId").getAsString(), article.getIntent().getStringExtra("url"));
        String shown = page(article);
        assertTrue(shown, shown.contains("工资被拖欠") && shown.contains("李四") && shown.contains("可向劳动监察大队投诉"));
        // Swapping in another user's zxId must not show that consultation, so the page checks
        // ownership and not just the id.
        assertFalse(fetch(loadedUrl(article).replaceAll("zxId=.*", "zxId=zx1")).contains("离婚后孩子抚养费怎么算")); // another's

        tapText(screen(home), "一对一咨询回复");
        WdHuifuListActivity oneToOne = next(home, WdHuifuListActivity.class);
        idle();
        // No one-to-one consultation has a reply, so that list is empty.
        assertTrue(((ListView) oneToOne.findViewById(R.id.lv_huifu)).getAdapter().isEmpty());

        tapText(screen(home), "我的委托");
        // Each record entry opens with the user's own id, u1, in its address.
        assertEquals("http://www.legalservice.example/mobile/ggflfw/usercenter/yh-wt-list.html?userId=u1",
                next(home, ZXXQActivity.class).getIntent().getStringExtra("url"));
        tapText(screen(home), "我的订单");
        assertEquals("http://www.legalservice.example/mobile/ggflfw/wdzxdd/wddd.html?userId=u1",
                next(home, Webview2Activity.class).getIntent().getStringExtra("url"));
        tapText(screen(home), "我的律师");
        next(home, Srls_ListActivity.class);
        tapText(screen(home), "我的设置");
        next(home, WdszActivity.class);
        tapText(screen(home), "我的调解");
        next(home, Wytj_wd_Activity.class);
    }

    @Test
    public void myRecordPagesListMyRecordsOfEachKindWithTheirStateAndNoOnesElse() throws Exception {
        // The user's own one-to-one consultation, still unanswered.
        zx("zx9", "邻居噪音扰民", "u1", "0", "u2");
        add("ajwt", "id", "ajwt1", "title", "合同纠纷代理", "date", "2026-12-14 09:00:00", "status", "已处理", "personId", "u1");
        // A record of another user, u81, which must not appear.
        add("ajwt", "id", "ajwt2", "title", "房屋买卖纠纷", "date", "2026-12-14 09:00:00", "status", "待处理", "personId", "u81");
        add("wyyz", "id", "wyyz1", "sqrName", "张三", "date", "2026-12-14 09:00:00", "status", "0", "userId", "u1");
        add("wyyz", "id", "wyyz2", "sqrName", "孙七", "date", "2026-12-14 09:00:00", "status", "0", "userId", "u81");
        add("wygz", "id", "wygz2", "typeId", "gz2", "date", "2026-12-14 09:00:00", "isAnswer", "否", "userId", "u81");
        add("wyjd", "id", "wyjd1", "typeId", "jd2", "date", "2026-12-14 09:00:00", "isAnswer", "是", "userId", "u1");
        add("wyjd", "id", "wyjd2", "typeId", "jd1", "date", "2026-12-14 09:00:00", "isAnswer", "否", "userId", "u81");
        // Each row holds the entry's label, the user's own title, the state it must show, and
        // another user's title that must be absent.
        String[][] pages = {{"我的咨询", "邻居噪音扰民", "待回复", "离婚后孩子抚养费怎么算"}, {"我的委托", "合同纠纷代理", "已处理", "房屋买卖纠纷"},
                {"我的援助", "张三的援助申请", "待处理", "孙七"}, {"我的公证", "继承公证", "待处理", "学历公证"}, {"我的鉴定", "文书鉴定", "已处理", "法医临床鉴定"}};
        HomeActivity home = mine();
        for (String[] p : pages) {
            tapText(screen(home), p[0]);
            String shown = page(next(home, ZXXQActivity.class));
            assertTrue(shown, shown.contains(p[1]) && shown.contains(p[2]) && !shown.contains(p[3]));
        }
    }

    @Test
    public void myOrdersAndTheFirmsBillListTheirOwnFees() throws Exception {
        zx("zx9", "合同违约赔偿", "u1", "20", "u2");
        zx("zx10", "免费问一下", "u1", "0", "u2");
        zx("zx11", "工伤认定", "u9", "50", "u3");
        add("srls", "id", "srls1", "typeId", "s1", "userId", "u3", "date", "2026-12-15 09:00:00", "personId", "u1");
        HomeActivity home = mine();
        tapText(screen(home), "我的订单");
        String orders = page(next(home, Webview2Activity.class));
        // The paid consultation and the bought private lawyer are listed with their fees; the free
        // one and the other user's are not.
        assertTrue(orders, orders.contains("合同违约赔偿") && orders.contains("20") && orders.contains("私人律师 周律师（一个月）")
                && orders.contains("300") && !orders.contains("免费问一下") && !orders.contains("工伤认定"));

        // The staff account is the lawyer of the first two consultations.
        Home_sfryActivity staff = logIn(launch(LoginActivity.class), "lisi", "654321", true, Home_sfryActivity.class);
        tap(staff, R.id.rb_3);
        tap(staff, R.id.ll_wdzh);
        String bill = page(next(staff, Webview2Activity.class));
        // The bill shows the fee as a decimal, 20.0, and also leaves out the free consultation.
        assertTrue(bill, bill.contains("合同违约赔偿") && bill.contains("2026-12-14 09:00:00") && bill.contains("20.0")
                && !bill.contains("免费问一下") && !bill.contains("工伤认定"));
    }

    @Test
    public void theReplyListAsksForTheNextPageWhenScrolledToItsEnd() {
        HomeActivity home = mine();
        // Twelve answered fast consultations, one minute apart, so their order is fixed.
        for (int i = 0; i < 12; i++) {
            JsonObject zx = new JsonObject(); // as a fast consultation is stored
            zx.addProperty("zxId", "zxf" + i);
            zx.addProperty("zixunTitle", "快速咨询" + i);
            // %02d pads the minute, so the date strings also sort in time order.
            zx.addProperty("zixunDate", String.format("2026-12-01 10:%02d:00", i));
            zx.addProperty("type", "快速咨询");
            zx.addProperty("hfnum", "1");
            zx.addProperty("personId", "u1");
            server.store.add("zx", zx);
        }
        tapText(screen(home), "快速咨询回复");
        WdHuifuListActivity replies = next(home, WdHuifuListActivity.class);
        ListView lv = replies.findViewById(R.id.lv_huifu);
        // The first page holds ten of the twelve.
        idleUntil(() -> lv.getAdapter().getCount() == 10);
        lv.setSelection(9);
        idle();
        ((com.brarafen.ggfl.views.common.LWSwipeRefreshLvLayout) replies.findViewById(R.id.srl))
                .onScrollStateChanged(lv, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The footer view is not a consultation, so it is left out of the count.
        idleUntil(() -> lv.getCount() - lv.getFooterViewsCount() > 10);
        assertEquals(12, lv.getCount() - lv.getFooterViewsCount());
        // Newest first: the twelve run from index 11 at position 0 down to index 0 at position 11,
        // the oldest.
        assertEquals("快速咨询0", ((WdHuifuEntity) lv.getItemAtPosition(11)).getZixunTitle());
    }

    @Test
    public void profileShowsTheUserAndSavesTheMobile() {
        HomeActivity home = mine();
        tapText(screen(home), "我的设置");
        WdszActivity settings = next(home, WdszActivity.class);
        String shown = screenText(screen(settings));
        assertTrue(shown, shown.contains("张三") && shown.contains("320281199001011234") && shown.contains("男"));
        // The mobile field is editable on the profile.
        type(settings, R.id.tv_mobile, "13811112222");
        tapText(screen(settings), "保存");
        // Saving asks for confirmation first.
        confirm();
        idleUntil(() -> "修改成功".equals(latestToast()));
        assertEquals("13811112222", server.store.first("users", "userId", "u1").get("mobile").getAsString());
        // Both the stored user and the user held in GlobalVariables carry the new mobile.
        assertEquals("13811112222", GlobalVariables.getInstance().getUser().getMobile());
    }

    @Test
    public void passwordChangeChecksLengthConfirmationAndOldPasswordThenOnlyTheNewOneLogsIn() {
        HomeActivity home = mine();
        tapText(screen(home), "我的设置");
        WdszActivity settings = next(home, WdszActivity.class);
        tap(settings, R.id.rb_wdsz_paswd);
        // Five characters fall below the six-to-sixteen rule.
        type(settings, R.id.tv1, "abc12");
        type(settings, R.id.tv2, "abc12");
        type(settings, R.id.tv3, "123456");
        tap(settings, R.id.btn_tj);
        assertEquals("请输入6到16位字母数字组合..", latestToast());
        // A valid new password that differs from the confirmation is refused as a mismatch.
        type(settings, R.id.tv1, "abc12345");
        tap(settings, R.id.btn_tj);
        assertEquals("密码不匹配..", latestToast());
        type(settings, R.id.tv2, "abc12345");
        // A wrong old password is refused and the stored one stays unchanged.
        type(settings, R.id.tv3, "654321");
        tap(settings, R.id.btn_tj);
        assertEquals("输入的旧密码不正确..", latestToast());
        assertEquals("123456", server.store.first("users", "userId", "u1").get("passWord").getAsString());

        type(settings, R.id.tv3, "123456");
        tap(settings, R.id.btn_tj);
        // Success sends the user back to login with isback set to 1.
        LoginActivity login = next(settings, LoginActivity.class);
        assertEquals("修改成功！请重新登录", latestToast());
        assertEquals(1, login.getIntent().getIntExtra("isback", 0));
        type(login, R.id.et_userName, "zhangsan");
        type(login, R.id.et_userPwd, "123456");
        tap(login, R.id.btn_login);
        // The old password no longer logs in.
        idleUntil(() -> latestToast().contains("用户名或密码错误"));
        pause(); // the login screen takes one tap a second
        logIn(login, "zhangsan", "abc12345", false, HomeActivity.class);
    }

    @Test
    public void staffProfileIsReadOnlyAndTheStaffPasswordChanges() {
        logIn(launch(LoginActivity.class), "lisi", "654321", true, Home_sfryActivity.class);
        WdszlsActivity settings = launch(WdszlsActivity.class);
        String shown = screenText(screen(settings));
        assertTrue(shown, shown.contains("lisi") && shown.contains("一级律师") && shown.contains("江阴律师事务所")
                && shown.contains("13202201010001"));
        // A staff profile shows none of the editable fields and no save button.
        assertFalse(shown, shown.contains("营业执照") || shown.contains("手机号") || shown.contains("保存"));
        tap(settings, R.id.rb_wdsz_paswd);
        type(settings, R.id.tv1, "lisi2026");
        type(settings, R.id.tv2, "lisi2026");
        type(settings, R.id.tv3, "654321");
        tap(settings, R.id.btn_tj);
        next(settings, LoginActivity.class);
        // The staff password is changed in the store and the new one logs in.
        assertEquals("lisi2026", server.store.first("users", "userId", "u2").get("passWord").getAsString());
        logIn(launch(LoginActivity.class), "lisi", "lisi2026", true, Home_sfryActivity.class);
    }
}
