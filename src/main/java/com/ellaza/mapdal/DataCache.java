/*
 * Static byte cache grouped by data id. init scans the subdirectories of the cache root and maps
 * each directory name to a DataCacheImp, choosing external storage when it reports mounted and the
 * app cache directory otherwise. put, get and remove go through that map, with put creating an
 * entry on first use, and get drops entries whose stored limit, in seconds, has passed. init must
 * run first because the other methods use the map it creates, and cleanup sets it to null. Most
 * failures are swallowed and show only as a false or null result.
 */
package com.ellaza.mapdal;

import android.content.Context;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.Map;

public class DataCache {
	public static Object SynObject = new Object();
	private static final String TAG = "[DataCache]";

	private static final long CACHE_LIMIT = 604800;
	private static Map<String, DataCacheImp> mDataCacheMap;

	public static void init(Context context ) {
		mDataCacheMap = new HashMap<String, DataCacheImp>();

		// Directory names under this root become data ids; the storage state is read again for
		// each one.
		File root = new File(DataCacheEnvironment.getCacheRoot());
		if (root.exists()) {
			File[] files = root.listFiles(new FileFilter() {
				public boolean accept(File pathname) {
					if (pathname.isDirectory()) {
						return true;
					}
					return false;
				}
			});
			for (int i = 0; i < files.length; i++) {
				String dataId = files[i].getName();
				String status = DataCacheEnvironment.getExternalStorageState();
				if (status.equals(DataCacheEnvironment.MEDIA_MOUNTED)) {
					mDataCacheMap.put(
							dataId,
							new DataCacheImp(DataCacheEnvironment
									.getExternalStorageDirectory(), dataId));
				} else {
					mDataCacheMap.put(dataId, new DataCacheImp(context.getCacheDir(), dataId));
				}
			}
		} else {
			root.mkdirs();
		}
	}

	/**
	 * Clearing stops at the first exception, which is ignored; the map is then emptied and set to
	 * null, so until init runs again put returns false and get returns null.
	 */
	public static void cleanup() {
		try {
			for (DataCacheImp imp : mDataCacheMap.values()) {
				imp.clear();
			}
		} catch (Exception e) {
		}
		mDataCacheMap.clear();
		mDataCacheMap = null;
	}

	/**
	 * Returns true only if saveFile finishes without throwing; an unknown data id gets a
	 * DataCacheImp on external storage even when init would have chosen the app cache directory.
	 */
	public static boolean put(String dataId, String id, byte[] buf, long cacheLimit) {
		boolean retValue = false;

		try {
			DataCacheImp imp = mDataCacheMap.get(dataId);
			if (imp == null) {
				imp = new DataCacheImp(
						DataCacheEnvironment.getExternalStorageDirectory(), dataId);
				mDataCacheMap.put(dataId, imp);
			}
			imp.saveFile(id, buf, cacheLimit);
			retValue = true;
		} catch (Exception e) {
		}

		return retValue;
	}

	/**
	 * Returns true even when no DataCacheImp exists for dataId; false only if the lookup or
	 * deleteFile throws.
	 */
	public static boolean remove(String dataId, String id) {
		boolean retValue = false;

		try {
			DataCacheImp imp = mDataCacheMap.get(dataId);
			if (imp != null) {
				imp.deleteFile(id);
			}
			retValue = true;
		} catch (Exception e) {
		}

		return retValue;
	}

	public static byte[] get(String dataId, String id) {
		byte[] retValue = null;

		try {
			DataCacheImp imp = mDataCacheMap.get(dataId);
			if (imp != null) {
				DataCacheImp.CacheData data = imp.getContent(id);
				if (data != null) {
					// cacheLimit is compared in seconds: with a limit of 1000 and a current time
					// of 1001000 ms, which is 1001 s, the entry is deleted and null is returned.
					if (data.cacheLimit < System.currentTimeMillis() / 1000) {
						try {
							imp.deleteFile(id);
						} catch (Exception e) {
							// the expired content is still returned when it cannot be deleted
							retValue = data.data;
						}
					} else {
						retValue = data.data;
					}
				}
			}
		} catch (Exception e) {
		}

		return retValue;
	}

	/**
	 * Deletes the files of each data id but keeps the map entries, unlike cleanup.
	 */
	public static void destroy() {
		try {
			for (DataCacheImp imp : mDataCacheMap.values()) {
				imp.deleteAllFiles();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Runs on a new thread and returns at once; each DataCacheImp gets CACHE_LIMIT, and the first
	 * exception silently ends the pass.
	 */
	public static void destroyOldCache() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					for (DataCacheImp imp : mDataCacheMap.values()) {
						imp.deleteOldFiles(CACHE_LIMIT);
					}
				} catch (Exception e) {
				}
			}
		}).start();
	}

	public static void destroy(String dataId) {
		try {
			DataCacheImp imp = mDataCacheMap.get(dataId);
			if (imp != null) {
				imp.deleteAllFiles();
			}
		} catch (Exception e) {
		}
	}
}
