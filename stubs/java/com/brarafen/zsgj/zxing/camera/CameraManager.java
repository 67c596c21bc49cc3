/*
 * Stand-in for the phone's camera (a device): it films nothing. Asked for a preview frame, it asks
 * for the text of the code held before it and hands back one frame (NV21, grey) that holds that
 * text as a QR code drawn by zxing's writer; an empty text gives a frame with no code in it.
 */
package com.brarafen.zsgj.zxing.camera;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;
import java.util.Collections;

public class CameraManager {

    public interface PreviewCallback {
        void onPreviewFrame(byte[] data, int width, int height);
    }

    private static final int WIDTH = 320, HEIGHT = 240;

    private final Context context;
    private AlertDialog dialog;

    public CameraManager(Context context) {
        this.context = context;
    }

    public void requestPreviewFrame(final PreviewCallback callback) {
        final EditText code = new EditText(context);
        dialog = new AlertDialog.Builder(context).setTitle("摄像头").setView(code)
                .setPositiveButton("拍摄", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onPreviewFrame(frame(code.getText().toString()), WIDTH, HEIGHT);
                    }
                }).create();
        dialog.show();
    }

    public void stopPreview() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private static byte[] frame(String text) {
        byte[] data = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(data, (byte) 128);
        try {
            BitMatrix code = text.isEmpty() ? new BitMatrix(WIDTH, HEIGHT) : new QRCodeWriter().encode(text,
                    BarcodeFormat.QR_CODE, WIDTH, HEIGHT, Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            for (int y = 0; y < HEIGHT; y++) {
                for (int x = 0; x < WIDTH; x++) {
                    data[y * WIDTH + x] = (byte) (code.get(x, y) ? 0 : 255);
                }
            }
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        return data;
    }
}
