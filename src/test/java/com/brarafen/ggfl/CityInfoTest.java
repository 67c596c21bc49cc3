package com.brarafen.ggfl;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1–C4: the city information screens against the stand-in server. */
public class CityInfoTest extends AppTestBase {

    private static View screen(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static SearchinfoActivity search(int index) {
        return launch(SearchinfoActivity.class, new Intent().putExtra("index", index));
    }

    /** Waits until the list shows the text, taps it and answers the detail screen once it shows the item. */
    private static NewsInfoActivity open(Activity list, String text) {
        idleUntil(() -> screenText(screen(list)).contains(text));
        tapText(screen(list), text);
        NewsInfoActivity detail = next(list, NewsInfoActivity.class);
        WebView page = detail.findViewById(com.beldetec.lib.R.id.info_webview);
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
            assertTrue(screenText(screen(list)).startsWith("返回\n" + categories[i][0] + "\n"));
            assertEquals(categories[i][2], ((TextView) detail.findViewById(com.beldetec.lib.R.id.news_catename)).getText().toString());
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
        assertEquals(Intent.ACTION_VIEW + " http://files.example:88/upload/2026/tsgg.pdf", download.getAction() + " " + download.getData());
    }
}
