/*
 * Plain activity that only inflates the activity_sws_list layout; it requests no data and wires no
 * views.
 */
package com.brarafen.ggfl.activity.wyqls;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brarafen.ggfl.R;

public class SwsListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sws_list);
    }
}
