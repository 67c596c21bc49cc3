/*
 * Queues map, navigation and POI-query HTTP requests and hands each result to a native callback
 * through NativeEnv.invokeCallback. get and post go through createTaskUseNet, which either answers
 * a map GET straight from DataCache or builds a WGetHttpHandler with a WGetHttpHandlerListener and
 * queues it. doNextTask then moves queued handlers to the running list while fewer than
 * mThreadNumber are running. Each listener reports its response, may store it in DataCache,
 * removes its handler and calls doNextTask again, so the queue drains one completion at a time.
 * Both handler lists are guarded by locking mWGetHttpHandlerTasks, and the static init supplies
 * the Context every handler is built with.
 */
package com.ellaza.mapdal;

import android.content.Context;
import android.text.TextUtils;

import com.ellaza.android.net.HttpHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MapURLDownloader {
	private static final String TAG = "[MapURLDownloader]";
    private static final String DOWNLOAD_TAG = "MapURLDownloader";
    private static final String MAP_TAG = "map";
    private static final String NAVI_TAG = "navi";
    private static final String POIQUERY_TAG = "poiquery";
	/**
	 * Seconds per hour; onResponse multiplies it by the needCache hour count to get an expiry time
	 * in epoch seconds.
	 */
	private static final long ONE_HOUR_IN_SECONDS = 60 * 60;
	private static Context mContext = null;
	/**
	 * Chooses between the executor and URLTask path and the HttpHandler queue path in most
	 * methods; init sets it to false.
	 */
	private static boolean mUseNaviCoreNet = false;
	private static final boolean USE_CACHE = true;
	
	/**
	 * Values for the constructor's type argument; the switch there maps 1, 2 and 3 to the map,
	 * navi and poiquery tags, and any other value to the generic tag.
	 */
	public class Type{
		public static final int none = 0;
		public static final int map = 1;
		public static final int navi = 2;
		public static final int poiquery = 3;
	}
	
	/**
	 * The hosts argument is not stored and mSelectHost stays null. The tag chosen from type
	 * decides which caching rules createTaskUseNet applies.
	 */
	public MapURLDownloader(String[] hosts, String selectedHost, int type, int threadNum, long callback){
		mSelectHost = null;
		mDefaultHost = null;
		mDownloadTag = DOWNLOAD_TAG;
		
		switch (type){
		case 1:
			mDownloadTag = MAP_TAG;
			break;
			
		case 2:
			mDownloadTag = NAVI_TAG;
			break;
			
		case 3:
			mDownloadTag = POIQUERY_TAG;
			break;
			
		default:
			mDownloadTag = DOWNLOAD_TAG;
			break;
		}
		
		mSelectHost = null;
		// An empty or null selectedHost leaves mDefaultHost null.
		mDefaultHost = (TextUtils.isEmpty(selectedHost) == false)?selectedHost:null;
		
		mCallback = callback;
		mThreadNumber = threadNum;
		
		if( mUseNaviCoreNet == true ){
			mService = Executors.newFixedThreadPool(threadNum);
		}
	}
	
	/**
	 * Uses the generic tag, so neither map nor poiquery caching applies to its requests.
	 * mThreadNumber is set only outside the executor branch; with the executor it stays 0.
	 */
	public MapURLDownloader(int threadNum, long callback){
		mSelectHost = null;
		mDefaultHost = null;
		mDownloadTag = DOWNLOAD_TAG;
		
		mCallback = callback;
		
		mDownloadTag = DOWNLOAD_TAG;

		if( mUseNaviCoreNet == true ){
			mService = Executors.newFixedThreadPool(threadNum);
		}
		else{
			mThreadNumber = threadNum;
		}
	}
	
	/**
	 * A null context is ignored, leaving any earlier context and cache in place.
	 */
	public static void init(Context context){
		if( context != null ){
			mContext = context;
			mUseNaviCoreNet = false;
			
			DataCache.init(context);
		}
	}
	
	public static void cleanup(){
		DataCache.cleanup();
		mContext = null;
	}
	
	public String getCacheRoot(){
		return DataCacheEnvironment.getPrefix();
	}
	
	public void clearCache(String hostName){
		DataCache.destroy(hostName);
	}
	
	public void get(String url, long userData, int needCache){
		get(url, userData, null, needCache);
	}
	
	/**
	 * createTaskUseNet returns true when a cached copy has already gone to the callback; only a
	 * newly queued request needs doNextTask to try to start it.
	 */
	public void get(String url, long userData, String cacheHostName, int needCache){
		if( mUseNaviCoreNet == true ){
			createTask(url, userData, null);
		}
		else{
			if( !createTaskUseNet(url, userData, null, cacheHostName, needCache) ){
				this.doNextTask();
			}
		}
	}
	
	public void post(String url, byte[] data, long userData, int needCache)
	{
		post(url, data, userData, null, needCache);
	}
	
	/**
	 * Non-null data makes the request a POST and skips the map cache lookup, because that lookup
	 * requires data to be null.
	 */
	public void post(String url, byte[] data, long userData, String cacheHostName, int needCache)
	{
		if( mUseNaviCoreNet == true ){
			createTask(url, userData, data);
		}
		else{
			if( !createTaskUseNet(url, userData, data, cacheHostName, needCache) ){
				this.doNextTask();
			}
		}
	}
	
	/**
	 * Cancels only requests still waiting in the queue; running ones are left to stopService. In
	 * the queue path each dropped request is reported to the native callback with error 2
	 * (WERROR_CANCEL), so its caller is not left waiting.
	 */
	public void clear(){
		if( mUseNaviCoreNet == true ){
			synchronized( mUrlTasks )
			{
				Iterator<URLTask> it = mUrlTasks.iterator();
				while(it.hasNext())
				{
					URLTask task = it.next();
					task.cancel();
				}

				mUrlTasks.clear();
			}
		}
		else{
			synchronized( mWGetHttpHandlerTasks )
			{
				Iterator<WGetHttpHandler> it = mWGetHttpHandlerTasks.iterator();
				while(it.hasNext())
				{
					WGetHttpHandler task = it.next();
					task.cancel(true);
					NativeEnv.invokeCallback(2, task.userData, task.url, null, mCallback);
				}
	
				mWGetHttpHandlerTasks.clear();
			}
		}
	}
	
	/**
	 * Matches case-insensitively against both queued and running requests, so a caller can skip a
	 * URL that is already in flight. In the queue path it compares the handler's url, which is the
	 * rewritten URL when a host replacement was made.
	 */
	public boolean find(String url){
		if( mUseNaviCoreNet == true ){
			synchronized(mUrlTasks){
				Iterator<URLTask> it = mUrlTasks.iterator();
				while(it.hasNext())
				{
					URLTask task = it.next();
					if( task.getUrl().equalsIgnoreCase(url) ){
						return true;
					}
				}
	
				Iterator<URLTask> it2 = mDownloadingTasks.iterator();
				while(it2.hasNext())
				{
					URLTask task = it2.next();
					if( task.getUrl().equalsIgnoreCase(url) ){
						return true;
					}
				}
			}
		}
		else{
			synchronized( mWGetHttpHandlerTasks )
			{
				Iterator<WGetHttpHandler> it = mWGetHttpHandlerTasks.iterator();
				while(it.hasNext())
				{
					WGetHttpHandler task = it.next();
					if( task.url.equalsIgnoreCase(url) ){
						return true;
					}
				}
	
				Iterator<WGetHttpHandler> it2 = mDownloadingWGetHttpHandlerTasks.iterator();
				while(it2.hasNext())
				{
					WGetHttpHandler task = it2.next();
					if( task.url.equalsIgnoreCase(url) ){
						return true;
					}
				}
			}
		}

		return false;
	}
	
	/**
	 * Moves a task from the waiting list to the running list under one lock, so find cannot miss
	 * it in between.
	 */
	public void addDownloadingTask(URLTask task){
		synchronized(mUrlTasks){
			mDownloadingTasks.add(task);
			mUrlTasks.remove(task);
		}
	}
	
	public void removeDownloadingTask(URLTask task){
		synchronized(mUrlTasks){
			mDownloadingTasks.remove(task);
		}
	}
	
	/**
	 * Called by the listener once a response is handled, which frees a running slot for
	 * doNextTask.
	 */
	public void removeWGetHttpHandler(WGetHttpHandler task){
		synchronized(mWGetHttpHandlerTasks){
			mDownloadingWGetHttpHandlerTasks.remove(task);
		}
	}
	
	/**
	 * Unlike clear, cancels the running requests without calling back into native code, then
	 * empties the running list; queued requests stay queued.
	 */
	public void stopService(){
		if( mUseNaviCoreNet == true ){
			synchronized(mUrlTasks)
			{
				Iterator<URLTask> it = mDownloadingTasks.iterator();
				while(it.hasNext())
				{
					URLTask task = it.next();
					task.stop();
				}
	
				mDownloadingTasks.clear();
	
				mService.shutdown();
			}
		}
		else{
			synchronized( mWGetHttpHandlerTasks )
			{
				Iterator<WGetHttpHandler> it = mDownloadingWGetHttpHandlerTasks.iterator();
				while(it.hasNext())
				{
					WGetHttpHandler task = it.next();
					task.cancel(true);
				}
	
				mDownloadingWGetHttpHandlerTasks.clear();
			}
		}
	}
	
	public static void enableNaviCoreNet(boolean enable){
	}

	/**
	 * Starts at most one handler per call, and only while the running count is below
	 * mThreadNumber. Example: with mThreadNumber 2 and two requests running, a new get only
	 * queues; when one finishes, its listener removes it and calls this again, which starts the
	 * next. Cancelled handlers are skipped but stay in the queue. With mThreadNumber 0 nothing
	 * starts.
	 */
	public void doNextTask(){
		synchronized(mWGetHttpHandlerTasks){
			if( !mWGetHttpHandlerTasks.isEmpty() && mDownloadingWGetHttpHandlerTasks.size() < mThreadNumber ){
				Iterator<WGetHttpHandler> it = mWGetHttpHandlerTasks.iterator();
				while(it.hasNext())
				{
					WGetHttpHandler task = it.next();
					if( task.isCancelled() ){
						continue;
					}
					task.execute();
					mDownloadingWGetHttpHandlerTasks.add(task);
					// Removing through the list during iteration works here only because the loop
					// breaks straight afterwards.
					mWGetHttpHandlerTasks.remove(task);
					
					break;
				}
			}
		}
	}
	
	private ExecutorService mService;
	private SelectHost mSelectHost;
	private String mDefaultHost;
	private String mDownloadTag;
	
	private long mCallback;
	private List<URLTask> mDownloadingTasks = new ArrayList<URLTask>();
	private List<URLTask> mUrlTasks = new ArrayList<URLTask>();
	private ArrayList<WGetHttpHandler> mWGetHttpHandlerTasks = new ArrayList<WGetHttpHandler>();
	private ArrayList<WGetHttpHandler> mDownloadingWGetHttpHandlerTasks = new ArrayList<WGetHttpHandler>();
	private int mThreadNumber = 0;
	
	public static final int WERROR_NONE = 0;
	public static final int WERROR_FAIL = 1;
	public static final int WERROR_CANCEL = 2;
	
	/**
	 * @param cacheHostName 作为Key存入DataCache
	 * @param needCache > 0 表示需要缓存，即将被DataCache缓存，该参数表示缓存时长，以小时位单位
	 */
	private boolean createTaskUseNet(String url, long userData, byte[] data, String cacheHostName, int needCache){
		// Only map GETs that carry a cache key are answered from DataCache.
		if( USE_CACHE && mDownloadTag.equals(MAP_TAG) && data == null && cacheHostName != null){
			byte[] cacheData = DataCache.get(cacheHostName, url);
			if( cacheData != null ){
				// If the native side rejects the cached bytes, the entry is dropped so that the
				// next request fetches fresh data.
				if( !NativeEnv.invokeCallback(WERROR_NONE, userData, url, cacheData, mCallback) ){
					DataCache.remove(cacheHostName, url);
				}
				return true;
			}
		}

		WGetHttpHandler wgetHander;
		if( mSelectHost == null || mDefaultHost == null ){
			wgetHander = new WGetHttpHandler(mDownloadTag, url, userData, mContext);
		}
		else{
			// Swaps the default host for the currently selected one; String.replace changes every
			// occurrence in the URL.
			String newUrl = url.replace(mDefaultHost, mSelectHost.getSelectedHost());
			wgetHander = new WGetHttpHandler(mDownloadTag, newUrl, userData, mContext);
		}
		
		WGetHttpHandlerListener wghli = new WGetHttpHandlerListener(this, wgetHander, url, userData, mCallback);
		wgetHander.setHttpHandlerListener(wghli);
		
		// Poiquery requests with a positive needCache get HttpHandler's TODAY cache plus DataCache
		// storage in the listener; every other request starts out as no-cache.
		if( USE_CACHE && mDownloadTag.equals(POIQUERY_TAG) && needCache > 0 ){
			wgetHander.setCache(HttpHandler.CacheType.TODAY);
			wghli.setNeedCache(needCache, cacheHostName);
		}
		else{
			wghli.setNeedCache(0);
			wgetHander.setCache(HttpHandler.CacheType.NOCACHE);
		}
		
		// For map requests this overrides the branch above: the listener stores them in DataCache
		// whenever needCache is non-zero, while HttpHandler caching stays off.
		if( USE_CACHE && mDownloadTag.equals(MAP_TAG) ){
			wghli.setNeedCache(needCache, cacheHostName);
		}
		
		if( data != null ){
			wgetHander.setPostData(data);
			wgetHander.setRequest(url, HttpHandler.HttpRequestType.POST);
		}
		else{
			wgetHander.setRequest(url, HttpHandler.HttpRequestType.GET);
		}
		
		synchronized (mWGetHttpHandlerTasks) {
			mWGetHttpHandlerTasks.add(wgetHander);
		}

		// False tells get and post that a request was queued and that doNextTask should run.
		return false;
	}
	
	private void createTask(String url, long userData, byte[] data){
		URLTask task = new URLTask(url, data, userData, mCallback, this);
		
		synchronized(mUrlTasks){
			mUrlTasks.add(task);
		}
		
		mService.execute(task);
	}
	
	private class WGetHttpHandler extends HttpHandler{
		public String url = null;
		public long userData;
		
		public WGetHttpHandler(String tag, String url, long userData, Context context){
			super(tag, context);
			this.url = url;
			this.userData = userData;
		}
	}
	
	private class WGetHttpHandlerListener implements HttpHandler.HttpHandlerListener{
		private static final String TAG = "[HttpHandlerListener]";
		private MapURLDownloader mParent = null;
		private WGetHttpHandler mWGetHttpHandler = null;
		private String mUrl;
		private long mUserData;
		private long mCallback;
		private long mNeedCache;
		private String mTag;
		
		public WGetHttpHandlerListener(MapURLDownloader parent, WGetHttpHandler wGetHttpHandler,
				String url, long userData, long callback){
			mParent = parent;
			mWGetHttpHandler = wGetHttpHandler;
			mUrl = url;
			mUserData = userData;
			mCallback = callback;
			mNeedCache = 0;
			mTag = null;
		}
		
		public void setNeedCache(long needCache){
			mNeedCache = needCache;
		}
		
		public void setNeedCache(long needCache, String tag){
			mNeedCache = needCache;
			mTag = tag;
		}

		@Override
		public void onResponse(int httpResponseCode, String description, byte[] data) {
			// A 200 response on a handler that was already cancelled is reported as a failure.
			if( httpResponseCode == 200 && !mWGetHttpHandler.isCancelled() ){
				boolean successful = NativeEnv.invokeCallback(WERROR_NONE, mUserData, mUrl, data, mCallback);
				// Data is stored only when the callback accepted it. Example: needCache 24 gives
				// an expiry of now plus 86400 seconds.
				if( successful && USE_CACHE && mNeedCache != 0 && mTag != null ){
					long currTime = System.currentTimeMillis()/1000;
					long expiredTime = currTime + ONE_HOUR_IN_SECONDS * mNeedCache;
					DataCache.put(mTag, mUrl, data, expiredTime);
				}
			}
			else{
				NativeEnv.invokeCallback(WERROR_FAIL, mUserData, mUrl, data, mCallback);
			}

			// The handler is marked cancelled after use so later checks treat it as finished;
			// doNextTask runs in every case so the queue keeps moving.
			if( !mWGetHttpHandler.isCancelled() ){
				mWGetHttpHandler.cancel(true);
				mParent.removeWGetHttpHandler(mWGetHttpHandler);
				mWGetHttpHandler = null;
			}
			mParent.doNextTask();
		}
	}
}
