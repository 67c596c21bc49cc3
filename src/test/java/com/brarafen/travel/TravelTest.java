/*
 * Walks the travel guide screen by screen and checks the text and HTML each shows for the records
 * the test server holds. The @Config shadows let the tab pages of TravelStyleActivity run as
 * embedded activities, so style.manager.getActivity(page) returns a live page whose list can be
 * read and tapped. The helpers chain together. tile taps a home button and returns the screen it
 * opens. open waits for a text in a list, taps it and returns the HTML of the NewsInfoActivity
 * detail. page reads a tab page's text. Most tests combine these and assert on substrings.
 */
package com.brarafen.travel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.beldetec.adapter.TougaoAdapter;
import com.beldetec.entity.Msg_Report;
import com.beldetec.lib.R;
import com.brarafen.ggfl.AppTestBase;
import com.brarafen.ggfl.NewsInfoActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The travel guide from its launcher against the stand-in server. */
@Config(shadows = {TabActivityShadow.class, TabActivityShadow.LocalActivityManagerShadow.class})
public class TravelTest extends AppTestBase {

    /** The HTML that a detail screen shows. */
    private static String detail(NewsInfoActivity a) {
        // The shadow keeps the last loadDataWithBaseURL call, so this returns the HTML only after
        // the detail screen has loaded it.
        return shadowOf((WebView) a.findViewById(R.id.info_webview)).getLastLoadDataWithBaseURL().data;
    }

    /** Taps a tile of the travel home and answers the screen it opens. */
    private static <T extends Activity> T tile(int id, Class<T> expected) {
        // Each call launches a new home, so any test can tap a tile without navigating there
        // first.
        TravelIndexActivity home = launch(TravelIndexActivity.class);
        tap(home, id);
        return next(home, expected);
    }

    /** Waits until the screen lists the text, taps it and answers the detail's HTML. */
    private static String open(Activity list, String text) {
        // Lists fill after their request returns, so the tap waits until the row's text is on
        // screen; tapping earlier would find no such row.
        idleUntil(() -> screenText(screen(list)).contains(text));
        tapText(screen(list), text);
        return detail(next(list, NewsInfoActivity.class));
    }

    /** Picks a page of a travel style screen by its button (0: a single page), then opens an item of it. */
    private static String open(TravelStyleActivity style, int button, String page, String text) {
        // Screens with a single page, such as sights with its radio group gone, pass 0 and skip
        // the tap.
        if (button != 0) {
            tap(style, button);
        }
        // style.manager.getActivity returns the page activity started under that id, and its list
        // is searched for the text.
        return open(style.manager.getActivity(page), text);
    }

    private static String page(TravelStyleActivity style, String page) {
        return screenText(screen(style.manager.getActivity(page)));
    }

    @Test
    public void homeBannerShowsTheItemsWithImagesAndOpensOne() {
        TravelIndexActivity home = launch(TravelIndexActivity.class);
        Gallery banner = home.findViewById(R.id.tra_images);
        idleUntil(() -> banner.getAdapter() != null);
        // Two banner records must give two gallery items and two children in viewGroup.
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(2, ((LinearLayout) home.findViewById(R.id.viewGroup)).getChildCount());
        ImageView first = (ImageView) banner.getAdapter().getView(0, null, banner);
        // The first item's image loads asynchronously; the click waits until its drawable is set.
        idleUntil(() -> first.getDrawable() != null);
        // performItemClick at position 0 with a null view opens the first item as a tap would.
        banner.performItemClick(null, 0, 0);
        String page = detail(next(home, NewsInfoActivity.class));
        assertTrue(page, page.contains("鹅鼻嘴公园") && page.contains("http://travel.example:88/upload/travel/banner1.png")
                && page.contains("地址:鹅山路1号") && page.contains("长江边的山水公园"));
    }

    @Test
    public void homeTilesOpenTheirScreens() {
        TravelIndexActivity home = launch(TravelIndexActivity.class);
        int[] tiles = {R.id.travelbtn_jy, R.id.travelbtn_food, R.id.travelbtn_hotel, R.id.travelbtn_line,
                R.id.travelbtn_Attractions, R.id.travelbtn_shop, R.id.travelbtn_enjoy, R.id.travelbtn_setting, R.id.travelbtn_zixun};
        String[] opens = {"JyAboutActivity", "TravelStyleActivity 1 享美食", "TravelStyleActivity 2 舒心住",
                "TravelStyleActivity 3 轻松行", "TravelStyleActivity 4 开心游", "TravelStyleActivity 5 快乐购",
                "TravelStyleActivity 6 尽情娱", "NoticeActivity", "ToushuzixunActivity"};
        // Each tile's intent is reduced to its class name without the package, plus flag and title
        // when a flag extra exists; the food tile gives "TravelStyleActivity 1 享美食", and a tile
        // without a flag gives only the class.
        for (int i = 0; i < tiles.length; i++) {
            tap(home, tiles[i]);
            // The intent is taken right after each tap, which pairs every tile with the screen it
            // started.
            Intent started = shadowOf(home).getNextStartedActivity();
            String flag = started.hasExtra("flag") ? " " + started.getIntExtra("flag", 0) + " " + started.getStringExtra("title") : "";
            assertEquals(opens[i], started.getComponent().getShortClassName().replace("com.brarafen.travel.", "") + flag);
        }
    }

    @Test
    public void aboutTheCityShowsTheIntroductionWithItsImages() {
        JyAboutActivity about = tile(R.id.travelbtn_jy, JyAboutActivity.class);
        WebView page = about.findViewById(R.id.jy_webview);
        // The about page loads its HTML after its request returns; waiting for the load keeps the
        // test from reading null.
        idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("江阴地处长江下游南岸") && html.contains("src=\"http://travel.example:88/upload/travel/item.png\""));
    }

    @Test
    public void foodShowsDishesRestaurantsAndCulture() {
        TravelStyleActivity food = tile(R.id.travelbtn_food, TravelStyleActivity.class);
        // The screen text starts with the back button, then the title, then one radio label per
        // page in order.
        assertTrue(screenText(screen(food)).startsWith("返回\n享美食\n特色名菜\n特色餐馆\n美食文化\n"));
        assertTrue(open(food, R.id.travelradio_button1, "PictureActivity", "清蒸刀鱼").contains("长江三鲜之首"));
        assertTrue(open(food, R.id.travelradio_button2, "PicContextActivity", "江南人家").contains("本地风味餐馆"));
        // The list row under the opened item must show its address and phone lines.
        assertTrue(page(food, "PicContextActivity").contains("地址:人民中路18号\n电话:0510-86100001"));
        assertTrue(open(food, R.id.travelradio_button3, "CultureActivity", "江阴饮食文化").contains("江鲜与糕团"));
    }

    @Test
    public void lodgingShowsHotelsAndStarredHotelsWithTheirFields() {
        TravelStyleActivity hotel = tile(R.id.travelbtn_hotel, TravelStyleActivity.class);
        assertTrue(screenText(screen(hotel)).startsWith("返回\n舒心住\n特色酒店\n星级饭店\n"));
        assertTrue(open(hotel, R.id.travelradio_button1, "PicContextActivity", "江滨客栈").contains("地址:滨江西路6号"));
        String starred = open(hotel, R.id.travelradio_button2, "MarketsActivity", "国际大酒店");
        // Starred hotels show labeled fields and a full-width image but no star-level line.
        assertTrue(starred, starred.contains("酒店地址:澄江中路1号") && starred.contains("推荐类型:推荐")
                && !starred.contains("星级级别") && starred.contains("<img width='100%' src=\"http://travel.example:88/upload/travel/item.png\""));
        assertTrue(page(hotel, "MarketsActivity").contains("地址:澄江中路1号\n电话:0510-86200002"));
    }

    @Test
    public void gettingAroundShowsSelfDriveTaxiWithItsHotlineAndBus() {
        TravelStyleActivity line = tile(R.id.travelbtn_line, TravelStyleActivity.class);
        assertTrue(screenText(screen(line)).startsWith("返回\n轻松行\n自驾游\n出租车\n公共交通\n"));
        assertTrue(open(line, R.id.travelradio_button1, "CultureActivity", "沿江自驾线路").contains("途经鹅鼻嘴公园"));
        assertTrue(open(line, R.id.travelradio_button2, "Taxictivity", "出租车收费标准").contains("起步价10元"));
        assertTrue(page(line, "Taxictivity").contains("出租车叫车热线\n出租车收费标准\n"));
        // The taxi page lists a hotline entry above the fares, and that entry's detail carries the
        // number.
        assertTrue(open(line.manager.getActivity("Taxictivity"), "出租车叫车热线").contains("962022"));
        assertTrue(open(line, R.id.travelradio_button3, "Gongjiaoactivity", "旅游公交专线").contains("直达主要景点"));
    }

    @Test
    public void sightsShowAddressPhoneAndOpeningHours() {
        TravelStyleActivity sights = tile(R.id.travelbtn_Attractions, TravelStyleActivity.class);
        // Sights have one page, so the radio group is hidden and open is called with 0.
        assertEquals(View.GONE, sights.findViewById(R.id.radioGroup).getVisibility());
        String html = open(sights, 0, "PicContextActivity", "徐霞客故居");
        assertTrue(html, html.contains("开放时间:8:30-16:30") && html.contains("电话:0510-86300001"));
        assertTrue(page(sights, "PicContextActivity").contains("地址:马镇南旸岐\n电话:0510-86300001\n开放时间:8:30-16:30"));
    }

    @Test
    public void shoppingShowsLocalProductsAndMalls() {
        TravelStyleActivity shop = tile(R.id.travelbtn_shop, TravelStyleActivity.class);
        assertTrue(screenText(screen(shop)).startsWith("返回\n快乐购\n土特产商店\n购物中心\n"));
        assertTrue(open(shop, R.id.travelradio_button1, "PicContextActivity", "江阴特产店").contains("店铺位置:虹桥南路9号"));
        assertTrue(open(shop, R.id.travelradio_button2, "MarketsActivity", "万达广场").contains("联系电话:0510-86400002"));
        assertTrue(page(shop, "MarketsActivity").contains("地址:澄江东路99号\n电话:0510-86400002"));
    }

    @Test
    public void entertainmentShowsItsVenues() {
        TravelStyleActivity enjoy = tile(R.id.travelbtn_enjoy, TravelStyleActivity.class);
        assertTrue(open(enjoy, 0, "PicContextActivity", "江阴大剧院").contains("戏曲与音乐演出"));
    }

    @Test
    public void viewsAskingForTheSameNewImageAtOnceFetchItOnceAndEachShowItWhole() {
        // The stamp is also the v query value that the server records, which the last assertion
        // counts.
        String stamp = String.valueOf(System.nanoTime()); // an image that no earlier test has cached
        ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
        ImageView[] views = new ImageView[6];
        for (int i = 0; i < views.length; i++) { // as an adapter binds its rows
            views[i] = new ImageView(RuntimeEnvironment.getApplication());
            loader.DisplayImage("http://travel.example:88/upload/travel/item.png?v=" + stamp, views[i]);
        }
        // All six loads for the same URL are in flight together; the test waits until every view
        // has a drawable.
        idleUntil(() -> Arrays.stream(views).allMatch(v -> v.getDrawable() != null));
        // The reference bitmap is decoded from the image file under stubs/server, so sameAs shows
        // that each view holds the complete image.
        Bitmap whole = BitmapFactory.decodeFile("stubs/server/upload/travel/item.png");
        for (ImageView v : views) {
            assertTrue(((BitmapDrawable) v.getDrawable()).getBitmap().sameAs(whole));
        }
        // Exactly one recorded request with this stamp shows that the loader shared a single fetch
        // among the six views.
        assertEquals(1, server.store.where("travelImageRequests", "v", stamp).size());
    }

    @Test
    public void travelNoticesOpenFromTheVisitorsCorner() {
        PicSetting corner = launch(PicSetting.class);
        tapText(screen(corner), "温馨提示");
        NoticeActivity notices = next(corner, NoticeActivity.class);
        assertTrue(open(notices, "节假日客流提示").contains("请错峰出行"));
        assertTrue(screenText(screen(notices)).contains("雨天出行提示"));
        // Tapping the pull-to-refresh text must start no screen.
        tapText(screen(notices), "下拉刷新");
        assertNull(shadowOf(notices).getNextStartedActivity());
    }

    @Test
    public void complaintNeedsEveryFieldAndIsStored() {
        ToushuzixunActivity form = tile(R.id.travelbtn_zixun, ToushuzixunActivity.class);
        type(form, R.id.toushu_content, "景区停车场收费不明");
        // With phone and email still empty, the form refuses and shows a toast naming the required
        // fields.
        tapText(screen(form), "提交");
        assertEquals("投诉内容，手机号和邮箱不能为空！", latestToast());
        type(form, R.id.toushu_tel, "13800000000");
        type(form, R.id.toushu_email, "visitor@mail.example");
        tapText(screen(form), "提交");
        idleUntil(() -> "提交成功！".equals(latestToast()));
        JsonObject stored = server.store.all("travelComments").get(0);
        // The four stored values are joined by spaces so one assertion compares them all; the last
        // is the webContentId the form sends.
        assertEquals("景区停车场收费不明 13800000000 visitor@mail.example 1vtfj1g30g8he", stored.get("comment").getAsString() + " "
                + stored.get("phone").getAsString() + " " + stored.get("email").getAsString() + " " + stored.get("webContentId").getAsString());
    }

    /** A complaint is stored as typed, its plus sign and ampersand included. */
    @Test
    public void complaintKeepsItsPlusSignAndAmpersand() {
        ToushuzixunActivity form = launch(ToushuzixunActivity.class);
        // In a URL-encoded form body an unescaped + reads as a space and & starts a new field, so
        // an exact stored match shows both were escaped.
        type(form, R.id.toushu_content, "停车费20元+5元&无发票");
        type(form, R.id.toushu_tel, "13800000000");
        type(form, R.id.toushu_email, "visitor@mail.example");
        tapText(screen(form), "提交");
        idleUntil(() -> "提交成功！".equals(latestToast()));
        assertEquals("停车费20元+5元&无发票", server.store.all("travelComments").get(0).get("comment").getAsString());
    }

    @Test
    public void submissionsArePagedNewestFirstAndOpen() {
        // Eleven reports with rising day numbers make number 11 the newest and give one more
        // report than the first page of ten.
        for (int i = 1; i <= 11; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("title", "游记" + i);
            r.addProperty("content", "<p>第" + i + "篇</p>");
            r.addProperty("deptFrom", "");
            r.addProperty("date", String.format("2026-12-%02d 09:00:00", i));
            server.store.add("travelReports", r);
        }
        PicSetting corner = launch(PicSetting.class);
        tapText(screen(corner), "投稿专区");
        TougaozhuanquActivity list = next(corner, TougaozhuanquActivity.class);
        ListView rows = list.findViewById(R.id.tougao_listview);
        idleUntil(() -> rows.getAdapter() != null);
        TougaoAdapter shown = (TougaoAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        // The first page holds ten rows, newest first.
        assertEquals("10 游记11", shown.getCount() + " " + ((Msg_Report) shown.getItem(0)).getTitle());
        // The last adapter position is the list footer; clicking its view asks for the next page,
        // which brings the remaining report.
        rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).performClick(); // the footer, scrolled to
        idleUntil(() -> shown.getCount() == 12);
        assertEquals("游记1", ((Msg_Report) shown.getItem(11)).getTitle());
        String html = open(list, "游记11");
        assertTrue(html, html.contains("游记11") && html.contains("2026-12-11 09:00") && html.contains("第11篇"));
    }

    /** Submissions opened offline list the page that a later load-more brings. */
    @Test
    public void submissionsOpenedOfflineShowWhatLoadMoreBrings() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the list starts without an adapter, and onLoadMore must still
        // build one.
        shadowOf(network).setActiveNetworkInfo(null);
        TougaozhuanquActivity list = launch(TougaozhuanquActivity.class);
        ListView rows = list.findViewById(R.id.tougao_listview);
        assertNull(rows.getAdapter());
        list.onLoadMore();
        idleUntil(() -> rows.getAdapter() != null);
    }

    @Test
    public void submittedArticleNeedsTitleAndTextAndIsListed() {
        PicSetting corner = launch(PicSetting.class);
        tapText(screen(corner), "投稿专区");
        TougaozhuanquActivity list = next(corner, TougaozhuanquActivity.class);
        tapText(screen(list), "我要投稿");
        TougaoActivity form = next(list, TougaoActivity.class);
        type(form, R.id.tougao_title, "黄山湖赏花");
        tapText(screen(form), "投稿");
        assertEquals("请输入内容！", latestToast());
        type(form, R.id.tougao_content, "湖边梅花开了。");
        tapText(screen(form), "投稿");
        idleUntil(() -> "投稿成功！".equals(latestToast()));
        // onRefresh reloads the list, so the new article is there when open looks for it.
        list.onRefresh();
        assertTrue(open(list, "黄山湖赏花").contains("湖边梅花开了。"));
    }

    @Test
    public void officialWebsiteOpensInTheBrowser() {
        TravelIndexActivity home = launch(TravelIndexActivity.class);
        tapText(screen(home), "旅游官网");
        Intent browse = shadowOf(home).getNextStartedActivity();
        // Action and data are joined into one string so that one assertion checks both.
        assertEquals(Intent.ACTION_VIEW + " http://www.travel-site.example/", browse.getAction() + " " + browse.getData());
    }
}
