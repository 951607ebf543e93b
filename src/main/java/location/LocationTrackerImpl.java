/*
 * Registers itself with LocationManager for GPS updates between startTracking and stopTracking,
 * and turns each fix into a LocationUpdateEvent of latitude, longitude and fix time. Status and
 * provider callbacks do nothing.
 */
package location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import tracking.LocationUpdateEvent;

/**
 * Takes GPS positions from the platform LocationManager and posts each one as a
 * LocationUpdateEvent on the EventBus. The caller must hold the location permission.
 */
public class LocationTrackerImpl implements LocationTracker, LocationListener {
    private LocationManager locationManager;

    public LocationTrackerImpl(Context context) {
        // The manager is fetched once per instance and used for both start and stop.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void startTracking(long intervalTime, float minDistance) {
        // intervalTime is the minimum time between updates in milliseconds and minDistance the
        // minimum move in metres; callbacks run on the main looper.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, intervalTime, minDistance, this, Looper.getMainLooper());
    }

    @Override
    public void stopTracking() {
        // Removes every request made with this listener, so one call ends tracking.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // location.getTime() is the fix time in milliseconds since the epoch.
        EventBus.getDefault().post(new LocationUpdateEvent(location.getLatitude(), location.getLongitude(), location.getTime()));
    }

    /**
     * Only positions are forwarded, so provider status changes are ignored.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
