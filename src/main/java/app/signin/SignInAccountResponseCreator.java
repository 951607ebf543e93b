package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import w1.i0_2;

public final class SignInAccountResponseCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = x1.b_2.y(parcel);
        int version = 0;
        i0_2 accountResponse = null;
        // Reads until end. Any id other than 1 or 2 goes to x1.b_2.x. A missing field leaves
        // version at 0 or accountResponse null.
        while (parcel.dataPosition() < end) {
            int header = x1.b_2.q(parcel);
            int fieldId = x1.b_2.i(header);
            if (fieldId == 1) {
                version = x1.b_2.s(parcel, header);
            } else if (fieldId != 2) {
                x1.b_2.x(parcel, header);
            } else {
                accountResponse = x1.b_2.c(parcel, header, i0_2.CREATOR);
            }
        }
        x1.b_2.h(parcel, end);
        return new SignInAccountResponse(version, accountResponse);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SignInAccountResponse[i];
    }
}
