/*
 * Client for sending telemetry records through a Google Play services API. The static Api ties a
 * client builder that makes TelemetryService connections to a client key. log wraps each record in
 * a TelemetryRequestAction, packs it into a TaskApiCall and submits it as a best-effort write,
 * returning the Task that completes when the remote call finishes.
 */
package app.telemetry;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

import com.google.android.gms.tasks.Task;

import com.google.android.gms.internal.base.zad;

public final class TelemetryClient extends GoogleApi<TelemetryLoggingOptions> implements TelemetryLoggingClient {
    private static final Api.ClientKey<TelemetryService> CLIENT_KEY = new Api.ClientKey<>();
    public static final int DEFAULT_FLAGS = 0;
    private static final Api.AbstractClientBuilder<TelemetryService, TelemetryLoggingOptions> CLIENT_BUILDER = new TelemetryClientBuilder();
    private static final Api<TelemetryLoggingOptions> API = new Api<>("ClientTelemetry.API", CLIENT_BUILDER, CLIENT_KEY);

    public TelemetryClient(Context context, TelemetryLoggingOptions telemetryOptions) {
        super(context, API, telemetryOptions, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    @Override
    public final Task<Void> log(final TelemetryData telemetryData) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.setFeatures(zad.zaa);
        // A device lacking the required features is not asked to resolve them as part of this
        // call.
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new TelemetryRequestAction(telemetryData));
        return doBestEffortWrite(builder.build());
    }
}
