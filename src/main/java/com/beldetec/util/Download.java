package com.beldetec.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.beldetec.SysApplication;
import com.beldetec.entity.DownLoadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file into SysApplication.initPath on its own thread, resuming where an earlier
 * download of the same file stopped. tb_download keeps a row for the file while it is incomplete.
 * The handler gets what 0 with "fileLen" (the full size) and what 1 with "done" (bytes saved so
 * far) after each block, only while that download is the latest and not paused: what is still
 * queued when it is paused or replaced is dropped.
 */
public class Download {

	private Context context;
	private Handler handler;
	private volatile boolean paused;
	/** The latest download: an earlier one that was paused stops for good. */
	private volatile int latest;

	public Download(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void download(final String url) throws AppException {
		final File dir = new File(SysApplication.initPath);
		if (!dir.exists() && !dir.mkdirs()) {
			throw AppException.network(new IOException("cannot create " + dir));
		}
		paused = false;
		final int mine = ++latest;
		new Thread() {
			@Override
			public void run() {
				try {
					save(url, new File(dir, url.substring(url.lastIndexOf('/') + 1)), mine);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	private void save(String url, File file, int mine) throws IOException {
		DatabaseUtil db = new DatabaseUtil(context);
		DownLoadInfo info = db.queryDownLoad(file.getName());
		int done = info != null && file.exists() ? info.getComplete() : 0;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (done > 0) {
			conn.setRequestProperty("Range", "bytes=" + done + "-");
		}
		if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
			done = 0;
		}
		int fileLen = done + conn.getContentLength();
		if (info == null) {
			info = new DownLoadInfo();
			info.setFileName(file.getName());
			info.setFileSize(fileLen);
			db.inertDownload(info);
		}
		send(mine, 0, "fileLen", fileLen);
		InputStream in = conn.getInputStream();
		try {
			RandomAccessFile out = new RandomAccessFile(file, "rw");
			try {
				out.seek(done);
				byte[] buf = new byte[8192];
				int n;
				while (!paused && mine == latest && (n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					done += n;
					info.setComplete(done);
					db.updateDownload(info);
					send(mine, 1, "done", done);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
			conn.disconnect();
		}
		if (done == fileLen) {
			db.deleteDownload(file.getName());
		}
	}

	private void send(final int mine, int what, String key, int value) {
		final Message msg = handler.obtainMessage(what);
		Bundle data = new Bundle();
		data.putInt(key, value);
		msg.setData(data);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!paused && mine == latest) {
					handler.dispatchMessage(msg);
				}
			}
		});
	}
}
