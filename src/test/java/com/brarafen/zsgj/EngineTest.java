/*
 * Starts the map engine's Java side the way the bus launcher does and checks two things: its
 * licence check refuses the configured serial, and a POI search made after that refusal finds
 * nothing and calls no callback. Before each test the set-up mounts external storage and sets a
 * device id, then calls NativeEnv.init with a data directory on that storage. It sets the serial
 * only after init.
 */
package com.brarafen.zsgj;

import android.app.Application;
import android.graphics.Point;
import android.os.Environment;
import android.provider.Settings;

import com.brarafen.ggfl.AppTestBase;
import com.ellaza.mapdal.NativeEnv;
import com.ellaza.poiquery.PoiQuery;
import com.ellaza.poiquery.PoiQueryInitParams;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The map engine's Java side as the bus launcher starts it: its licence gate and its POI search. */
public class EngineTest extends AppTestBase {

    /** A phone with a memory card and a device number, and the engine started as TabHostActivity does. */
    @Before
    public void startEngine() {
        Application app = RuntimeEnvironment.getApplication();
        // The engine's data path is built from the external storage directory, which is reported
        // as mounted here.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "358240051111110");
        NativeEnv.init(app, Environment.getExternalStorageDirectory().getPath() + "/mapbar/mlwdemo", "Zsgj", 160);
        NativeEnv.setSerialNumber("YOUR_MAPBAR_SERIAL_NUMBER");
    }

    @Test
    public void licenceServerRefusesTheSerial() {
        try {
            // check is expected to throw. Its message carries the server's reason for refusing the
            // serial.
            NativeEnv.check("search");
            fail("the licence gate let the search through");
        } catch (Exception e) {
            assertEquals("此激活码已经被注销，请更换激活码", e.getMessage());
        }
    }

    @Test
    public void poiSearchWithoutLicenceFindsNothing() {
        List<Integer> events = new ArrayList<>();
        PoiQueryInitParams params = new PoiQueryInitParams();
        params.callback = (event, type, data) -> events.add(event);
        try {
            // init goes through the same licence check and is expected to throw. The catch lets
            // the test carry on, as the screen does.
            PoiQuery.init(params);
            fail("the licence gate let the search through");
        } catch (Exception refused) {
            // as BusRoundActivity, the search goes on without the engine
        }
        // getInstance still hands back a query object after init failed, and the callback is set
        // on it directly.
        PoiQuery query = PoiQuery.getInstance();
        query.setCallback(params.callback);
        query.queryByKeyword("三阳广场", new Point(11639500, 3998500), null);
        idle();
        assertFalse(query.isInited());
        assertEquals(0, query.getResultNumber());
        assertFalse(query.hasNextPage());
        assertNull(query.getResultAsPoiFavoriteInfo(0));
        // The callback only records event codes, so an empty list shows it was never called.
        assertTrue(events.isEmpty());
    }
}
