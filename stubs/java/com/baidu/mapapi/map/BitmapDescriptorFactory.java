/* Stand-in for the Baidu Map SDK, which no registry serves: lets the app's code run; draws no map. */
package com.baidu.mapapi.map;

/** Makes {@link BitmapDescriptor}s. */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
