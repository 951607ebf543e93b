package com.google.ar.core;

import android.content.Context;

/**
 * Stand-in for ARCore's ArCoreApk (the AR runtime a device provides, not served here). This
 * machine has no AR runtime, so every availability check answers that AR is not supported.
 */
public class ArCoreApk {

    private static final ArCoreApk INSTANCE = new ArCoreApk();

    public static ArCoreApk getInstance() {
        return INSTANCE;
    }

    public Availability checkAvailability(Context context) {
        return Availability.UNSUPPORTED_DEVICE_NOT_CAPABLE;
    }

    public enum Availability {
        UNSUPPORTED_DEVICE_NOT_CAPABLE;

        /** True while the answer may still change; never the case without a runtime. */
        public boolean isTransient() {
            return false;
        }

        public boolean isSupported() {
            return false;
        }
    }
}
