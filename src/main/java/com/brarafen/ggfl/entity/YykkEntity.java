/*
 * Carries a single boolean flag, which is false until setIsDd sets it.
 */
package com.brarafen.ggfl.entity;

public class YykkEntity {
    private boolean isDd;

    public boolean isIsDd() {
        return isDd;
    }

    public void setIsDd(boolean isDd) {
        this.isDd = isDd;
    }
}
