/*
 * Parcelable sign-in result holding a version code, a status code and an optional Intent, decoded
 * by SignInResultCreator. getStatus reduces the status code to either success or cancel.
 */
package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SignInResult extends AbstractSafeParcelable implements Result {

    public static final Parcelable.Creator<SignInResult> CREATOR = new SignInResultCreator();

    private int statusCode;
    
    private Intent resultData;

    final int versionCode;

    public SignInResult() {
        // The default instance has version 2, status 0 and no intent, so its getStatus reports
        // Status.RESULT_SUCCESS.
        this(2, 0, null);
    }

    @Override
    public final Status getStatus() {
        // A status code of 0 maps to Status.RESULT_SUCCESS. Any other code maps to
        // Status.RESULT_CANCELED.
        return statusCode == 0 ? Status.RESULT_SUCCESS: Status.RESULT_CANCELED;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int objectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, versionCode);
        SafeParcelWriter.writeInt(parcel, 2, statusCode);
        // With writeNull false, a null intent leaves field 3 out, and the creator then keeps the
        // intent null.
        SafeParcelWriter.writeParcelable(parcel, 3, resultData, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
    }

    /**
     * Package-private; the creator calls it with the values read from the parcel.
     */
    SignInResult(int versionCode, int statusCode, Intent resultData) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.resultData = resultData;
    }
}
