package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import w1.i0_2;

public final class SignInAccountResponse extends x1.a_2 {

    public static final Parcelable.Creator<SignInAccountResponse> CREATOR = new SignInAccountResponseCreator();

    final i0_2 accountResponse;

    final int version;

    SignInAccountResponse(int version, i0_2 accountResponse) {
        this.version = version;
        this.accountResponse = accountResponse;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Field 1 is the version and field 2 the account response. SignInAccountResponseCreator
        // reads the same ids.
        int objectHeader = x1.c_2.a(parcel);
        x1.c_2.l(parcel, 1, this.version);
        x1.c_2.q(parcel, 2, this.accountResponse, i, false);
        x1.c_2.b(parcel, objectHeader);
    }
}
