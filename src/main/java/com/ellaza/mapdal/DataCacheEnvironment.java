/*
 * Decides which storage root and storage state the cache uses. A value set through the matching
 * setter wins; otherwise a non-empty root directory from NativeEnv is used, and failing that
 * Android's external storage. getCacheRoot appends the ".mbcache" prefix to whichever root wins.
 */
package com.ellaza.mapdal;

import android.os.Environment;

import java.io.File;

public class DataCacheEnvironment extends Environment{
	private static String mStatus = null;
	private static String mRootDirectory = null;
	private static String mPrefix = ".mbcache";
	public static File getExternalStorageDirectory() {
		if (mRootDirectory == null) {
			String rootDir = NativeEnv.getRootDirectory();
			if (rootDir.equals(""))
				return Environment.getExternalStorageDirectory().getAbsoluteFile();
			else
				return new File(rootDir);
		} else {
			return new File(mRootDirectory);
		}
	}
	/**
	 * With a NativeEnv root, the state comes from file permissions: writable gives mounted,
	 * readable only gives read-only, otherwise unmounted. The result is computed again on each
	 * call and not stored in mStatus.
	 */
	public static String getExternalStorageState() {
		if (mStatus == null) {
			String rootDir = NativeEnv.getRootDirectory();
			if (rootDir.equals(""))
				return Environment.getExternalStorageState();
			else {
				File f = new File(rootDir);
				if (f.canWrite()) {
					return Environment.MEDIA_MOUNTED;
				} else if (f.canRead()) {
					return Environment.MEDIA_MOUNTED_READ_ONLY;
				} else {
					return Environment.MEDIA_UNMOUNTED;
				}
			}
		} else 
			return mStatus;
	}
	
	public static void setExternalStorageState(String status) {
		mStatus = status;
	}
	public static void setExternalStorageDirectory(String rootDirectory) {
		mRootDirectory = rootDirectory;
	}
	
	public static String getPrefix() {
		return mPrefix;
	}
	
	/**
	 * A root of /a/b yields /a/b/.mbcache; DataCache.init lists subdirectories here or creates the
	 * directory when it is absent.
	 */
	public static String getCacheRoot() {
		return getExternalStorageDirectory().getAbsolutePath() + "/" + mPrefix;
	}
}
