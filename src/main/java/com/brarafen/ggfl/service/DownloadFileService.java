package com.brarafen.ggfl.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.brarafen.ggfl.broadcast.DownLoadByServiceReceiver;

import java.io.File;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 后台下载文件：downloads the extra "url" to the extra "filePath", then sends an explicit
 * broadcast to DownLoadByServiceReceiver with the file path as "downloadFile", which opens it.
 * A failed download sends no broadcast.
 */
public class DownloadFileService extends IntentService {

    private static final String TAG = "DownloadFileService";

    public DownloadFileService() {
        super("DownloadFileService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getStringExtra("url") == null || intent.getStringExtra("filePath") == null) {
            Log.e(TAG, "missing url or filePath");
            return;
        }
        RequestParams params = new RequestParams(intent.getStringExtra("url"));
        params.setAutoRename(false);
        params.setSaveFilePath(intent.getStringExtra("filePath"));
        try {
            File file = x.http().getSync(params, File.class);
            Intent done = new Intent(this, DownLoadByServiceReceiver.class);
            done.putExtra("downloadFile", file.getPath());
            sendBroadcast(done);
        } catch (Throwable e) {
            Log.e(TAG, "download of " + params.getUri() + " failed", e);
        }
    }
}
