package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class SignInResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = x1.b_2.y(parcel);
        int statusCode = 0;
        int versionCode = 0;
        Intent intent = null;
        // Field ids match writeToParcel: 1 is the version, 2 the status and 3 the intent. A field
        // missing from the parcel keeps its default of 0 or null. Unknown ids go to x1.b_2.x.
        while (parcel.dataPosition() < end) {
            int header = x1.b_2.q(parcel);
            int fieldId = x1.b_2.i(header);
            if (fieldId == 1) {
                versionCode = x1.b_2.s(parcel, header);
            } else if (fieldId != 2) {
                if (fieldId != 3) {
                    x1.b_2.x(parcel, header);
                } else {
                    intent = x1.b_2.c(parcel, header, Intent.CREATOR);
                }
            } else {
                statusCode = x1.b_2.s(parcel, header);
            }
        }
        x1.b_2.h(parcel, end);
        return new SignInResult(versionCode, statusCode, intent);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SignInResult[i];
    }
}
