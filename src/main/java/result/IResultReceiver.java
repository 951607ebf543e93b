/*
 * Defines a one-method binder interface for passing a result code and an optional Bundle between
 * processes. Stub is the receiving side: it checks the interface descriptor, reads the code and
 * Bundle from the incoming parcel, and calls send. Proxy is the sending side: it writes the same
 * fields in the same order and transacts one-way. asInterface picks a local Stub or a Proxy for a
 * given IBinder.
 */
package result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface {
    class ParcelUtils {

        /**
         * Reads a parcelable of the given type from a {@link Parcel}.
         *
         * @param parcel  the parcel to read from
         * @param creator the creator type
         * @param <T>     the return type
         * @return Returns the parcelable if present, null otherwise.
         */
        private static <T> T readParcelable(final Parcel parcel,
                final Parcelable.Creator<T> creator) {

            // Matches the flag Proxy.send writes: 1 is followed by the Bundle, and 0 stands for
            // null with nothing after it.
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            } else {
                return null;
            }
        }
    }

    void send(int resultCode, Bundle resultData) throws android.os.RemoteException;

    abstract class Stub extends Binder implements IResultReceiver {

        /**
         * Both sides must use this exact string; enforceInterface rejects a call whose interface
         * token differs.
         */
        private static final String DESCRIPTOR = "android.support.v4.os.IResultReceiver";
        /**
         * send is the only method, so it takes the first user transaction code.
         */
        private static final int TRANSACTION_send = Binder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * In the same process, queryLocalInterface returns the Stub itself, so calls go straight
         * to send without parceling. Otherwise a Proxy wraps the remote binder.
         */
        public static IResultReceiver asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            }
            final IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IResultReceiver) {
                return (IResultReceiver) iin;
            }
            return new IResultReceiver.Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply,
                final int flags)
                throws android.os.RemoteException {
            // every call in the user transaction range has to carry this interface's descriptor
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                // Answers the system's descriptor query with this interface's name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_send: {
                    final int resultCode = data.readInt();
                    final Bundle resultData = ParcelUtils.readParcelable(data, Bundle.CREATOR);
                    // Runs on the thread that delivered the transaction. Since the call is
                    // one-way, no reply is written.
                    this.send(resultCode, resultData);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IResultReceiver {

            private IBinder remote;

            Proxy(final IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void send(final int resultCode, final Bundle resultData) throws RemoteException {
                // Written in the order onTransact reads: token, result code, presence flag, Bundle.
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resultCode);
                    if (resultData != null) {
                        data.writeInt(1);
                        resultData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY makes transact return without waiting for the receiver, which is
                    // why the reply parcel is null.
                    remote.transact(TRANSACTION_send, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // The parcel goes back to the pool even when transact throws.
                    data.recycle();
                }
            }
        }

    }
}
