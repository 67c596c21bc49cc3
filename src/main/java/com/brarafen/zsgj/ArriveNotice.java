package com.brarafen.zsgj;

public interface ArriveNotice {
    /**
     * Sets up an arrival notice: alert way (1 sound, 2 vibration, 3 both), how many stops ahead,
     * after how many seconds to start watching ("" for at once), and the bus to watch ("" for any).
     */
    void open(final int way, final int preStaNum, final String time, final String busName);
}
