/* Stand-in for the Baidu Map SDK, which no registry serves: lets the app's code run; draws no map. */
package com.baidu.mapapi.map;

/** Description of something to put on the map; {@link BaiduMap#addOverlay} turns it into an {@link Overlay}. */
public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
