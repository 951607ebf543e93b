package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a binder interface. The descriptor must match the one the stub attached, or the
 * stub rejects the call.
 */
public class RemoteProxy implements IInterface {

    private final IBinder binder;
    private final String descriptor;


    /**
     * Performs the transaction with the given request parcel and returns the reply parcel.
     * The request parcel is always recycled.
     *
     * @param code The transaction code.
     * @param data The request parcel.
     *
     * @return The reply parcel. The caller is responsible for recycling it.
     */
    protected final Parcel transact( int code, Parcel data ) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 makes a two-way call that blocks until the remote side replies.
            binder.transact( code, data, reply, 0 );
            // Rethrows an exception the remote side wrote into the reply. The reply is recycled
            // before that exception propagates.
            reply.readException();
        } catch ( RuntimeException | RemoteException e ) {
            reply.recycle();
            throw e;
        } finally {
            // Runs on success and on failure, so callers must not touch data after this call.
            data.recycle();
        }

        return reply;
    }

    /**
     * Creates a new request parcel for the interface associated with this proxy.
     *
     * @return A new request parcel.
     */
    protected final Parcel newRequestParcel() {
        final Parcel request = Parcel.obtain();
        // The token must be written first, because the stub checks it before reading any
        // arguments.
        request.writeInterfaceToken( descriptor );
        return request;
    }

    protected RemoteProxy( IBinder binder, String interfaceDescriptor ) {
        this.binder = binder;
        this.descriptor = interfaceDescriptor;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
