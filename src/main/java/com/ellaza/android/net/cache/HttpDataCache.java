/*
 * Caches objects by string key at two levels: the in-memory store inherited from CacheBase and,
 * when a root directory is set, one Java-serialized file per key named by the key's hex MD5.
 * saveData puts into memory first and then writes the file; loadData checks memory first and, on a
 * miss, deserializes the file and puts the result back into memory. One shared instance comes from
 * getInstance, and destory empties and drops it. Disk and deserialization failures are swallowed,
 * so callers only see null or a missing file.
 */
package com.ellaza.android.net.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;

public class HttpDataCache extends CacheBase<String, Object> {
	/**
	 * Seven days in milliseconds, 604800000, which fits in an int.
	 */
	private static final int ONE_WEEK_IN_MILLIS = 1000 * 60 * 60 * 24 * 7;

	private static final String TAG = "HttpDataCache";

	private static HttpDataCache instance = null;

	/**
	 * Returns true for a file last modified more than a week ago; it is handed to CacheBase in the
	 * constructor.
	 */
	private static DiskCachePolicy policy = new DiskCachePolicy() {
		@Override
		public boolean eject(File cachedfile) {
			return (System.currentTimeMillis() - cachedfile.lastModified()) > ONE_WEEK_IN_MILLIS;
		}
	};

	private static int MAX_CACHE_SIZE = 30;

	private HttpDataCache(File cacheRoot, DiskCachePolicy diskCachePolicy,
			int maxCacheSize) {
		super(cacheRoot, diskCachePolicy, maxCacheSize);
	}

	/**
	 * Later calls reuse the existing instance and only re-point its root, so the policy and size
	 * from the first call stay in force.
	 */
	public static HttpDataCache getInstance(File cacheRoot) {
		if (instance != null) {
			instance.setCacheRoot(cacheRoot);
		} else {
			instance = new HttpDataCache(cacheRoot, policy, MAX_CACHE_SIZE);
		}
		return instance;
	}

	public static void destory(){
		if(instance!=null){
			instance.removeAll();
			instance = null;
		}
	}
	/**
	 * Masks each byte to 0..255 and pads values below 16 with '0', so the result is always 32 hex
	 * characters; e.g. byte -1 becomes 255 and "ff", byte 10 becomes "0a". getBytes uses the
	 * platform default charset.
	 */
	protected synchronized static String md5(String key) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(key.getBytes());
		byte[] bytes = md.digest();
		StringBuffer hex = new StringBuffer();
		for (int loop = 0; loop < bytes.length; loop++) {
			int hexElement = 0x000000FF & bytes[loop];
			if (hexElement < 0x10) {
				hex.append('0');
			}
			hex.append(Integer.toHexString(hexElement));
		}

		return hex.toString();
	}

	
	public static File buildCachedPath(File cacheRoot , String key) throws Exception{
		return new File(cacheRoot,md5(key));
	}
	@Override
	public int getStatus(String key){
		
		int status = super.getStatus(key);
		// Status 3 becomes 2 when the key's file exists; an exception while hashing leaves it at
		// 3.
		if(status== 3){
			// not held in memory
			
			if(getCacheRoot()!=null){
				// a file for this key on disk counts as cached
				try{
					if(buildCachedPath(key).exists()){
						status = 2;
					}
				}catch(Throwable  t){
					
				}
			}	
		}
		
		return status;
	}
	
	public File buildCachedPath(String key) throws Exception{
		if(getCacheRoot()==null){
			return null;
		}
		return  buildCachedPath(getCacheRoot(), key);
	}
	public Object loadData(String key) {
		Object vo = get(key);
		if (vo == null && getCacheRoot()!=null) {
			try {
				File file = buildCachedPath(key);
				if (!file.exists()) {
					return vo;
				}
				vo = loadDataFromFile(file);
				if (vo != null) {
					put(key, vo);
				}
			} catch (Throwable e) {

			}
		}
		return vo;
	}

	public void saveData(String key, Object data) {
		if (data == null) {
			
			return;
		}
		put(key, data);
		if(getCacheRoot()==null){
			return;
		}
		try {
			saveDataToFile(data, buildCachedPath(key));
		} catch (Throwable t) {

		}
	}

	private void saveDataToFile(Object vo, File file) {
		if(getCacheRoot() ==null){
			return;
		}
		if (vo == null) {
			return;
		}
		ObjectOutputStream out = null;

		try {
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(vo);
		} catch (Exception e) {

		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private Object loadDataFromFile(File file) {
		ObjectInputStream in = null;
		FileInputStream fis = null;
		Object ret = null;
		try {
			fis = new FileInputStream(file);
			in = new ObjectInputStream(fis);
			ret = in.readObject();
		} catch (Exception e) {
		} finally {
			// Closing the object stream also closes fis, so fis is closed directly only when the
			// ObjectInputStream constructor failed.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			} else if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
		}
		return ret;
	}
}
