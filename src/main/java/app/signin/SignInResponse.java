package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import w1.k0_2;

public final class SignInResponse extends x1.a_2 {

    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();

    private final k0_2 accountResponse;
    
    private final t1.b_2 connectionResult;

    final int version;

    SignInResponse(int version, t1.b_2 connectionResult, k0_2 accountResponse) {
        this.version = version;
        this.connectionResult = connectionResult;
        this.accountResponse = accountResponse;
    }

    /**
     * Returns null when the parcel carried no field 2. getAccountResponse likewise returns null
     * without field 3.
     */
    public final t1.b_2 getConnectionResult() {
        return connectionResult;
    }

    public final k0_2 getAccountResponse() {
        return accountResponse;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int objectHeader = x1.c_2.a(parcel);
        // Ids 1 for version, 2 for connection result and 3 for account response must match
        // SignInResponseCreator.
        x1.c_2.l(parcel, 1, version);
        x1.c_2.q(parcel, 2, connectionResult, i, false);
        x1.c_2.q(parcel, 3, accountResponse, i, false);
        x1.c_2.b(parcel, objectHeader);
    }
}
