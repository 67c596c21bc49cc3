/*
 * Runs one HTTP request for native code and reports through NativeEnv.invokeCallback with the
 * userData and callback it was given. While the request runs, the task is registered with its
 * MapURLDownloader parent and removed again in finally. Only status 200 yields WERROR_NONE with
 * the body; another status or an exception yields WERROR_FAIL, and a cancelled task reports
 * WERROR_CANCEL.
 */
package com.ellaza.mapdal;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One GET (data null) or POST request of MapURLDownloader's executor mode; the result goes to
 * native through NativeEnv.invokeCallback.
 */
public class URLTask implements Runnable {
	private String mUrl;
	private byte[] mData;
	private long mUserData;
	private long mCallback;
	private MapURLDownloader mParent;
	private volatile boolean mCancelled = false;
	/**
	 * volatile because stop reads it from another thread while run sets and clears it.
	 */
	private volatile HttpURLConnection mConnection;

	public URLTask(String url, byte[] data, long userData, long callback, MapURLDownloader parent) {
		mUrl = url;
		mData = data;
		mUserData = userData;
		mCallback = callback;
		mParent = parent;
	}

	public String getUrl() {
		return mUrl;
	}

	/**
	 * A task cancelled before it runs reports WERROR_CANCEL when its turn comes.
	 */
	public void cancel() {
		mCancelled = true;
	}

	/**
	 * Breaks off a running request.
	 */
	public void stop() {
		mCancelled = true;
		// Copying to a local keeps run from clearing the field between the null check and
		// disconnect.
		HttpURLConnection connection = mConnection;
		if (connection != null) {
			connection.disconnect();
		}
	}

	@Override
	public void run() {
		if (mCancelled) {
			NativeEnv.invokeCallback(MapURLDownloader.WERROR_CANCEL, mUserData, mUrl, null, mCallback);
			return;
		}
		mParent.addDownloadingTask(this);
		int error = MapURLDownloader.WERROR_FAIL;
		byte[] result = null;
		try {
			mConnection = (HttpURLConnection) new URL(mUrl).openConnection();
			if (mData != null) {
				mConnection.setDoOutput(true);
				OutputStream out = mConnection.getOutputStream();
				out.write(mData);
				out.close();
			}
			if (mConnection.getResponseCode() == 200) {
				InputStream in = mConnection.getInputStream();
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] chunk = new byte[2048];
				try {
					// Stops when read returns -1 at end of stream, and also on a zero-length read.
					for (int n; (n = in.read(chunk)) > 0;) {
						buf.write(chunk, 0, n);
					}
				} finally {
					in.close();
				}
				result = buf.toByteArray();
				error = MapURLDownloader.WERROR_NONE;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Cleared so that a stop arriving after the request finds nothing to disconnect.
			mConnection = null;
			mParent.removeDownloadingTask(this);
		}
		// mCancelled is read again so a request broken off by stop reports WERROR_CANCEL rather
		// than the failure that disconnect caused.
		NativeEnv.invokeCallback(mCancelled ? MapURLDownloader.WERROR_CANCEL : error, mUserData, mUrl, result, mCallback);
	}
}
