/*
 * Parcelable request payload pairing a version number with a zat value, sent to the sign-in
 * service by SignInServiceProxy.signIn.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.zat;

public final class SignInAccountResponse extends AbstractSafeParcelable {

    public static final Parcelable.Creator<SignInAccountResponse> CREATOR = new SignInAccountResponseCreator();

    final zat accountResponse;

    final int version;

    /**
     * Package-private, so only code in this package, such as the creator, builds instances.
     */
    SignInAccountResponse(int version, zat accountResponse) {
        this.version = version;
        this.accountResponse = accountResponse;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int objectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // Ids 1 and 2 must match those read by SignInAccountResponseCreator.
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        SafeParcelWriter.writeParcelable(parcel, 2, this.accountResponse, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
