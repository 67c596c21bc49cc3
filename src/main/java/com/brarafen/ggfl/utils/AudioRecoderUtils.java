package com.brarafen.ggfl.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 录音工具：用 MediaRecorder 录制 AMR 文件，保存在应用文件夹下的 record 目录中。
 * While recording, the listener gets the level (in dB) and the elapsed time every 100 ms; when
 * the recording stops it gets the file path.
 */
public class AudioRecoderUtils {

    private static final String TAG = "AudioRecoderUtils";

    private static final int UPDATE_INTERVAL = 100;

    public interface OnAudioStatusUpdateListener {
        /**
         * @param db   the current level in decibels (0 when silent)
         * @param time the time recorded so far, in milliseconds
         */
        void onUpdate(double db, long time);

        /**
         * @param filePath the recorded file
         */
        void onStop(String filePath);
    }

    private final File folder;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MediaRecorder mediaRecorder;
    private String filePath;
    private long startTime;
    private OnAudioStatusUpdateListener listener;

    private final Runnable updateStatus = new Runnable() {
        @Override
        public void run() {
            if (mediaRecorder == null) {
                return;
            }
            double db = 0;
            int amplitude = mediaRecorder.getMaxAmplitude();
            if (amplitude > 1) {
                db = 20 * Math.log10(amplitude);
            }
            if (listener != null) {
                listener.onUpdate(db, SystemClock.elapsedRealtime() - startTime);
            }
            handler.postDelayed(this, UPDATE_INTERVAL);
        }
    };

    public AudioRecoderUtils(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        folder = new File(base, "record");
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a new recording; does nothing while one is running. When the recorder cannot be
     * started (no microphone or no permission) the error is logged and nothing is recorded.
     */
    public void startRecord() {
        if (mediaRecorder != null) {
            return;
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }
        filePath = new File(folder, new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
                .format(new Date()) + ".amr").getAbsolutePath();
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot start recording", e);
            recorder.release();
            new File(filePath).delete();
            filePath = null;
            return;
        }
        mediaRecorder = recorder;
        startTime = SystemClock.elapsedRealtime();
        handler.post(updateStatus);
    }

    /**
     * Stops the running recording and reports its file to the listener.
     */
    public void stopRecord() {
        if (mediaRecorder == null) {
            return;
        }
        handler.removeCallbacks(updateStatus);
        boolean saved = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when nothing was recorded yet; the file is then unusable.
            Log.e(TAG, "cannot stop recording", e);
            saved = false;
        }
        mediaRecorder.release();
        mediaRecorder = null;
        if (!saved) {
            new File(filePath).delete();
            filePath = null;
            return;
        }
        if (listener != null) {
            listener.onStop(filePath);
        }
    }

    /**
     * Copies the recording at src to dst. No MP3 encoder is available, so the file is copied
     * unchanged: dst holds the recorder's original format whatever its name says.
     */
    public static void changeToMp3(String src, String dst) {
        File in = new File(src);
        File out = new File(dst);
        if (!in.isFile()) {
            Log.e(TAG, "no recording at " + src);
            return;
        }
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(in);
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot copy " + src + " to " + dst, e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
