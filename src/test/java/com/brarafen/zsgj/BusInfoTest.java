/*
 * Robolectric tests that drive the bus app's information screens (news, lost and found, feedback,
 * my collection and settings) through real activities, against rows kept in the test server's
 * store. Each test seeds or reads store tables such as "busNews" and "busFeedback", launches or
 * navigates activities, then waits on the main looper with idleUntil or waitForText before
 * asserting on shown text, toasts or files. freshBusState runs before every test and pins the
 * device's ANDROID_ID, which feedback() uses to find this device's rows. The settings test calls
 * freshBusState a second time to act as an app restart. The helpers moreTab, pick, rows and row
 * each turn a repeated UI step into one call.
 */
package com.brarafen.zsgj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.beldetec.SysApplication;
import com.beldetec.lib.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** City bus: news and the title ticker, lost and found, feedback, my collection, settings. */
public class BusInfoTest extends BusTestBase {

    /**
     * The app reads this as its ANDROID_ID and files its feedback under it; feedback() filters
     * "busFeedback" on UniqueCode equal to this value.
     */
    private static final String DEVICE = "a1b2c3d4e5f60718";

    /** The bus part's shared state lives for the JVM; each test starts as a fresh app on the seeded device. */
    @Before
    @Override
    public void freshBusState() throws Exception {
        // The base reset runs first, and only then is the ID written into the secure settings that
        // the app reads.
        super.freshBusState();
        // The ID is written again at the mid-test restart in the settings test, so both starts of
        // the app see the same device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
    }

    /** Starts the bus part and opens its 更多 tab. */
    private static BusMoreActivity moreTab() throws Exception {
        // Checking radio_button3 switches the tab host to the 更多 tab; currentTab then hands back
        // that tab's activity, typed by the caller.
        TabHostActivity host = launch(TabHostActivity.class);
        ((RadioButton) host.findViewById(R.id.radio_button3)).setChecked(true);
        return currentTab(host);
    }

    /** Taps an entry of the drop-down list that the button opened. */
    private static void pick(Activity a, int button, String entry) {
        // The button must be tapped first so that a popup exists; the entry is then searched only
        // in the latest popup's content view.
        tap(a, button);
        tapText(shadowOf(a.getApplication()).getLatestPopupWindow().getContentView(), entry);
    }

    /** Rows of a list with a header and a footer, as the list's adapter holds them. */
    private static int rows(ListView list) {
        // For example, an adapter count of 12 with one header and one footer gives 10 data rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The device's media store, the host's part: one song. */
    public static class MediaStoreOfTheDevice extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every argument is ignored, so any query on the provider answers this one song, whose
            // path the settings test expects back as the music URI.
            MatrixCursor songs = new MatrixCursor(new String[] {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA});
            songs.addRow(new Object[] {"到站了", "/sdcard/Music/arrive.mp3"});
            return songs;
        }

        /**
         * Returning true marks the provider as loaded, so it can be queried once registered.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The settings flow only reads the provider; the write methods store nothing and report
         * zero rows or no URI.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private List<JsonObject> feedback() {
        // Rows come back in the store's order, so the test's new submission follows the device's
        // earlier one.
        return server.store.where("busFeedback", "UniqueCode", DEVICE);
    }

    @Test
    public void tickerShowsTheNewestNewsOnEveryTab() throws Exception {
        // The release time is one minute in the past, in the same pattern as the dates seeded
        // elsewhere in this file.
        news("N0", "今日临时交通管制", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 60000)));
        TabHostActivity host = launch(TabHostActivity.class);
        BusSearchActivity search = currentTab(host);
        waitForText(search, "今日临时交通管制");
        ((RadioButton) host.findViewById(R.id.radio_button3)).setChecked(true);
        BusMoreActivity more = currentTab(host);
        assertTrue(text(more).contains("今日临时交通管制"));
        // Tapping the ticker's title on the 更多 tab opens the detail of that same news.
        tap(more, R.id.head_title);
        BusNewsDetails details = next(more, BusNewsDetails.class);
        assertTrue(text(details).contains("今日临时交通管制的内容"));
    }

    @Test
    public void newsPagesMarksReadAndCollects() throws Exception {
        news("N3", "三阳广场站台改造", "2024-12-10 10:00:00");
        // Eight news items are added. The list pages ten at a time and the feed then holds twelve,
        // so the footer tap loads the last two.
        for (int i = 1; i <= 7; i++) {
            // Because i stays below 10, the one-digit day always gives well-formed dates,
            // 2024-10-01 through 2024-10-07.
            news("T" + i, "通告" + i, "2024-10-0" + i + " 09:00:00");
        }
        BusMoreActivity more = moreTab();
        tap(more, R.id.btn_news);
        BusNewsActivity news = next(more, BusNewsActivity.class);
        ListView list = news.findViewById(R.id.news_list);
        idleUntil(() -> rows(list) == 10);
        // A row shows the title, then the release date without its time.
        assertTrue(text(news).contains("1路临时改道通告\n2026-12-15\n"));
        // The footer is the adapter's last position, and a click on it asks for the next page.
        int last = list.getAdapter().getCount() - 1;
        View footer = list.getAdapter().getView(last, null, list);
        list.performItemClick(footer, last, last);
        idleUntil(() -> rows(list) == 12);
        // The footer's text changes once no more pages remain.
        assertEquals("已加载全部", ((TextView) footer.findViewById(R.id.listview_foot_more)).getText().toString());
        View row = row(list, "三阳广场站台改造");
        // The unread icon hides in the click itself, before the detail screen is checked.
        assertEquals(View.VISIBLE, row.findViewById(R.id.news_icon).getVisibility());
        list.performItemClick(row, list.getPositionForView(row), 0);
        assertEquals(View.GONE, row.findViewById(R.id.news_icon).getVisibility());
        BusNewsDetails details = next(news, BusNewsDetails.class);
        assertTrue(text(details).contains("三阳广场站台改造\n2024-12-10\n三阳广场站台改造的内容"));
        openMenu(details, "收藏资讯");
        assertEquals("资讯收藏成功！", latestToast());
        // A second collect of the same news is refused with a toast, so no duplicate is stored.
        openMenu(details, "收藏资讯");
        assertEquals("该资讯已经被收藏！", latestToast());
        // A new list screen shows that the read marks persist: the opened news has lost its icon,
        // while a news never opened keeps it.
        BusNewsActivity again = launch(BusNewsActivity.class);
        ListView relisted = again.findViewById(R.id.news_list);
        idleUntil(() -> rows(relisted) == 10);
        assertEquals(View.VISIBLE, row(relisted, "1路临时改道通告").findViewById(R.id.news_icon).getVisibility());
        assertEquals(View.GONE, row(relisted, "三阳广场站台改造").findViewById(R.id.news_icon).getVisibility());
    }

    /**
     * Content is derived as the title plus "的内容", which the detail assertions check. The stop-news
     * test sets StationID on the returned object after it was stored, and the list still finds it,
     * so the store holds that same object.
     */
    private JsonObject news(String id, String title, String released) {
        JsonObject n = new JsonObject();
        n.addProperty("ID", id);
        n.addProperty("Title", title);
        n.addProperty("Content", title + "的内容");
        n.addProperty("RealeaseTime", released);
        return server.store.add("busNews", n);
    }

    /** The shown row of the news of that title. */
    private static View row(ListView list, String title) {
        // Only child views are searched, so a row scrolled off screen is not found. Header and
        // footer lack news_title, and the null check skips them.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.news_title);
            if (t != null && title.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void stopNewsListsOnlyTheStopsNewsAtOnce() throws Exception {
        // StationID ties this news to stop S05, whose news menu lists only it; one row is less
        // than a page, so the list is loaded in full at once.
        news("N7", "清名桥站临时停靠", "2024-11-10 14:00:00").addProperty("StationID", "S05");
        Intent intent = new Intent().putExtra("stationID", "S05").putExtra("stationName", "清名桥");
        BusStopActivity stop = launch(BusStopActivity.class, intent);
        openMenu(stop, "站点资讯");
        BusNewsActivity news = next(stop, BusNewsActivity.class);
        ListView list = news.findViewById(R.id.news_list);
        idleUntil(() -> rows(list) == 1);
        assertTrue(text(news).contains("清名桥站临时停靠") && text(news).contains("已加载全部"));
    }

    /** An empty news feed shows that all is loaded. */
    @Test
    public void anEmptyNewsFeedShowsAllLoaded() throws Exception {
        // With the table emptied, the footer still reports all loaded, over zero rows.
        server.store.all("busNews").clear();
        BusMoreActivity more = moreTab();
        tap(more, R.id.btn_news);
        BusNewsActivity news = next(more, BusNewsActivity.class);
        waitForText(news, "已加载全部");
        assertEquals(0, rows((ListView) news.findViewById(R.id.news_list)));
    }

    @Test
    public void lostGoodsPageFiveAtATimeAndShowTheDetail() throws Exception {
        BusMoreActivity more = moreTab();
        tap(more, R.id.btn_lost);
        LostGoods lost = next(more, LostGoods.class);
        ListView list = lost.findViewById(R.id.goods_list);
        // Lost goods load five per page from seven in all, so the second load brings the remaining
        // two.
        idleUntil(() -> rows(list) == 5);
        assertTrue(text(lost).contains("日期：2026-12-16\n线路：1路\n物品：黑色双肩包"));
        assertTrue(text(lost).contains("加载更多"));
        // The last row is made visible, and then the list's own scroll listener, read from
        // AbsListView's private mOnScrollListener field, is called with the idle state; reaching
        // the bottom at rest is what loads the next page here.
        list.setSelection(list.getAdapter().getCount() - 1);
        idleUntil(() -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1);
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idleUntil(() -> rows(list) == 7);
        assertTrue(text(lost).contains("已加载全部"));
        // The list scrolls back to the top so the 钱包 row is drawn before it is tapped.
        list.setSelection(0);
        idleUntil(() -> text(lost).contains("物品：钱包"));
        tapText(list, "物品：钱包");
        LostGoodsDetails details = next(lost, LostGoodsDetails.class);
        assertTrue(text(details).contains("物品名称：钱包\n拾取路线：12路\n物品描述：棕色皮夹，内有身份证\n拾取日期：2026-12-14\n"
                + "拾取人：李师傅\n联系方式：0510-81230002\n联系地址：蠡湖公园公交站调度室\n是否领取：已领取"));
        // Feedback opened from a lost-goods detail starts with that screen's prompt in its text.
        openMenu(details, "意见反馈");
        BusFeedBackActivity feedback = next(details, BusFeedBackActivity.class);
        assertTrue(text(feedback).contains("#对失物招领的意见#："));
    }

    @Test
    public void feedbackIsListedByDeviceAndSubmittedWithItsCategory() throws Exception {
        BusMoreActivity more = moreTab();
        tap(more, R.id.btn_feedback);
        BusFeedBackActivity form = next(more, BusFeedBackActivity.class);
        // The wait for the device's earlier feedback makes sure the list has loaded before the
        // empty submit is tried.
        waitForText(form, "希望12路增加晚班车");
        // An empty submit is rejected with a toast, so the store still holds one row for this
        // device until the real submit.
        tap(form, R.id.sugget_subimt);
        assertEquals("内容不能为空", latestToast());
        // The category chosen in the drop-down is stored as the row's pType.
        pick(form, R.id.spinner_cagegory, "站点");
        type(form, R.id.suggest_text, "三阳广场站牌字太小");
        tap(form, R.id.sugget_subimt);
        idleUntil(() -> "提交成功".equals(latestToast()));
        assertEquals(2, feedback().size());
        assertEquals("站点", feedback().get(1).get("pType").getAsString());
        tap(more, R.id.btn_feedback);
        BusFeedBackActivity again = next(more, BusFeedBackActivity.class);
        waitForText(again, "希望12路增加晚班车");
        // On reopening, the newer feedback is listed above the older one.
        assertTrue(text(again).indexOf("三阳广场站牌字太小") < text(again).indexOf("希望12路增加晚班车"));
        tapText(again.getWindow().getDecorView(), "希望12路增加晚班车");
        BusFeedBackDetails details = next(again, BusFeedBackDetails.class);
        assertTrue(text(details).contains("留言内容：希望12路增加晚班车\n提交时间：2026-12-01 20:00:00\n"
                + "留言回复：已转线路部门研究，谢谢您的建议。\n反馈时间：2026-12-03 09:00:00"));
    }

    @Test
    public void infoScreensShowTheNetworkErrorWhenTheServerIsDown() {
        withServerDown(() -> {
            for (Class<? extends Activity> screen : Arrays.asList(BusNewsActivity.class, LostGoods.class, BusFeedBackActivity.class)) {
                // The count is taken before each launch, so the wait needs a new toast and cannot
                // pass on an earlier one with the same text.
                int shown = ShadowToast.shownToastCount();
                launch(screen);
                idleUntil(() -> ShadowToast.shownToastCount() > shown);
                assertEquals("网络连接失败，请检查网络设置", latestToast());
            }
        });
    }

    @Test
    public void myCollectionOpensAndDeletesStopsLinesAndNews() throws Exception {
        // Together with the seeded feed, this makes the first news page hold five rows.
        news("N4", "301路开通试运营", "2024-12-01 07:00:00");
        BusMoreActivity more = moreTab();
        Intent intent = new Intent().putExtra("stationID", "S03").putExtra("stationName", "三阳广场");
        openMenu(launch(BusStopActivity.class, intent), "收藏站点");
        RouteRealtime line = launch(RouteRealtime.class, new Intent().putExtra("routeID", "12").putExtra("routeName", "12路"));
        // Waiting for the direction text first makes sure the line is collected with its
        // direction.
        waitForText(line, "火车站→蠡湖公园");
        openMenu(line, "收藏线路");
        tap(more, R.id.btn_news);
        BusNewsActivity news = next(more, BusNewsActivity.class);
        ListView list = news.findViewById(R.id.news_list);
        idleUntil(() -> rows(list) == 5);
        tapText(list, "301路开通试运营");
        openMenu(next(news, BusNewsDetails.class), "收藏资讯");

        tap(more, R.id.btn_mycollect);
        BusMyCollect collect = next(more, BusMyCollect.class);
        ((RadioButton) collect.findViewById(R.id.radio_middle)).setChecked(true);
        ListView saved = collect.findViewById(R.id.mycollect_guid);
        waitForText(collect, "三阳广场\n12路\n火车站→蠡湖公园\n");
        tapText(saved, "三阳广场");
        waitForText(next(collect, BusStopActivity.class), "开往鼋头渚");
        tapText(saved, "12路");
        waitForText(next(collect, RouteRealtime.class), "首班06:30 末班20:30");
        ((RadioButton) collect.findViewById(R.id.radio_right)).setChecked(true);
        ListView collected = collect.findViewById(R.id.mycollect_news);
        waitForText(collect, "301路开通试运营\n2024-12-01  通告");
        tapText(collected, "301路开通试运营");
        assertTrue(text(next(collect, BusNewsDetails.class)).contains("301路开通试运营的内容"));

        // The news is deleted first; the tab then switches back, and the stop and the line are
        // deleted one after the other until the list is empty.
        deleteFirst(collected);
        ((RadioButton) collect.findViewById(R.id.radio_middle)).setChecked(true);
        deleteFirst(saved);
        deleteFirst(saved);
        assertEquals(0, saved.getAdapter().getCount());
        // A fresh screen checks that the deletions were stored and not just removed from the shown
        // lists.
        BusMyCollect reopened = launch(BusMyCollect.class);
        ((RadioButton) reopened.findViewById(R.id.radio_middle)).setChecked(true);
        assertEquals(0, ((ListView) reopened.findViewById(R.id.mycollect_guid)).getAdapter().getCount());
        assertEquals(0, ((ListView) reopened.findViewById(R.id.mycollect_news)).getAdapter().getCount());
    }

    @Test
    public void myCollectionOpensAndDeletesAPlan() throws Exception {
        // Both ends are given as "longitude,latitude" text, and the title becomes the saved plan's
        // name.
        Intent ends = new Intent().putExtra("orig", "120.304,31.587").putExtra("dest", "120.31,31.55").putExtra("title", "火车站→太湖广场");
        GuidList plans = launch(GuidList.class, ends);
        // Tapping 301路 in the list opens the third plan, which is then collected.
        waitForText(plans, "方案3:\n301路");
        tapText(plans.findViewById(R.id.guid_list), "301路");
        openMenu(next(plans, GuidDetail.class), "收藏方案");
        BusMyCollect collect = launch(BusMyCollect.class);
        ListView saved = collect.findViewById(R.id.mycollect_guid);
        tapText(saved, "火车站→太湖广场");
        GuidDetail plan = next(collect, GuidDetail.class);
        // The reopened plan starts with its saved title and lists its steps in order.
        assertTrue(text(plan).startsWith("火车站→太湖广场\n"));
        assertTrue(text(plan).contains("火车站\n1路\n开往  鼋头渚\n火车站\n3站\n三阳广场\n301路\n"));
        deleteFirst(saved);
        assertEquals(0, saved.getAdapter().getCount());
        assertEquals(0, ((ListView) launch(BusMyCollect.class).findViewById(R.id.mycollect_guid)).getAdapter().getCount());
    }

    /** Taps the delete area that a swipe reveals on the first row. */
    private static void deleteFirst(ListView list) {
        // The row view comes fresh from the adapter for position 0. idle() then lets the removal
        // reach the list before the caller reads counts.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_right).performClick();
        idle();
    }

    @Test
    public void settingsAreStoredAndReadBackAtTheNextStart() throws Exception {
        BusMoreActivity more = moreTab();
        tap(more, R.id.btn_setting);
        BusSettingActivity settings = next(more, BusSettingActivity.class);
        // 10秒 and 500米 are the defaults on a fresh device.
        assertTrue(text(settings).contains("10秒") && text(settings).contains("500米"));
        pick(settings, R.id.spinner_time, "不刷新");
        pick(settings, R.id.spinner_miles, "1500米");
        tap(settings, R.id.check_music);
        // The provider is registered between the two taps, so it already exists when check_cell
        // opens the song picker that lists the media store's songs.
        Robolectric.buildContentProvider(MediaStoreOfTheDevice.class).create("media");
        tap(settings, R.id.check_cell);
        ListView songs = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        tapText(songs, "到站了");
        // The offline checkbox stays hidden until the packages are downloaded.
        assertFalse(settings.findViewById(R.id.cb_offline).isShown());

        Button download = settings.findViewById(R.id.btn_download);
        // The button toggles. The first tap starts and shows 暂停, the second pauses and shows 下载,
        // and the third resumes to the end, when 清除离线包 appears.
        tap(settings, R.id.btn_download);
        assertEquals("暂停", download.getText().toString());
        // A maximum above 100 shows that the package sizes are known, so the download is really
        // running before it is paused.
        idleUntil(() -> ((ProgressBar) settings.findViewById(R.id.download_progress)).getMax() > 100);
        tap(settings, R.id.btn_download);
        assertEquals("下载", download.getText().toString());
        tap(settings, R.id.btn_download);
        idleUntil(() -> text(settings).contains("清除离线包"));
        File dir = new File(SysApplication.initPath);
        // The full sizes are 512 KiB for base.pvf and 768 KiB for jiangsu.pvf.
        assertEquals(524288, new File(dir, "base.pvf").length());
        assertEquals(786432, new File(dir, "jiangsu.pvf").length());
        tap(settings, R.id.cb_offline);

        // After the simulated restart, the refresh and distance choices, the song path and the
        // offline flag are all read back from storage.
        freshBusState();
        BusMoreActivity restarted = moreTab();
        assertTrue(SysApplication.user.isOpenOffline());
        assertEquals("/sdcard/Music/arrive.mp3", SysApplication.user.getMusicUri());
        tap(restarted, R.id.btn_setting);
        BusSettingActivity again = next(restarted, BusSettingActivity.class);
        assertTrue(text(again).contains("不刷新\n") && text(again).contains("1500米"));
        assertFalse(((CheckBox) again.findViewById(R.id.check_music)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_offline)).isChecked());
        // With packages present, the same button clears them: both files go, offline turns off,
        // and the label returns to 下载.
        tap(again, R.id.btn_download);
        assertFalse(new File(dir, "base.pvf").exists() || new File(dir, "jiangsu.pvf").exists());
        assertFalse(SysApplication.user.isOpenOffline());
        assertEquals("下载", ((Button) again.findViewById(R.id.btn_download)).getText().toString());
    }

    @Test
    public void aPauseAsAPackageEndsStartsNoOther() throws Exception {
        BusMoreActivity more = moreTab();
        tap(more, R.id.btn_setting);
        Button download = next(more, BusSettingActivity.class).findViewById(R.id.btn_download);
        download.performClick();
        File base = new File(SysApplication.initPath, "base.pvf");
        // The loop polls for at most 250 × 20 ms, or five seconds, until base.pvf reaches its full
        // 524288 bytes, so the pause lands just as the first package ends.
        for (int i = 0; i < 250 && base.length() < 524288; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200); // its progress is queued, not yet shown
        // The pause comes right after the first package ends; the test checks that the second
        // package never starts.
        download.performClick();
        idle();
        Thread.sleep(500); // time for a package that it would start
        idle();
        assertEquals("下载", download.getText().toString());
        assertFalse(new File(SysApplication.initPath, "jiangsu.pvf").exists());
    }
}
