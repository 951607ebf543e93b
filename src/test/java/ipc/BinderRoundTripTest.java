/*
 * Exercises BinderStub and RemoteProxy as a pair: the stub answers transaction 1 by doubling an
 * int, and the proxy writes a request, transacts and reads the reply. remote() wraps a binder so
 * that calls are forwarded with no local interface, forcing the Parcel path. A proxy built with a
 * descriptor other than the stub's must fail with SecurityException.
 */
package ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BinderRoundTripTest {
    private static final String DESCRIPTOR = "test.IDoubler";

    /** Call 1 doubles an int. */
    static class DoublerStub extends BinderStub {
        DoublerStub() {
            super(DESCRIPTOR);
        }

        @Override
        protected boolean handleTransact(int code, Parcel data, Parcel reply, int flags) {
            // Returning false reports the code as unhandled.
            if (code != 1) {
                return false;
            }
            int value = data.readInt();
            // The exception header comes before the value; twice() reads only the int and still
            // gets 42, so transact must consume that header.
            reply.writeNoException();
            reply.writeInt(value * 2);
            return true;
        }
    }

    static class DoublerProxy extends RemoteProxy {
        DoublerProxy(IBinder binder, String descriptor) {
            super(binder, descriptor);
        }

        int twice(int value) throws RemoteException {
            Parcel request = newRequestParcel();
            request.writeInt(value);
            // The reply is recycled in finally, so it is released even if readInt throws.
            Parcel reply = transact(1, request);
            try {
                return reply.readInt();
            } finally {
                reply.recycle();
            }
        }
    }

    /** A binder from "another process": no local interface, calls go through Parcels. */
    public static IBinder remote(IBinder target) {
        // The anonymous Binder has no attached interface, so callers cannot get the stub back from
        // it and must transact.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return target.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void proxyCallsStubThroughParcels() throws Exception {
        DoublerStub stub = new DoublerStub();
        // Locally, the stub itself is returned for its own descriptor.
        assertSame(stub, stub.queryLocalInterface(DESCRIPTOR));
        assertEquals(42, new DoublerProxy(remote(stub), DESCRIPTOR).twice(21));
        // "test.Other" is sent as the interface token, which does not match DESCRIPTOR, so the
        // stub side rejects the call.
        assertThrows(SecurityException.class, () -> new DoublerProxy(remote(stub), "test.Other").twice(1));
    }
}
