/*
 * Tests the sign-in parcelables and the binder call path. The first test writes each parcelable,
 * reads it back through its CREATOR, and compares the bytes and chosen fields. The second test
 * connects SignInServiceProxy to a BinderStub that answers through the callbacks binder it
 * receives, and checks that the response reaches onSignInComplete.
 */
package app.signin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.accounts.Account;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zat;
import com.google.android.gms.internal.base.zac;

import ipc.BinderStub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInParcelTest {

    /**
     * Returns the bytes of a single write, used to compare an original with its copy.
     */
    private static byte[] bytes(Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        return parcel.marshall();
    }

    /** Writes value, reads it back and checks the copy writes the same bytes. */
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it must be rewound before reading.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        // Comparing the written bytes covers every field the type writes, not only the fields the
        // test asserts on.
        assertArrayEquals(bytes(value), bytes(copy));
        return copy;
    }

    @Test
    public void parcelablesAreReadBackAsWritten() {
        // A result built with these values reports RESULT_CANCELED, while the no-argument result
        // reports RESULT_SUCCESS.
        SignInResult failed = roundTrip(new SignInResult(2, 5, new Intent("retry")), SignInResult.CREATOR);
        assertEquals(2, failed.versionCode);
        assertEquals(Status.RESULT_CANCELED, failed.getStatus());
        assertEquals(Status.RESULT_SUCCESS, roundTrip(new SignInResult(), SignInResult.CREATOR).getStatus());

        List<String> scopes = Arrays.asList("email", "profile");
        // A candidate list with a token reports success and one with a null token reports cancel,
        // and both keep that status after the round trip.
        assertEquals(Status.RESULT_SUCCESS, roundTrip(new CandidateListResult(scopes, "token"), CandidateListResult.CREATOR).getStatus());
        assertEquals(Status.RESULT_CANCELED, roundTrip(new CandidateListResult(scopes, null), CandidateListResult.CREATOR).getStatus());

        // The null account response must still be null after reading back.
        SignInResponse response = roundTrip(new SignInResponse(1, new ConnectionResult(4), null), SignInResponse.CREATOR);
        assertEquals(4, response.getConnectionResult().getErrorCode());
        assertNull(response.getAccountResponse());

        // zat serves only as the payload of a SignInAccountResponse; the test checks that version
        // 1 is read back.
        zat request = new zat(new Account("player@example.org", "com.google"), 2, null);
        assertEquals(1, roundTrip(new SignInAccountResponse(1, request), SignInAccountResponse.CREATOR).version);
    }

    @Test
    public void signInCallGoesOutAndTheResponseComesBack() throws Exception {
        // the remote sign-in service answers call 12 by calling 8 on the callbacks it was sent
        BinderStub service = new BinderStub("com.google.android.gms.signin.internal.ISignInService") {
            @Override
            protected boolean handleTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // The stub reads data in the order the proxy writes it: the request first, then
                // the callbacks binder.
                SignInAccountResponse request = zac.zaa(data, SignInAccountResponse.CREATOR);
                IBinder callbacks = data.readStrongBinder();
                Parcel call = Parcel.obtain();
                call.writeInterfaceToken("com.google.android.gms.signin.internal.ISignInCallbacks");
                // The response echoes the request's version and uses the incoming transaction code
                // as its error code, so the later asserts show which code the proxy sent.
                zac.zac(call, new SignInResponse(request.version, new ConnectionResult(code), null));
                Parcel answer = Parcel.obtain();
                callbacks.transact(8, call, answer, 0);
                // readException rethrows a failure reported by the callbacks, and writeNoException
                // marks the reply as successful for the proxy.
                answer.readException();
                reply.writeNoException();
                return true;
            }
        };
        List<SignInResponse> responses = new ArrayList<>();
        SignInCallbacksDefault callbacks = new SignInCallbacksDefault() {
            @Override
            public void onSignInComplete(SignInResponse response) {
                responses.add(response);
            }
        };
        new SignInServiceProxy(service).signIn(new SignInAccountResponse(3, null), callbacks);
        // The list is checked right after signIn returns, so the whole round trip runs
        // synchronously. One response with version 3 and error 12 shows that the proxy sent the
        // request intact with transaction code 12.
        assertEquals(1, responses.size());
        assertEquals(3, responses.get(0).version);
        assertEquals(12, responses.get(0).getConnectionResult().getErrorCode());

        Parcel unknown = Parcel.obtain();
        unknown.writeInterfaceToken("com.google.android.gms.signin.internal.ISignInCallbacks");
        // SignInCallbacksDefault does not handle the unknown code 99 and returns false.
        assertFalse(callbacks.transact(99, unknown, Parcel.obtain(), 0));
    }
}
