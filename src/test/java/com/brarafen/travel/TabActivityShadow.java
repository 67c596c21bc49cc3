package com.brarafen.travel;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Robolectric's own TabActivity shadow answers an empty TabHost of its own; this one answers the
 * TabHost of the activity's layout, as Android does, so that setup() finds its tabs.
 */
@Implements(TabActivity.class)
public class TabActivityShadow extends ShadowActivityGroup {

    @RealObject
    private TabActivity real;

    @Implementation
    protected TabHost getTabHost() {
        return reflector(TabActivityReflector.class, real).getTabHost();
    }

    @ForType(TabActivity.class)
    interface TabActivityReflector {
        @Direct
        TabHost getTabHost();
    }

    /**
     * Robolectric's ActivityThread cannot launch embedded activities; this starts each page's
     * activity as LocalActivityManager does (created and started, not resumed, child of the
     * manager's activity) and answers its window.
     */
    @Implements(LocalActivityManager.class)
    public static class LocalActivityManagerShadow {

        @RealObject
        private LocalActivityManager real;
        private final Map<String, Activity> activities = new HashMap<>();

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> page = Robolectric.buildActivity(type, intent);
            ReflectionHelpers.setField(Activity.class, page.get(), "mParent", ReflectionHelpers.getField(real, "mParent"));
            activities.put(id, page.create().start().postCreate(null).get());
            return page.get().getWindow();
        }

        @Implementation
        protected Activity getActivity(String id) {
            return activities.get(id);
        }
    }
}
