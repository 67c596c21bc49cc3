/*
 * Drives the city bus screens under Robolectric against the test server: the tab shell, route and
 * station search, a line's real-time view, the stop board and the timetable. Each test launches
 * TabHostActivity or a screen directly and raises the current tab's screen with currentTab. It
 * then follows every screen that opens with next and polls with idleUntil or waitForText, because
 * the data arrives asynchronously. The assertions quote the server's text as the screens lay it
 * out.
 */
package com.brarafen.zsgj;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.beldetec.lib.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** City bus: route search, station search, line real-time, stop board, timetable, the shell. */
public class BusTest extends BusTestBase {

    /** Types into a search box until the (loading) suggestions show the text. */
    private static void typeUntilSuggested(Activity a, int box, String typed, String shown) {
        // The block runs on each polling pass until it returns true. Clearing the box and then
        // typing again fires the text-change handling anew, so a suggestion fetch that came back
        // late or empty is asked again.
        idleUntil(() -> {
            type(a, box, "");
            type(a, box, typed);
            idle();
            return text(a).contains(shown);
        });
    }

    @Test
    public void shellSwitchesTabs() throws Exception {
        TabHostActivity host = launch(TabHostActivity.class);
        assertEquals("search", host.getTabHost().getCurrentTabTag());
        String[] tags = {"search", "guid", "neayby", "more"};
        int[] buttons = {R.id.radio_button0, R.id.radio_button1, R.id.radio_button2, R.id.radio_button3};
        // The loop runs from the last button to the first, so every check moves the host away from
        // another tab. Starting at index 3 leaves the initial "search" tab, and ending at index 0
        // shows the first button switches back to it.
        for (int i = buttons.length - 1; i >= 0; i--) {
            ((RadioButton) host.findViewById(buttons[i])).setChecked(true);
            assertEquals(tags[i], host.getTabHost().getCurrentTabTag());
        }
        ((RadioButton) host.findViewById(R.id.radio_button1)).setChecked(true);
        // currentTab reads the tab spec that is current at the call, so each screen is raised only
        // after its button has been checked.
        BusGuidActivity guid = currentTab(host);
        assertTrue(text(guid).contains("交换"));
        ((RadioButton) host.findViewById(R.id.radio_button2)).setChecked(true);
        BusRoundActivity round = currentTab(host);
        assertTrue(text(round).contains("定位"));
        ((RadioButton) host.findViewById(R.id.radio_button3)).setChecked(true);
        BusMoreActivity more = currentTab(host);
        assertTrue(text(more).contains("失物招领"));
    }

    @Test
    public void routeSearchOpensTheLineAndListsCollectedLines() throws Exception {
        // The first tab is "search", so currentTab yields the search screen.
        BusSearchActivity search = currentTab(launch(TabHostActivity.class));
        // Typing "1" suggests several lines. The wait is on 301路, and 12路 is then checked in the
        // same list.
        typeUntilSuggested(search, R.id.edit_search, "1", "301路");
        assertTrue(text(search).contains("12路"));
        tapText(search.getWindow().getDecorView(), "12路");
        RouteRealtime line = next(search, RouteRealtime.class);
        waitForText(line, "火车站→蠡湖公园");
        openMenu(line, "收藏线路");
        assertEquals("站点收藏成功！", latestToast());
        // Back on the search screen, the collected line is listed with its direction text.
        waitForText(search, "12路");
        assertTrue(text(search).contains("火车站→蠡湖公园"));
    }

    @Test
    public void lineRealtimeShowsBothDirectionsAndForecasts() throws Exception {
        BusSearchActivity search = currentTab(launch(TabHostActivity.class));
        type(search, R.id.edit_search, "1");
        // The click handler is called directly with no view, using the route "1" already typed.
        search.search(null);
        RouteRealtime line = next(search, RouteRealtime.class);
        // Waiting for a forecast line makes sure the forecasts have loaded before the whole text
        // is read in one pass.
        waitForText(line, "在站1辆");
        String up = text(line);
        assertTrue(up.contains("首班06:00 末班21:30") && up.contains("票价：1元") && up.contains("5. 清名桥\n即将到站1辆"));
        ((RadioButton) line.findViewById(R.id.radio_right)).setChecked(true);
        waitForText(line, "首班06:10");
        ExpandableListView stations = line.findViewById(R.id.route_list);
        // Group 3 is the fourth station. Expanding it fetches that station's forecast.
        stations.expandGroup(3);
        waitForText(line, "还有2站");
        assertTrue(text(line).contains("苏B-10001  三阳广场  已到站"));
        // child_collect is the collect button inside the expanded child row.
        tap(line, R.id.child_collect);
        assertEquals("站点收藏成功！", latestToast());
        openMenu(line, "时刻表");
        BusTimeActivity times = next(line, BusTimeActivity.class);
        waitForText(times, "07:00");
        assertTrue(text(times).contains("鼋头渚→火车站  首班06:10 末班22:00\n1\n06:00\n1\n06:10\n2\n06:15"));
        // text() joins view texts with newlines, so each timetable row reads as a number and then
        // a time. 06:50 before 06:45 shows that rows keep the order they arrive in and are not
        // sorted by time.
        assertTrue(text(times).endsWith("3\n06:50\n4\n06:45\n5\n07:00\n"));
    }

    @Test
    public void stationSearchOpensTheStopBoard() throws Exception {
        BusSearchActivity search = currentTab(launch(TabHostActivity.class));
        ((RadioButton) search.findViewById(R.id.radio_right)).setChecked(true);
        typeUntilSuggested(search, R.id.station_search, "三阳", "三阳广场");
        search.search(null);
        StationList list = next(search, StationList.class);
        waitForText(list, "人民中路");
        tapText(list.getWindow().getDecorView(), "三阳广场");
        // Tapping a station finishes the list screen as it opens the stop board.
        assertTrue(list.isFinishing());
        BusStopActivity stop = next(list, BusStopActivity.class);
        waitForText(stop, "开往蠡湖公园");
        ((ExpandableListView) stop.findViewById(R.id.stop_list)).expandGroup(0);
        waitForText(stop, "还有2站");
        tap(stop, R.id.child_route);
        RouteRealtime line = next(stop, RouteRealtime.class);
        waitForText(line, "首班06:10 末班22:00");
        // Opening a line from the stop board lands on that station's group, index 3, already
        // expanded.
        assertTrue(((ExpandableListView) line.findViewById(R.id.route_list)).isGroupExpanded(3));
        openMenu(stop, "收藏站点");
        assertEquals("站点收藏成功", latestToast());
        ((RadioButton) search.findViewById(R.id.radio_left)).setChecked(true);
        ((RadioButton) search.findViewById(R.id.radio_right)).setChecked(true);
        assertTrue(text(search).contains("三阳广场"));
    }

    /** A stop that no line serves opens with an empty board. */
    @Test
    public void aStopThatNoLineServesOpensWithAnEmptyBoard() throws Exception {
        // S99 is a station that the server serves with no lines.
        Intent intent = new Intent().putExtra("stationID", "S99").putExtra("stationName", "无线路站").putExtra("routeID", "12");
        BusStopActivity stop = launch(BusStopActivity.class, intent);
        // The loading dialog closing marks the end of the fetch, since an empty board shows
        // nothing else to wait for.
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());
        assertEquals(0, ((ExpandableListView) stop.findViewById(R.id.stop_list)).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void homeKeepsTheTabsAndBackLeavesThePart() throws Exception {
        TabHostActivity host = launch(TabHostActivity.class);
        BusSearchActivity search = currentTab(host);
        type(search, R.id.edit_search, "301");
        search.search(null);
        RouteRealtime line = next(search, RouteRealtime.class);
        waitForText(line, "三阳广场→市民中心");
        assertEquals(View.GONE, line.findViewById(R.id.radio_right).getVisibility());
        line.OnMenuHome(null);
        assertTrue(line.isFinishing());
        assertFalse(host.isFinishing());
        // currentTab made the host the search screen's parent, so back on that screen finishes the
        // host.
        search.back(null);
        assertTrue(host.isFinishing());
    }

    @Test
    public void unknownLineAndServerDownShowTheCodesMessages() throws Exception {
        BusSearchActivity search = currentTab(launch(TabHostActivity.class));
        // An empty box is refused with a toast before anything is started.
        search.search(null);
        assertEquals("请输入线路", latestToast());
        type(search, R.id.edit_search, "99");
        search.search(null);
        // Route 99 is unknown. The line screen still opens and then toasts that no line was found.
        next(search, RouteRealtime.class);
        idleUntil(() -> "暂无线路信息".equals(latestToast()));
        // The box still holds "99". With the proxy port set to 1 the fetch fails and the
        // network-failure toast shows.
        withServerDown(() -> {
            search.search(null);
            next(search, RouteRealtime.class);
            idleUntil(() -> "网络连接失败，请检查网络设置".equals(latestToast()));
        });
    }
}
