package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import w1.k0_2;

public final class SignInResponseCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = x1.b_2.y(parcel);
        t1.b_2 connectionResult = null;
        int version = 0;
        k0_2 accountResponse = null;
        // Ids match writeToParcel. Unknown ids go to x1.b_2.x. Absent fields stay 0 or null, so
        // either getter may return null.
        while (parcel.dataPosition() < end) {
            int header = x1.b_2.q(parcel);
            int fieldId = x1.b_2.i(header);
            if (fieldId == 1) {
                version = x1.b_2.s(parcel, header);
            } else if (fieldId == 2) {
                connectionResult = x1.b_2.c(parcel, header, t1.b_2.CREATOR);
            } else if (fieldId != 3) {
                x1.b_2.x(parcel, header);
            } else {
                accountResponse = x1.b_2.c(parcel, header, k0_2.CREATOR);
            }
        }
        x1.b_2.h(parcel, end);
        return new SignInResponse(version, connectionResult, accountResponse);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SignInResponse[i];
    }
}
