package com.brarafen.ggfl.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具
 */
public class LWToastUtil {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showShort(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the message for about durationMs milliseconds: the toast is cancelled after that
     * time (it cannot stay longer than a long toast).
     */
    public static void show(Context context, String msg, int durationMs) {
        final Toast toast = Toast.makeText(context.getApplicationContext(), msg,
                durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, durationMs);
    }
}
