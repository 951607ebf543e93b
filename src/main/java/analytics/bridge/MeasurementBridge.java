/*
 * Forwards event logging, user property updates and the measurement on/off switch to the
 * MeasurementClient given at construction, holding no other state.
 */
package analytics.bridge;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.MeasurementClient;

public class MeasurementBridge {

    private final MeasurementClient delegate;

    public MeasurementBridge(MeasurementClient delegate) {
        this.delegate = delegate;
    }

    public void logEvent(String origin, String name, Bundle params) {
        delegate.logEvent(origin, name, params);
    }

    public void setUserProperty(String origin, String name, Object value) {
        // Always passes true as the fourth argument, so callers cannot choose that flag.
        delegate.setUserProperty(origin, name, value, true);
    }

    public final void setMeasurementEnabled(boolean enabled) {
        delegate.setMeasurementEnabled(enabled);
    }

}
