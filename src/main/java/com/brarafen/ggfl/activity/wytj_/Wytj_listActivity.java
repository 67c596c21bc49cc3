/*
 * Plain AppCompatActivity that only shows the activity_wytj_list layout, with no intent handling,
 * listeners or data loading.
 */
package com.brarafen.ggfl.activity.wytj_;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brarafen.ggfl.R;

public class Wytj_listActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wytj_list);
    }
}
