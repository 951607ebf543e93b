package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server side of a binder interface.
 */
public class BinderStub extends Binder implements IInterface {

    /**
     * Implementation of the server logic for the platform. Override in a subclass.
     *
     * @param code    The transaction code.
     * @param data    The request parcel.
     * @param reply   The reply parcel.
     * @param flags   Any flags included in the transaction.
     *
     * @return True when the transaction has completed. False otherwise.
     */
    protected boolean handleTransact( int code, Parcel data, Parcel reply, int flags )
            throws RemoteException {
        // Returning false reports the code as unknown to the caller.
        return false;
    }

    protected BinderStub( String interfaceDescriptor ) {
        // Makes getInterfaceDescriptor return this descriptor. Same-process callers get this
        // object directly through queryLocalInterface.
        attachInterface( this, interfaceDescriptor );
    }

    @Override
    public final boolean onTransact( int code, Parcel data, Parcel reply, int flags )
            throws RemoteException {

        // Codes above 0xffffff are system transactions, such as interface queries, and the base
        // Binder answers them. Lower codes must carry the interface token. enforceInterface throws
        // SecurityException on a mismatch.
        if ( code > LAST_CALL_TRANSACTION ) {
            if ( super.onTransact( code, data, reply, flags ) ) {
                return true;
            }
        } else {
            data.enforceInterface( getInterfaceDescriptor() );
        }

        return handleTransact( code, data, reply, flags );
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
