package com.brarafen.ggfl;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarafen.ggfl.activity.LoginActivity;
import com.brarafen.ggfl.fragment.ZXXQActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app in Robolectric against the stand-in server, which the app reaches through the proxy settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        server.store.reseed();
        GlobalVariables.getInstance().reset();
    }

    protected static <T extends Activity> T launch(Class<T> activity) {
        return launch(activity, new Intent());
    }

    protected static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        intent.setClassName("com.brarafen.ggfl", activity.getName());
        T a = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return a;
    }

    /** Waits until the given activity asks to start another, then starts that one as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            while (i != null && i.getComponent() == null) {
                i = shadowOf(from).getNextStartedActivity(); // a permission request, not a screen
            }
            found[0] = i;
            return i != null;
        });
        if (!found[0].getComponent().getClassName().equals(expected.getName())) {
            fail("started " + found[0].getComponent().getClassName() + ", expected " + expected.getName());
        }
        return launch(expected, found[0]);
    }

    /** Logs in on the login screen as a user would and returns the home screen it opens. */
    protected static <T extends Activity> T logIn(LoginActivity login, String user, String password, boolean staff, Class<T> home) {
        type(login, R.id.et_userName, user);
        type(login, R.id.et_userPwd, password);
        if (staff) {
            tap(login, R.id.rb_qtyh);
        }
        tap(login, R.id.btn_login);
        return next(login, home);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run (and its clock advance) until the condition holds or 10 s pass. */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Taps the visible text as a user would: an item of a list or grid, else the view that takes the click. */
    protected static void tapText(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            fail("no \"" + text + "\" on the screen");
        }
        for (View child = v; child.getParent() instanceof View; child = (View) child.getParent()) {
            if (child.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) child.getParent();
                int pos = list.getPositionForView(child);
                list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
                idle();
                return;
            }
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** All text that the view tree shows, one line a visible TextView. */
    public static String screenText(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** What the list's rows show, one row after another. */
    protected static String rows(Activity a, int listId) {
        AdapterView<?> list = a.findViewById(listId);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            sb.append(screenText(list.getAdapter().getView(i, null, list))).append('|');
        }
        return sb.toString();
    }

    /**
     * Scrolls a paged list to its footer until the screen has taken a page as its last (tag 0), and
     * answers how many rows it shows (without the header and the footer), failing on a row shown twice.
     */
    protected static int pageToEnd(Activity a, int listId) {
        ListView list = a.findViewById(listId);
        idleUntil(() -> list.getTag() != null && !list.getTag().equals(3));
        while (!list.getTag().equals(0)) {
            int count = list.getAdapter().getCount();
            list.setSelection(count - 1);
            idleUntil(() -> list.getLastVisiblePosition() == count - 1);
            AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
            scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            idleUntil(() -> list.getAdapter().getCount() != count || list.getTag().equals(0));
        }
        String[] shown = rows(a, listId).split("\\|");
        assertEquals(rows(a, listId), shown.length, new HashSet<>(Arrays.asList(shown)).size());
        return shown.length - 2;
    }

    /** Waits for a row that shows the text, then taps it. */
    protected static void tapRow(Activity a, int listId, String text) {
        idleUntil(() -> rows(a, listId).contains(text));
        AdapterView<?> list = a.findViewById(listId);
        String[] shown = rows(a, listId).split("\\|");
        for (int i = 0; i < shown.length; i++) {
            if (shown[i].contains(text)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
    }

    /** Lets a screen's own requests land (a second of looper time), before a tap sends another. */
    protected static void settle() {
        long until = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > until);
    }

    protected static View screen(Activity a) {
        return a.getWindow().getDecorView();
    }

    protected static String text(Activity a) {
        return screenText(screen(a));
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Hands a finished screen's result back to the screen that started it, as Android would. */
    protected static void returnResult(Activity from, Activity picker, Intent started) {
        idleUntil(picker::isFinishing);
        shadowOf(from).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** The URL that a web screen (ZXXQActivity or Webview2Activity) loaded. */
    protected static String loadedUrl(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.wb_zx2)).getLastLoadedUrl();
    }

    /** The page at the URL that the web screen loaded. */
    protected static String page(ZXXQActivity web) throws Exception {
        return fetch(loadedUrl(web));
    }

    /** The page at a URL, fetched as a web screen would, through the proxy settings. */
    protected static String fetch(String url) throws Exception {
        return fetch(url, null);
    }

    /** The page at the address, through the proxy settings as the web screen would; with a reply, posted as its form posts it. */
    protected static String fetch(String url, String reply, String... more) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (reply != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(("huifuContent=" + URLEncoder.encode(reply, "UTF-8") + String.join("", more)).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
