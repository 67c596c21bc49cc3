/*
 * Launches the activity class named by the launcher system property (SplashActivity if unset)
 * under Robolectric and lets the main looper run until a popup window appears or three seconds
 * pass. It then prints the screen's text, the text of any popup that is showing, and the class of
 * the next activity it started.
 */
package com.brarafen.ggfl;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a launcher in Robolectric with the stand-in server up and prints what its first screen shows:
 * mvn -q test -Dtest=Start -Dlauncher=com.brarafen.ggfl.activity.SplashActivity
 */
public class Start extends AppTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        String name = System.getProperty("launcher", "com.brarafen.ggfl.activity.SplashActivity");
        Activity a = launch((Class<Activity>) Class.forName(name));
        // The wall-clock deadline bounds the wait, so a launcher that never shows a popup still
        // stops idling after three seconds.
        long until = System.currentTimeMillis() + 3000;
        idleUntil(() -> System.currentTimeMillis() > until || shadowOf(a.getApplication()).getLatestPopupWindow() != null);
        System.out.println("== " + name + (a.isFinishing() ? " (finished)" : ""));
        System.out.print(screenText(a.getWindow().getDecorView()));
        PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            System.out.println("== popup");
            System.out.print(screenText(popup.getContentView()));
        }
        Intent next = shadowOf(a).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            System.out.println("== next screen: " + next.getComponent().getClassName());
        }
    }
}
