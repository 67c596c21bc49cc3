/*
 * Opens a downloaded file: reads its path from the downloadFile extra of the broadcast and passes
 * it to LWDownLoadUtil.openFile.
 */
package com.brarafen.ggfl.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brarafen.ggfl.utils.LWDownLoadUtil;

import java.io.File;

/**
 * Description: 打开下载文件的广播接收器
 */
public class DownLoadByServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Without that extra the path is null, and new File(null) throws NullPointerException.
        String fileUrl=intent.getStringExtra("downloadFile");
        LWDownLoadUtil.openFile(context,new File(fileUrl));
    }


}
