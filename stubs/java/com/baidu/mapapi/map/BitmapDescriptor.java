/* Stand-in for the Baidu Map SDK, which no registry serves: lets the app's code run; draws no map. */
package com.baidu.mapapi.map;

/** An image for map overlays, remembered by its drawable resource id; never decoded. */
public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
