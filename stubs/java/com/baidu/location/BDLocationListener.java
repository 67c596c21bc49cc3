/* Stand-in for the Baidu Location SDK, which no registry serves: lets the app's code run; hands on the device's own fixes. */
package com.baidu.location;

/** Receives location fixes from a {@link LocationClient}. */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
