/*
 * Drives the price section against the test server, from the launcher PriceActivity through each
 * tile's screens. The tall screen qualifier keeps whole lists laid out so rows can be found by
 * their text, and the shadows let tabbed screens host their child activities. Helpers chain the
 * steps: tile opens a fresh hub and taps a tile, tapRow waits for a row and returns the screen it
 * starts, and started returns an intent without running its screen. Some tests add rows to
 * server.store before launching to check paging. The complaint test sets an account field by
 * reflection and clears it in finally.
 */
package com.brarafen.zswj;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldetec.SysApplication;
import com.beldetec.lib.R;
import com.brarafen.ggfl.AppTestBase;
import com.brarafen.ggfl.NewsInfoActivity;
import com.brarafen.travel.TabActivityShadow;
import com.brarafen.zswj.transform.activity.BookView;
import com.brarafen.zswj.transform.activity.PriceTcsfActivity;
import com.brarafen.zswj.transform.activity.PriceTszxActivity;
import com.brarafen.zswj.transform.activity.PriceWysfActivity;
import com.brarafen.zswj.transform.activity.PriceYlsfActivity;
import com.brarafen.zswj.transform.activity.YpjgDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Prices, from the launcher PriceActivity against the stand-in server (a tall screen shows whole lists). */
@Config(qualifiers = "w400dp-h3000dp", shadows = {TabActivityShadow.class, TabActivityShadow.LocalActivityManagerShadow.class})
public class PriceTest extends AppTestBase {

    /** Waits until the screen shows the text. */
    private static void waitFor(Activity a, String s) {
        // idleUntil runs the looper between checks until the screen's text holds the string.
        idleUntil(() -> text(a).contains(s));
    }

    private static <T extends Activity> T tile(String name, Class<T> expected) {
        // Each call launches a new hub, so one test can open several tiles in a row.
        PriceActivity hub = launch(PriceActivity.class);
        tapText(hub.getWindow().getDecorView(), name);
        return next(hub, expected);
    }

    private static <T extends Activity> T tapRow(Activity a, String s, Class<T> expected) {
        waitFor(a, s);
        tapText(a.getWindow().getDecorView(), s);
        return next(a, expected);
    }

    private static Intent started(Activity a) {
        // peek does not consume the intent but get does, so a later call sees the next intent that
        // was started.
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void hubShowsNineTiles() {
        String hub = text(launch(PriceActivity.class));
        for (String t : new String[] {"掌上物价", "现行主要价费", "资源产品价格", "政策法规", "民生价格", "教育收费",
                "医疗收费", "停车收费", "物业收费", "投诉咨询"}) {
            // The title is the failure message, so a failing run names the missing tile.
            assertTrue(t, hub.contains(t));
        }
    }

    @Test
    public void categoriesByTile() {
        waitFor(tile("现行主要价费", PriceCategoryActivity.class), "交通运输");
        PriceCategoryActivity sp = tile("资源产品价格", PriceCategoryActivity.class);
        waitFor(sp, "自来水");
        // Both tiles open the same activity with different categories, and 公安 must appear only
        // under the first.
        assertFalse(text(sp).contains("公安"));
        waitFor(tile("教育收费", PriceCategoryActivity.class), "普通高中");
    }

    /** A department's fees, five a page, with their basis links; a fee's detail; a basis document. */
    @Test
    public void feesPagedThenAFeeAndItsBasis() {
        PriceAdminActivity fees = tapRow(tile("现行主要价费", PriceCategoryActivity.class), "公安", PriceAdminActivity.class);
        waitFor(fees, "驾驶证工本费");
        // The fee list shows five fees a page, so 户口簿工本费 appears only after the load-more row is
        // tapped.
        assertFalse(text(fees).contains("户口簿工本费"));
        tapText(fees.getWindow().getDecorView(), getString(R.string.load_more));
        waitFor(fees, "户口簿工本费");
        // After the last page is loaded, the footer shows the load_full text instead.
        assertTrue(text(fees).contains(getString(R.string.load_full)));
        assertTrue(text(fees).contains("上缴国库"));

        // link taps the basis text inside a row, not the row itself. A basis with no document only
        // toasts.
        link(fees.getWindow().getDecorView(), "收费依据待公布");
        assertEquals("暂无该文件详情信息！", latestToast());

        link(fees.getWindow().getDecorView(), "机动车号牌收费标准");
        PriceAdminDetail basis = next(fees, PriceAdminDetail.class);
        waitFor(basis, "价费〔2017〕3号");
        assertTrue(text(basis).contains("市物价局"));

        // Tapping the row itself, as opposed to its link, opens the fee's detail.
        PriceAdminItem item = tapRow(fees, "驾驶证工本费", PriceAdminItem.class);
        waitFor(item, "10元/证");
        assertTrue(text(item).contains("驾驶人") || text(item).contains("驾驶证工本费"));
    }

    @Test
    public void feeTheServerDoesNotKnowShowsAnError() {
        // entityName picks the server's table, and feeId "none" names no fee in it.
        Intent i = new Intent().putExtra("feeId", "none").putExtra("entityName", "ExtWjjMainFee");
        launch(PriceAdminItem.class, i);
        idleUntil(() -> "数据格式错误".equals(latestToast()));
    }

    @Test
    public void feeNameList() {
        PriceList list = tapRow(tile("资源产品价格", PriceCategoryActivity.class), "成品油", PriceList.class);
        waitFor(list, "0号柴油");
        assertTrue(text(list).contains("92号汽油"));
        PriceAdminItem item = tapRow(list, "95号汽油", PriceAdminItem.class);
        // 8.17 is the price shown on the 95号汽油 detail.
        waitFor(item, "8.17");
    }

    @Test
    public void policiesOpenThePolicyPage() {
        PricelawsActivity laws = tile("政策法规", PricelawsActivity.class);
        waitFor(laws, "明码标价和禁止价格欺诈规定");
        tapText(laws.getWindow().getDecorView(), "价格违法行为行政处罚规定");
        Intent page = started(laws);
        assertEquals(NewsInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("zc1", page.getStringExtra("id"));
        // The policy page is a NewsInfoActivity given the policy's id and a style extra of 6.
        assertEquals(6, page.getIntExtra("style", 0));
    }

    @Test
    public void livelihoodPrices() {
        PricePeoActivity peo = tile("民生价格", PricePeoActivity.class);
        waitFor(peo, "五月份主要农副产品价格监测");
        assertTrue(text(peo).contains("价格动态"));
        // The screen hosts its lists in a LocalActivityManager held in the field manager. The list
        // activity is fetched from it by its id so its row can be tapped.
        Activity list = ((android.app.LocalActivityManager) org.robolectric.util.ReflectionHelpers.getField(peo, "manager"))
                .getActivity("PricePlistActivity");
        PricePeoDetail detail = tapRow(list, "四月份蔬菜价格监测", PricePeoDetail.class);
        WebView web = detail.findViewById(R.id.price_content);
        // The detail loads HTML into the web view with a base URL, so the test waits for that load
        // and reads its data.
        idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("青菜每斤1.5元"));
    }

    /** Z8b the chart that nothing starts: 电价 between two picked dates, then a range with no price. */
    @Test
    public void priceChartOfTheChosenTypeAndDates() throws Exception {
        PricePeopleActivity chart = launch(PricePeopleActivity.class);
        ((Spinner) chart.findViewById(R.id.spinner)).setSelection(1);
        idle();
        pickDate(chart, R.id.smk_date_from, 2026, 11, 1);
        pickDate(chart, R.id.smk_date_to, 2026, 12, 1);
        tapText(chart.getWindow().getDecorView(), "查询");
        String page = chartPage(chart);
        // From 2026-11-01 to 2026-12-01, the range holds the 0.5583 and 0.5883 prices but not
        // 0.5283.
        assertTrue(page, page.contains("2026-11-01") && page.contains("0.5583元/度") && page.contains("0.5883元/度"));
        assertFalse(page, page.contains("0.5283元/度") || page.contains("元/吨") || page.contains("元/升") || page.contains("元/斤"));
        // From 11-02 to 11-30 no price falls in range, so the chart page has no table cells.
        pickDate(chart, R.id.smk_date_from, 2026, 11, 2);
        pickDate(chart, R.id.smk_date_to, 2026, 11, 30);
        tapText(chart.getWindow().getDecorView(), "查询");
        assertFalse(chartPage(chart).contains("<td>"));
    }

    /** Taps a date field and sets the date in the picker that it opens. */
    private static void pickDate(Activity a, int id, int year, int month, int day) {
        tap(a, id);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The helper takes 1-based months and DatePicker uses 0-based ones. For example, 11
        // becomes 10, which is November.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The page at the URL that the chart's web view loaded, fetched through the proxy settings. */
    private static String chartPage(Activity a) throws Exception {
        // The web view only records the URL, so the page is fetched separately to read its
        // content.
        return fetch(shadowOf((WebView) a.findViewById(R.id.intro_content)).getLastLoadedUrl());
    }

    /** Medical-service fees (tab 1) to their detail; drug prices (tab 2) to their page. */
    @Test
    public void medicalServicesAndDrugs() {
        PriceYlsfActivity ylsf = tile("医疗收费", PriceYlsfActivity.class);
        PriceYlfwActivity ylfw = tapRow(ylsf, "医技诊疗类", PriceYlfwActivity.class);
        PriceYlfwDetail detail = tapRow(ylfw, "胸部X线摄影", PriceYlfwDetail.class);
        // 110005 is the code shown on the 胸部X线摄影 detail.
        waitFor(detail, "110005");
        assertTrue(text(detail).contains("医技诊疗类"));

        // rb_tab2 switches the medical screen to drug prices.
        tap(ylsf, R.id.rb_tab2);
        YpjgDetailActivity page = tapRow(ylsf, "常用低价药品价格公示", YpjgDetailActivity.class);
        // The drug page's address carries the item id yp1 and the type WebContent.
        assertEquals("http://portal.example:88/mobile/zsjy/wjj/msjg/index.jsp?id=yp1&type=WebContent",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Parking fees paged, a row without a PDF to its detail; a row's PDF opened in BookView. */
    @Test
    public void parkingFeesAndAPdf() {
        PriceTcsfActivity tcsf = tile("停车收费", PriceTcsfActivity.class);
        waitFor(tcsf, "商业综合体停车收费");
        assertFalse(text(tcsf).contains("住宅小区临时停车收费"));
        View more = tcsf.findViewById(R.id.lv);
        // The list's last adapter item is its load-more footer.
        tapFooter((ListView) more);
        waitFor(tcsf, "住宅小区临时停车收费");

        // A row without a PDF starts PriceAdminItem with the parking fee table.
        Intent item = tapIntent(tcsf, "医院停车场收费");
        assertEquals(PriceAdminItem.class.getName(), item.getComponent().getClassName());
        assertEquals("ExtWjjStopCarFee", item.getStringExtra("entityName"));

        BookView book = tapRow(tcsf, "公共停车场收费标准", BookView.class);
        // The PDF opens on its first page of two.
        assertEquals("1/2", ((TextView) book.findViewById(R.id.pageNo)).getText().toString());
    }

    @Test
    public void propertyFees() {
        PriceWysfActivity wysf = tile("物业收费", PriceWysfActivity.class);
        waitFor(wysf, "一级服务1.2元/平方米·月");
        PriceAdminItem item = tapRow(wysf, "电梯运行维护费", PriceAdminItem.class);
        // Property fees are read from their own table, named in the extra.
        assertEquals("ExtWjjWyFee", item.getIntent().getStringExtra("entityName"));
        waitFor(item, "0.3元/平方米·月");
    }

    /** Complaints and answers; calling the bureau from the second tab. */
    @Test
    public void complaintsAndACall() {
        PriceTszxActivity tszx = tile("投诉咨询", PriceTszxActivity.class);
        waitFor(tszx, "已责令整改，按小时计费。");
        assertTrue(text(tszx).contains("【投诉】"));

        // rb_lxwm is the contact tab. Tapping a number asks for confirmation first, and the
        // positive button starts the call.
        tap(tszx, R.id.rb_lxwm);
        tapText(tszx.getWindow().getDecorView(), "0510-86800002");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("价格认定", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent call = started(tszx);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0510-86800002", call.getDataString());
    }

    @Test
    public void submitAComplaint() throws Exception {
        PriceTszxActivity tszx = tile("投诉咨询", PriceTszxActivity.class);
        tap(tszx, R.id.price_image);
        PriceSuggestActivity form = next(tszx, PriceSuggestActivity.class);
        tap(form, R.id.price_image);
        // Without the account the form refuses to submit.
        assertEquals("请登录掌上江阴账号...", latestToast());

        // The finally block clears the account, so later tests start signed out.
        signIn12345("u1");
        try {
            tap(form, R.id.price_image);
            // The checks run in order: name first, then title.
            assertEquals("请输入姓名", latestToast());
            type(form, R.id.suggest_name, "张三");
            type(form, R.id.suggest_num, "13800000000");
            tap(form, R.id.price_image);
            assertEquals("请输入标题", latestToast());
            type(form, R.id.suggest_title, "菜场乱收费");
            type(form, R.id.suggest_content, "摊位费未公示。");
            tap(form, R.id.price_image);
            idleUntil(() -> "提交成功".equals(latestToast()));
            // The stored complaint carries the signed-in account as its userId.
            JsonObject stored = server.store.first("priceComplaints", "title", "菜场乱收费");
            assertEquals("u1", stored.get("userId").getAsString());
            // A freshly opened complaint screen lists the new complaint's content.
            waitFor(tile("投诉咨询", PriceTszxActivity.class), "摊位费未公示。");
        } finally {
            signIn12345(null);
        }
    }

    @Test
    public void fastSearch() {
        PriceCategoryActivity cat = tile("现行主要价费", PriceCategoryActivity.class);
        tap(cat, R.id.price_search);
        PriceFastQuery query = next(cat, PriceFastQuery.class);
        tapText(query.getWindow().getDecorView(), "查询");
        assertEquals("请输入搜索内容！", latestToast());

        // Spinner position 0 searches fees. Only fees whose name holds the keyword appear, five a
        // page.
        PriceList hits = search(query, 0, "工本费", PriceList.class);
        waitFor(hits, "驾驶证工本费");
        assertFalse(text(hits).contains("车辆通行费") || text(hits).contains("户口簿工本费"));
        tapText(hits.getWindow().getDecorView(), getString(R.string.load_more)); // the second page, not the third
        waitFor(hits, "户口簿工本费");

        // a medical service and a drug price notice open their detail; policies are searched by the keyword
        waitFor(tapRow(search(query, 4, "诊查费", PriceList.class), "副主任医师诊查费", PriceAdminItem.class), "副主任医师诊查费服务");
        waitFor(tapRow(search(query, 5, "抗菌", PriceList.class), "抗菌药物价格表", PriceAdminItem.class), "抗菌药物价格表：详见附表。");
        // Position 2 searches policies and opens the policy list filtered by the keyword.
        PricelawsActivity laws = search(query, 2, "明码", PricelawsActivity.class);
        waitFor(laws, "明码标价和禁止价格欺诈规定");
        assertFalse(text(laws).contains("价格违法行为行政处罚规定"));
    }

    /** Medical services, drugs, complaints, and the drug, document and complaint lists that nothing starts. */
    @Test
    public void listsShowEveryRowOnceUpToTheLastPage() {
        for (String kind : new String[] {"priceYlfw", "priceDrugs", "priceFiles", "priceComplaints"}) {
            for (int i = 1; i <= 20; i++) {
                // Each copy keeps all of the first row's fields except id and name or title, so
                // all 20 land under the same department.
                JsonObject o = server.store.all(kind).get(0).deepCopy(); // like the first seeded one: 综合医疗 m1, f1 of d1
                o.addProperty("id", kind + i);
                // Whichever of name or title the kind has is the field that gets the unique label.
                o.addProperty(o.has("name") ? "name" : "title", kind + i);
                server.store.add(kind, o);
            }
        }
        Intent m1 = new Intent().putExtra("deptID", "m1").putExtra("deptName", "综合医疗服务类");
        // Each count is the 20 added rows plus the rows the list already showed. For m1 that is 20
        // + 3 = 23.
        assertEquals(23, pageToEnd(launch(PriceYlfwActivity.class, m1), R.id.admin_list));
        assertEquals(21, pageToEnd(launch(PriceDrugsActivity.class), R.id.admin_list));
        assertEquals(22, pageToEnd(launch(PriceLawActivity.class), R.id.law_list));
        assertEquals(22, pageToEnd(launch(PriceCompActivity.class), R.id.comp_list));
        assertEquals(22, pageToEnd(launch(PriceTszxActivity.class), R.id.lv));
    }

    /** Fee files looked up by a keyword list only the files whose title holds it. */
    @Test
    public void feeFilesOfAKeywordAreOnlyTheMatches() {
        // The keyword extra makes the list show only the files whose title holds 号牌.
        PriceLawActivity found = launch(PriceLawActivity.class, new Intent().putExtra("keyword", "号牌").putExtra("deptName", "号牌"));
        idleUntil(() -> rows(found, R.id.law_list).contains("机动车号牌收费标准"));
        assertFalse(rows(found, R.id.law_list).contains("关于规范公安收费的通知"));
    }

    /** The complaints list scrolled to its end twice while the next page loads shows each row once. */
    @Test
    public void complaintsScrolledToTheEndTwiceShowEachRowOnce() {
        for (int i = 1; i <= 6; i++) {
            JsonObject o = server.store.all("priceComplaints").get(0).deepCopy();
            o.addProperty("id", "c" + i);
            o.addProperty("title", "c" + i);
            server.store.add("priceComplaints", o);
        }
        PriceCompActivity comp = launch(PriceCompActivity.class);
        ListView list = comp.findViewById(R.id.comp_list);
        // The list's tag holds the number of the page last loaded, so 1 means the first page is
        // in.
        idleUntil(() -> Integer.valueOf(1).equals(list.getTag()));
        list.setSelection(list.getAdapter().getCount() - 1);
        idleUntil(() -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1);
        // The scroll-idle callback is called by hand at the end of the list to trigger the next
        // page load. pageToEnd then scrolls to the end again while that load is still running.
        ReflectionHelpers.<AbsListView.OnScrollListener>getField(list, "mOnScrollListener").onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(8, pageToEnd(comp, R.id.comp_list)); // scrolls to the end again
    }

    /** The README starts these by an explicit intent from outside the app; none needs a login. */
    @Test
    public void screensThatNothingStartsAreExported() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (Class<?> c : new Class<?>[] {PriceCompActivity.class, PriceDrugsActivity.class, PriceDrugsDetail.class,
                PriceLawActivity.class, PricePeopleActivity.class}) {
            // The exported flag is read from the package manager's record of the manifest entry
            // for each class.
            assertTrue(c.getName(), app.getPackageManager().getActivityInfo(new ComponentName(app, c), 0).exported);
        }
    }

    /** Searches the keyword in the kind that the spinner offers at that position. */
    private static <T extends Activity> T search(PriceFastQuery query, int kind, String keyword, Class<T> expected) {
        ((Spinner) query.findViewById(R.id.price_spin)).setSelection(kind);
        // idle lets the spinner's selection handling run before the keyword is typed.
        idle();
        type(query, R.id.price_edit, keyword);
        tapText(query.getWindow().getDecorView(), "查询");
        return next(query, expected);
    }

    private static String getString(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    /** Taps a link inside a list row (not the row). */
    private static boolean link(View v, String s) {
        // The text must equal s exactly and the view must have a click listener. The search is
        // depth-first and taps the first match only.
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText()) && v.hasOnClickListeners()) {
            v.performClick();
            idle();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (link(((ViewGroup) v).getChildAt(i), s)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the load-more row at the end of an XListView. */
    private static void tapFooter(ListView lv) {
        // getView builds a fresh footer view from the adapter and clicks it.
        lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
        idle();
    }

    /** Taps a row and answers the intent it starts, without starting that screen. */
    private static Intent tapIntent(Activity a, String s) {
        waitFor(a, s);
        tapText(a.getWindow().getDecorView(), s);
        // The intent is read before the screen runs, so its target and extras can be checked
        // without starting it.
        return started(a);
    }

    /** Sets the 掌上江阴 account as its sign-in would (nothing in the app signs in to it). */
    private static void signIn12345(String account) throws Exception {
        Field f = SysApplication.class.getDeclaredField("accountId12345");
        f.setAccessible(true);
        // The field is written on the instance that getInstance returns, and null signs out.
        f.set(SysApplication.getInstance(), account);
    }
}
