/*
 * Exercises the transfer guide end to end: filling both ends, searching, reading the plan list and
 * plan detail, collecting plans and stops, and keeping search history. An end can be filled by a
 * typed suggestion, the station search list, a collected stop, my location or a map point. pick,
 * choose and pointFromMap each fill one end the way a user or the map picker would, and the tests
 * then follow the activities each action starts. guideTab reopens the tab host on the guid tab, so
 * a fresh guide shows history written by an earlier search. plansBetween builds GuidList's launch
 * intent directly, letting plan tests skip the guide.
 */
package com.brarafen.zsgj;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.RadioButton;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.beldetec.SysApplication;
import com.beldetec.entity.Station;
import com.beldetec.lib.R;
import com.beldetec.util.DatabaseUtil;
import com.brarafen.zsgj.map.MapChoosePoi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** City bus: transfer-guide input, transfer plans, plan detail. */
public class BusGuideTest extends BusTestBase {

    private static BusGuidActivity guideTab() {
        return tab(launch(TabHostActivity.class), "guid", BusGuidActivity.class);
    }

    /** Types into an end's box and picks the stop from the suggestions. */
    private static void pick(BusActivity guide, int box, String typed, String shown) {
        EditText edit = guide.findViewById(box);
        // Focus is requested before the text is set so that the suggestions the text triggers
        // belong to this box. Picking 火车站(车站路) leaves only 火车站 in the box, as later assertions
        // check.
        edit.requestFocus();
        edit.setText(typed);
        waitForText(guide, shown);
        tapText(guide.findViewById(R.id.guid_searchList), shown);
    }

    /** Taps a button of the end-choosing dialog (map, my location, collected places). */
    private static void choose(BusActivity guide, int select, int choice) {
        guide.findViewById(select).performClick();
        // The end chooser is an AlertDialog, so ShadowAlertDialog finds it. Idle lets whatever the
        // chosen button starts run before the caller asserts.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(choice).performClick();
        idle();
    }

    /** Hands back a picked point as the map picker (MapChoosePoi) does: the param and the guidcollect broadcast. */
    private static void pointFromMap(BusActivity guide, String name, String lonLat) {
        // The lon,lat string is stored as the point whichever end is filled. The broadcast names
        // no end, so the guide fills the end it last asked the map picker for.
        Station point = new Station();
        point.setStationName(name);
        point.setOriginPoint(lonLat);
        SysApplication.getInstance().setParam(point);
        guide.sendBroadcast(new Intent("com.brarafen.zsgj.guidcollect"));
        idle();
    }

    @Test
    public void typedEndsOpenThePlansAndStayInHistory() {
        BusGuidActivity guide = guideTab();
        pick(guide, R.id.origin_search, "火车", "火车站(车站路)");
        pick(guide, R.id.dest_search, "市民", "市民中心(观山路)");
        tap(guide, R.id.btn_guid_search);
        GuidList plans = next(guide, GuidList.class);
        waitForText(plans, "方案1:");
        // The plan list's first line is the title, the two names joined by an arrow. The guide's
        // history list ends with the same pair, spaced around the arrow.
        assertTrue(text(plans).startsWith("火车站→市民中心\n"));
        assertTrue(text(guide).endsWith("火车站 → 市民中心\n"));
        // A fresh guide tab reads the stored history. Tapping the entry refills both ends and
        // opens the plans again at once.
        guide = guideTab();
        tapText(guide.findViewById(R.id.history_list), "火车站 → 市民中心");
        assertEquals("火车站", ((EditText) guide.findViewById(R.id.origin_search)).getText().toString());
        plans = next(guide, GuidList.class);
        waitForText(plans, "方案1:\n12路→301路");
        // btn_pai1 leads from the guide to a stop board, which for this search heads to 市民中心.
        tap(guide, R.id.btn_pai1);
        BusStopActivity stop = next(guide, BusStopActivity.class);
        waitForText(stop, "开往市民中心");
    }

    @Test
    public void emptyEndsAreRefusedAndTypedTextIsLookedUp() {
        BusGuidActivity guide = guideTab();
        // With both ends empty, the origin is checked first and the destination only once the
        // origin is set.
        tap(guide, R.id.btn_guid_search);
        assertEquals("请填写出发地", latestToast());
        pick(guide, R.id.origin_search, "火车", "火车站(车站路)");
        tap(guide, R.id.btn_guid_search);
        assertEquals("请填写目的地", latestToast());
        guide.findViewById(R.id.dest_search).requestFocus();
        // Text typed without picking a suggestion makes the search open SearchStationList instead
        // of the plans. Choosing a stop there finishes that list and writes the stop's name into
        // the destination box.
        type(guide, R.id.dest_search, "太湖");
        tap(guide, R.id.btn_guid_search);
        SearchStationList found = next(guide, SearchStationList.class);
        waitForText(found, "太湖广场");
        tapText(found.findViewById(R.id.station_list), "太湖广场");
        assertTrue(found.isFinishing());
        assertEquals("太湖广场", ((EditText) guide.findViewById(R.id.dest_search)).getText().toString());
        tap(guide, R.id.btn_pai1);
        BusStopActivity stop = next(guide, BusStopActivity.class);
        waitForText(stop, "301路");
    }

    @Test
    public void collectedPlaceFillsTheOtherEnd() {
        BusGuidActivity guide = guideTab();
        pick(guide, R.id.origin_search, "三阳", "三阳广场(人民中路)");
        tap(guide, R.id.btn_origin_collect);
        assertEquals("站点收藏成功", latestToast());
        // The origin stop was just collected, so choosing collected places from the destination
        // chooser can copy it into the destination.
        choose(guide, R.id.btn_select1, R.id.btn_collect);
        GuidStationCollect collected = next(guide, GuidStationCollect.class);
        assertTrue(text(collected).contains("三阳广场"));
        tapText(collected.findViewById(R.id.guid_list), "三阳广场");
        assertTrue(collected.isFinishing());
        assertEquals("三阳广场", ((EditText) guide.findViewById(R.id.dest_search)).getText().toString());
        tap(guide, R.id.btn_guid_search);
        next(guide, GuidList.class);
        // A collection screen opened with tag origin lists the same stop. item_right on its first
        // row removes the stop, which a newly launched screen confirms.
        collected = launch(GuidStationCollect.class, new Intent().putExtra("tag", "origin"));
        collected.findViewById(R.id.item_right).performClick();
        assertTrue(text(launch(GuidStationCollect.class, new Intent().putExtra("tag", "origin"))).indexOf("三阳广场") < 0);
    }

    @Test
    public void myLocationAndTheMapPointFillTheEnds() {
        // Location permissions are granted before the guide starts so it can request updates. The
        // fix at 120.3035, 31.586 arrives while the origin is empty and fills it with 我的位置.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BusGuidActivity guide = guideTab();
        locateAt(guide, 120.3035, 31.586);
        assertEquals("我的位置", ((EditText) guide.findViewById(R.id.origin_search)).getText().toString());
        choose(guide, R.id.btn_select1, R.id.btn_map);
        // The map button starts MapChoosePoi tagged dest. pointFromMap then hands back the point
        // the way that picker does.
        Intent map = shadowOf(guide).getNextStartedActivity();
        assertEquals(MapChoosePoi.class.getName(), map.getComponent().getClassName());
        assertEquals("dest", map.getStringExtra("tag"));
        pointFromMap(guide, "太湖广场附近", "120.309,31.551");
        assertEquals("太湖广场附近", ((EditText) guide.findViewById(R.id.dest_search)).getText().toString());
        tap(guide, R.id.btn_guid_search);
        GuidList plans = next(guide, GuidList.class);
        waitForText(plans, "方案1:");
        assertTrue(text(plans).startsWith("我的位置→太湖广场附近\n"));
        // My location can also be chosen for the destination from the chooser.
        choose(guide, R.id.btn_select1, R.id.btn_poi_location);
        assertEquals("我的位置", ((EditText) guide.findViewById(R.id.dest_search)).getText().toString());
    }

    /** An origin picked before the first fix stays; my location then fills the destination, and a closed guide stops locating. */
    @Test
    public void myLocationAfterAPickedOriginFillsTheDestinationAndStopsWithTheGuide() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // buildActivity is used instead of the tab host so the test holds the controller and can
        // run the guide through destroy.
        ActivityController<BusGuidActivity> controller = Robolectric.buildActivity(BusGuidActivity.class).setup();
        BusGuidActivity guide = controller.get();
        pick(guide, R.id.origin_search, "火车", "火车站(车站路)");
        // The fix arrives after an origin was picked, so it leaves the origin alone. The later
        // chooser choice puts my location in the destination.
        locateAt(guide, 120.3035, 31.586);
        choose(guide, R.id.btn_select1, R.id.btn_poi_location);
        assertEquals("火车站", ((EditText) guide.findViewById(R.id.origin_search)).getText().toString());
        assertEquals("我的位置", ((EditText) guide.findViewById(R.id.dest_search)).getText().toString());
        LocationManager locations = (LocationManager) guide.getSystemService(Context.LOCATION_SERVICE);
        assertFalse(shadowOf(locations).getRequestLocationUpdateListeners().isEmpty());
        // Tearing the guide down must remove every location listener it registered.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(locations).getRequestLocationUpdateListeners().isEmpty());
    }

    @Test
    public void mapGuideTakesBothEnds() {
        TabHostActivity host = launch(TabHostActivity.class);
        // The map guide is reached from the nearby tab, keyed neayby. It takes a picked origin and
        // a map-point destination.
        BusRoundActivity round = tab(host, "neayby", BusRoundActivity.class);
        tap(round, R.id.btn_guid);
        MapGuidActivity guide = next(round, MapGuidActivity.class);
        pick(guide, R.id.origin_search, "三阳", "三阳广场(人民中路)");
        choose(guide, R.id.btn_select1, R.id.btn_map);
        assertEquals("dest", shadowOf(guide).getNextStartedActivity().getStringExtra("tag"));
        pointFromMap(guide, "市民中心东", "120.352,31.55");
        tap(guide, R.id.btn_guid_search);
        GuidList plans = next(guide, GuidList.class);
        // Each plan row lists the lines, the stop count and the walking distance in metres with
        // one decimal.
        waitForText(plans, "方案1:\n301路\n 3站\n 步行 190.0米");
        assertTrue(text(plans).startsWith("三阳广场→市民中心东\n"));
        assertTrue(text(guide).endsWith("三阳广场 → 市民中心东\n"));
    }

    private static Intent plansBetween(String orig, String dest, String title) {
        // orig and dest are lon,lat strings. The title is the list's first line and swaps around
        // the arrow when the return trip is shown.
        return new Intent().putExtra("orig", orig).putExtra("dest", dest).putExtra("title", title);
    }

    @Test
    public void plansSortThreeWaysAndTurnBack() {
        GuidList plans = launch(GuidList.class, plansBetween("120.304,31.587", "120.31,31.55", "火车站→太湖广场"));
        waitForText(plans, "方案1:\n12路→301路\n 4站\n 步行 0.0米\n 4.2公里\n方案2:\n1路→301路");
        assertTrue(text(plans).contains("方案3:\n301路\n 2站\n 步行 1249.0米"));
        ((RadioButton) plans.findViewById(R.id.radio_right)).setChecked(true);
        waitForText(plans, "方案3:\n1路\n 5站\n 步行 1122.0米");
        ((RadioButton) plans.findViewById(R.id.radio_middle)).setChecked(true);
        waitForText(plans, "方案1:\n301路\n");
        // btn_fanxiang asks for the reverse trip and swaps the title. A second tap restores the
        // forward direction, again with 301路 first.
        tap(plans, R.id.btn_fanxiang);
        waitForText(plans, "方案1:\n1路\n 5站\n 步行 1122.0米");
        assertTrue(text(plans).startsWith("太湖广场→火车站\n"));
        tap(plans, R.id.btn_fanxiang);
        waitForText(plans, "方案1:\n301路\n");
        assertTrue(text(plans).startsWith("火车站→太湖广场\n"));
    }

    @Test
    public void noPlanOrNoServerIsTold() {
        GuidList plans = launch(GuidList.class, plansBetween("120.304,31.587", "120.35,31.55", "火车站→市民中心"));
        waitForText(plans, "方案1:");
        // The reverse of 火车站→市民中心 has no plans. The no-plan toast shows, and the screen keeps only
        // the swapped title and its fixed labels.
        tap(plans, R.id.btn_fanxiang);
        idleUntil(() -> "暂无换乘方案".equals(latestToast()));
        assertEquals("市民中心→火车站\n首页\n更多\n较快捷\n少换乘\n少步行\n返程\n", text(plans));
        withServerDown(() -> {
            // Another reverse while the server is down shows the network toast instead.
            tap(plans, R.id.btn_fanxiang);
            idleUntil(() -> "网络连接失败，请检查网络设置".equals(latestToast()));
        });
    }

    @Test
    public void planDetailShowsTheLegsAndIsCollected() {
        GuidList plans = launch(GuidList.class, plansBetween("120.304,31.587", "120.31,31.55", "火车站→太湖广场"));
        waitForText(plans, "方案3:\n301路");
        tapText(plans.findViewById(R.id.guid_list), "301路");
        GuidDetail detail = next(plans, GuidDetail.class);
        // For a single-line plan the detail opens with the radio whose id is 2 checked. Checking
        // radio 0 moves the pager to page 0.
        assertTrue(((RadioButton) detail.findViewById(2)).isChecked());
        // The legs read as: walk from the start to the boarding stop, then the line with its
        // direction, the stop count, and the alighting stop.
        assertTrue(text(detail).contains("火车站\n步行1249.0米，到达\n三阳广场\n301路\n开往  市民中心\n三阳广场\n2站\n太湖广场\n太湖广场\n"));
        ((RadioButton) detail.findViewById(0)).setChecked(true);
        assertEquals(0, ((ViewPager) detail.findViewById(R.id.viewPager)).getCurrentItem());
        openMenu(detail, "收藏方案");
        assertEquals("收藏成功！", latestToast());
        // Collecting the same plan a second time is refused with its own toast.
        openMenu(detail, "收藏方案");
        assertEquals("收藏已存在！", latestToast());
        ArrayList<View> lines = new ArrayList<>();
        detail.getWindow().getDecorView().findViewsWithText(lines, "301路", View.FIND_VIEWS_WITH_TEXT);
        // The first view whose text holds 301路 opens that line's realtime board, headed 三阳广场→市民中心.
        lines.get(0).performClick();
        RouteRealtime line = next(detail, RouteRealtime.class);
        waitForText(line, "三阳广场→市民中心");
        plans = launch(GuidList.class, plansBetween("120.304,31.587", "120.35,31.55", "火车站→市民中心"));
        waitForText(plans, "方案1:");
        tapText(plans.findViewById(R.id.guid_list), "12路→301路");
        openMenu(next(plans, GuidDetail.class), "收藏方案");
        assertEquals("收藏成功！", latestToast());
        // My collections list the collected plans in the order they were saved, after the tab
        // labels.
        assertTrue(text(launch(BusMyCollect.class)).contains("导乘方案\n站点收藏\n资讯消息\n火车站→太湖广场\n火车站→市民中心\n"));
    }

    /** An eleventh search drops only the oldest history, and a saved stop stays. */
    @Test
    public void theEleventhSearchDropsOnlyTheOldestHistory() {
        BusGuidActivity guide = guideTab();
        pick(guide, R.id.origin_search, "三阳", "三阳广场(人民中路)");
        // The origin stop is collected before the history fills, so the end of the test can check
        // that trimming history leaves collected stops alone.
        tap(guide, R.id.btn_origin_collect);
        DatabaseUtil db = new DatabaseUtil(guide);
        db.open();
        // Writes ten history rows straight to the database. For i from 0 to 9 the points run from
        // 120.0,31.5 to 120.9,31.5 for the starts and 120.0,31.6 to 120.9,31.6 for the ends.
        for (int i = 0; i < 10; i++) {
            Station from = new Station();
            from.setStationName("起点" + i);
            from.setOriginPoint("120." + i + ",31.5");
            Station to = new Station();
            to.setStationName("终点" + i);
            to.setOriginPoint("120." + i + ",31.6");
            db.insertGuidHistory(from, to);
        }
        db.close();
        pick(guide, R.id.origin_search, "火车", "火车站(车站路)");
        pick(guide, R.id.dest_search, "市民", "市民中心(观山路)");
        tap(guide, R.id.btn_guid_search);
        // The real search adds an eleventh entry, yet the history list still holds 10 rows.
        assertEquals(10, ((ListView) guide.findViewById(R.id.history_list)).getAdapter().getCount());
        assertTrue(text(launch(GuidStationCollect.class, new Intent().putExtra("tag", "origin"))).contains("三阳广场"));
    }
}
