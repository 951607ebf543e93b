package app.telemetry;

import android.content.Context;

import gmsapi.ApiClient;
import gmsapi.ServiceApi;

import gmsclient.TelemetryData;
import gmsclient.TelemetryLoggingClient;
import gmsclient.TelemetryOptions;

import gmstasks.ResultTask;

import gmstelemetry.TelemetryFeatures;

public final class TelemetryClient extends ApiClient<TelemetryOptions> implements TelemetryLoggingClient {
    private static final ServiceApi.ClientKey<TelemetryService> CLIENT_KEY = new ServiceApi.ClientKey<>();
    public static final int DEFAULT_FLAGS = 0;
    private static final ServiceApi.ClientBuilder<TelemetryService, TelemetryOptions> CLIENT_BUILDER = new TelemetryClientBuilder();
    /**
     * These are shared by all instances. The key links the TelemetryService made by CLIENT_BUILDER
     * to this API.
     */
    private static final ServiceApi<TelemetryOptions> API = new ServiceApi<>("ClientTelemetry.API", CLIENT_BUILDER, CLIENT_KEY);

    public TelemetryClient(Context context, TelemetryOptions telemetryOptions) {
        super(context, API, telemetryOptions, ApiClient.Settings.DEFAULT);
    }

    @Override
    public final ResultTask<Void> sendTelemetryRequest(final TelemetryData telemetryData) {
        // The submitted call wraps a TelemetryRequestAction, so running it sends telemetryData
        // through the bound service.
        com.google.android.gms.common.api.internal.c_2.a_2 builder = com.google.android.gms.common.api.internal.c_2.a();
        builder.d(TelemetryFeatures.CLIENT_TELEMETRY);
        builder.c(false);
        builder.b(new TelemetryRequestAction(telemetryData));
        return submitCall(builder.a());
    }
}
