package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

/**
 * The default constructor below creates version 2, status 0 and no intent.
 */
public final class SignInResult extends x1.a_2 implements u1.j_2 {

    public static final Parcelable.Creator<SignInResult> CREATOR = new SignInResultCreator();

    private int statusCode;
    
    private Intent resultData;

    final int versionCode;

    public SignInResult() {
        this(2, 0, null);
    }

    @Override
    public final Status e() {
        // A status code of 0 maps to Status.s. Any other code maps to Status.w.
        return statusCode == 0 ? Status.s: Status.w;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Field ids 1 to 3 must match the ids SignInResultCreator reads.
        int objectHeader = x1.c_2.a(parcel);
        x1.c_2.l(parcel, 1, versionCode);
        x1.c_2.l(parcel, 2, statusCode);
        x1.c_2.q(parcel, 3, resultData, i, false);
        x1.c_2.b(parcel, objectHeader);
    }

    SignInResult(int versionCode, int statusCode, Intent resultData) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.resultData = resultData;
    }
}
