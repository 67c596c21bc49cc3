/* Stand-in for the Baidu Location SDK, which no registry serves: lets the app's code run; hands on the device's own fixes. */
package com.baidu.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Location service client. There is no location engine behind it: start() hands on the fixes of
 * Android's LocationManager (GPS, or the network when GPS is not asked for), every scanSpan ms.
 */
public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;
    private android.location.LocationListener fixes;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = option != null && option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        fixes = location -> {
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(new BDLocation(location));
            }
        };
        try {
            manager.requestLocationUpdates(provider, option == null ? 0 : option.scanSpan, 0, fixes, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // no location permission or no such provider: no fix comes, as on such a device
        }
    }

    public void stop() {
        started = false;
        if (fixes != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(fixes);
            fixes = null;
        }
    }
}
