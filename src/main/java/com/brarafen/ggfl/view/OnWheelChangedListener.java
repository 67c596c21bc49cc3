/*
 * Callback given the wheel plus its old and new value on each change.
 */
package com.brarafen.ggfl.view;

public interface OnWheelChangedListener {
    public void onChanged(WheelView wheel, int oldValue, int newValue);
}
