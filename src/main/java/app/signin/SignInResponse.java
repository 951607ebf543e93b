/*
 * Parcelable sign-in reply holding a version, a ConnectionResult and a zav value. It is decoded by
 * SignInResponseCreator and, for call 8, handed to onSignInComplete by SignInCallbacksStub. The
 * getters expose the connection result and the nested value.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.zav;

public final class SignInResponse extends AbstractSafeParcelable {

    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();

    private final zav accountResponse;
    
    private final ConnectionResult connectionResult;

    final int version;

    SignInResponse(int version, ConnectionResult connectionResult, zav accountResponse) {
        this.version = version;
        this.connectionResult = connectionResult;
        this.accountResponse = accountResponse;
    }

    public final ConnectionResult getConnectionResult() {
        return connectionResult;
    }

    public final zav getAccountResponse() {
        return accountResponse;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int objectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // Ids 1, 2 and 3 must match the reader in SignInResponseCreator.
        SafeParcelWriter.writeInt(parcel, 1, version);
        SafeParcelWriter.writeParcelable(parcel, 2, connectionResult, i, false);
        SafeParcelWriter.writeParcelable(parcel, 3, accountResponse, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
