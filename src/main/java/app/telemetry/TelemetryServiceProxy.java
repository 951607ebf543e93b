package app.telemetry;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;

/**
 * Client side of the telemetry service. Call 1 carries one TelemetryData and expects no reply.
 */
public final class TelemetryServiceProxy extends zaa {
    TelemetryServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }

    public final void sendRequest(TelemetryData telemetryData) throws RemoteException {
        Parcel parcel = zaa();
        zac.zac(parcel, telemetryData);
        zad(1, parcel);
    }
}
