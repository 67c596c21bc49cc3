/*
 * Stand-in for the Baidu voice-recognition SDK (a speech service, not served by any registry):
 * the listener that receives the recognised texts under "results_recognition".
 */
package com.baidu.voicerecognition.android.ui;

import android.os.Bundle;

public interface DialogRecognitionListener {
    void onResults(Bundle results);
}
