/*
 * Drives the citizen-facing service screens end to end under Robolectric. Each test logs in or
 * launches a screen, types and taps through it, then checks toasts, list counts, loaded page
 * addresses and the records held by the test server's store. Private helpers hold the steps that
 * several tests repeat: logging in as the citizen, pressing the newest dialog's positive button,
 * reading a private field by reflection, picking photos through the photo picker, and asking a
 * paged list for its next page. Results of started screens are handed back by hand, so a helper
 * must peek at the started intent before moving on to the next activity.
 */
package com.brarafen.ggfl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.brarafen.ggfl.activity.HomeActivity;
import com.brarafen.ggfl.activity.LoginActivity;
import com.brarafen.ggfl.activity.Webview2Activity;
import com.brarafen.ggfl.activity.fwrx.FwrxActivity;
import com.brarafen.ggfl.activity.fwzx.FwzxActivity;
import com.brarafen.ggfl.activity.lawmap.LawMapActivity;
import com.brarafen.ggfl.activity.sfbz.SfbzActivity;
import com.brarafen.ggfl.activity.wjdc.JyxcActivity;
import com.brarafen.ggfl.activity.wjdc.WjdcActivity;
import com.brarafen.ggfl.activity.wyts.WytsActivity;
import com.brarafen.ggfl.views.common.LWSwipeRefreshLvLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Complaint, suggestion, survey, legal map, guides, service news, hotline. */
public class ServiceTest extends AppTestBase {

    private static HomeActivity logInAsCitizen() {
        // Logs in as the citizen account through the login screen, with the staff flag false, and
        // returns the citizen home that the login leads to.
        return logIn(launch(LoginActivity.class), "zhangsan", "123456", false, HomeActivity.class);
    }

    /**
     * Presses the positive button of the latest dialog, then runs pending work so that the
     * submission it starts can go on. The latest dialog must be a support-library AlertDialog, or
     * the cast fails.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Looks only at fields declared on the object's own class, because getDeclaredField does not
     * search superclasses. A missing field is rethrown unchecked, so the lambdas given to
     * idleUntil can call this without a try block.
     */
    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns every record of the given kind from the server's store, in the order the asserts
     * below index them.
     */
    private List<JsonObject> stored(String kind) {
        return server.store.all(kind);
    }

    /** Puts photos of the given sizes on the device, newest first, and picks them all from the add tile. */
    private static void pickPhotos(Activity form, GridView grid, int... sizes) throws Exception {
        // The files go into the shared pictures folder, where the picker lists device photos. The
        // mkdirs call makes sure the folder exists before the first write.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Each file is sizes[i] zero bytes, so its length identifies it on the server.
        // Modification times fall by 1000 per index (2000000, 1999000, ...), which makes file 0
        // the newest.
        for (int i = 0; i < sizes.length; i++) {
            File f = new File(pictures, "p" + i + ".jpg");
            Files.write(f.toPath(), new byte[sizes[i]]);
            f.setLastModified(2000000 - i * 1000);
        }
        // Grid position 0 is tapped, which is the add tile while the grid has no photos.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The started intent is peeked before next() takes it, because receiveResult needs that
        // exact request to route the picker's result back.
        Intent started = shadowOf(form).peekNextStartedActivity();
        PhotoPickerActivity picker = next(form, PhotoPickerActivity.class);
        // The picker's views are reached by position: the first child of the content frame, whose
        // child 0 is the photo list and child 2 the confirm button.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView photos = (ListView) root.getChildAt(0);
        // Rows 0 to n-1 are tapped in newest-first order, so with sizes 300 and 100 the 300-byte
        // photo is chosen first and later arrives as file0.
        for (int i = 0; i < sizes.length; i++) {
            photos.performItemClick(photos.getAdapter().getView(i, null, photos), i, i);
        }
        root.getChildAt(2).performClick(); // 确定
        // Robolectric does not deliver the picker's result on its own, so the form is handed the
        // picker's result code and intent here.
        shadowOf(form).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** Scrolls the list to its end and stops there, which asks for the next page. */
    private static void loadMore(ListView list) {
        // Selecting the last row and then reporting an idle scroll state to the refresh layout
        // makes it see the end of the list and ask for the next page. The list's parent must be
        // that layout, or the cast fails.
        list.setSelection(list.getAdapter().getCount() - 1);
        idle();
        ((LWSwipeRefreshLvLayout) list.getParent()).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
        // The selection returns to the top once the page request has run.
        list.setSelection(0);
        idle();
    }

    @Test
    public void complaintRefusesAnEmptyTitleOrContentThenStoresItWithItsPhotos() throws Exception {
        HomeActivity home = logInAsCitizen();
        tapText(home.getWindow().getDecorView(), "我要投诉");
        WytsActivity form = next(home, WytsActivity.class);
        // The checks run in order: title first, then content. An empty form reports the title, and
        // a titled form with no content reports the content.
        tap(form, R.id.bt_tj);
        assertEquals("请输入标题", latestToast());
        type(form, R.id.et_title, "公证处办事拖延");
        tap(form, R.id.bt_tj);
        assertEquals("请输入内容", latestToast());

        GridView grid = form.findViewById(R.id.gv_img);
        pickPhotos(form, grid, 300, 100);
        assertEquals(3, grid.getAdapter().getCount()); // the two photos and the add tile
        type(form, R.id.et_content, "预约后等了两个月仍未办理");
        ((Spinner) form.findViewById(R.id.sp_wyts)).setSelection(2);
        idle();
        // a blank title passes the screen's check, but the server refuses it and the form stays
        type(form, R.id.et_title, " ");
        tap(form, R.id.bt_tj);
        // Submitting asks for confirmation before anything is sent.
        confirm();
        // The server's refusal arrives asynchronously, so the test waits for its toast. It then
        // checks that the form is still open and that nothing was stored.
        idleUntil(() -> "标题和内容不能为空".equals(latestToast()));
        assertFalse(form.isFinishing());
        assertTrue(stored("wyts").isEmpty());

        type(form, R.id.et_title, "公证处办事拖延");
        tap(form, R.id.bt_tj);
        confirm();
        // With the title restored, the same content and photos are sent again, and the form
        // finishes once the upload succeeds.
        idleUntil(() -> form.isFinishing());
        assertEquals("上传成功", latestToast());
        JsonObject ts = stored("wyts").get(0);
        assertEquals("公证处办事拖延", ts.get("bt").getAsString());
        assertEquals("律师服务", ts.get("lx").getAsString());
        assertEquals("u1", ts.get("userId").getAsString());
        assertEquals("待回复", ts.get("status").getAsString());
        // files maps each part name to its byte length: file0 is the 300-byte newest photo and
        // file1 the 100-byte one, in the order they were picked in the picker.
        assertEquals("{\"file0\":300,\"file1\":100}", ts.get("files").toString());
    }

    @Test
    public void suggestionRefusesEmptyContentThenIsStored() {
        logInAsCitizen();
        // The form is launched directly. The user id u1 still comes from the session that the
        // login above created.
        JyxcActivity form = launch(JyxcActivity.class);
        type(form, R.id.et_title, "增加夜间咨询窗口");
        tap(form, R.id.btn_sub);
        assertEquals("请输入内容", latestToast());
        // The content has spaces around it. The stored nr value is trimmed, and the record gets
        // the first id the server issues for this kind.
        type(form, R.id.et_content, "  上班族白天没有时间，希望晚上也能咨询  ");
        tap(form, R.id.btn_sub);
        confirm();
        idleUntil(() -> form.isFinishing());
        assertEquals("提交成功", latestToast());
        JsonObject jy = stored("jyxc").get(0);
        assertEquals("上班族白天没有时间，希望晚上也能咨询", jy.get("nr").getAsString());
        assertEquals("u1", jy.get("userId").getAsString());
        assertEquals("jyxc1", jy.get("id").getAsString());
    }

    @Test
    public void surveysAreSplitIntoOpenAndClosedAndOpenWithTheUsersIdAndTheOpenOnesTakeAnAnswer() throws Exception {
        logInAsCitizen();
        // These ten open surveys join the one already in the server's data, making eleven, which
        // is more than a first page of ten.
        for (int i = 0; i < 10; i++) {
            JsonObject s = new JsonObject();
            s.addProperty("id", "t" + i);
            s.addProperty("title", "调查" + i);
            s.addProperty("fbsj", "2026-01-1" + i);
            s.addProperty("jzsj", "2035-01-01");
            server.store.add("surveys", s);
        }
        WjdcActivity surveys = launch(WjdcActivity.class);
        ListView list = surveys.findViewById(R.id.lv_wjdc);
        // The first page holds exactly ten rows, and the survey that was already in the data is
        // among them.
        idleUntil(() -> list.getAdapter().getCount() == 10 && text(surveys).contains("公共法律服务满意度调查"));
        loadMore(list);
        // Footer views are subtracted so that only survey rows count: 10 from the first page plus
        // 1 from the second makes 11.
        idleUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 11);
        // the closed ones replace the whole list, from their first page
        tap(surveys, R.id.rb_2);
        // A single closed survey exists in the data.
        idleUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
        assertTrue(text(surveys).contains("法治宣传需求调查"));
        tapText(surveys.getWindow().getDecorView(), "法治宣传需求调查");
        Webview2Activity page = next(surveys, Webview2Activity.class);
        assertEquals("问卷调查详情", page.getSupportActionBar().getTitle());
        // The detail address carries the survey id and the logged-in user's id.
        assertEquals("http://www.legal-service.example/mobile/ggflfw/usercenter/wjdc.html?id=s2&userId=u1", loadedUrl(page));
        tap(surveys, R.id.rb_1);
        idleUntil(() -> text(surveys).contains("公共法律服务满意度调查"));
        tapText(surveys.getWindow().getDecorView(), "公共法律服务满意度调查");
        String url = loadedUrl(next(surveys, Webview2Activity.class));
        // An open survey's page has a posting form. Posting an answer stores it with the survey
        // and user ids, and the page then shows that answer.
        assertTrue(fetch(url).contains("<form method=\"post\">"));
        fetch(url, "窗口服务很满意");
        JsonObject answer = server.store.all("dcwjhd").get(0);
        assertEquals("s1 u1", answer.get("surveyId").getAsString() + " " + answer.get("userId").getAsString());
        assertTrue(fetch(url).contains("窗口服务很满意"));
    }

    @Test
    public void legalMapShowsTheServicePointsOfACategoryAndKeywordAndNavigatesToOne() {
        // The location permission and an enabled GPS provider are set up before launch, so the
        // screen can get a position fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LawMapActivity map = launch(LawMapActivity.class);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.9);
        here.setLongitude(120.28);
        // The simulated fix at 31.9, 120.28 becomes the user's own location, which reappears in
        // the navigation link below.
        shadowOf(locations).simulateLocation(here);
        // The category map is a private field, read by reflection. Once it is non-empty, the
        // categories have loaded.
        idleUntil(() -> !((java.util.Map<?, ?>) field(map, "id_map")).isEmpty());

        tap(map, R.id.ll_law_map_type);
        // The category chooser opens as a popup window, which is fetched as the latest popup the
        // application showed.
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tapText(types.getContentView(), "律师事务所");
        // map_mark becomes non-null once the markers of the chosen category are placed.
        idleUntil(() -> field(map, "map_mark") != null);
        BaiduMap baidu = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        assertNull(baidu.tap(new LatLng(31.8987, 120.2702))); // the notary office is another category
        // A tap at a point of the chosen category hits a marker.
        assertTrue(baidu.tap(new LatLng(31.9055, 120.2978)) != null);

        // A keyword narrows the same category to a single point, so the marker that was hit before
        // is gone.
        type(map, R.id.ed_law_map, "澄江");
        tap(map, R.id.rl_law_map_search);
        idleUntil(() -> ((List<?>) field(map, "map_mark")).size() == 1);
        assertNull(baidu.tap(new LatLng(31.9055, 120.2978)));
        baidu.tap(new LatLng(31.9102, 120.2851));
        View detail = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String shown = screenText(detail);
        // The detail popup shows the name, address and phone lines exactly in this layout.
        assertTrue(shown, shown.contains("澄江律师事务所\n地址： 江阴市澄江中路18号\n电话：0510-86001001"));
        tapText(detail, "导航");
        Intent browse = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // Navigation opens a web map search built from the point's address and the user's own
        // location.
        assertTrue(browse.getDataString().startsWith("http://api.map.baidu.com/place/search?query=江阴市澄江中路18号&location=31.9,120.28&"));
    }

    @Test
    public void legalMapSearchAfterAnUnlistedCategoryShowsAllPoints() {
        server.store.all("depts").remove(0); // 律师事务所
        LawMapActivity map = launch(LawMapActivity.class);
        idleUntil(() -> !((java.util.Map<?, ?>) field(map, "id_map")).isEmpty());
        tap(map, R.id.ll_law_map_type);
        tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "律师事务所");
        idleUntil(() -> field(map, "map_mark") != null);
        // The first department has been removed, so the chosen category is not listed. Searching
        // then places one marker for every fwdt record.
        tap(map, R.id.rl_law_map_search);
        idleUntil(() -> ((List<?>) field(map, "map_mark")).size() == server.store.all("fwdt").size());
    }

    @Test
    public void feeStandardsListTheirTypeAndOpenTheArticle() {
        HomeActivity home = logInAsCitizen();
        tapText(home.getWindow().getDecorView(), "收费标准");
        SfbzActivity fees = next(home, SfbzActivity.class);
        idleUntil(() -> text(fees).contains("律师服务收费标准") && text(fees).contains("基层法律服务收费标准"));
        assertFalse(text(fees).contains("公证收费标准"));
        tapText(fees.getWindow().getDecorView(), "律师服务收费标准");
        Webview2Activity page = next(fees, Webview2Activity.class);
        assertEquals("收费标准", page.getSupportActionBar().getTitle());
        // Tapping a standard opens its article by id in the web view, under the fee screen's
        // title.
        assertEquals("http://www.legal-aid.example/mobile/ggflfw/weixin/getView.jsp?id=a3", loadedUrl(page));
    }

    @Test
    public void serviceNewsArePagedAndOpenTheArticle() {
        // Ten older articles of type 0 join the server's two newer ones. The first page therefore
        // shows ten rows, and loading more brings the total to twelve.
        for (int i = 0; i < 10; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("id", "n" + i);
            a.addProperty("type", "0");
            a.addProperty("title", "旧资讯" + i);
            a.addProperty("date", "2025-01-1" + i);
            server.store.add("articles", a);
        }
        FwzxActivity news = launch(FwzxActivity.class);
        ListView list = news.findViewById(R.id.lv_zix);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        // Articles are listed newest first.
        assertTrue(text(news).indexOf("江阴市公共法律服务中心开放夜间窗口") < text(news).indexOf("法律援助进社区活动启动"));
        loadMore(list);
        idleUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 12);
        tapText(news.getWindow().getDecorView(), "江阴市公共法律服务中心开放夜间窗口");
        Webview2Activity page = next(news, Webview2Activity.class);
        assertEquals("服务资讯详情", page.getSupportActionBar().getTitle());
        assertEquals("http://www.legal-service.example/mobile/ggflfw/weixin/getView.jsp?id=a8", loadedUrl(page));
    }

    @Test
    public void hotlineShowsItsNumber() {
        HomeActivity home = logInAsCitizen();
        tapText(home.getWindow().getDecorView(), "服务热线");
        FwrxActivity hotline = next(home, FwrxActivity.class);
        assertTrue(text(hotline).contains("公共法律服务热线：12348"));
    }
}
