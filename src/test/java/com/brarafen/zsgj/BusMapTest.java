package com.brarafen.zsgj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldetec.entity.Station;
import com.beldetec.lib.R;
import com.brarafen.zsgj.map.MapChoosePoi;
import com.brarafen.zsgj.map.MapRouteLine;
import com.brarafen.zsgj.map.NaviMap;
import com.ellaza.map.Annotation;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** City bus maps: line map with live buses, pick a point on the map, the nearby map. */
public class BusMapTest extends BusTestBase {

    /** The bus part starts as a fresh app would (see BusTestBase), from its launcher, which starts the map engine. */
    @Before
    public void startBusPart() throws Exception {
        launch(TabHostActivity.class);
    }

    /** Does the host's part for the map's GL surface: it comes up, then takes the view's size. */
    private static NaviMap raise(Activity a, int id) {
        NaviMap map = a.findViewById(id);
        map.onSurfaceCreated(null, null);
        map.onSurfaceChanged(null, map.getWidth(), map.getHeight());
        idle();
        return map;
    }

    /**
     * A finger on the map, dx/dy pixels from its centre, lifted after ms. The map stand-in puts the
     * world centre at the view's centre, an icon 32 px square by its pivot and a shown callout
     * 180 x 60 px just above the icon, with 50-px buttons at its ends.
     */
    private static void touch(NaviMap map, float dx, float dy, long ms) {
        float x = map.getWidth() / 2 + dx, y = map.getHeight() / 2 + dy;
        long down = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        map.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the next touch is no double tap
    }

    private static void tapMap(NaviMap map, float dx, float dy) {
        touch(map, dx, dy, 50);
    }

    @Test
    public void lineMapShowsTheLiveBusesAndOpensAStopOfTheOtherDirection() {
        Intent intent = new Intent();
        intent.putExtra("routeID", "1");
        intent.putExtra("routeName", "1路");
        RouteRealtime line = launch(RouteRealtime.class, intent);
        idleUntil(() -> text(line).contains("在站1辆"));
        openMenu(line, "线路地图");
        MapRouteLine mapScreen = next(line, MapRouteLine.class);
        NaviMap map = raise(mapScreen, R.id.select_poi_mapView);
        idleUntil(() -> {
            List<Annotation> buses = ReflectionHelpers.getField(mapScreen, "busAnns");
            return buses != null && !buses.isEmpty();
        });
        assertTrue(text(mapScreen).contains("1路"));
        List<Annotation> buses = ReflectionHelpers.getField(mapScreen, "busAnns");
        assertEquals(2, buses.size());
        assertEquals("三阳广场", buses.get(0).getTitle());
        assertEquals("苏B-10001:1路", buses.get(0).getSubtitle());
        assertEquals("清名桥", buses.get(1).getTitle());
        assertEquals("苏B-10002:1路", buses.get(1).getSubtitle());

        // 鼋头渚→火车站: the map centres on the line's middle, 三阳广场; its callout's right button opens the stop
        tap(mapScreen, R.id.btn_route_change);
        tapMap(map, 0, -5);
        tapMap(map, 65, -50);
        BusStopActivity stop = next(mapScreen, BusStopActivity.class);
        assertTrue(mapScreen.isFinishing());
        idleUntil(() -> text(stop).contains("开往蠡湖公园"));
        assertTrue(text(stop).contains("三阳广场"));
    }

    /** Line board and line map: a live result fetched for the direction shown before 切换方向 is not drawn on the one shown now. */
    @Test
    public void liveBusesFetchedBeforeADirectionSwitchAreNotDrawn() throws Exception {
        RouteRealtime line;
        synchronized (server.store) { // held, the stand-in answers after the step: the first live result waits for the switch
            line = launch(RouteRealtime.class, new Intent().putExtra("routeID", "1").putExtra("routeName", "1路"));
        }
        awaitQueued(line.handler, 0);
        synchronized (server.store) {
            idle(); // the directions show and the polling starts
        }
        awaitQueued(line.loopHandler, 1); // 火车站→鼋头渚's: a bus stands at its 3rd stop
        tapText(screen(line), "鼋头渚→火车站");
        waitForText(line, "1. 鼋头渚");
        assertFalse(text(line).contains("在站"));

        openMenu(line, "线路地图");
        MapRouteLine mapScreen = next(line, MapRouteLine.class);
        raise(mapScreen, R.id.select_poi_mapView);
        idleUntil(() -> ReflectionHelpers.getField(mapScreen, "busAnns") != null);
        awaitQueued(ReflectionHelpers.getField(mapScreen, "loopHandler"), 1); // 鼋头渚→火车站's
        List<Annotation> buses = ReflectionHelpers.getField(mapScreen, "busAnns");
        List<Annotation> drawn = new ArrayList<>(buses);
        tap(mapScreen, R.id.btn_route_change);
        assertTrue(buses.stream().allMatch(bus -> drawn.contains(bus) || !bus.getSubtitle().startsWith("苏B-10003")));
    }

    @Test
    public void pickedPointGoesBackToTheGuide() {
        BusGuidActivity guid = launch(BusGuidActivity.class);
        tap(guid, R.id.btn_select);
        AlertDialog choose = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        choose.findViewById(R.id.btn_map).performClick();
        MapChoosePoi pick = next(guid, MapChoosePoi.class);
        NaviMap map = raise(pick, R.id.select_poi_mapView);
        Point picked = map.getMapRenderer().screen2World(new PointF(map.getWidth() / 2 - 60, map.getHeight() / 2 + 40));

        touch(map, -60, 40, 1000); // a long press moves the marker there and centres it
        tapMap(map, 0, 16);        // the marker: its callout shows
        tapMap(map, 0, -30);       // the callout
        assertTrue(pick.isFinishing());
        idle();
        TextView origin = guid.findViewById(R.id.origin_search);
        assertEquals("选点", origin.getText().toString());
        assertEquals((double) picked.x / 100000 + "," + (double) picked.y / 100000, ((Station) origin.getTag()).getOriginPoint());
    }

    /** The nearby map: a pick from the nearby stops plans the trip there; a keyword search then lists only its own result. */
    @Test
    public void nearbyStopsShowAsMarkersAndOneLeadsToTheGuide() {
        BusRoundActivity round = launch(BusRoundActivity.class);
        NaviMap map = raise(round, R.id.glView_location);
        locateAt(round, 120.301, 31.576);

        tapMap(map, 0, 0);      // the map here: a callout with 周边 / 到这去
        tapMap(map, -65, -56);  // its left button: the nearby search
        PopupWindow kinds = shadowOf(round.getApplication()).getLatestPopupWindow();
        assertTrue(kinds.isShowing());
        tapText(kinds.getContentView(), "公交站点");
        SearchPoiList list = next(round, SearchPoiList.class);
        assertTrue(text(list).endsWith("1\n三阳广场\n地址：人民中路\n2\n崇安寺\n地址：中山路\n"));

        tapText(list.getWindow().getDecorView(), "崇安寺");
        assertTrue(list.isFinishing());
        shadowOf(round).receiveResult(new Intent(round, SearchPoiList.class), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idle();
        assertFalse(kinds.isShowing());
        tapMap(map, 65, -56);   // 崇安寺's callout, now centred: its right button plans the trip there
        Intent plan = shadowOf(round).getNextStartedActivity();
        assertEquals(GuidList.class.getName(), plan.getComponent().getClassName());
        assertEquals("当前位置→崇安寺", plan.getStringExtra("title"));
        assertEquals("120.301,31.576", plan.getStringExtra("orig"));
        assertEquals("120.3045,31.58", plan.getStringExtra("dest"));

        type(round, R.id.keyword, "惠山泥人"); // the map engine's search is refused: no result
        tap(round, R.id.btn_search);
        assertFalse(text(next(round, SearchPoiList.class)).contains("三阳广场"));
    }

    @Test
    public void nearbyMapStillAnswersAfterAPointWasPickedFromIt() {
        BusRoundActivity round = launch(BusRoundActivity.class);
        NaviMap map = raise(round, R.id.glView_location);
        tap(round, R.id.btn_guid);
        MapGuidActivity guid = next(round, MapGuidActivity.class);
        tap(guid, R.id.btn_select);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.btn_map).performClick();
        next(guid, MapChoosePoi.class).back(null);
        idle();
        tapMap(map, 0, 0);
        tapMap(map, -65, -56);
        assertTrue(shadowOf(round.getApplication()).getLatestPopupWindow() instanceof MapSearchPopupWindow);
    }

    @Test
    public void nearbySearchWithNothingAroundSaysSo() {
        BusRoundActivity round = launch(BusRoundActivity.class);
        NaviMap map = raise(round, R.id.glView_location);
        tapMap(map, 0, 0);
        tapMap(map, -65, -56);
        tapText(shadowOf(round.getApplication()).getLatestPopupWindow().getContentView(), "公交卡网点");
        idleUntil(() -> "未搜索的信息！".equals(latestToast()));
        assertEquals(null, shadowOf(round).getNextStartedActivity());
    }
}
