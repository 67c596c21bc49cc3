/*
 * Wraps a native point-of-interest search engine behind one shared Java object. init starts the
 * engine once. After that, each query, paging, sort and result getter forwards its arguments to a
 * static native method, and cleanup shuts the engine down. The static mInited flag is the shared
 * state that gates everything: until init succeeds, each call does nothing and each getter returns
 * a fixed default. The EventHandler given to init or setCallback is passed to the native layer,
 * and results are read back by index or page.
 */
package com.ellaza.poiquery;

import android.graphics.Point;
import android.text.TextUtils;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.PoiFavorite;

public class PoiQuery {
	
	/**
	*  the Type used by setQueryParams */
	public class PoiQueryParamsType{
		public static final int pageSize = 1;
		public static final int offlineMemorySize = 2;
		public static final int offlineMaxResultNumber = 3;
		public static final int offlineRange = 4;
		public static final int offlineMaxOrthogonalDistance = 5;
		public static final int offlineMaxQueryDistance = 6;
		public static final int onlineRange = 7;
		public static final int onlineMg = 8;
		public static final int onlinePp = 9;
		public static final int onlineVer = 10;
		public static final int onlineMe = 11;
		public static final int onlineSbp = 12;
		public static final int onlineQas = 13;
		public static final int onlineSs = 14;
		public static final int onlineIsf = 15;
		public static final int onlineNavipoi = 16;
		public static final int onlineAddress = 17;
		public static final int onlineStr = 18;
	}	

	/**
	*  the Type used by setHostUrl and getHostUrl */
	public class HostType{
		public static final int query = 1;
		public static final int reverseGeocoder = 2; 
	}
	
	/**
	 *  the Type returned by classifyKeyword method
	 */
	public class KeywordType{
		public static final int normal = 0;
		public static final int nearby = 1;
	}
	
	/**
	 * getMode returns 0 before init, which is the same value as online, so that result alone
	 * cannot tell the two apart.
	 */
	public class Mode{
		public static final int online = 0;
		public static final int offline = 1;
	}
	
	/**
	 * Plain int codes; nothing in this class validates them, so any int given to queryNearby
	 * reaches the native layer unchanged.
	 */
	public class NearbyType{
		public static final int gasStation = 16512;	
		public static final int cnpc = 16513;			
		public static final int sinopec = 16514;	    
		public static final int shell = 16515;		    
		public static final int bp = 16517;			
		public static final int mobil = 16516;	
		public static final int atm = 41369;
		public static final int toilet = 30848;
		public static final int parking = 16640;
		public static final int station = 32896;		
		public static final int highSpeedEntrance = 33536;		
		public static final int toll = 33792;	
	}
	
	/**
	 * Handed to the native layer by init and setCallback; PoiQuery itself never calls onPoiQuery.
	 */
	public interface EventHandler{
		public void onPoiQuery(int event, int type, Object data);
	}
	
	public class Event{
		public static final int none = 0;
		public static final int start = 1;
		public static final int failed = 2;
		public static final int queryFinished = 3;
		public static final int pageLoaded = 4;
		public static final int reverseGeocodeStart = 5;
		public static final int reverseGeocodeSucc = 6;
		public static final int reverseGeocodeFailed = 7;
		public static final int pageFailed = 8;
	}
	
	/**
	 * Inside PoiQuery the simple name Error resolves to this nested class, so code here that means
	 * java.lang.Error must qualify it.
	 */
	public class Error{
		public static final int none = 0;
		public static final int canceled = 1;
		public static final int noResult = 2;
		public static final int noData = 3;
		public static final int notSupport = 4;
		public static final int netError = 5;
	}
	
	private final static String TAG = "[PoiQuery]";
	/**
	 * Static and created lazily, so every caller of getInstance shares one object; the object
	 * holds no state of its own.
	 */
	private static PoiQuery mInstance;
	/**
	 * Gates every instance method; it is set only after nativeInit returns and is cleared by
	 * cleanup.
	 */
	private static boolean mInited = false;
	
	private PoiQuery(){
		
	}
	
	/**
	 * Creates the object on the first call and returns the same one afterwards; it does not start
	 * the engine, so init must still run.
	 */
	public static PoiQuery getInstance()
	{
		if (mInstance == null)
			mInstance = new PoiQuery();
		return mInstance;
	}
	
	/**
	 * Returns silently, leaving mInited false, when NativeEnv.check("search") fails, so callers
	 * must test isInited to learn whether the engine started. params is only read past that check
	 * and before the first successful init; a repeated init is ignored until cleanup runs.
	 */
	public static void init(PoiQueryInitParams params) throws Exception{
		if (!NativeEnv.check("search"))
			return;
		// The eight values are passed by position and must match the native signature's order;
		// pageSize comes after the callback, not beside the other sizes.
		if (!mInited){
			nativeInit(params.desiredMemorySize, params.maxResultNumber, params.searchRange, params.mode, params.callback, params.pageSize,
					params.maxOrthogonalDistance, params.maxQueryDistance);
			// If nativeInit throws, this line is skipped and the flag stays false, so a later init
			// tries again.
			mInited = true;
		}
	}
	
	/**
	 * Clearing the flag lets a later init run nativeInit again; calling cleanup before init does
	 * nothing.
	 */
	public static void cleanup(){
		if (mInited){
			nativeCleanup();
			mInited = false;
		}
	}
	
	public boolean isInited(){
		return mInited;
	}
	
	public void setCallback(EventHandler callback){
		if (mInited)
			nativeSetCallback(callback);
	}	
	
	public void setQueryParams(int type, int value){
		if (mInited)
			nativeSetQueryParams(type, value);
	}
	
	public void setHostUrl(int type, String url){
		if (mInited)
			nativeSetHostUrl(type, url);
	}
	
	public String getHostUrl(int type){
		if (mInited){
			String strRst = nativeGetHostUrl(type);
			// Null and empty strings both come back as null, so callers need to check only one
			// case.
			return (strRst == null || TextUtils.isEmpty(strRst) ? null : strRst);
		}
		return null;
	}
	
	public void setMode(int mode){
		if (mInited)
			nativeSetMode(mode);
	}
	
	public int getMode(){
		if (mInited)
			return nativeGetMode();
		else
			return 0;
	}
	
	public boolean hasNextPage(){
		if (mInited)
			return nativeHasNextPage();
		else
			return false;
	}

	public void loadNextPage(Object data){
		if (mInited)
			nativeLoadNextPage(data);
	}
	
	public void loadPreviousPage(Object data){
		if (mInited)
			nativeLoadPreviousePage(data);
	}
	
	/**
	 * Before init, this method, getCurrentPageLastResultIndex and getCurrentPageIndex all return
	 * 0.
	 */
	public int getCurrentPageFirstResultIndex(){
		if (mInited)
			return nativeGetCurrentPageFirstResultIndex();
		else
			return 0;
	}
	
	public int getCurrentPageLastResultIndex(){
		if (mInited)
			return nativeGetCurrentPageLastResultIndex();
		else
			return 0;
	}
	
	public int getCurrentPageIndex(){
		if (mInited)
			return nativeGetCurrentPageIndex();
		else
			return 0;
	}	
	
	public void cancel(){
		if (mInited)
			nativeCancel();
	}
	
	public void cancelReverseGeocode(){
		if (mInited)
			nativeCancelReverseGeocode();
	}
	
	public boolean setWmrId(int id){
		if (mInited)
			return nativeSetWmrId(id);
		else
			return false;
	}
	
	public void setWmrNationWide(){
		if (mInited)
			nativeSetWmrNationWide();
	}
	
	/**
	 * Before init this returns -1, not the 0 the other int getters use.
	 */
	public int getWmrId(){
		if (mInited)
			return nativeGetWmrId();
		else
			return -1;
	}
	
	/**
	 * point.x goes to the native longitude and point.y to latitude; a null point throws
	 * NullPointerException once initialised.
	 */
	public void reverseGeocode(Point point, Object data){
		if (mInited)	
			nativeReverseGeocode(point.x, point.y, data);
	}
	
	public int classifyKeyword(String keyword, Object data){
		if (mInited)
			return nativeClassifyKeyword(keyword, data);
		else
			return 0;
	}
	
	/**
	 * A null point selects the native query without a centre; any other point sends x as longitude
	 * and y as latitude.
	 */
	public void queryByKeyword(String keyword, Point point, Object data){
		if (mInited){
			if (point == null)
				nativeQueryByKeywordWithoutCenter(keyword, data);
			else
				nativeQueryByKeyword(keyword, point.x, point.y, data);
		}
	}	
	
	/**
	 * Unlike queryByKeyword, this method and the query methods after it read point.x directly, so
	 * a null point throws NullPointerException once initialised.
	 */
	public void queryNearbyKeyword(String keyword, Point point, Object data){
		if (mInited)
			nativeQueryNearbyKeyword(keyword, point.x, point.y, data);
	}	
	
	public void queryNearby(Point point, int type, Object data){
		if (mInited)
			nativeQueryNearby(point.x, point.y, type, data);
	}	
	
	public void queryByInitial(String initail, Point point, Object data){
		if (mInited)
			nativeQueryByInitial(initail, point.x, point.y, data);
	}	
	
	public void queryByAddress(String keyword, Point point, Object data){
		if (mInited)
			nativeQueryByAddress(keyword, point.x, point.y, data);
	}
	
	public void queryCrossRoads(String keyword, Point point, Object data){
		if (mInited)
			nativeQueryCrossRoads(keyword, point.x, point.y, data);
	}
	
	public void queryBusStations(String name, Point point, Object callbackData){
		if (mInited)
			nativeQueryBusStations(name, point.x, point.y, callbackData);
	}
	
	/**
	 * count and the start point's coordinates are forwarded to nativeQueryByRoute in that order.
	 */
	public void queryByCurrrentRoute(int count, Point startPoint, Object callbackData){
		if (mInited)
			nativeQueryByRoute(count, startPoint.x, startPoint.y, callbackData);
	}
	
	public void clearResult(){
		if (mInited)
			nativeClearResult();
	}
	
	public int getTotalResultNumber(){
		if (mInited)
			return nativeGetTotalResultNumber();
		else
			return 0;
	}
	
	public int getResultNumber(){
		if (mInited)
			return nativeGetResultNumber();
		else
			return 0;
	}
	
	/**
	 * A result whose fav.name is null or empty is replaced with null, so a non-null native result
	 * is returned only when it carries a name.
	 */
	public PoiFavoriteInfo getOnlineSpecialResult() {
		if (mInited) {
			PoiFavoriteInfo poi = nativeGetOnlineSpecialResult();
			if (TextUtils.isEmpty(poi.fav.name)) {
				poi = null;
			}
			return poi;
		} else {
			return null;
		}
	}

	public PoiFavoriteInfo getResultAsPoiFavoriteInfo(int index) {
		if (mInited) {
			return nativeGetResultAsPoiFavoriteInfo(index);
		} else {
			return null;
		}
	}

	public PoiFavorite getReverseGeocoderResult() {
		if (mInited) {
			return nativeGetReverseGeocoderResult();
		} else {
			return null;
		}
	}

	public ReverseGeocoderDetail getReverseGeocoderDetail() {
		if (mInited) {
			return nativeGetReverseGeocoderDetail();
		} else {
			return null;
		}
	}

	/**
	 * The native array must hold at least two ints; elements 0 and 1 become the SideInfo arguments
	 * in that order, so {3, 1} gives new SideInfo(3, 1). A null or shorter array, or a call before
	 * init, yields null.
	 */
	public SideInfo getResultRoutePosition(int index){
		if (mInited){
			int []result = nativeGetResultRoutePosition(index);
			if (result != null && result.length >= 2)
				return new SideInfo(result[0], result[1]);
		}
		return null;
	}
	
	public void sortByDistance() {
		if (mInited)
			nativeSortByDistance();
	}
	
	public void sortByDefault(){
		if (mInited)
			nativeSortByDefault();
	}
	
	/**
	 * Every native method is static, matching the static mInited gate; instance wrappers add only
	 * the init check and small conversions.
	 */
	private static native void nativeInit(int desiredMemorySize, int maxResultNumber, int searchRange, int mode, EventHandler handler,
			int pageSize, int orthogonalDistance, int queryDistance);
	
	private static native void nativeCleanup();
	
	private static native void nativeSetCallback(EventHandler callback);
	
	private static native void nativeSetQueryParams(int type, int value);
	
	private static native void nativeSetHostUrl(int type, String url);
	
	private static native String nativeGetHostUrl(int type);
	
	private static native void nativeSetMode(int mode);
	
	private static native int nativeGetMode();
	
	private static native boolean nativeHasNextPage();
	
	private static native void nativeLoadNextPage(Object data);
	
	private static native void nativeLoadPreviousePage(Object data);
	
	private static native int nativeGetCurrentPageFirstResultIndex();
	
	private static native int nativeGetCurrentPageLastResultIndex();
	
	private static native int nativeGetCurrentPageIndex();
	
	private static native void nativeCancel();
	
	private static native void nativeCancelReverseGeocode();
	
	private static native boolean nativeSetWmrId(int id);
	
	private static native void nativeSetWmrNationWide();
	
	private static native int nativeGetWmrId();
	
	/**
	 * The native side names the coordinates longitude then latitude, so every caller passes Point
	 * x first and y second.
	 */
	private static native void nativeReverseGeocode(int longitude, int latitude, Object data);
	
	private static native int nativeClassifyKeyword(String keyword, Object data);
	
	private static native void nativeQueryByKeyword(String keyword, int longitude, int latitude, Object data);
	
	private static native void nativeQueryByKeywordWithoutCenter(String keyword, Object data);
	
	private static native void nativeQueryNearbyKeyword(String keyword, int longitude, int latitude, Object data);
	
	private static native void nativeQueryNearby(int longitude, int latitude, int type, Object data);
	
	private static native void nativeQueryByInitial(String keyword, int longitude, int latitude, Object data);
	
	private static native void nativeQueryByAddress(String keyword, int longitude, int latitude, Object data);
	
	private static native boolean nativeQueryCrossRoads(String keyword, int longitude, int latitude, Object data);
	
	private static native boolean nativeQueryBusStations(String name, int longitude, int latitude, Object data);
	
	private static native void nativeQueryByRoute(int count, int longitude, int latitude, Object data);
    
	private static native void nativeClearResult();
	
	private static native int  nativeGetTotalResultNumber();
	
	private static native int nativeGetResultNumber();
	
	private static native ReverseGeocoderDetail nativeGetReverseGeocoderDetail();

	private static native PoiFavoriteInfo nativeGetOnlineSpecialResult();

	private static native PoiFavoriteInfo nativeGetResultAsPoiFavoriteInfo(int index);

	private static native int[] nativeGetResultRoutePosition(int index);

	private static native PoiFavorite nativeGetReverseGeocoderResult();
	
	private static native void nativeSortByDistance();
	
	private static native void nativeSortByDefault();
}
