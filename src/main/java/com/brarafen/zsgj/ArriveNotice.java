package com.brarafen.zsgj;

public interface ArriveNotice {
    /**
     * Raises an arrival notice with the given notification id, alert way, title and content.
     */
    void open(final int NOTIFICATIONS_ID, final int way, final String title, final String content);
}
