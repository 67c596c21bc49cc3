package com.ellaza.mapdal;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * The cache of one data id: a folder <base>/.mbcache/<dataId> with one file per entry, named by
 * the entry id's MD5; each file holds the expiry (seconds) and then the data.
 */
public class DataCacheImp {
	public static class CacheData {
		public byte[] data;
		public long cacheLimit;
	}

	private File mDir;

	public DataCacheImp(File base, String dataId) {
		mDir = new File(base, DataCacheEnvironment.getPrefix() + "/" + dataId);
		mDir.mkdirs();
	}

	private File fileOf(String id) {
		return new File(mDir, UUID.nameUUIDFromBytes(id.getBytes()).toString());
	}

	public void saveFile(String id, byte[] buf, long cacheLimit) throws IOException {
		DataOutputStream out = new DataOutputStream(new FileOutputStream(fileOf(id)));
		try {
			out.writeLong(cacheLimit);
			out.write(buf);
		} finally {
			out.close();
		}
	}

	public CacheData getContent(String id) throws IOException {
		File file = fileOf(id);
		if (!file.exists()) {
			return null;
		}
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		try {
			CacheData data = new CacheData();
			data.cacheLimit = in.readLong();
			data.data = new byte[(int) file.length() - 8];
			in.readFully(data.data);
			return data;
		} finally {
			in.close();
		}
	}

	public void deleteFile(String id) throws IOException {
		File file = fileOf(id);
		if (file.exists() && !file.delete()) {
			throw new IOException("cannot delete " + file);
		}
	}

	/**
	 * Empties the folder.
	 */
	public void clear() {
		deleteAllFiles();
	}

	public void deleteAllFiles() {
		deleteOldFiles(-1);
	}

	/**
	 * Deletes the files last written more than limit seconds ago (all of them for a negative limit).
	 */
	public void deleteOldFiles(long limit) {
		File[] files = mDir.listFiles();
		if (files == null) {
			return;
		}
		long now = System.currentTimeMillis();
		for (File file : files) {
			if (limit < 0 || now - file.lastModified() > limit * 1000) {
				file.delete();
			}
		}
	}
}
