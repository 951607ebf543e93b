package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the measurement SDK's internal client (play-services-measurement, not served).
 * There is no measurement service to send to, so events and user properties go to the log while
 * measurement is enabled.
 */
public class MeasurementClient {
    private static final String TAG = "Measurement";
    private boolean enabled = true;

    public void logEvent(String origin, String name, Bundle params) {
        if (enabled) {
            Log.i(TAG, origin + " event " + name + " " + params);
        }
    }

    public void setUserProperty(String origin, String name, Object value, boolean explicit) {
        if (enabled) {
            Log.i(TAG, origin + " user property " + name + "=" + value + (explicit ? " (explicit)" : ""));
        }
    }

    public void setMeasurementEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
