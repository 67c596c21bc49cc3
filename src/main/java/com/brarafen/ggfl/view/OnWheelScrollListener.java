/*
 * Callbacks marking when a wheel's scrolling begins and when it ends.
 */
package com.brarafen.ggfl.view;

public interface OnWheelScrollListener {
    public void onScrollingStarted(WheelView wheel);
    public void onScrollingFinished(WheelView wheel);
}
