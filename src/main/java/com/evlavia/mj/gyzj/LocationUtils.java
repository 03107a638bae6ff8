/*
 * Tracks the device's last known position for Unity through Android's LocationManager. Calls must
 * go in order: init stores the application context, initLocation fetches the LocationManager, and
 * only then can startGetLocation and isLocationEnable run. startGetLocation seeds lastLocation
 * with the newest cached fix and registers the listener. The listener's onLocationChanged then
 * replaces lastLocation with each new fix, and getLocation reads it.
 */
package com.evlavia.mj.gyzj;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

/**
 * The device's position for Unity, from Android's LocationManager.
 */
public class LocationUtils {

    String Tag = "LocationUtils";

    private Context mContext;
    private LocationManager locationManager;
    private Location lastLocation;

    /**
     * Only onLocationChanged acts; provider and status events are ignored.
     */
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Each update replaces lastLocation whatever its time or provider, unlike the
            // newest-wins check in startGetLocation.
            lastLocation = location;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public void init(Context context) {
        // The application context is kept rather than the activity, so this object does not hold
        // the activity alive.
        mContext = context.getApplicationContext();
    }

    public void initLocation() {
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Asks each enabled provider for one new position; continuous keeps listening instead.
     */
    public void startGetLocation(boolean continuous) {
        try {
            // getProviders(true) lists enabled providers only. With none, the loop does nothing
            // and lastLocation stays as it was.
            for (String provider : locationManager.getProviders(true)) {
                Location known = locationManager.getLastKnownLocation(provider);
                // Keeps the newest cached fix across providers: if GPS has time 1000 and network
                // has 2000, the network fix wins whatever the loop order.
                if (known != null && (lastLocation == null || known.getTime() > lastLocation.getTime())) {
                    lastLocation = known;
                }
                if (continuous) {
                    // Asks for updates at most every 1000 ms with no minimum distance, on the main
                    // looper, so the listener runs on the main thread.
                    locationManager.requestLocationUpdates(provider, 1000L, 0f, listener, Looper.getMainLooper());
                } else {
                    locationManager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            // A missing permission is only logged; any fix stored before the exception is kept.
            Log.e(Tag, "定位权限未授予 " + e.getMessage());
        }
    }

    /**
     * "latitude,longitude" of the last position known, or "" when there is none.
     */
    public String getLocation() {
        // Latitude 31.2 and longitude 121.5 give "31.2,121.5", using Java's default double
        // formatting.
        return lastLocation == null ? "" : lastLocation.getLatitude() + "," + lastLocation.getLongitude();
    }

    /**
     * 1 when the GPS or the network provider is on, else 0.
     */
    public int isLocationEnable() {
        // The || is evaluated before ?:, so either provider being on gives 1.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? 1 : 0;
    }
}
