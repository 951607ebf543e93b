package location;

/**
 * Reports the device position while tracking is on.
 */
public interface LocationTracker {

    void startTracking(long intervalTime, float minDistance);

    void stopTracking();
}
