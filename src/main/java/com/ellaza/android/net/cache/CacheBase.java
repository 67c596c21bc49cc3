package com.ellaza.android.net.cache;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A memory cache of at most maxCacheSize entries (least recently used dropped first) over a disk
 * folder whose files the policy may eject when the folder is set.
 */
public class CacheBase<K, V> {
	/** getStatus: held in memory, on disk (said by subclasses), not held. */
	public static final int IN_MEMORY = 1, ON_DISK = 2, NONE = 3;

	private File mCacheRoot;
	private DiskCachePolicy mPolicy;
	private Map<K, V> mMemory;

	public CacheBase(File cacheRoot, DiskCachePolicy diskCachePolicy, final int maxCacheSize) {
		mPolicy = diskCachePolicy;
		mMemory = new LinkedHashMap<K, V>(16, 0.75f, true) {
			private static final long serialVersionUID = 1L;

			protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
				return size() > maxCacheSize;
			}
		};
		setCacheRoot(cacheRoot);
	}

	public synchronized int getStatus(K key) {
		return mMemory.containsKey(key) ? IN_MEMORY : NONE;
	}

	public synchronized V get(K key) {
		return mMemory.get(key);
	}

	public synchronized void put(K key, V value) {
		mMemory.put(key, value);
	}

	public synchronized void removeAll() {
		mMemory.clear();
	}

	public File getCacheRoot() {
		return mCacheRoot;
	}

	public void setCacheRoot(File cacheRoot) {
		mCacheRoot = cacheRoot;
		File[] files = cacheRoot == null ? null : cacheRoot.listFiles();
		if (files != null && mPolicy != null) {
			for (File file : files) {
				if (mPolicy.eject(file)) {
					file.delete();
				}
			}
		}
	}
}
