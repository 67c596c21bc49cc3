/*
 * Stand-in for libmapbar_navicore, the map engine's native renderer, navigation and search
 * library, which is not rebuilt. It exports every native method that com.ellaza.* declares and
 * gives neutral answers: nothing is drawn, routed, located or found. A map object (renderer,
 * annotation, overlay) is a small record that keeps what the Java side sets on it (position or
 * world center, zoom, tag, titles, layer, colour, callout style) and gives it back; getters that
 * the Java needs non-null return an object. A POI search or reverse geocode answers at once, on
 * the caller's thread, through the query's EventHandler: failed, no result.
 * A renderer keeps the annotations it is given and answers a tap (a touch down and up on the same
 * spot of the map) through its listener: on an annotation's icon it selects it and reports a click on the
 * icon, on a shown callout a click on its left button, body or right button. The map has no places
 * of its own: a tap on the bare map selects the spot tapped, as an unnamed place (onPoiSelected).
 * Screen and world (degrees * 100000) meet at the viewport's centre, 2^zoom world units a pixel;
 * an icon is ICON pixels square, placed by its pivot, a shown callout CALLOUT_W x CALLOUT_H pixels
 * just above it, with buttons BUTTON_W pixels wide at its ends where its style has icons.
 * Built by the Maven build with the machine's gcc (see pom.xml).
 */
#include <jni.h>
#include <stdint.h>
#include <stdarg.h>
#include <stdlib.h>
#include <string.h>

#define EVENT_FAILED 2
#define EVENT_REVERSE_FAILED 7
#define ERROR_NO_RESULT 2
#define ICON 32
#define CALLOUT_W 180
#define CALLOUT_H 60
#define BUTTON_W 50

typedef struct {
	jint x, y, tag, layer, color, style[8];
	jfloat zoom, anchorX, anchorY, pivotX, pivotY;
	jobject title, subtitle;
	jboolean callout;
	/* a renderer's: viewport size, listener, annotations, the one selected and the press */
	jint width, height, count, downArea, downX, downY;
	jobject listener;
	jlong *marks, selected, down;
} Obj;

static Obj none;
static jobject handler = NULL;

#define OBJ(h) ((h) ? (Obj *)(intptr_t)(h) : &none)

static Obj *newObj(jint x, jint y) {
	Obj *o = calloc(1, sizeof(Obj));
	o->x = x;
	o->y = y;
	return o;
}

static jlong handle(Obj *o) {
	return (jlong)(intptr_t)o;
}

static void setText(JNIEnv *env, jobject *text, jstring value) {
	if (*text) (*env)->DeleteGlobalRef(env, *text);
	*text = value ? (*env)->NewGlobalRef(env, value) : NULL;
}

static void freeObj(JNIEnv *env, jlong h) {
	if (!h) return;
	setText(env, &OBJ(h)->title, NULL);
	setText(env, &OBJ(h)->subtitle, NULL);
	free(OBJ(h));
}

static jobject make(JNIEnv *env, const char *name, const char *ctor, ...) {
	va_list args;
	jclass cls = (*env)->FindClass(env, name);
	va_start(args, ctor);
	jobject obj = (*env)->NewObjectV(env, cls, (*env)->GetMethodID(env, cls, "<init>", ctor), args);
	va_end(args);
	return obj;
}

static jobject point(JNIEnv *env, jint x, jint y) {
	return make(env, "android/graphics/Point", "(II)V", x, y);
}

static void setField(JNIEnv *env, jobject obj, const char *name, const char *sig, jobject value) {
	(*env)->SetObjectField(env, obj, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, sig), value);
}

static jobject calloutStyle(JNIEnv *env, Obj *o) {
	static const char *names[8] = { "titleSize", "subtitleSize", "titleColor", "subtitleColor",
		"titleColorHighlighted", "subtitleColorHighlighted", "leftIcon", "rightIcon" };
	jobject style = make(env, "com/ellaza/map/CalloutStyle", "()V");
	jclass cls = (*env)->GetObjectClass(env, style);
	for (int i = 0; i < 8; i++) {
		(*env)->SetIntField(env, style, (*env)->GetFieldID(env, cls, names[i], "I"), o->style[i]);
	}
	setField(env, style, "anchor", "Lcom/ellaza/map/Vector2D;",
		make(env, "com/ellaza/map/Vector2D", "(FF)V", (double)o->anchorX, (double)o->anchorY));
	return style;
}

/* An empty place: name and address "", position (0, 0). */
static jobject favorite(JNIEnv *env) {
	jobject fav = make(env, "com/ellaza/mapdal/PoiFavorite", "()V");
	jstring empty = (*env)->NewStringUTF(env, "");
	setField(env, fav, "name", "Ljava/lang/String;", empty);
	setField(env, fav, "address", "Ljava/lang/String;", empty);
	setField(env, fav, "pos", "Landroid/graphics/Point;", point(env, 0, 0));
	return fav;
}

static jobject poiInfo(JNIEnv *env) {
	jobject info = make(env, "com/ellaza/poiquery/PoiFavoriteInfo", "()V");
	setField(env, info, "fav", "Lcom/ellaza/mapdal/PoiFavorite;", favorite(env));
	return info;
}

static void setHandler(JNIEnv *env, jobject value) {
	setText(env, &handler, value);
}

static void answer(JNIEnv *env, jint event, jobject data) {
	if (!handler) return;
	jclass cls = (*env)->FindClass(env, "com/ellaza/poiquery/PoiQuery$EventHandler");
	(*env)->CallVoidMethod(env, handler, (*env)->GetMethodID(env, cls, "onPoiQuery", "(IILjava/lang/Object;)V"),
		event, ERROR_NO_RESULT, data);
}

static float unitsPerPixel(Obj *r) {
	float f = 1, z = r->zoom;
	for (; z >= 1; z -= 1) f *= 2;
	return f * (1 + z * (0.6565f + 0.344f * z)); /* 2^fraction, near enough */
}

/* Where on the renderer's screen an annotation is tapped: 0 none, 1 icon, 2 left button, 3 body, 4 right button. */
static jint hit(Obj *r, Obj *m, jint x, jint y) {
	float upp = unitsPerPixel(r);
	jint sx = r->width / 2 + (jint)((m->x - r->x) / upp), sy = r->height / 2 - (jint)((m->y - r->y) / upp);
	jint left = sx - (jint)(m->pivotX * ICON), top = sy - (jint)(m->pivotY * ICON);
	if (m->callout && x >= sx - CALLOUT_W / 2 && x < sx + CALLOUT_W / 2 && y >= top - CALLOUT_H && y < top) {
		if (m->style[6] && x < sx - CALLOUT_W / 2 + BUTTON_W) return 2;
		if (m->style[7] && x >= sx + CALLOUT_W / 2 - BUTTON_W) return 4;
		return 3;
	}
	return x >= left && x < left + ICON && y >= top && y < top + ICON ? 1 : 0;
}

/* The annotation tapped at the point, the latest added first, shown callouts before icons. */
static jlong hitMark(Obj *r, jint x, jint y, jint *area) {
	for (int pass = 0; pass < 2; pass++) {
		for (int i = r->count - 1; i >= 0; i--) {
			*area = hit(r, OBJ(r->marks[i]), x, y);
			if (*area && (pass || *area > 1)) return r->marks[i];
		}
	}
	*area = 0;
	return 0;
}

static jmethodID listenerMethod(JNIEnv *env, Obj *r, const char *name, const char *sig) {
	return (*env)->GetMethodID(env, (*env)->GetObjectClass(env, r->listener), name, sig);
}

/* Tells the renderer's listener of an annotation event; false when the listener threw. */
static jboolean tell(JNIEnv *env, Obj *r, const char *name, jlong mark, jint area) {
	jobject annotation = make(env, "com/ellaza/map/Annotation", "(J)V", mark);
	if (area) {
		(*env)->CallVoidMethod(env, r->listener, listenerMethod(env, r, name, "(Lcom/ellaza/map/Annotation;I)V"), annotation, area);
	} else {
		(*env)->CallVoidMethod(env, r->listener, listenerMethod(env, r, name, "(Lcom/ellaza/map/Annotation;)V"), annotation);
	}
	return !(*env)->ExceptionCheck(env);
}

static jboolean deselect(JNIEnv *env, Obj *r) {
	jlong old = r->selected;
	r->selected = 0;
	return !old || tell(env, r, "onAnnotationDeselected", old, 0);
}

static void toWorld(Obj *r, float x, float y, jint *wx, jint *wy) {
	float upp = unitsPerPixel(r);
	*wx = r->x + (jint)((x - r->width / 2) * upp);
	*wy = r->y - (jint)((y - r->height / 2) * upp);
}

/* com.ellaza.mapdal.GpsTracker */
JNIEXPORT void JNICALL Java_com_ellaza_mapdal_GpsTracker_nativeInit(JNIEnv *env, jclass cls, jboolean a0) {}
JNIEXPORT void JNICALL Java_com_ellaza_mapdal_GpsTracker_nativeCleanup(JNIEnv *env, jclass cls) {}
JNIEXPORT jboolean JNICALL Java_com_ellaza_mapdal_GpsTracker_nativeStartLogging(JNIEnv *env, jclass cls, jstring a0) { return 0; }
JNIEXPORT jboolean JNICALL Java_com_ellaza_mapdal_GpsTracker_nativeStopLogging(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT void JNICALL Java_com_ellaza_mapdal_GpsTracker_nativeRegisterGpsTrackerListener(JNIEnv *env, jclass cls, jobject a0, jobject a1) {}
JNIEXPORT void JNICALL Java_com_ellaza_mapdal_GpsTracker_nativeUnregisterGpsTrackerListener(JNIEnv *env, jclass cls) {}
JNIEXPORT jobject JNICALL Java_com_ellaza_mapdal_GpsTracker_nativeGetGpsInfo(JNIEnv *env, jclass cls) { return NULL; }

/* com.ellaza.mapdal.NaviCoreUtil */
JNIEXPORT jobject JNICALL Java_com_ellaza_mapdal_NaviCoreUtil_distance2String(JNIEnv *env, jclass cls, jint a0, jint a1, jboolean a2) { return NULL; }
JNIEXPORT jint JNICALL Java_com_ellaza_mapdal_NaviCoreUtil_getBaseDataState(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jobject JNICALL Java_com_ellaza_mapdal_NaviCoreUtil_nativeEncryptPoint(JNIEnv *env, jclass cls, jint a0, jint a1) { return point(env, a0, a1); }
JNIEXPORT jint JNICALL Java_com_ellaza_mapdal_NaviCoreUtil_nativeDistance(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jint a3) { return 0; }

/* com.ellaza.mapdal.Auth */
JNIEXPORT jint JNICALL Java_com_ellaza_mapdal_Auth_nativeInit(JNIEnv *env, jclass cls, jstring a0, jint a1, jstring a2) { return 0; }
JNIEXPORT jboolean JNICALL Java_com_ellaza_mapdal_Auth_nativeDataIsAvailable(JNIEnv *env, jclass cls, jstring a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_ellaza_mapdal_Auth_nativeGetDataPermissionState(JNIEnv *env, jclass cls, jstring a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_ellaza_mapdal_Auth_nativeGetDataInfo(JNIEnv *env, jclass cls, jstring a0, jobject a1) { return 0; }
JNIEXPORT jobjectArray JNICALL Java_com_ellaza_mapdal_Auth_nativeGetAllDataInfo(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT void JNICALL Java_com_ellaza_mapdal_Auth_nativeSetListener(JNIEnv *env, jclass cls, jobject a0) {}
JNIEXPORT void JNICALL Java_com_ellaza_mapdal_Auth_nativeUpdateLicense(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_ellaza_mapdal_Auth_nativeUpdateLicenseWithParamString(JNIEnv *env, jclass cls, jstring a0) {}
JNIEXPORT void JNICALL Java_com_ellaza_mapdal_Auth_nativeSetServerUrlBase(JNIEnv *env, jclass cls, jstring a0) {}
JNIEXPORT void JNICALL Java_com_ellaza_mapdal_Auth_nativeCleanup(JNIEnv *env, jclass cls) {}
JNIEXPORT jint JNICALL Java_com_ellaza_mapdal_Auth_nativeCheckLicense(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jboolean JNICALL Java_com_ellaza_mapdal_Auth_nativeSetLicenseFilePath(JNIEnv *env, jclass cls, jstring a0) { return 0; }
JNIEXPORT jstring JNICALL Java_com_ellaza_mapdal_Auth_nativeGetLicenseUpdateTIme(JNIEnv *env, jclass cls) { return NULL; }

/* com.ellaza.mapdal.NativeEnv */
JNIEXPORT void JNICALL Java_com_ellaza_mapdal_NativeEnv_nativeInit(JNIEnv *env, jclass cls, jstring a0, jstring a1, jint a2) {}
JNIEXPORT void JNICALL Java_com_ellaza_mapdal_NativeEnv_nativeUpdateResFiles(JNIEnv *env, jclass cls, jstring a0, jobjectArray a1) {}
JNIEXPORT void JNICALL Java_com_ellaza_mapdal_NativeEnv_nativeCleanup(JNIEnv *env, jclass cls) {}
JNIEXPORT jstring JNICALL Java_com_ellaza_mapdal_NativeEnv_getImagePostfix(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT void JNICALL Java_com_ellaza_mapdal_NativeEnv_run(JNIEnv *env, jclass cls) {}
JNIEXPORT jboolean JNICALL Java_com_ellaza_mapdal_NativeEnv_invokeCallback(JNIEnv *env, jclass cls, jint a0, jlong a1, jstring a2, jbyteArray a3, jlong a4) { return JNI_FALSE; }

/* com.ellaza.mapdal.GPSManager */
JNIEXPORT void JNICALL Java_com_ellaza_mapdal_GPSManager_nativeInit(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_ellaza_mapdal_GPSManager_nativeCleanup(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_ellaza_mapdal_GPSManager_setGPSState(JNIEnv *env, jclass cls, jint a0) {}
JNIEXPORT void JNICALL Java_com_ellaza_mapdal_GPSManager_callback(JNIEnv *env, jclass cls, jboolean a0, jint a1, jint a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jobjectArray a9, jobjectArray a10, jobjectArray a11, jobjectArray a12, jint a13) {}

/* com.ellaza.mapdal.WorldManager */
JNIEXPORT void JNICALL Java_com_ellaza_mapdal_WorldManager_nativeInit(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_ellaza_mapdal_WorldManager_nativeCleanup(JNIEnv *env, jclass cls) {}
JNIEXPORT jint JNICALL Java_com_ellaza_mapdal_WorldManager_nativeGetRoot(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_ellaza_mapdal_WorldManager_nativeGetIdByAdminCode(JNIEnv *env, jclass cls, jint a0) { return 0; }
JNIEXPORT jintArray JNICALL Java_com_ellaza_mapdal_WorldManager_nativeQueryAvfObjects(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jint a3, jint a4) { return (*env)->NewIntArray(env, 0); }
JNIEXPORT jintArray JNICALL Java_com_ellaza_mapdal_WorldManager_nativeQueryPoiObjects(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jint a3, jint a4) { return (*env)->NewIntArray(env, 0); }
JNIEXPORT jobjectArray JNICALL Java_com_ellaza_mapdal_WorldManager_nativeQueryPoiWmrObj(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jint a3) { return NULL; }
JNIEXPORT jstring JNICALL Java_com_ellaza_mapdal_WorldManager_nativeGetCompleteRegionName(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2) { return NULL; }
JNIEXPORT jstring JNICALL Java_com_ellaza_mapdal_WorldManager_nativeGetDataFileWithoutExt(JNIEnv *env, jclass cls, jint a0) { return NULL; }
JNIEXPORT jobject JNICALL Java_com_ellaza_mapdal_WorldManager_nativeGetWorldBound(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jint JNICALL Java_com_ellaza_mapdal_WorldManager_nativeGetIdByPosition(JNIEnv *env, jclass cls, jint a0, jint a1) { return 0; }
JNIEXPORT jboolean JNICALL Java_com_ellaza_mapdal_WorldManager_nativeDataExits(JNIEnv *env, jclass cls, jint a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_ellaza_mapdal_WorldManager_nativeHas0achinaNode(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jstring JNICALL Java_com_ellaza_mapdal_WorldManager_nativeGetRegionName(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2) { return NULL; }
JNIEXPORT jint JNICALL Java_com_ellaza_mapdal_WorldManager_nativeGetPedIdByPosition(JNIEnv *env, jclass cls, jint a0, jint a1) { return 0; }
JNIEXPORT jstring JNICALL Java_com_ellaza_mapdal_WorldManager_nativeGetPedAdminRegionName(JNIEnv *env, jclass cls, jint a0, jint a1) { return NULL; }
JNIEXPORT jintArray JNICALL Java_com_ellaza_mapdal_WorldManager_nativeQueryByKeywordOrPY(JNIEnv *env, jclass cls, jint a0, jstring a1, jint a2, jint a3) { return (*env)->NewIntArray(env, 0); }
JNIEXPORT jint JNICALL Java_com_ellaza_mapdal_WorldManager_nativeGetWmrIdByAdminCodeStr(JNIEnv *env, jclass cls, jstring a0) { return 0; }
JNIEXPORT jobject JNICALL Java_com_ellaza_mapdal_WorldManager_nativeGetPedObjArray(JNIEnv *env, jclass cls, jint a0) { return NULL; }

/* com.ellaza.map.Mark */
JNIEXPORT jstring JNICALL Java_com_ellaza_map_Mark_nativeGetTitle(JNIEnv *env, jclass cls, jlong a0) { return OBJ(a0)->title; }
JNIEXPORT void JNICALL Java_com_ellaza_map_Mark_nativeSetTitle(JNIEnv *env, jclass cls, jlong a0, jstring a1) { setText(env, &OBJ(a0)->title, a1); }
JNIEXPORT jstring JNICALL Java_com_ellaza_map_Mark_nativeGetSubtitle(JNIEnv *env, jclass cls, jlong a0) { return OBJ(a0)->subtitle; }
JNIEXPORT void JNICALL Java_com_ellaza_map_Mark_nativeSetSubtitle(JNIEnv *env, jclass cls, jlong a0, jstring a1) { setText(env, &OBJ(a0)->subtitle, a1); }
JNIEXPORT jobject JNICALL Java_com_ellaza_map_Mark_nativeGetPosition(JNIEnv *env, jclass cls, jlong a0) { return point(env, OBJ(a0)->x, OBJ(a0)->y); }
JNIEXPORT void JNICALL Java_com_ellaza_map_Mark_nativeSetPosition(JNIEnv *env, jclass cls, jlong a0, jint a1, jint a2) { OBJ(a0)->x = a1; OBJ(a0)->y = a2; }
JNIEXPORT jboolean JNICALL Java_com_ellaza_map_Mark_nativeIsClickable(JNIEnv *env, jclass cls, jlong a0) { return 0; }
JNIEXPORT void JNICALL Java_com_ellaza_map_Mark_nativeSetClickable(JNIEnv *env, jclass cls, jlong a0, jboolean a1) {}
JNIEXPORT jboolean JNICALL Java_com_ellaza_map_Mark_nativeIsHidden(JNIEnv *env, jclass cls, jlong a0) { return 0; }
JNIEXPORT void JNICALL Java_com_ellaza_map_Mark_nativeSetHidden(JNIEnv *env, jclass cls, jlong a0, jboolean a1) {}
JNIEXPORT jint JNICALL Java_com_ellaza_map_Mark_nativeGetTag(JNIEnv *env, jclass cls, jlong a0) { return OBJ(a0)->tag; }
JNIEXPORT void JNICALL Java_com_ellaza_map_Mark_nativeSetTag(JNIEnv *env, jclass cls, jlong a0, jint a1) { OBJ(a0)->tag = a1; }
JNIEXPORT jboolean JNICALL Java_com_ellaza_map_Mark_nativeIsSelected(JNIEnv *env, jclass cls, jlong a0) { return 0; }
JNIEXPORT jobject JNICALL Java_com_ellaza_map_Mark_nativeGetCalloutStyle(JNIEnv *env, jclass cls, jlong a0) { return calloutStyle(env, OBJ(a0)); }
JNIEXPORT void JNICALL Java_com_ellaza_map_Mark_nativeSetCalloutStyle(JNIEnv *env, jclass cls, jlong a0, jint a1, jint a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jfloat a9, jfloat a10) { Obj *o = OBJ(a0); jint s[8] = { a1, a2, a3, a4, a5, a6, a7, a8 }; memcpy(o->style, s, sizeof s); o->anchorX = a9; o->anchorY = a10; }
JNIEXPORT void JNICALL Java_com_ellaza_map_Mark_nativeShowCallout(JNIEnv *env, jclass cls, jlong a0, jboolean a1) { OBJ(a0)->callout = a1; }

/* com.ellaza.map.Annotation */
JNIEXPORT jlong JNICALL Java_com_ellaza_map_Annotation_nativeCreate(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jint a3, jfloat a4, jfloat a5) { Obj *o = newObj(a1, a2); o->layer = a0; o->pivotX = a4; o->pivotY = a5; return handle(o); }
JNIEXPORT void JNICALL Java_com_ellaza_map_Annotation_nativeDestroy(JNIEnv *env, jclass cls, jlong a0) { freeObj(env, a0); }
JNIEXPORT void JNICALL Java_com_ellaza_map_Annotation_nativeSetIcon(JNIEnv *env, jclass cls, jlong a0, jint a1, jfloat a2, jfloat a3) { OBJ(a0)->pivotX = a2; OBJ(a0)->pivotY = a3; }
JNIEXPORT void JNICALL Java_com_ellaza_map_Annotation_nativeSetIconText(JNIEnv *env, jclass cls, jlong a0, jstring a1, jint a2, jfloat a3, jfloat a4) {}
JNIEXPORT void JNICALL Java_com_ellaza_map_Annotation_nativeSetIconTextSize(JNIEnv *env, jclass cls, jlong a0, jint a1) {}
JNIEXPORT jint JNICALL Java_com_ellaza_map_Annotation_nativeHitTest(JNIEnv *env, jclass cls, jlong a0, jint a1, jint a2, jint a3, jint a4) { return 0; }
JNIEXPORT void JNICALL Java_com_ellaza_map_Annotation_nativeSetSelected(JNIEnv *env, jclass cls, jlong a0, jboolean a1) {}

/* com.ellaza.map.Overlay */
JNIEXPORT jint JNICALL Java_com_ellaza_map_Overlay_nativeGetType(JNIEnv *env, jclass cls, jlong a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_ellaza_map_Overlay_nativeGetLayer(JNIEnv *env, jclass cls, jlong a0) { return OBJ(a0)->layer; }
JNIEXPORT void JNICALL Java_com_ellaza_map_Overlay_nativeSetLayer(JNIEnv *env, jclass cls, jlong a0, jint a1) { OBJ(a0)->layer = a1; }
JNIEXPORT jint JNICALL Java_com_ellaza_map_Overlay_nativeGetColor(JNIEnv *env, jclass cls, jlong a0) { return OBJ(a0)->color; }
JNIEXPORT void JNICALL Java_com_ellaza_map_Overlay_nativeSetColor(JNIEnv *env, jclass cls, jlong a0, jint a1) { OBJ(a0)->color = a1; }
JNIEXPORT jint JNICALL Java_com_ellaza_map_Overlay_nativeGetIndex(JNIEnv *env, jclass cls, jlong a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_ellaza_map_Overlay_nativeHitTest(JNIEnv *env, jclass cls, jlong a0, jint a1, jint a2, jobject a3) { return 0; }
JNIEXPORT jobject JNICALL Java_com_ellaza_map_Overlay_nativeSetSelected(JNIEnv *env, jclass cls, jlong a0, jboolean a1) { return NULL; }
JNIEXPORT jobject JNICALL Java_com_ellaza_map_Overlay_nativeGetBoundingBox(JNIEnv *env, jclass cls, jlong a0) { return NULL; }
JNIEXPORT void JNICALL Java_com_ellaza_map_Overlay_nativeDestroy(JNIEnv *env, jclass cls, jlong a0) { freeObj(env, a0); }

/* com.ellaza.map.TrackOverlay */
JNIEXPORT jlong JNICALL Java_com_ellaza_map_TrackOverlay_nativeCreate(JNIEnv *env, jclass cls, jstring a0) { return handle(newObj(0, 0)); }

/* com.ellaza.map.RouteOverlay */
JNIEXPORT jlong JNICALL Java_com_ellaza_map_RouteOverlay_nativeCreate(JNIEnv *env, jclass cls, jlong a0) { return handle(newObj(0, 0)); }
JNIEXPORT void JNICALL Java_com_ellaza_map_RouteOverlay_nativeSetWidth(JNIEnv *env, jclass cls, jlong a0, jfloat a1) {}
JNIEXPORT jfloat JNICALL Java_com_ellaza_map_RouteOverlay_nativeGetWidth(JNIEnv *env, jclass cls, jlong a0) { return 0; }
JNIEXPORT void JNICALL Java_com_ellaza_map_RouteOverlay_nativeSetOutlineColor(JNIEnv *env, jclass cls, jlong a0, jint a1) {}
JNIEXPORT jint JNICALL Java_com_ellaza_map_RouteOverlay_nativeGetOutlineColor(JNIEnv *env, jclass cls, jlong a0) { return 0; }
JNIEXPORT void JNICALL Java_com_ellaza_map_RouteOverlay_nativeEnableArrow(JNIEnv *env, jclass cls, jlong a0, jboolean a1) {}
JNIEXPORT jboolean JNICALL Java_com_ellaza_map_RouteOverlay_nativeIsArrowEnabled(JNIEnv *env, jclass cls, jlong a0) { return 0; }
JNIEXPORT void JNICALL Java_com_ellaza_map_RouteOverlay_nativeSetArrowColor(JNIEnv *env, jclass cls, jlong a0, jint a1) {}
JNIEXPORT jint JNICALL Java_com_ellaza_map_RouteOverlay_nativeGetArrowColor(JNIEnv *env, jclass cls, jlong a0) { return 0; }
JNIEXPORT void JNICALL Java_com_ellaza_map_RouteOverlay_nativeSetArrowIntervalFactor(JNIEnv *env, jclass cls, jlong a0, jfloat a1) {}
JNIEXPORT jfloat JNICALL Java_com_ellaza_map_RouteOverlay_nativeGetArrowIntervalFactor(JNIEnv *env, jclass cls, jlong a0) { return 0; }
JNIEXPORT void JNICALL Java_com_ellaza_map_RouteOverlay_nativeEnableTmcColors(JNIEnv *env, jclass cls, jlong a0, jboolean a1) {}
JNIEXPORT jboolean JNICALL Java_com_ellaza_map_RouteOverlay_nativeIsTmcColorsEnabled(JNIEnv *env, jclass cls, jlong a0) { return 0; }
JNIEXPORT void JNICALL Java_com_ellaza_map_RouteOverlay_nativeSetTmcStyle(JNIEnv *env, jclass cls, jlong a0, jint a1) {}
JNIEXPORT jint JNICALL Java_com_ellaza_map_RouteOverlay_nativeGetTmcStyle(JNIEnv *env, jclass cls, jlong a0) { return 0; }

/* com.ellaza.map.IconOverlay */
JNIEXPORT jlong JNICALL Java_com_ellaza_map_IconOverlay_nativeCreate(JNIEnv *env, jclass cls, jstring a0, jboolean a1) { return handle(newObj(0, 0)); }
JNIEXPORT void JNICALL Java_com_ellaza_map_IconOverlay_nativeSetImage(JNIEnv *env, jclass cls, jlong a0, jstring a1) {}
JNIEXPORT void JNICALL Java_com_ellaza_map_IconOverlay_nativeMarkAsAnimated(JNIEnv *env, jclass cls, jlong a0, jint a1, jstring a2) {}
JNIEXPORT void JNICALL Java_com_ellaza_map_IconOverlay_nativeSetScaleFactor(JNIEnv *env, jclass cls, jlong a0, jfloat a1) {}
JNIEXPORT jfloat JNICALL Java_com_ellaza_map_IconOverlay_nativeGetScaleFactor(JNIEnv *env, jclass cls, jlong a0) { return 0; }
JNIEXPORT void JNICALL Java_com_ellaza_map_IconOverlay_nativeSetPosition(JNIEnv *env, jclass cls, jlong a0, jint a1, jint a2) { OBJ(a0)->x = a1; OBJ(a0)->y = a2; }
JNIEXPORT jobject JNICALL Java_com_ellaza_map_IconOverlay_nativeGetPosition(JNIEnv *env, jclass cls, jlong a0) { return point(env, OBJ(a0)->x, OBJ(a0)->y); }
JNIEXPORT void JNICALL Java_com_ellaza_map_IconOverlay_nativeSetOrientAngle(JNIEnv *env, jclass cls, jlong a0, jfloat a1) {}
JNIEXPORT jfloat JNICALL Java_com_ellaza_map_IconOverlay_nativeGetOrientAngle(JNIEnv *env, jclass cls, jlong a0) { return 0; }

/* com.ellaza.map.MapRenderer$RenderSystem */
JNIEXPORT void JNICALL Java_com_ellaza_map_MapRenderer_00024RenderSystem_setWindowHeight(JNIEnv *env, jclass cls, jint a0) {}

/* com.ellaza.map.PolylineOverlay */
JNIEXPORT jlong JNICALL Java_com_ellaza_map_PolylineOverlay_nativeCreate(JNIEnv *env, jclass cls, jintArray a0, jintArray a1, jboolean a2) { return handle(newObj(0, 0)); }
JNIEXPORT void JNICALL Java_com_ellaza_map_PolylineOverlay_nativeSetStrokeStyle(JNIEnv *env, jclass cls, jlong a0, jint a1) {}
JNIEXPORT jint JNICALL Java_com_ellaza_map_PolylineOverlay_nativeGetStrokeStyle(JNIEnv *env, jclass cls, jlong a0) { return 0; }
JNIEXPORT void JNICALL Java_com_ellaza_map_PolylineOverlay_nativeSetOutlineColor(JNIEnv *env, jclass cls, jlong a0, jint a1) {}
JNIEXPORT jint JNICALL Java_com_ellaza_map_PolylineOverlay_nativeGetOutlineColor(JNIEnv *env, jclass cls, jlong a0) { return 0; }
JNIEXPORT void JNICALL Java_com_ellaza_map_PolylineOverlay_nativeSetWidth(JNIEnv *env, jclass cls, jlong a0, jfloat a1) {}
JNIEXPORT jfloat JNICALL Java_com_ellaza_map_PolylineOverlay_nativeGetWidth(JNIEnv *env, jclass cls, jlong a0) { return 0; }

/* com.ellaza.map.PolygonOverlay */
JNIEXPORT jlong JNICALL Java_com_ellaza_map_PolygonOverlay_nativeCreate(JNIEnv *env, jclass cls, jintArray a0, jintArray a1, jint a2) { return handle(newObj(0, 0)); }
JNIEXPORT void JNICALL Java_com_ellaza_map_PolygonOverlay_nativeSetStyle(JNIEnv *env, jclass cls, jlong a0, jint a1) {}
JNIEXPORT jint JNICALL Java_com_ellaza_map_PolygonOverlay_nativeGetStyle(JNIEnv *env, jclass cls, jlong a0) { return 0; }
JNIEXPORT void JNICALL Java_com_ellaza_map_PolygonOverlay_nativeSetBorderColor(JNIEnv *env, jclass cls, jlong a0, jint a1) {}
JNIEXPORT jint JNICALL Java_com_ellaza_map_PolygonOverlay_nativeGetBorderColor(JNIEnv *env, jclass cls, jlong a0) { return 0; }
JNIEXPORT void JNICALL Java_com_ellaza_map_PolygonOverlay_nativeSetBorderWidth(JNIEnv *env, jclass cls, jlong a0, jfloat a1) {}
JNIEXPORT jfloat JNICALL Java_com_ellaza_map_PolygonOverlay_nativeGetBorderWidth(JNIEnv *env, jclass cls, jlong a0) { return 0; }
JNIEXPORT void JNICALL Java_com_ellaza_map_PolygonOverlay_nativeSetBorderStyle(JNIEnv *env, jclass cls, jlong a0, jint a1) {}
JNIEXPORT jint JNICALL Java_com_ellaza_map_PolygonOverlay_nativeGetBorderStyle(JNIEnv *env, jclass cls, jlong a0) { return 0; }

/* com.ellaza.map.CircleOverlay */
JNIEXPORT jlong JNICALL Java_com_ellaza_map_CircleOverlay_nativeCreate(JNIEnv *env, jclass cls, jint a0, jint a1, jfloat a2, jint a3) { return handle(newObj(a0, a1)); }
JNIEXPORT void JNICALL Java_com_ellaza_map_CircleOverlay_nativeSetStyle(JNIEnv *env, jclass cls, jlong a0, jint a1) {}
JNIEXPORT void JNICALL Java_com_ellaza_map_CircleOverlay_nativeSetBorderWidth(JNIEnv *env, jclass cls, jlong a0, jfloat a1) {}
JNIEXPORT void JNICALL Java_com_ellaza_map_CircleOverlay_nativeSetBorderColor(JNIEnv *env, jclass cls, jlong a0, jint a1) {}
JNIEXPORT void JNICALL Java_com_ellaza_map_CircleOverlay_nativeSetCenter(JNIEnv *env, jclass cls, jlong a0, jint a1, jint a2) {}
JNIEXPORT void JNICALL Java_com_ellaza_map_CircleOverlay_nativeSetRadius(JNIEnv *env, jclass cls, jlong a0, jfloat a1) {}
JNIEXPORT jint JNICALL Java_com_ellaza_map_CircleOverlay_nativeGetBorderColor(JNIEnv *env, jclass cls, jlong a0) { return 0; }
JNIEXPORT jfloat JNICALL Java_com_ellaza_map_CircleOverlay_nativeGetBorderWidth(JNIEnv *env, jclass cls, jlong a0) { return 0; }
JNIEXPORT jfloat JNICALL Java_com_ellaza_map_CircleOverlay_nativeGetRadius(JNIEnv *env, jclass cls, jlong a0) { return 0; }
JNIEXPORT void JNICALL Java_com_ellaza_map_CircleOverlay_nativeSetBorderStyle(JNIEnv *env, jclass cls, jlong a0, jint a1) {}
JNIEXPORT jint JNICALL Java_com_ellaza_map_CircleOverlay_nativeGetBorderStyle(JNIEnv *env, jclass cls, jlong a0) { return 0; }

/* com.ellaza.map.MapRenderer */
JNIEXPORT jlong JNICALL Java_com_ellaza_map_MapRenderer_nativeCreate(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jint a3, jobject a4) { Obj *o = newObj(0, 0); o->width = a2 - a0; o->height = a3 - a1; o->listener = (*env)->NewGlobalRef(env, a4); return handle(o); }
JNIEXPORT void JNICALL Java_com_ellaza_map_MapRenderer_nativeDestroy(JNIEnv *env, jclass cls, jlong a0) { (*env)->DeleteGlobalRef(env, OBJ(a0)->listener); free(OBJ(a0)->marks); freeObj(env, a0); }
JNIEXPORT void JNICALL Java_com_ellaza_map_MapRenderer_nativeDraw(JNIEnv *env, jclass cls, jlong a0) {}
JNIEXPORT void JNICALL Java_com_ellaza_map_MapRenderer_nativeSetViewport(JNIEnv *env, jclass cls, jlong a0, jint a1, jint a2, jint a3, jint a4) { OBJ(a0)->width = a3 - a1; OBJ(a0)->height = a4 - a2; }
JNIEXPORT void JNICALL Java_com_ellaza_map_MapRenderer_nativeSetWorldCenter(JNIEnv *env, jclass cls, jlong a0, jint a1, jint a2) { OBJ(a0)->x = a1; OBJ(a0)->y = a2; }
JNIEXPORT jobject JNICALL Java_com_ellaza_map_MapRenderer_nativeGetWorldCenter(JNIEnv *env, jclass cls, jlong a0) { return point(env, OBJ(a0)->x, OBJ(a0)->y); }
JNIEXPORT void JNICALL Java_com_ellaza_map_MapRenderer_nativeSetZoomLevel(JNIEnv *env, jclass cls, jlong a0, jfloat a1) { OBJ(a0)->zoom = a1; }
JNIEXPORT jfloat JNICALL Java_com_ellaza_map_MapRenderer_nativeGetZoomLevel(JNIEnv *env, jclass cls, jlong a0) { return OBJ(a0)->zoom; }
JNIEXPORT jobject JNICALL Java_com_ellaza_map_MapRenderer_nativeGetZoomLevelRange(JNIEnv *env, jclass cls, jlong a0) { return make(env, "com/ellaza/map/Vector2D", "(FF)V", 0.0, 14.0); }
JNIEXPORT jobject JNICALL Java_com_ellaza_map_MapRenderer_nativeScreen2World(JNIEnv *env, jclass cls, jlong a0, jfloat a1, jfloat a2) { jint x, y; toWorld(OBJ(a0), a1, a2, &x, &y); return point(env, x, y); }
JNIEXPORT void JNICALL Java_com_ellaza_map_MapRenderer_nativeEnableTmc(JNIEnv *env, jclass cls, jlong a0, jboolean a1) {}
JNIEXPORT void JNICALL Java_com_ellaza_map_MapRenderer_nativeRestoreGLContext(JNIEnv *env, jclass cls, jlong a0) {}
JNIEXPORT void JNICALL Java_com_ellaza_map_MapRenderer_nativeCompactCache(JNIEnv *env, jclass cls, jlong a0) {}
JNIEXPORT void JNICALL Java_com_ellaza_map_MapRenderer_nativeBeginAnimations(JNIEnv *env, jclass cls, jlong a0) {}
JNIEXPORT void JNICALL Java_com_ellaza_map_MapRenderer_nativeCommitAnimations(JNIEnv *env, jclass cls, jlong a0, jint a1, jint a2) {}
JNIEXPORT jboolean JNICALL Java_com_ellaza_map_MapRenderer_nativeIsInAnimation(JNIEnv *env, jclass cls, jlong a0) { return 0; }
JNIEXPORT void JNICALL Java_com_ellaza_map_MapRenderer_nativeCancelAnimations(JNIEnv *env, jclass cls, jlong a0) {}
JNIEXPORT void JNICALL Java_com_ellaza_map_MapRenderer_nativeResetTouch(JNIEnv *env, jclass cls, jlong a0) {}
JNIEXPORT jboolean JNICALL Java_com_ellaza_map_MapRenderer_nativeOnTouchDown(JNIEnv *env, jclass cls, jlong a0, jint a1, jintArray a2, jintArray a3, jintArray a4) {
	Obj *r = OBJ(a0);
	jint x, y;
	(*env)->GetIntArrayRegion(env, a3, 0, 1, &x);
	(*env)->GetIntArrayRegion(env, a4, 0, 1, &y);
	r->down = hitMark(r, x, y, &r->downArea);
	toWorld(r, x, y, &r->downX, &r->downY);
	return r->down != 0;
}
JNIEXPORT void JNICALL Java_com_ellaza_map_MapRenderer_nativeOnTouchUp(JNIEnv *env, jclass cls, jlong a0, jint a1, jintArray a2, jintArray a3, jintArray a4) {
	Obj *r = OBJ(a0);
	jint x, y, area, wx, wy;
	(*env)->GetIntArrayRegion(env, a3, 0, 1, &x);
	(*env)->GetIntArrayRegion(env, a4, 0, 1, &y);
	jlong mark = hitMark(r, x, y, &area);
	toWorld(r, x, y, &wx, &wy);
	float slop = 10 * unitsPerPixel(r);
	if (mark != r->down || area != r->downArea || a1 != 1 || abs(wx - r->downX) > slop || abs(wy - r->downY) > slop) return;
	if (!mark) {
		if (deselect(env, r)) {
			(*env)->CallVoidMethod(env, r->listener, listenerMethod(env, r, "onPoiSelected", "(Ljava/lang/String;II)V"),
				(*env)->NewStringUTF(env, ""), wx, wy);
		}
		return;
	}
	if (area == 1 && mark != r->selected) {
		if (!deselect(env, r)) return;
		r->selected = mark;
		if (!tell(env, r, "onAnnotationSelected", mark, 0)) return;
	}
	tell(env, r, "onAnnotationClicked", mark, area);
}
JNIEXPORT void JNICALL Java_com_ellaza_map_MapRenderer_nativeOnTouchMove(JNIEnv *env, jclass cls, jlong a0, jint a1, jintArray a2, jintArray a3, jintArray a4) {}
JNIEXPORT void JNICALL Java_com_ellaza_map_MapRenderer_nativeAddAnnotation(JNIEnv *env, jclass cls, jlong a0, jlong a1) {
	Obj *r = OBJ(a0);
	r->marks = realloc(r->marks, (r->count + 1) * sizeof(jlong));
	r->marks[r->count++] = a1;
}
JNIEXPORT void JNICALL Java_com_ellaza_map_MapRenderer_nativeRemoveAnnotation(JNIEnv *env, jclass cls, jlong a0, jlong a1) {
	Obj *r = OBJ(a0);
	int j = 0;
	for (int i = 0; i < r->count; i++) {
		if (r->marks[i] != a1) r->marks[j++] = r->marks[i];
	}
	r->count = j;
	if (r->selected == a1) r->selected = 0;
	if (r->down == a1) r->down = 0;
}
JNIEXPORT void JNICALL Java_com_ellaza_map_MapRenderer_nativeAddOverlay(JNIEnv *env, jclass cls, jlong a0, jlong a1) {}
JNIEXPORT void JNICALL Java_com_ellaza_map_MapRenderer_nativeRemoveOverlay(JNIEnv *env, jclass cls, jlong a0, jlong a1) {}

/* com.ellaza.poiquery.PoiQuery */
JNIEXPORT void JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeInit(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jint a3, jobject a4, jint a5, jint a6, jint a7) { setHandler(env, a4); }
JNIEXPORT void JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeCleanup(JNIEnv *env, jclass cls) { setHandler(env, NULL); }
JNIEXPORT void JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeSetCallback(JNIEnv *env, jclass cls, jobject a0) { setHandler(env, a0); }
JNIEXPORT void JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeSetQueryParams(JNIEnv *env, jclass cls, jint a0, jint a1) {}
JNIEXPORT void JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeSetHostUrl(JNIEnv *env, jclass cls, jint a0, jstring a1) {}
JNIEXPORT jstring JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeGetHostUrl(JNIEnv *env, jclass cls, jint a0) { return NULL; }
JNIEXPORT void JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeSetMode(JNIEnv *env, jclass cls, jint a0) {}
JNIEXPORT jint JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeGetMode(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jboolean JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeHasNextPage(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT void JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeLoadNextPage(JNIEnv *env, jclass cls, jobject a0) {}
JNIEXPORT void JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeLoadPreviousePage(JNIEnv *env, jclass cls, jobject a0) {}
JNIEXPORT jint JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeGetCurrentPageFirstResultIndex(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeGetCurrentPageLastResultIndex(JNIEnv *env, jclass cls) { return -1; }
JNIEXPORT jint JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeGetCurrentPageIndex(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT void JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeCancel(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeCancelReverseGeocode(JNIEnv *env, jclass cls) {}
JNIEXPORT jboolean JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeSetWmrId(JNIEnv *env, jclass cls, jint a0) { return 0; }
JNIEXPORT void JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeSetWmrNationWide(JNIEnv *env, jclass cls) {}
JNIEXPORT jint JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeGetWmrId(JNIEnv *env, jclass cls) { return -1; }
JNIEXPORT void JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeReverseGeocode(JNIEnv *env, jclass cls, jint a0, jint a1, jobject a2) { answer(env, EVENT_REVERSE_FAILED, a2); }
JNIEXPORT jint JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeClassifyKeyword(JNIEnv *env, jclass cls, jstring a0, jobject a1) { return 0; }
JNIEXPORT void JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeQueryByKeyword(JNIEnv *env, jclass cls, jstring a0, jint a1, jint a2, jobject a3) { answer(env, EVENT_FAILED, a3); }
JNIEXPORT void JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeQueryByKeywordWithoutCenter(JNIEnv *env, jclass cls, jstring a0, jobject a1) { answer(env, EVENT_FAILED, a1); }
JNIEXPORT void JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeQueryNearbyKeyword(JNIEnv *env, jclass cls, jstring a0, jint a1, jint a2, jobject a3) { answer(env, EVENT_FAILED, a3); }
JNIEXPORT void JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeQueryNearby(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jobject a3) { answer(env, EVENT_FAILED, a3); }
JNIEXPORT void JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeQueryByInitial(JNIEnv *env, jclass cls, jstring a0, jint a1, jint a2, jobject a3) { answer(env, EVENT_FAILED, a3); }
JNIEXPORT void JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeQueryByAddress(JNIEnv *env, jclass cls, jstring a0, jint a1, jint a2, jobject a3) { answer(env, EVENT_FAILED, a3); }
JNIEXPORT jboolean JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeQueryCrossRoads(JNIEnv *env, jclass cls, jstring a0, jint a1, jint a2, jobject a3) { answer(env, EVENT_FAILED, a3); return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeQueryBusStations(JNIEnv *env, jclass cls, jstring a0, jint a1, jint a2, jobject a3) { answer(env, EVENT_FAILED, a3); return JNI_FALSE; }
JNIEXPORT void JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeQueryByRoute(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jobject a3) { answer(env, EVENT_FAILED, a3); }
JNIEXPORT void JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeClearResult(JNIEnv *env, jclass cls) {}
JNIEXPORT jint JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeGetTotalResultNumber(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeGetResultNumber(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jobject JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeGetReverseGeocoderDetail(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jobject JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeGetOnlineSpecialResult(JNIEnv *env, jclass cls) { return poiInfo(env); }
JNIEXPORT jobject JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeGetResultAsPoiFavoriteInfo(JNIEnv *env, jclass cls, jint a0) { return poiInfo(env); }
JNIEXPORT jintArray JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeGetResultRoutePosition(JNIEnv *env, jclass cls, jint a0) { return (*env)->NewIntArray(env, 0); }
JNIEXPORT jobject JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeGetReverseGeocoderResult(JNIEnv *env, jclass cls) { return favorite(env); }
JNIEXPORT void JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeSortByDistance(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeSortByDefault(JNIEnv *env, jclass cls) {}

/* com.ellaza.poiquery.PoiTypeManager */
JNIEXPORT jint JNICALL Java_com_ellaza_poiquery_PoiTypeManager_nativeGetRoot(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_ellaza_poiquery_PoiTypeManager_nativeGetFirstChild(JNIEnv *env, jclass cls, jint a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_ellaza_poiquery_PoiTypeManager_nativeGetNextSibling(JNIEnv *env, jclass cls, jint a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_ellaza_poiquery_PoiTypeManager_nativeGetParent(JNIEnv *env, jclass cls, jint a0) { return 0; }
JNIEXPORT jstring JNICALL Java_com_ellaza_poiquery_PoiTypeManager_nativeGetTypeName(JNIEnv *env, jclass cls, jint a0) { return NULL; }
JNIEXPORT jobject JNICALL Java_com_ellaza_poiquery_PoiTypeManager_nativeGetObjectById(JNIEnv *env, jclass cls, jint a0) { return NULL; }
JNIEXPORT jint JNICALL Java_com_ellaza_poiquery_PoiTypeManager_nativeGetObjectNumber(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jintArray JNICALL Java_com_ellaza_poiquery_PoiTypeManager_nativeGetNaviInfoIds(JNIEnv *env, jclass cls, jint a0, jint a1, jboolean a2) { return (*env)->NewIntArray(env, 0); }
JNIEXPORT jintArray JNICALL Java_com_ellaza_poiquery_PoiTypeManager_nativeExcludeTypeCode(JNIEnv *env, jclass cls, jintArray a0, jint a1) { return (*env)->NewIntArray(env, 0); }
JNIEXPORT jint JNICALL Java_com_ellaza_poiquery_PoiTypeManager_nativeGetIndexByName(JNIEnv *env, jclass cls, jstring a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_ellaza_poiquery_PoiTypeManager_nativeGetKeyQueryTypeRoot(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_ellaza_poiquery_PoiTypeManager_nativeGetIndexByType(JNIEnv *env, jclass cls, jint a0) { return 0; }
