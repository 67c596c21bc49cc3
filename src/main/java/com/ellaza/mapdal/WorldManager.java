/*
 * Wraps a native map-data library behind a lazily created singleton whose public methods each
 * forward to a static native method. Every query first checks the static mInited flag, so init()
 * must run before any query returns real data. Until then, and again after cleanup(), the queries
 * return -1, null or false. Rect and Point arguments are unpacked into plain ints for the native
 * calls. DistrictLevel holds the bit masks that getRegionNameByPosition tests.
 */
package com.ellaza.mapdal;

import android.graphics.Point;
import android.graphics.Rect;

public class WorldManager {

    private static final String TAG = "[WorldManager]";

    /**
     * Singleton holder; cleanup() sets it back to null so the next getInstance() builds a new
     * object.
     */
    private static WorldManager mWorldManager;

    private WorldManager() {
    }

    /**
     * Static, so it is shared by every instance, including one obtained before a cleanup(). An old
     * reference therefore works again once any caller runs init().
     */
    private static boolean mInited = false;

    /**
     * Lazy creation with no locking; after cleanup() this returns a new object, but mInited stays
     * false until init() is called.
     */
    public static WorldManager getInstance() {
        if (mWorldManager == null) {
            mWorldManager = new WorldManager();
        }
        return mWorldManager;
    }

    /**
     * Repeat calls do nothing while the flag is set; if nativeInit throws, the flag stays false
     * and a later call retries.
     */
    public void init() {
        if (!mInited) {
            nativeInit();
            mInited = true;
        }
    }

    /**
     * Does nothing unless initialised, so calling it twice does not reach nativeCleanup a second
     * time.
     */
    public void cleanup() {
        if (mInited) {
            nativeCleanup();
            mWorldManager = null;
            mInited = false;
        }
    }

    public int getRoot() {
        if (mInited) {
            return nativeGetRoot();
        } else {
            return -1;
        }
    }

    public int getIdByAdminCode(int adminCode) {
        if (mInited) {
            return nativeGetIdByAdminCode(adminCode);
        } else {
            return -1;
        }
    }

    /**
     * The rect must be non-null because its four edges are read before the call, and level is
     * passed as the native layer argument; null here means not initialised.
     */
    public int[] queryAvfObjectIds(Rect rect, int level) {
        if (mInited) {
            return nativeQueryAvfObjects(rect.left, rect.top, rect.right, rect.bottom, level);
        } else {
            return null;
        }
    }

    public int[] queryPoiObjectIds(Rect rect, int level) {
        if (mInited) {
            return nativeQueryPoiObjects(rect.left, rect.top, rect.right, rect.bottom, level);
        } else {
            return null;
        }
    }

    /**
     * Passes point.x and point.y as the native longitude and latitude, with type and size
     * following in that order.
     */
    public PoiWmrObj[] queryPoiWmrObj(Point point, int type, int size) {
        if (mInited) {
            return nativeQueryPoiWmrObj(point.x, point.y, type, size);
        } else {
            return null;
        }
    }

    public String getCompleteRegionName(Point point, int level) {
        if (mInited) {
            return nativeGetCompleteRegionName(point.x, point.y, level);
        } else {
            return null;
        }
    }

    public String getDataFileWithoutExt(int id) {
        if (mInited) {
            return nativeGetDataFileWithoutExt(id);
        } else {
            return null;
        }
    }

    public Rect getWorldBound() {
        if (mInited) {
            return nativeGetWorldBound();
        } else {
            return null;
        }
    }

    public int getIdByPosition(Point point) {
        if (mInited) {
            return nativeGetIdByPosition(point.x, point.y);
        } else {
            return -1;
        }
    }

    /**
     * False is returned both when the data is absent and when the manager is not initialised, so
     * callers cannot tell these apart.
     */
    public boolean dataExist(int id) {
        if (mInited) {
            return nativeDataExits(id);
        } else {
            return false;
        }

    }

    public int has0achinaNode() {
        if (mInited) {
            return nativeHas0achinaNode();
        } else {
            return -1;
        }

    }

    public int[] queryByKeywordOrPY(int type, String keyword, int lang, int size) {
        if (mInited) {
            return nativeQueryByKeywordOrPY(type, keyword, lang, size);
        } else {
            return null;
        }
    }

    public String getRegionNameByPosition(Point point, int level) {
        if (mInited) {
            // Only the pedAdmin bit is tested; if it is set, the other bits are ignored. For
            // example, level all (0xff) includes 0x08 and goes to the pedestrian-name call, while
            // city|village (0x06) goes to nativeGetRegionName with 0x06.
            if ((level & DistrictLevel.pedAdmin) == DistrictLevel.pedAdmin)
                return nativeGetPedAdminRegionName(point.x, point.y);
            return nativeGetRegionName(point.x, point.y, level);
        } else {
            return null;
        }
    }

    public int getIdByAdminCodeStr(String adminCode) {
        if (mInited) {
            return nativeGetWmrIdByAdminCodeStr(adminCode);
        } else {
            return -1;
        }
    }

    public DistrictInfo getPedObjArray(int id) {
        if (mInited) {
            return nativeGetPedObjArray(id);
        } else {
            return null;
        }
    }

    public int getPedIdByPosition(Point point) {
        if (mInited) {
            return nativeGetPedIdByPosition(point.x, point.y);
        } else {
            return -1;
        }
    }

    /**
     * The natives are static, so their state lives in the native layer and is shared across
     * instances.
     */
    private static native void nativeInit();

    private static native void nativeCleanup();

    private static native int nativeGetRoot();

    private static native int nativeGetIdByAdminCode(int adminCode);

    private static native int[] nativeQueryAvfObjects(int left, int top, int right, int bottom, int layer);

    private static native int[] nativeQueryPoiObjects(int left, int top, int right, int bottom, int layer);

    private static native PoiWmrObj[] nativeQueryPoiWmrObj(int longitude, int latitude, int level, int size);

    private static native String nativeGetCompleteRegionName(int longitude, int latitude, int level);

    private static native String nativeGetDataFileWithoutExt(int id);

    private static native Rect nativeGetWorldBound();

    private static native int nativeGetIdByPosition(int longitude, int latitude);

    private static native boolean nativeDataExits(int id);

    private static native int nativeHas0achinaNode();

    private static native String nativeGetRegionName(int longitude, int latitude, int level);

    private static native int nativeGetPedIdByPosition(int x, int y);

    private static native String nativeGetPedAdminRegionName(int longitude, int latitude);

    private static native int[] nativeQueryByKeywordOrPY(int type, String keyword, int lang, int size);

    private static native int nativeGetWmrIdByAdminCodeStr(String adminCode);

    private static native DistrictInfo nativeGetPedObjArray(int id);

    /**
     * Bit masks that callers combine with OR; all (0xff) also contains the pedAdmin bit.
     */
    public class DistrictLevel {
        /**
         * 名称：province
         * 介绍：省级行政区，包含省、直辖市、自治区等
         */
        public static final int province = 0x01;
        /**
         * 名称：city
         * 介绍：城市级行政区
         */
        public static final int city = 0x02;
        /**
         * 名称：village
         * 介绍：县、区级行政区
         */
        public static final int village = 0x04;
        /**
         * 名称：pedAdmin
         * 介绍：步行模式行政区（如：天安门广场、上海复兴公园）
         */
        public static final int pedAdmin = 0x08;
        /**
         * 名称：all
         * 介绍：全级别行政区
         */
        public static final int all = 0xff;
    }
}
