/*
 * Supplies a wheel's item count, item text by index, and longest text length.
 */
package com.brarafen.ggfl.view;

public interface WheelAdapter {
    public int getItemsCount();
    public String getItem(int index);
    public int getMaximumLength(); // 获取字串的最大长度，用来定义视图尺寸
}
