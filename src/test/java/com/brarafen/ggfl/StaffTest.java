/*
 * Exercises the staff side of the app under Robolectric. Often a citizen first creates the work,
 * which staff then see. Each test logs in with one staff role, opens that role's lists, replies,
 * and checks both the screens and the records in the test server's store. Each login starts a new
 * session, so a test can switch between the citizen and several staff accounts in turn. Helpers
 * hold the repeated steps: a citizen entrusting a case to a lawyer, confirming the newest alert
 * dialog, and driving a picker screen then handing its result back to the form that opened it.
 */
package com.brarafen.ggfl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brarafen.ggfl.activity.DateSelectActivity;
import com.brarafen.ggfl.activity.Home2Activity;
import com.brarafen.ggfl.activity.HomeActivity;
import com.brarafen.ggfl.activity.LoginActivity;
import com.brarafen.ggfl.activity.Webview2Activity;
import com.brarafen.ggfl.activity.grzx.lvshi.YwclActivity;
import com.brarafen.ggfl.activity.grzx.lvshi.YwcldetailActivity;
import com.brarafen.ggfl.activity.grzx.lvshi.ZxhfActivity;
import com.brarafen.ggfl.activity.grzx.lvshi.ZxhfActivity2;
import com.brarafen.ggfl.activity.sfry.Gzyy_hfActivity;
import com.brarafen.ggfl.activity.sfry.Home_sfryActivity;
import com.brarafen.ggfl.activity.sfry.JianduActivity;
import com.brarafen.ggfl.activity.sfry.Jyxc_hfActivity;
import com.brarafen.ggfl.activity.sfry.Wyts_hfActivity;
import com.brarafen.ggfl.activity.sfry.geren.gongzhengyuan.Ywcl_gz_detailActivity;
import com.brarafen.ggfl.activity.sfry.geren.jiandingyuan.Ywcl_jd_detailActivity;
import com.brarafen.ggfl.activity.wjdc.JyxcActivity;
import com.brarafen.ggfl.activity.wyjd.WyjdMainActivity;
import com.brarafen.ggfl.activity.wyqls.AjwtActivity;
import com.brarafen.ggfl.activity.wyqls.LsDetailActivity;
import com.brarafen.ggfl.activity.wyts.WytsActivity;
import com.brarafen.ggfl.activity.wyyz.WyyzBean;
import com.brarafen.ggfl.activity.wyyz.WyyzThreeActivity;
import com.brarafen.ggfl.activity.wyjd.ProjectSelectActivity;
import com.brarafen.ggfl.activity.wyzx.WyzxCommonActivity;
import com.brarafen.ggfl.activity.wyzx.WyzxMainActivity;
import com.brarafen.ggfl.entity.Tjls;
import com.brarafen.ggfl.fragment.ZXXQActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Staff: workbench, cases by role, replying to consultations, supervision, inboxes, counters, bill, log out. */
public class StaffTest extends AppTestBase {

    private static Home_sfryActivity staff(String user, String password) {
        // Logs in with the staff flag set and returns the staff home that the login leads to.
        return logIn(launch(LoginActivity.class), user, password, true, Home_sfryActivity.class);
    }

    private static HomeActivity citizen() {
        return logIn(launch(LoginActivity.class), "zhangsan", "123456", false, HomeActivity.class);
    }

    private static void confirm() {
        // Walks the shown dialogs from newest to oldest and presses the positive button of the
        // newest AlertDialog, skipping dialogs of other types. If no AlertDialog is shown, it does
        // nothing.
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog) {
                ((AlertDialog) shown.get(i)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle();
                return;
            }
        }
    }

    /** The citizen entrusts a case to 李四 from his profile, as LawyerTest does. */
    private JsonObject entrustToLisi() {
        // Runs as the citizen. The profile given to the detail screen has every field empty except
        // the lawyer's display name and user id u2.
        citizen();
        LsDetailActivity detail = launch(LsDetailActivity.class, new Intent().putExtra("tjls",
                new Tjls("", "", "", "", "", "", "", "", "", "李四", "u2")));
        tap(detail, R.id.ll_bhr);
        AjwtActivity form = next(detail, AjwtActivity.class);
        type(form, R.id.et_title, "房屋买卖纠纷");
        type(form, R.id.ed_flws, "卖方收了定金后拒绝过户，想请律师起诉。");
        tap(form, R.id.btn_flws_commet);
        // The submission is confirmed in a dialog, and the form closes once the server accepts it.
        confirm();
        idleUntil(form::isFinishing);
        // The stored record itself is returned, so a later status change on the server shows up in
        // it, as one test checks.
        return server.store.all("ajwt").get(0);
    }

    /** Opens a picker from the form, taps its row and hands the result back as Android would. */
    private static void pick(Activity from, int opener, Class<? extends Activity> picker, int listId, int row) {
        tap(from, opener);
        // The opener may start the picker asynchronously, so the test waits until an intent is
        // queued. It peeks rather than takes, so that next() can still claim it.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent started = shadowOf(from).peekNextStartedActivity();
        Activity p = next(from, picker);
        // The date picker has no list. There, row is a radio button id whose label fills in once
        // the dates load, and the confirm menu item returns the choice. Every other picker gets a
        // tap on item row of list listId.
        if (picker == DateSelectActivity.class) {
            idleUntil(() -> ((RadioButton) p.findViewById(row)).getText().length() > 0);
            tap(p, row);
            shadowOf(p).clickMenuItem(R.id.action_queren);
        } else {
            AdapterView<?> list = p.findViewById(listId);
            idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
            idle();
        }
        // The picker must have finished with its result set before that result is routed back to
        // the opener.
        idleUntil(p::isFinishing);
        shadowOf(from).receiveResult(started, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        idle();
    }

    // ---- workbench ----

    @Test
    public void workbenchShowsTheBannerTheConsultationsToAnswerAndTheCasesWaiting() {
        // Entrusting a case first gives the lawyer one case waiting on the workbench.
        entrustToLisi();
        Home_sfryActivity home = staff("lisi", "654321");
        tap(home, R.id.rb_1);
        // The banner shows the news title, and the list holds the consultations still to answer.
        idleUntil(() -> text(home, R.id.tv_fwzx_title).equals("江阴市公共法律服务中心开放夜间窗口")
                && rows(home, R.id.lv_sfry_home).contains("公司拖欠工资如何维权"));
        // The row text is split at '|', and the first piece is checked as the first row.
        String row = rows(home, R.id.lv_sfry_home).split("\\|")[0];
        assertTrue(row, row.contains("快速咨询") && row.contains("免费"));
        assertFalse(rows(home, R.id.lv_sfry_home).contains("离婚后孩子抚养费怎么算")); // answered already

        tap(home, R.id.rb_yw);
        idleUntil(() -> rows(home, R.id.lv_sfry_home).contains("房屋买卖纠纷"));
        tapRow(home, R.id.lv_sfry_home, "房屋买卖纠纷");
        // Tapping the case passes its id, which is ajwt1 for the first entrusted case.
        assertEquals("ajwt1", next(home, YwcldetailActivity.class).getIntent().getStringExtra("id"));
        ListView lv = home.findViewById(R.id.lv_sfry_home);
        lv.performItemClick(lv.getAdapter().getView(lv.getCount() - 1, null, lv), lv.getCount() - 1, 0); // 查看更多
        next(home, YwclActivity.class);
    }

    @Test
    public void lawyersAnswerFastConsultationsWhileOtherOfficesSeeOnlyThoseAskedByCategory() {
        staff("lisi", "654321");
        ZxhfActivity2 lawyer = launch(ZxhfActivity2.class);
        // A list is ready once its loading view is gone.
        idleUntil(() -> lawyer.findViewById(R.id.loading).getVisibility() == View.GONE);
        tap(lawyer, R.id.rb_3);
        idleUntil(() -> rows(lawyer, R.id.lv_zx).contains("公司拖欠工资如何维权") && rows(lawyer, R.id.lv_zx).contains("离婚后孩子抚养费怎么算"));

        staff("gongzheng", "123456");
        ZxhfActivity2 notary = launch(ZxhfActivity2.class);
        idleUntil(() -> notary.findViewById(R.id.loading).getVisibility() == View.GONE);
        tap(notary, R.id.rb_3);
        // The notary account sees the consultation asked by category but not the fast one, while
        // the lawyer saw both on the same tab.
        idleUntil(() -> rows(notary, R.id.lv_zx).contains("离婚后孩子抚养费怎么算"));
        assertFalse(rows(notary, R.id.lv_zx).contains("公司拖欠工资如何维权"));
    }

    // ---- cases by role ----

    @Test
    public void aCaseEntrustedToALawyerReachesOnlyHimAndHisReplyMovesItToHistory() {
        JsonObject wt = entrustToLisi();
        // Another lawyer's list stays empty, because the case names only the lawyer it was
        // entrusted to.
        staff("zhoulvshi", "123456");
        YwclActivity other = launch(YwclActivity.class);
        idleUntil(() -> other.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertTrue(((ListView) other.findViewById(R.id.lv_yw)).getAdapter().isEmpty());

        staff("lisi", "654321");
        YwclActivity list = launch(YwclActivity.class);
        tapRow(list, R.id.lv_yw, "房屋买卖纠纷");
        YwcldetailActivity detail = next(list, YwcldetailActivity.class);
        idleUntil(() -> screenText(screen(detail)).contains("卖方收了定金后拒绝过户"));
        tap(detail, R.id.bt_tj);
        // An empty reply is refused on the screen before anything is sent.
        assertEquals("回复内容不能为空！", latestToast());
        type(detail, R.id.et_hf, "请带上合同和收据来所面谈。");
        tap(detail, R.id.bt_tj);
        idleUntil(detail::isFinishing);
        assertEquals("回复成功！", latestToast());
        // The status is read from the same stored object returned by entrustToLisi, so it reflects
        // the server's update.
        assertEquals("已处理", wt.get("status").getAsString());

        YwclActivity again = launch(YwclActivity.class);
        idleUntil(() -> again.findViewById(R.id.loading).getVisibility() == View.GONE);
        // A handled case leaves the pending list and appears under rb_2, where its reply is shown
        // and the reply box is hidden.
        assertFalse(rows(again, R.id.lv_yw).contains("房屋买卖纠纷"));
        tap(again, R.id.rb_2);
        tapRow(again, R.id.lv_yw, "房屋买卖纠纷");
        YwcldetailActivity done = next(again, YwcldetailActivity.class);
        idleUntil(() -> screenText(screen(done)).contains("请带上合同和收据来所面谈。"));
        assertEquals(View.GONE, done.findViewById(R.id.et_hf).getVisibility());

        ZxhfActivity replies = launch(ZxhfActivity.class); // his answered cases, asked for by his own id
        ListView answered = replies.findViewById(R.id.lv_zx);
        // The answered list holds exactly one case.
        idleUntil(() -> answered.getAdapter() != null && answered.getAdapter().getCount() == 1);
    }

    @Test
    public void aNotaryBookingIsAnsweredByTheNotaryOffice() {
        staff("gongzheng", "123456"); // the notary booking in the data file
        YwclActivity list = launch(YwclActivity.class);
        tapRow(list, R.id.lv_yw, "继承公证");
        Ywcl_gz_detailActivity detail = next(list, Ywcl_gz_detailActivity.class);
        idleUntil(() -> screenText(screen(detail)).contains("办理房产继承"));
        // The detail shows the booked time slot and the booking number from the data file, and the
        // reply box is visible.
        assertTrue(screenText(screen(detail)).contains("2026-12-01 上午") && screenText(screen(detail)).contains("GZ20261201"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.et_huifu).getVisibility());
        type(detail, R.id.et_huifu, "请于预约时间携带材料到公证处。");
        tap(detail, R.id.bt_tj);
        idleUntil(detail::isFinishing);
        // first() finds the booking by id. The reply marks it as answered and stores the reply
        // text, after which it drops off the pending list.
        JsonObject booking = server.store.first("wygz", "id", "wygz1");
        assertEquals("是", booking.get("isAnswer").getAsString());
        assertEquals("请于预约时间携带材料到公证处。", booking.get("huifuContent").getAsString());
        YwclActivity again = launch(YwclActivity.class);
        idleUntil(() -> again.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertFalse(rows(again, R.id.lv_yw).contains("继承公证"));
    }

    @Test
    public void anAppraisalBookingAndALegalAidApplicationReachTheirOfficesAndAreAnswered() throws Exception {
        citizen();
        WyjdMainActivity form = launch(WyjdMainActivity.class);
        // The form's kinds list is private, so it is polled by reflection until the server's
        // appraisal kinds arrive.
        idleUntil(() -> {
            try {
                java.lang.reflect.Field f = WyjdMainActivity.class.getDeclaredField("projectList");
                f.setAccessible(true);
                return !((List<?>) f.get(form)).isEmpty(); // the appraisal kinds have come
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        // The form is filled with row 2 of the kinds list and the first date radio button. listId
        // is 0 for the date picker because that picker does not use it.
        pick(form, R.id.ll_wyjd_jdxm, ProjectSelectActivity.class, R.id.lv_project_select, 2);
        pick(form, R.id.ll_yysj, DateSelectActivity.class, 0, R.id.radioButton1);
        type(form, R.id.et_nr, "交通事故车辆痕迹");
        tap(form, R.id.btn_wyjd_tj);
        confirm();
        idleUntil(form::isFinishing);
        // The last legal aid step receives a ready bean: an applicant, a case statement, one
        // family member as JSON, and no pictures.
        WyyzBean bean = new WyyzBean();
        bean.setSqrName("张三");
        bean.setSqState("工地拖欠工资三个月");
        bean.setPerMember("[{\"perName\":\"李梅\",\"qsgx\":\"配偶\",\"gzsr\":\"1800\"}]");
        bean.setPicPaths(new ArrayList<>());
        WyyzThreeActivity aid = launch(WyyzThreeActivity.class, new Intent().putExtra("wyyzbean", bean));
        type(aid, R.id.ed_wyyz3_zdzc, "医疗费");
        tap(aid, R.id.bt_wyyz3_commet);
        // Submitting leads straight to the citizen home, with no dialog.
        HomeActivity back = next(aid, HomeActivity.class);
        idleUntil(() -> !back.getSupportFragmentManager().getFragments().isEmpty()); // its own new session has come first

        staff("jianding", "123456");
        YwclActivity list = launch(YwclActivity.class);
        // The appraisal account finds the booking in its own case list and answers it. The stored
        // booking is then marked as answered.
        tapRow(list, R.id.lv_yw, "交通事故痕迹鉴定");
        Ywcl_jd_detailActivity detail = next(list, Ywcl_jd_detailActivity.class);
        idleUntil(() -> screenText(screen(detail)).contains("交通事故车辆痕迹"));
        type(detail, R.id.et_huifu, "请将车辆送至鉴定所。");
        tap(detail, R.id.bt_tj);
        idleUntil(detail::isFinishing);
        assertEquals("是", server.store.all("wyjd").get(0).get("isAnswer").getAsString());

        // The legal aid application is answered on a web page rather than a native form. The page
        // address carries the application id and a user id.
        staff("yuanzhu", "123456");
        YwclActivity aidList = launch(YwclActivity.class);
        tapRow(aidList, R.id.lv_yw, "张三的援助申请");
        String url = loadedUrl(next(aidList, Webview2Activity.class));
        assertEquals("http://www.portal.example/mobile/ggflfw/usercenter/wdyz_xx_hf.html?yzId=wyyz1&userId=u22", url);
        String page = fetch(url);
        // The page shows the case statement and each family member as name, relation in brackets,
        // then income.
        assertTrue(page, page.contains("案情：工地拖欠工资三个月") && page.contains("李梅（配偶）工资性收入1800"));
        assertTrue(fetch(url, "请携带收入证明到援助中心。").contains("回复成功"));
        YwclActivity history = launch(YwclActivity.class);
        tap(history, R.id.rb_2);
        tapRow(history, R.id.lv_yw, "张三的援助申请");
        String read = loadedUrl(next(history, Webview2Activity.class));
        // Once answered, the history tab opens a read-only page on a different path, showing the
        // reply and no form.
        assertTrue(read, read.contains("/usercenter/wdyz_xx.html?yzId=wyyz1"));
        String done = fetch(read);
        assertTrue(done, done.contains("李梅（配偶）") && done.contains("请携带收入证明到援助中心。") && !done.contains("<form"));
    }

    // ---- replying to consultations ----

    @Test
    public void aConsultationAskedByCategoryIsAnsweredOnItsPageAndMovesToAnswered() throws Exception {
        citizen();
        WyzxMainActivity main = launch(WyzxMainActivity.class);
        // Asking by category opens the common ask form.
        tapRow(main, R.id.lv_wyzx, "婚姻家庭");
        WyzxCommonActivity ask = next(main, WyzxCommonActivity.class);
        type(ask, R.id.et_bt, "邻居噪音扰民");
        type(ask, R.id.et_nr, "楼上每天深夜装修，怎么办？");
        tap(ask, R.id.btn_tj);
        confirm();
        // The store is polled until the consultation appears. Its zxId is then used to check the
        // staff page address.
        idleUntil(() -> server.store.first("zx", "zixunTitle", "邻居噪音扰民") != null);
        String zxId = server.store.first("zx", "zixunTitle", "邻居噪音扰民").get("zxId").getAsString();

        Home_sfryActivity home = staff("lisi", "654321");
        tap(home, R.id.rb_3);
        // The entry for replying to consultations sits on the personal tab, rb_3.
        tapText(screen(home), "咨询回复");
        ZxhfActivity2 replies = next(home, ZxhfActivity2.class);
        tapRow(replies, R.id.lv_zx, "邻居噪音扰民");
        String url = loadedUrl(next(replies, ZXXQActivity.class));
        // The reply page address carries the consultation id and the replying lawyer's own id, u2.
        assertEquals("http://legal-service.example/mobile/ggflfw/usercenter/ls-zx-article.html?zxId=" + zxId + "&userId=u2", url);
        assertTrue(fetch(url).contains("楼上每天深夜装修"));
        // The page refuses a blank reply and stores nothing in zxhf for this consultation.
        assertTrue(fetch(url, " ").contains("回复内容不能为空"));
        assertTrue(server.store.where("zxhf", "zxId", zxId).isEmpty());
        String page = fetch(url, "可先与物业协商，再向派出所报警。");
        // After a real reply, the page shows the lawyer's name along with the reply.
        assertTrue(page, page.contains("李四") && page.contains("可先与物业协商，再向派出所报警。"));
        ZxhfActivity2 again = launch(ZxhfActivity2.class);
        idleUntil(() -> again.findViewById(R.id.loading).getVisibility() == View.GONE);
        // An answered consultation leaves the default tab and shows under rb_2.
        assertFalse(rows(again, R.id.lv_zx).contains("邻居噪音扰民"));
        tap(again, R.id.rb_2);
        idleUntil(() -> rows(again, R.id.lv_zx).contains("邻居噪音扰民"));
    }

    // ---- supervision ----

    @Test
    public void supervisorListsConsultationsByAnswerAndOpensOnlyAnsweredOnes() {
        Home_sfryActivity home = staff("jianguan", "123456");
        tap(home, R.id.rb_5);
        tapText(screen(home), "咨询监督");
        JianduActivity jiandu = next(home, JianduActivity.class);
        idleUntil(() -> rows(jiandu, R.id.lv_jiandu).contains("公司拖欠工资如何维权") && rows(jiandu, R.id.lv_jiandu).contains("离婚后孩子抚养费怎么算"));
        // Tab rb_1 keeps only the unanswered consultation.
        tap(jiandu, R.id.rb_1);
        tapRow(jiandu, R.id.lv_jiandu, "公司拖欠工资如何维权");
        assertFalse(rows(jiandu, R.id.lv_jiandu).contains("离婚后孩子抚养费怎么算"));
        // Tapping an unanswered row starts no screen. Queued intents with no component are skipped
        // before the check.
        Intent started = shadowOf(jiandu).getNextStartedActivity();
        while (started != null && started.getComponent() == null) {
            started = shadowOf(jiandu).getNextStartedActivity(); // a permission request, not a screen
        }
        assertEquals(null, started);
        tap(jiandu, R.id.rb_2);
        tapRow(jiandu, R.id.lv_jiandu, "离婚后孩子抚养费怎么算");
        // An answered consultation opens its Q&A page, addressed by its consultation id.
        assertEquals("http://www.legal-service.example/mobile/ggflfw/qa_xx.html?zxId=zx1",
                next(jiandu, Webview2Activity.class).getIntent().getStringExtra("url"));
    }

    // ---- inboxes ----

    @Test
    public void inboxesShowTheRowsOfTheUsersMenusAndListWhatCitizensSentAndABookingIsAnsweredOnItsPage() throws Exception {
        citizen(); // a complaint and a suggestion
        // The complaint and the suggestion give the supervisor's inboxes one row each.
        WytsActivity complaint = launch(WytsActivity.class);
        type(complaint, R.id.et_title, "律师不回电话");
        type(complaint, R.id.et_content, "委托后律师一直不回电话");
        tap(complaint, R.id.bt_tj);
        confirm();
        idleUntil(complaint::isFinishing);
        JyxcActivity suggestion = launch(JyxcActivity.class);
        type(suggestion, R.id.et_title, "延长窗口服务时间");
        type(suggestion, R.id.et_content, "希望周末也能办理");
        tap(suggestion, R.id.btn_sub);
        confirm();
        idleUntil(suggestion::isFinishing);

        Home_sfryActivity lawyer = staff("lisi", "654321");
        tap(lawyer, R.id.rb_3);
        // The lawyer's personal tab has the bill but no complaint inbox. The supervisor's tab rb_5
        // has the inboxes but no bill.
        assertFalse(screenText(screen(lawyer)).contains("我要投诉"));
        assertTrue(screenText(screen(lawyer)).contains("我的账单"));

        Home_sfryActivity home = staff("jianguan", "123456");
        tap(home, R.id.rb_5);
        assertFalse(screenText(screen(home)).contains("我的账单"));
        tapText(screen(home), "我要投诉");
        Wyts_hfActivity complaints = next(home, Wyts_hfActivity.class);
        idleUntil(() -> rows(complaints, R.id.lv).contains("律师不回电话"));
        tapText(screen(home), "建言献策");
        Jyxc_hfActivity suggestions = next(home, Jyxc_hfActivity.class);
        idleUntil(() -> rows(suggestions, R.id.lv).contains("延长窗口服务时间"));
        tapText(screen(home), "公证预约");
        Gzyy_hfActivity bookings = next(home, Gzyy_hfActivity.class);
        tapRow(bookings, R.id.lv, "继承公证");
        String url = loadedUrl(next(bookings, Webview2Activity.class));
        // The booking page address carries the booking id and a user id under the uderId
        // parameter.
        assertEquals("http://www.legal-aid.example/mobile/ggflfw/usercenter/wdgz_xx.html?gzId=wygz1&uderId=u24", url);
        assertTrue(fetch(url).contains("GZ20261201"));
        // A reply posted with status=1 stores status 1 on the booking, which then appears under
        // tab rb_1.
        assertTrue(fetch(url, "请携带身份证和房产证原件。", "&status=1").contains("回复成功"));
        assertEquals("1", server.store.first("wygz", "id", "wygz1").get("status").getAsString());
        tap(bookings, R.id.rb_1);
        idleUntil(() -> rows(bookings, R.id.lv).contains("继承公证"));
    }

    // ---- counters, bill, log out ----

    @Test
    public void staffCountersTheBillAndLoggingOut() {
        entrustToLisi();
        Home_sfryActivity home = staff("lisi", "654321");
        tap(home, R.id.rb_3);
        // The one entrusted case makes both counters, tv_ks and tv_ydy, read 1.
        idleUntil(() -> text(home, R.id.tv_ks).equals("1") && text(home, R.id.tv_ydy).equals("1"));
        tapText(screen(home), "我的账单");
        assertEquals("http://www.legal-service.example/mobile/ggflfw/wdzxdd/wdzd.html?type=1&uderId=u2",
                next(home, Webview2Activity.class).getIntent().getStringExtra("url"));
        tapText(screen(home), "退出登录");
        // Logging out asks for confirmation. It then opens the guest home with isback set to 1 and
        // clears the session's user.
        confirm();
        Home2Activity guest = next(home, Home2Activity.class);
        assertEquals(1, guest.getIntent().getIntExtra("isback", 0));
        assertEquals(null, GlobalVariables.getInstance().getUser());
    }
}
