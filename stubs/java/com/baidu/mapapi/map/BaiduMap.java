/* Stand-in for the Baidu Map SDK, which no registry serves: lets the app's code run; draws no map. */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller of a {@link MapView}. Keeps the overlays, the my-location settings and the marker
 * click listener; nothing is rendered. A tap at a point tells the listener of the marker there.
 */
public class BaiduMap {

    /** Told when the user taps a marker. */
    public interface OnMarkerClickListener {

        boolean onMarkerClick(Marker marker);
    }

    private final List<Overlay> overlays = new ArrayList<>();
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private OnMarkerClickListener onMarkerClickListener;

    BaiduMap() {
    }

    private com.baidu.mapapi.model.LatLngBounds bounds;

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    /** Spelled as in the SDK generation the app was written against. */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /** Adds an overlay built from the options; a {@link MarkerOptions} gives a {@link Marker}. */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        return overlay;
    }

    /** Keeps the view's bounds; nothing is drawn. */
    public void setMapStatus(MapStatusUpdate update) {
        bounds = update.bounds;
    }

    /** Removes every overlay. */
    public void clear() {
        overlays.clear();
    }

    /** A tap on the map at a point: the marker there is told to the click listener and answered (null if none). */
    public Marker tap(com.baidu.mapapi.model.LatLng point) {
        for (Overlay o : overlays) {
            if (o instanceof Marker && ((Marker) o).getPosition().latitude == point.latitude
                    && ((Marker) o).getPosition().longitude == point.longitude) {
                if (onMarkerClickListener != null) {
                    onMarkerClickListener.onMarkerClick((Marker) o);
                }
                return (Marker) o;
            }
        }
        return null;
    }
}
