/*
 * Covers finding lawyers and their reviews, entrusting a case, browsing lawyers and firms with
 * filters and sorting, and buying a private lawyer. Most tests start from a citizen login; one
 * uses the staff account to check what it is refused. Entrusted cases are stored by the test
 * server under "ajwt" and checked field by field. The pick helper opens the lawyer picker, taps a
 * row and delivers the picker's result back by hand, because Robolectric does not pass results
 * between activities on its own. waitForLawyers reads the form's private tjlss list by reflection,
 * so a picker is opened only after the lawyers have loaded.
 */
package com.brarafen.ggfl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.brarafen.ggfl.activity.GetWebListActivity;
import com.brarafen.ggfl.activity.HomeActivity;
import com.brarafen.ggfl.activity.Home_TjlsActivity;
import com.brarafen.ggfl.activity.LoginActivity;
import com.brarafen.ggfl.activity.Webview2Activity;
import com.brarafen.ggfl.activity.sfry.Home_sfryActivity;
import com.brarafen.ggfl.activity.wyqls.AjwtActivity;
import com.brarafen.ggfl.activity.wyqls.LsDetailActivity;
import com.brarafen.ggfl.activity.wyqls.LsListActivity;
import com.brarafen.ggfl.activity.wyqls.QbplActivity;
import com.brarafen.ggfl.activity.wyqls.QyflzxActivity;
import com.brarafen.ggfl.activity.wyqls.SrlsActivity;
import com.brarafen.ggfl.activity.wyqls.Srls_ListActivity;
import com.brarafen.ggfl.activity.wyqls.SwsDetailActivity;
import com.brarafen.ggfl.activity.wyqls.SwslslistActivity;
import com.brarafen.ggfl.activity.wyqls.WyqlsMainActivity;
import com.brarafen.ggfl.activity.wyzx.TjlsSelectActivity;
import com.brarafen.ggfl.entity.Tjls;
import com.brarafen.ggfl.views.common.LWSwipeRefreshLvLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Find a lawyer and the reviews, entrust a case, browse lawyers and firms, private lawyer. */
public class LawyerTest extends AppTestBase {

    /**
     * Returns the home because some tests later switch its tabs.
     */
    private static HomeActivity logInAsCitizen() {
        return logIn(launch(LoginActivity.class), "zhangsan", "123456", false, HomeActivity.class);
    }

    /** Waits until the form has loaded the lawyers that its picker offers. */
    private static void waitForLawyers(AjwtActivity form) throws Exception {
        // The field is looked up once; inside the lambda the checked IllegalAccessException must
        // be wrapped, since the condition cannot throw it.
        Field f = AjwtActivity.class.getDeclaredField("tjlss");
        f.setAccessible(true);
        idleUntil(() -> {
            try {
                return !((List<?>) f.get(form)).isEmpty();
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Tests expect this list empty at the start, so the first entrusted case is read at index 0.
     */
    private List<JsonObject> ajwt() {
        return server.store.all("ajwt");
    }

    private static LsDetailActivity detailOf(String userId, String userName) {
        // Only the name and user id are filled; every other field is an empty string.
        Tjls ls = new Tjls("", "", "", "", "", "", "", "", "", userName, userId);
        return launch(LsDetailActivity.class, new Intent().putExtra("tjls", ls));
    }

    /** Hands a finished picker's result back to the screen that started it. */
    private static void pick(Activity from, String text) {
        // The started intent is peeked so next can still take the picker, and kept so the result
        // can be matched to it.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent started = shadowOf(from).peekNextStartedActivity();
        TjlsSelectActivity picker = next(from, TjlsSelectActivity.class);
        tapRow(picker, R.id.lv_project_select, text);
        // The picker finishes after the tap sets its result, so the result code and intent are
        // ready only then.
        idleUntil(picker::isFinishing);
        // Delivers the picker's result to the calling screen as onActivityResult would.
        shadowOf(from).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void findALawyerShowsTheProfileTheLatestReviewsAndAllReviewsPaged() throws Exception {
        HomeActivity home = logInAsCitizen();
        tap(home, R.id.tv_tjls);
        Home_TjlsActivity lawyers = next(home, Home_TjlsActivity.class);
        tapRow(lawyers, R.id.lv_tjls, "王律师");
        // The recommended-lawyer list leaves out the non-lawyer account.
        assertFalse(rows(lawyers, R.id.lv_tjls).contains("吴工作者"));
        tapRow(lawyers, R.id.lv_tjls, "李四");
        LsDetailActivity detail = next(lawyers, LsDetailActivity.class);
        idleUntil(() -> rows(detail, R.id.lv).contains("沟通顺畅"));
        String shown = screenText(screen(detail));
        assertTrue(shown.contains("98%") && shown.contains("江阴律师事务所"));
        // The profile shows only the three latest reviews.
        assertEquals(3, ((ListView) detail.findViewById(R.id.lv)).getAdapter().getCount()); // the three latest

        tapText(screen(detail), "全部评论");
        QbplActivity all = next(detail, QbplActivity.class);
        ListView lv = all.findViewById(R.id.lv);
        // The full review list loads ten reviews on its first page.
        idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 10);
        // the user scrolls to the end of the list: the next page is added below
        lv.setSelection(9);
        idle();
        LWSwipeRefreshLvLayout srl = all.findViewById(R.id.srl);
        // The layout loads the next page when scrolling stops at the end, so its listener is
        // called directly with the idle state.
        srl.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // This review only shows once the second page has been appended.
        idleUntil(() -> rows(all, R.id.lv).contains("服务很好"));
    }

    @Test
    public void oneToOneAndAllReviewsAreRefusedToALawyerLogin() {
        // Logs in with the staff account, which these two actions refuse.
        logIn(launch(LoginActivity.class), "lisi", "654321", true, Home_sfryActivity.class);
        LsDetailActivity detail = detailOf("u3", "周律师");
        tap(detail, R.id.tv_qbpl);
        // Both taps answer with a toast asking for a personal account.
        assertEquals("请用个人账号登录", latestToast());
        tap(detail, R.id.ll_ydyzx);
        assertEquals("请用个人账号登录", latestToast());
        // Every intent started must be component-less, so neither tap opened a screen.
        for (Intent i = shadowOf(detail).getNextStartedActivity(); i != null; i = shadowOf(detail).getNextStartedActivity()) {
            assertNull(i.getComponent()); // a permission request of the login, no screen
        }
    }

    @Test
    public void entrustACaseRefusesShortContentThenStoresItForThePickedLawyer() throws Exception {
        HomeActivity home = logInAsCitizen();
        tapText(screen(home), "我要请律师");
        WyqlsMainActivity main = next(home, WyqlsMainActivity.class);
        // This entry sets the case type that is stored as dlType below.
        tap(main, R.id.img_wyqls_dgs);
        AjwtActivity form = next(main, AjwtActivity.class);
        waitForLawyers(form);
        assertFalse(text(form).contains("涉案金额")); // shown only with the extra ajwt=ajwt
        tap(form, R.id.ll_flws_tjls);
        // The non-lawyer account can be picked for this kind of case.
        pick(form, "吴工作者");
        assertTrue(screenText(screen(form)).contains("吴工作者"));

        type(form, R.id.et_title, "合同违约");
        // Too short for the ten-to-hundred limit, so the toast below refuses it.
        type(form, R.id.ed_flws, "对方违约");
        tap(form, R.id.btn_flws_commet);
        assertEquals("委托内容简要描述限10到100字之间", latestToast());
        // The refused attempt stored nothing.
        assertTrue(ajwt().isEmpty());

        type(form, R.id.ed_flws, "对方不按合同付款，已拖欠半年，想请律师起诉。");
        tap(form, R.id.btn_flws_commet);
        // The submit asks for confirmation first; the form finishes only after the positive
        // button.
        confirm();
        idleUntil(form::isFinishing);
        assertEquals("提交成功", latestToast());
        JsonObject stored = ajwt().get(0);
        // userId is the picked helper, personId the logged-in citizen, and a new case starts in
        // the pending state.
        assertEquals("u4", stored.get("userId").getAsString());
        assertEquals("打官司", stored.get("dlType").getAsString());
        assertEquals("u1", stored.get("personId").getAsString());
        assertEquals("待处理", stored.get("status").getAsString());
        assertTrue(text(launch(QyflzxActivity.class)).contains("涉案金额")); // the form that requires the amount
    }

    @Test
    public void aDefenderFromTheProfileKeepsThatLawyerAndIsChosenAmongLawyersOnly() throws Exception {
        logInAsCitizen();
        LsDetailActivity detail = detailOf("u2", "李四");
        // Asking for a defender from a profile opens the form with that lawyer already set.
        tap(detail, R.id.ll_bhr);
        AjwtActivity form = next(detail, AjwtActivity.class);
        assertTrue(screenText(screen(form)).contains("李四"));
        // The lawyer row cannot be clicked, so the preset lawyer cannot be changed.
        assertFalse(form.findViewById(R.id.ll_flws_tjls).isClickable());
        type(form, R.id.et_title, "刑事辩护");
        type(form, R.id.ed_flws, "家人涉嫌盗窃被拘留，需要辩护律师。");
        tap(form, R.id.btn_flws_commet);
        confirm();
        idleUntil(form::isFinishing);
        assertEquals("u2", ajwt().get(0).get("userId").getAsString());
        // The case is stored with the defender type for the profile's lawyer.
        assertEquals("辩护人", ajwt().get(0).get("dlType").getAsString());

        WyqlsMainActivity main = launch(WyqlsMainActivity.class);
        tap(main, R.id.img_wyqls_bhr);
        AjwtActivity defender = next(main, AjwtActivity.class);
        // From the main menu the defender form has no preset lawyer, so its picker is checked.
        waitForLawyers(defender);
        tap(defender, R.id.ll_flws_tjls);
        TjlsSelectActivity picker = next(defender, TjlsSelectActivity.class);
        String offered = rows(picker, R.id.lv_project_select);
        assertTrue(offered.contains("周律师"));
        // The defender picker offers lawyers only, leaving out the non-lawyer account.
        assertFalse(offered.contains("吴工作者"));
    }

    @Test
    public void feePoliciesOpenTheirPage() {
        WyqlsMainActivity main = launch(WyqlsMainActivity.class);
        tap(main, R.id.img_wyqls_lszf);
        GetWebListActivity list = next(main, GetWebListActivity.class);
        tapRow(list, R.id.lv_getweblist, "律师服务收费政策");
        Webview2Activity page = next(list, Webview2Activity.class);
        // The article page receives its address, with the article id, as the "url" extra.
        assertEquals("http://www.legal-service.example/mobile/ggflfw/weixin/getView.jsp?id=a13",
                page.getIntent().getStringExtra("url"));
    }

    @Test
    public void browseAFirmItsLawyersAndOneLawyerThenLawyersAgain() throws Exception {
        // Removing the address shows that a firm without one is still listed and can be opened.
        server.store.first("firms", "deptId", "f1").remove("deptAddress"); // a firm with no address is listed too
        LsListActivity browser = launch(LsListActivity.class);
        idleUntil(() -> rows(browser, R.id.ls_lv).contains("周律师"));
        Spinner area = browser.findViewById(R.id.sp_ls_3);
        // The area spinner is filled from the server with four entries.
        idleUntil(() -> area.getCount() == 4);
        Spinner kind = browser.findViewById(R.id.sp_ls_1);
        // Index 1 switches the list from lawyers to firms.
        kind.setSelection(1);
        idleUntil(() -> rows(browser, R.id.ls_lv).contains("城东法律服务所"));
        tapRow(browser, R.id.ls_lv, "澄江律师事务所");
        SwsDetailActivity firm = next(browser, SwsDetailActivity.class);
        // The firm page lists its own lawyers in a grid and shows its phone number.
        idleUntil(() -> rows(firm, R.id.gv).contains("周律师") && rows(firm, R.id.gv).contains("王律师"));
        assertTrue(screenText(screen(firm)).contains("0510-86000002"));
        tap(firm, R.id.tv_qb);
        SwslslistActivity all = next(firm, SwslslistActivity.class);
        tapRow(all, R.id.lv, "王律师");
        LsDetailActivity detail = next(all, LsDetailActivity.class);
        assertTrue(screenText(screen(detail)).contains("合同纠纷"));
        assertTrue(kind.isShown()); // the firm list keeps the 律师/律所 choice on screen
        // Going back to index 0 lists lawyers again.
        kind.setSelection(0);
        idleUntil(() -> rows(browser, R.id.ls_lv).contains("周律师"));
    }

    /** A firm lawyer's photo shows on his row, and goes from it when a refresh brings him without one. */
    @Test
    public void firmLawyerPhotoShowsAndGoesWhenHeHasNone() {
        // The first lawyer of firm f1 gets a photo before the list is opened.
        JsonObject first = server.store.where("lawyers", "deptId", "f1").get(0);
        first.addProperty("icon", "/upload/travel/item.png");
        SwslslistActivity all = launch(SwslslistActivity.class, new Intent().putExtra("swsId", "f1"));
        ListView lv = all.findViewById(R.id.lv);
        idleUntil(() -> lv.getChildCount() > 0);
        // The same ImageView is checked after the refresh, so this holds only if the refreshed
        // list binds that row view again.
        ImageView photo = lv.getChildAt(0).findViewById(R.id.img_tjls);
        idleUntil(() -> photo.getDrawable() != null);
        // An empty icon means the lawyer has no photo.
        first.addProperty("icon", "");
        // The layout's private refresh listener is called directly, as a pull-down would call it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(all.findViewById(R.id.srl), "mListener").onRefresh();
        idleUntil(() -> photo.getDrawable() == null);
    }

    @Test
    public void lawyersAreSortedAndFilteredByAreaAndKind() throws Exception {
        LsListActivity browser = launch(LsListActivity.class);
        idleUntil(() -> rows(browser, R.id.ls_lv).contains("周律师"));
        Spinner area = browser.findViewById(R.id.sp_ls_3);
        idleUntil(() -> area.getCount() == 4);
        settle(); // the search that the filled spinner sends
        // Sorts by rating; the best-rated lawyer, shown with 70, comes first.
        tap(browser, R.id.tv_hp);
        idleUntil(() -> rows(browser, R.id.ls_lv).startsWith("70\n王律师"));
        area.setSelection(3);
        // The whole list is one row, so area index 3 leaves a single lawyer.
        idleUntil(() -> rows(browser, R.id.ls_lv).equals("70\n王律师\n澄江律师事务所\n合同纠纷\n|"));
        tap(browser, R.id.rb_jc); // resets the sort and the area as 默认 does
        // After the reset the list holds the non-lawyer account and no longer the lawyer it
        // excluded.
        idleUntil(() -> rows(browser, R.id.ls_lv).contains("吴工作者") && !rows(browser, R.id.ls_lv).contains("李四"));
    }

    @Test
    public void privateLawyerBoughtShowsInMyLawyers() throws Exception {
        HomeActivity home = logInAsCitizen();
        // The services offered belong to the lawyer with id u3.
        SrlsActivity buy = launch(SrlsActivity.class, new Intent().putExtra("userId", "u3"));
        idleUntil(() -> rows(buy, R.id.lv_srls).contains("私人律师服务（半年）"));
        ((ListView) buy.findViewById(R.id.lv_srls)).getChildAt(1).findViewById(R.id.ll_srls).performClick();
        tap(buy, R.id.btn_srls);
        idleUntil(buy::isFinishing);
        assertEquals("购买成功", latestToast());
        assertEquals("s2", server.store.all("srls").get(0).get("typeId").getAsString());

        // The mine tab, then the my-lawyers entry, lists lawyers the citizen has bought.
        tap(home, R.id.rb_wd);
        tap(home, R.id.ll_wd_ls);
        Srls_ListActivity mine = next(home, Srls_ListActivity.class);
        tapRow(mine, R.id.lv_srls_list, "周律师");
        LsDetailActivity detail = next(mine, LsDetailActivity.class);
        // Opening the bought lawyer shows his profile with its reviews.
        idleUntil(() -> rows(detail, R.id.lv).contains("回复稍慢"));
    }

    @Test
    public void buyingWithNoServiceChosenFails() {
        logInAsCitizen();
        SrlsActivity buy = launch(SrlsActivity.class, new Intent().putExtra("userId", "u3"));
        idleUntil(() -> rows(buy, R.id.lv_srls).contains("私人律师服务（一年）"));
        // Buying with no row chosen still finishes the screen.
        tap(buy, R.id.btn_srls);
        idleUntil(buy::isFinishing);
        // showedToast checks every toast shown, not only the latest one.
        assertTrue(ShadowToast.showedToast("购买失败"));
        assertTrue(server.store.all("srls").isEmpty());
    }
}
