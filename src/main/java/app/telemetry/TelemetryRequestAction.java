package app.telemetry;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;

import com.google.android.gms.common.internal.TelemetryData;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class TelemetryRequestAction implements RemoteCall {
    public final TelemetryData request;

    public TelemetryRequestAction(TelemetryData telemetryData) {
        this.request = telemetryData;
    }

    /**
     * The casts assume the client is a TelemetryService and the result holder is a
     * TaskCompletionSource. A null result matches Task<Void>.
     */
    @Override
    public final void accept(Object client, Object resultSource) throws RemoteException {
        ((TelemetryServiceProxy) ((TelemetryService) client).getService()).sendRequest(this.request);
        ((TaskCompletionSource) resultSource).setResult(null);
    }
}
