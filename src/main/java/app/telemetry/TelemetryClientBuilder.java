/*
 * The builder that the Play services Api uses to create the telemetry client. Each time a client
 * is needed it creates a new TelemetryService.
 */
package app.telemetry;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

/**
 * Builds the TelemetryService that TelemetryClient's API connects through.
 */
final class TelemetryClientBuilder extends Api.AbstractClientBuilder<TelemetryService, TelemetryLoggingOptions> {
    /**
     * Passes the context, looper, settings, logging options and both connection listeners straight
     * to the TelemetryService constructor, unchanged and in the same order.
     */
    @Override
    public final TelemetryService buildClient(Context context, Looper looper, ClientSettings clientSettings, TelemetryLoggingOptions options, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        return new TelemetryService(context, looper, clientSettings, options, connectionCallbacks, connectionFailedListener);
    }
}
