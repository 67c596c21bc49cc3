/*
 * Checks the city information screens. SearchinfoActivity is opened with a category index from 1
 * to 4 and lists items; tapping an item opens NewsInfoActivity, whose WebView receives the item's
 * HTML through loadDataWithBaseURL. The bus news list loads in pages through a footer row, and the
 * weather screen shows one day's forecast and indexes. The helpers open and html read the last
 * data loaded into the shadow WebView.
 */
package com.brarafen.ggfl;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1–C4: the city information screens against the stand-in server. */
public class CityInfoTest extends AppTestBase {

    /**
     * The category is passed in the "index" extra; the tests use 1 to 4.
     */
    private static SearchinfoActivity search(int index) {
        return launch(SearchinfoActivity.class, new Intent().putExtra("index", index));
    }

    /** Waits until the list shows the text, taps it and answers the detail screen once it shows the item. */
    private static NewsInfoActivity open(Activity list, String text) {
        idleUntil(() -> screenText(screen(list)).contains(text));
        tapText(screen(list), text);
        NewsInfoActivity detail = next(list, NewsInfoActivity.class);
        WebView page = detail.findViewById(com.beldetec.lib.R.id.info_webview);
        // The detail content arrives asynchronously, so this waits until the WebView has been
        // given data.
        idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        return detail;
    }

    private static String html(NewsInfoActivity detail) {
        return shadowOf((WebView) detail.findViewById(com.beldetec.lib.R.id.info_webview)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void eachCategoryListsItsItemsAndOpensThem() {
        String[][] categories = {{"文化活动", "非遗展演周开幕", "文化视点"}, {"停电停水通知", "城东片区计划停水通知", "停水停电通知"},
                {"公交线路调整", "5路公交线路临时调整", "公交线路调整"}, {"教育信息", "中小学寒假安排", "教育信息"}};
        for (int i = 0; i < categories.length; i++) {
            SearchinfoActivity list = search(i + 1);
            NewsInfoActivity detail = open(list, categories[i][1]);
            // The list screen's text starts with the back label and then the category title.
            assertTrue(screenText(screen(list)).startsWith("返回\n" + categories[i][0] + "\n"));
            assertEquals(categories[i][2], ((TextView) detail.findViewById(com.beldetec.lib.R.id.news_catename)).getText().toString());
            // The HTML is passed as the failure message so a failed match shows what was loaded.
            assertTrue(html(detail), html(detail).contains(categories[i][1]));
        }
    }

    @Test
    public void detailOffersItsAttachment() {
        SearchinfoActivity list = search(2);
        idleUntil(() -> screenText(screen(list)).contains("2026-12-15"));
        NewsInfoActivity detail = open(list, "城东片区计划停水通知");
        assertTrue(html(detail).contains("12月20日8时至18时城东片区停水"));
        tapText(screen(detail), "点击下载：tsgg.pdf");
        Intent download = shadowOf(detail).getNextStartedActivity();
        // Action and data are joined into one string so a failure shows both.
        assertEquals(Intent.ACTION_VIEW + " http://files.example:88/upload/2026/tsgg.pdf", download.getAction() + " " + download.getData());
    }

    @Test
    public void busNewsArePagedAndOpen() {
        // Twelve added plus the seeded news make 16; with pages of ten the second page holds six.
        for (int i = 1; i <= 12; i++) { // 16 news with the seeded: a last page of six
            JsonObject n = new JsonObject();
            n.addProperty("ID", "t" + i);
            n.addProperty("Title", "调整通知" + i);
            n.addProperty("Content", "第" + i + "条");
            n.addProperty("RealeaseTime", String.format("2026-11-%02d 08:00:00", i));
            server.store.add("busNews", n);
        }
        SBusNewsActivity news = launch(SBusNewsActivity.class);
        ListView list = news.findViewById(com.beldetec.lib.R.id.news_list);
        idleUntil(() -> screenText(screen(news)).contains("5路公交临时绕行"));
        // The first page of ten plus the header and footer rows.
        assertEquals(10 + 2, list.getAdapter().getCount()); // a page, the header and the footer
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // Tapping the footer loads the next page.
        list.performItemClick(footer, list.getAdapter().getCount() - 1, 0); // the footer, scrolled to
        int all = server.store.all("busNews").size();
        // Every stored news item plus header and footer.
        idleUntil(() -> list.getAdapter().getCount() == all + 2);
        // With all rows loaded, a second footer tap loads nothing and the footer reads 已加载全部.
        list.performItemClick(footer, list.getAdapter().getCount() - 1, 0); // the last page is not asked again
        assertEquals("已加载全部", ((TextView) footer.findViewById(com.beldetec.lib.R.id.listview_foot_more)).getText().toString());
        NewsInfoActivity detail = open(news, "5路公交临时绕行");
        assertEquals("公交线路", ((TextView) detail.findViewById(com.beldetec.lib.R.id.news_catename)).getText().toString());
        assertTrue(html(detail).contains("5路公交临时绕行") && html(detail).contains("临时绕行人民路"));
    }

    @Test
    public void weatherShowsTodaysForecastAndIndexes() {
        WeatherActivity weather = launch(WeatherActivity.class);
        idleUntil(() -> screenText(screen(weather)).contains("多云转晴"));
        // The full screen text is the failure message; the expected block is the day's date, the
        // forecast and the indexes in display order.
        assertTrue(screenText(screen(weather)), screenText(screen(weather)).contains("2026-12-17 07:00:00\n多云转晴\n温度\n3℃~11℃\n风力\n东北风3级\n洗车指数\n较适宜\n"));
        assertTrue(screenText(screen(weather)).endsWith("紫外线指数\n弱\n"));
    }
}
