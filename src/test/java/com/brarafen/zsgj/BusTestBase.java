package com.brarafen.zsgj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.beldetec.SysApplication;
import com.beldetec.lib.R;
import com.brarafen.ggfl.AppTestBase;

import org.junit.Before;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bus tests' shared steps: a fresh bus part, its tab host's screens, the screens' menu and text. */
public abstract class BusTestBase extends AppTestBase {

    /** The bus part's shared state lives for the JVM; each test starts as a fresh app would. */
    @Before
    public void freshBusState() throws Exception {
        Field instance = SysApplication.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SysApplication.user = null;
    }

    /**
     * Raises the current tab's screen inside the tab host: Robolectric's TabHost keeps the tabs'
     * intents but starts no activity, so the test does that part of the host.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T currentTab(TabHostActivity host) {
        TabHost.TabSpec spec = ((ShadowTabHost) Shadow.extract(host.getTabHost())).getCurrentTabSpec();
        Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
        T tab;
        try {
            tab = launch((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        ReflectionHelpers.setField(Activity.class, tab, "mParent", host);
        return tab;
    }

    /** Turns the tab host to the tab of that tag and raises its screen. */
    protected static <T extends Activity> T tab(TabHostActivity host, String tag, Class<T> screen) {
        host.getTabHost().setCurrentTabByTag(tag);
        return screen.cast(currentTab(host));
    }

    /** Hands the screen's location service a fresh network fix there and lets it land. */
    protected static void locateAt(Activity a, double longitude, double latitude) {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLongitude(longitude);
        here.setLatitude(latitude);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        idle();
    }

    /** Runs the steps with the stand-in server out of reach, as when the phone has no network. */
    protected static void withServerDown(Runnable steps) {
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            steps.run();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    protected static void waitForText(Activity a, String s) {
        idleUntil(() -> text(a).contains(s));
    }

    /** Waits, without running the main looper, until a message of that kind waits for the handler. */
    protected static void awaitQueued(Handler handler, int what) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000; // a poll sleeps 10 s between its fetch and its message
        while (!handler.hasMessages(what)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Opens the screen's "more" menu and taps the item of that title. */
    protected static void openMenu(BusActivity a, String item) {
        a.OnMenuMore(null);
        PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView grid = popup.getContentView().findViewById(R.id.menu_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (item.equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("title"))) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }
}
