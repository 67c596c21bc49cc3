package com.ellaza.android.net.cache;

import java.io.File;

/**
 * Decides which cached files are dropped.
 */
public interface DiskCachePolicy {
	public boolean eject(File cachedfile);
}
