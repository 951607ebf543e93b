package app.telemetry;

import android.os.RemoteException;

import gmscall.RemoteCall;

import gmsclient.TelemetryData;

import gmstasks.ResultSource;

public final class TelemetryRequestAction implements RemoteCall {
    public final TelemetryData request;

    public TelemetryRequestAction(TelemetryData telemetryData) {
        this.request = telemetryData;
    }

    /**
     * The casts assume the client is a TelemetryService and the result holder is a ResultSource. A
     * null result matches ResultTask<Void>.
     */
    @Override
    public final void accept(Object client, Object resultSource) throws RemoteException {
        ((TelemetryServiceProxy) ((TelemetryService) client).getService()).sendRequest(this.request);
        ((ResultSource) resultSource).setResult(null);
    }
}
