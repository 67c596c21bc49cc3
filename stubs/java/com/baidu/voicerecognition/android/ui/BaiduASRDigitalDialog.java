/*
 * Stand-in for the Baidu voice-recognition SDK's dialog (a microphone and a speech service, not
 * served by any registry): it recognises nothing itself; the text typed into it is handed back as
 * the one result under "results_recognition", ended by a full stop as the service's results are.
 */
package com.baidu.voicerecognition.android.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import java.util.ArrayList;

public class BaiduASRDigitalDialog {

    private final AlertDialog dialog;
    private DialogRecognitionListener listener;

    public BaiduASRDigitalDialog(Context context) {
        final EditText speech = new EditText(context);
        dialog = new AlertDialog.Builder(context).setTitle("请说话").setView(speech)
                .setPositiveButton("说完了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        ArrayList<String> results = new ArrayList<String>();
                        results.add(speech.getText() + "。");
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("results_recognition", results);
                        if (listener != null) {
                            listener.onResults(bundle);
                        }
                    }
                }).create();
    }

    public void setDialogRecognitionListener(DialogRecognitionListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }
}
