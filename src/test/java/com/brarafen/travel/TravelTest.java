package com.brarafen.travel;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beldetec.lib.R;
import com.brarafen.ggfl.AppTestBase;
import com.brarafen.ggfl.NewsInfoActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** T1–T13: the travel guide from its launcher against the stand-in server. */
@Config(shadows = {TabActivityShadow.class, TabActivityShadow.LocalActivityManagerShadow.class})
public class TravelTest extends AppTestBase {

    private static View screen(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The HTML that a detail screen shows. */
    private static String detail(NewsInfoActivity a) {
        return shadowOf((WebView) a.findViewById(R.id.info_webview)).getLastLoadDataWithBaseURL().data;
    }

    /** Taps a tile of the travel home and answers the screen it opens. */
    private static <T extends Activity> T tile(int id, Class<T> expected) {
        TravelIndexActivity home = launch(TravelIndexActivity.class);
        tap(home, id);
        return next(home, expected);
    }

    /** Picks a page of a travel style screen by its button, waits until it lists the text, taps it and answers the detail's HTML. */
    private static String open(TravelStyleActivity style, int button, String page, String text) {
        tap(style, button);
        Activity child = style.manager.getActivity(page);
        idleUntil(() -> screenText(screen(child)).contains(text));
        tapText(screen(child), text);
        return detail(next(style, NewsInfoActivity.class));
    }

    @Test
    public void homeBannerShowsTheItemsWithImagesAndOpensOne() {
        TravelIndexActivity home = launch(TravelIndexActivity.class);
        Gallery banner = home.findViewById(R.id.tra_images);
        idleUntil(() -> banner.getAdapter() != null);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(2, ((LinearLayout) home.findViewById(R.id.viewGroup)).getChildCount());
        ImageView first = (ImageView) banner.getAdapter().getView(0, null, banner);
        idleUntil(() -> first.getDrawable() != null);
        banner.performItemClick(null, 0, 0);
        String page = detail(next(home, NewsInfoActivity.class));
        assertTrue(page, page.contains("鹅鼻嘴公园") && page.contains("http://travel.example:88/upload/travel/banner1.png")
                && page.contains("地址:鹅山路1号") && page.contains("长江边的山水公园"));
    }

    @Test
    public void foodShowsDishesRestaurantsAndCulture() {
        TravelStyleActivity food = tile(R.id.travelbtn_food, TravelStyleActivity.class);
        assertTrue(screenText(screen(food)).startsWith("返回\n享美食\n特色名菜\n特色餐馆\n美食文化\n"));
        assertTrue(open(food, R.id.travelradio_button1, "PictureActivity", "清蒸刀鱼").contains("长江三鲜之首"));
        String restaurant = open(food, R.id.travelradio_button2, "PicContextActivity", "江南人家");
        assertTrue(restaurant, restaurant.contains("本地风味餐馆"));
        assertTrue(open(food, R.id.travelradio_button3, "CultureActivity", "江阴饮食文化").contains("江鲜与糕团"));
    }
}
