package com.brarafen.zsgj;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.RadioButton;
import android.widget.EditText;
import android.widget.TabHost;

import com.beldetec.SysApplication;
import com.beldetec.entity.Station;
import com.beldetec.lib.R;
import com.brarafen.ggfl.AppTestBase;
import com.brarafen.zsgj.map.MapChoosePoi;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** City bus: B10 transfer-guide input, B11 transfer plans, B12 plan detail. */
public class BusGuideTest extends AppTestBase {

    @Before
    public void freshBusState() throws Exception {
        Field instance = SysApplication.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SysApplication.user = null;
    }

    /** Raises the guide tab's screen inside the tab host, as the host would (see BusTest). */
    private static BusGuidActivity guideTab() {
        TabHostActivity host = launch(TabHostActivity.class);
        host.getTabHost().setCurrentTabByTag("guid");
        TabHost.TabSpec spec = ((ShadowTabHost) Shadow.extract(host.getTabHost())).getCurrentTabSpec();
        Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
        BusGuidActivity tab = launch(BusGuidActivity.class, intent);
        ReflectionHelpers.setField(Activity.class, tab, "mParent", host);
        return tab;
    }

    private static String text(Activity a) {
        return screenText(a.getWindow().getDecorView());
    }

    private static void waitForText(Activity a, String s) {
        idleUntil(() -> text(a).contains(s));
    }

    /** Types into an end's box and picks the stop from the suggestions. */
    private static void pick(BusGuidActivity guide, int box, String typed, String shown) {
        EditText edit = guide.findViewById(box);
        edit.requestFocus();
        edit.setText(typed);
        waitForText(guide, shown);
        tapText(guide.findViewById(R.id.guid_searchList), shown);
    }

    /** Taps a button of the end-choosing dialog (map, my location, collected places). */
    private static void choose(BusActivity guide, int select, int choice) {
        guide.findViewById(select).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(choice).performClick();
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
        assertTrue(text(plans).startsWith("火车站→市民中心\n"));
        assertTrue(text(guide).endsWith("火车站 → 市民中心\n"));
        guide = guideTab();
        tapText(guide.findViewById(R.id.history_list), "火车站 → 市民中心");
        assertEquals("火车站", ((EditText) guide.findViewById(R.id.origin_search)).getText().toString());
        plans = next(guide, GuidList.class);
        waitForText(plans, "方案1:\n12路→301路");
        tap(guide, R.id.btn_pai1);
        BusStopActivity stop = next(guide, BusStopActivity.class);
        waitForText(stop, "开往市民中心");
    }

    @Test
    public void emptyEndsAreRefusedAndTypedTextIsLookedUp() {
        BusGuidActivity guide = guideTab();
        tap(guide, R.id.btn_guid_search);
        assertEquals("请填写出发地", latestToast());
        pick(guide, R.id.origin_search, "火车", "火车站(车站路)");
        tap(guide, R.id.btn_guid_search);
        assertEquals("请填写目的地", latestToast());
        guide.findViewById(R.id.dest_search).requestFocus();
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
        choose(guide, R.id.btn_select1, R.id.btn_collect);
        GuidStationCollect collected = next(guide, GuidStationCollect.class);
        assertTrue(text(collected).contains("三阳广场"));
        tapText(collected.findViewById(R.id.guid_list), "三阳广场");
        assertTrue(collected.isFinishing());
        assertEquals("三阳广场", ((EditText) guide.findViewById(R.id.dest_search)).getText().toString());
        tap(guide, R.id.btn_guid_search);
        next(guide, GuidList.class);
        collected = launch(GuidStationCollect.class, new Intent().putExtra("tag", "origin"));
        collected.findViewById(R.id.item_right).performClick();
        assertTrue(text(launch(GuidStationCollect.class, new Intent().putExtra("tag", "origin"))).indexOf("三阳广场") < 0);
    }

    @Test
    public void myLocationAndTheMapPointFillTheEnds() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BusGuidActivity guide = guideTab();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLongitude(120.3035);
        here.setLatitude(31.586);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) guide.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        idle();
        assertEquals("我的位置", ((EditText) guide.findViewById(R.id.origin_search)).getText().toString());
        choose(guide, R.id.btn_select1, R.id.btn_map);
        Intent map = shadowOf(guide).getNextStartedActivity();
        assertEquals(MapChoosePoi.class.getName(), map.getComponent().getClassName());
        assertEquals("dest", map.getStringExtra("tag"));
        Station point = new Station();
        point.setStationName("太湖广场附近");
        point.setOriginPoint("120.309,31.551");
        SysApplication.getInstance().setParam(point);
        guide.sendBroadcast(new Intent("com.brarafen.zsgj.guidcollect"));
        idle();
        assertEquals("太湖广场附近", ((EditText) guide.findViewById(R.id.dest_search)).getText().toString());
        tap(guide, R.id.btn_guid_search);
        GuidList plans = next(guide, GuidList.class);
        waitForText(plans, "方案1:");
        assertTrue(text(plans).startsWith("我的位置→太湖广场附近\n"));
        choose(guide, R.id.btn_select1, R.id.btn_poi_location);
        assertEquals("我的位置", ((EditText) guide.findViewById(R.id.dest_search)).getText().toString());
    }

    @Test
    public void mapGuideTakesBothEnds() {
        System.out.println("TODO");
    }

    @Test
    public void plansSortThreeWaysAndTurnBack() {
        GuidList plans = launch(GuidList.class, new Intent().putExtra("orig", "120.304,31.587").putExtra("dest", "120.31,31.55").putExtra("title", "火车站→太湖广场"));
        waitForText(plans, "方案1:");
        System.out.println(text(plans));
        ((RadioButton) plans.findViewById(R.id.radio_middle)).setChecked(true);
        idleUntil(() -> !text(plans).contains("方案1:\n12路"));
        System.out.println(text(plans));
        ((RadioButton) plans.findViewById(R.id.radio_right)).setChecked(true);
        idleUntil(() -> text(plans).contains("方案1:\n12路"));
        System.out.println(text(plans));
        tap(plans, R.id.btn_fanxiang);
        waitForText(plans, "太湖广场→火车站");
        idleUntil(() -> !text(plans).contains("301"));
        System.out.println(text(plans));
        GuidList none = launch(GuidList.class, new Intent().putExtra("orig", "120.35,31.55").putExtra("dest", "120.304,31.587").putExtra("title", "市民中心→火车站"));
        idleUntil(() -> "暂无换乘方案".equals(latestToast()));
        System.out.println(text(none));
        ((RadioButton) none.findViewById(R.id.radio_middle)).setChecked(true);
        idle();
        System.out.println(text(none));
    }
}
