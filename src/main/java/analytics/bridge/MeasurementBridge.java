package analytics.bridge;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.g2_2;

/**
 * Forwards each call unchanged to the delegate and keeps no state of its own.
 */
public class MeasurementBridge {

    private final g2_2 delegate;

    public MeasurementBridge(g2_2 delegate) {
        this.delegate = delegate;
    }

    public void logEvent(String origin, String name, Bundle params) {
        delegate.y(origin, name, params);
    }

    public void setUserProperty(String origin, String name, Object value) {
        // The final argument is always true here.
        delegate.s(origin, name, value, true);
    }

    public final void setMeasurementEnabled(boolean enabled) {
        delegate.t(enabled);
    }

}
