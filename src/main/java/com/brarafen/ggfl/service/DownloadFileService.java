package com.brarafen.ggfl.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.brarafen.ggfl.broadcast.DownLoadByServiceReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载文件：downloads the extra "url" to the extra "filePath", then sends an explicit
 * broadcast to DownLoadByServiceReceiver with the file path as "downloadFile", which opens it.
 * A failed download leaves no file and sends no broadcast.
 */
public class DownloadFileService extends IntentService {

    private static final String TAG = "DownloadFileService";

    private static final int TIMEOUT = 15000;

    public DownloadFileService() {
        super("DownloadFileService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra("url");
        String filePath = intent.getStringExtra("filePath");
        if (url == null || filePath == null) {
            Log.e(TAG, "missing url or filePath");
            return;
        }
        File file = new File(filePath);
        if (download(url, file)) {
            Intent done = new Intent(this, DownLoadByServiceReceiver.class);
            done.putExtra("downloadFile", file.getPath());
            sendBroadcast(done);
        }
    }

    /**
     * Writes the response body to a temporary file beside the target and renames it when the
     * whole body has arrived.
     */
    private boolean download(String url, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File temp = new File(file.getPath() + ".tmp");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "download of " + url + " failed with HTTP " + code);
                return false;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            out = null;
            if (file.exists()) {
                file.delete();
            }
            return temp.renameTo(file);
        } catch (IOException e) {
            Log.e(TAG, "download of " + url + " failed", e);
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (temp.exists()) {
                temp.delete();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
