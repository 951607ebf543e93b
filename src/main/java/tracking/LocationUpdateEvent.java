/*
 * Immutable value with one position's latitude, longitude and time. All three are set in the
 * constructor and read through getters, with no range checks.
 */
package tracking;

/**
 * One position from the LocationTracker, posted on the EventBus.
 */
public class LocationUpdateEvent {
    private final double latitude;
    private final double longitude;
    private final long time;

    public LocationUpdateEvent(double latitude, double longitude, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTime() {
        return time;
    }
}
