package com.brarafen.ggfl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wheel picker named by OnWheelChangedListener and OnWheelScrollListener. Nothing in the app
 * shows a wheel, so this is a plain View.
 */
public class WheelView extends View {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
