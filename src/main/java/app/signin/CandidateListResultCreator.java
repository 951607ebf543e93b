package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class CandidateListResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = x1.b_2.y(parcel);
        ArrayList<String> scopes = null;
        String token = null;
        // Unknown field ids go to x1.b_2.x. An absent field leaves scopes or token null. A null
        // token makes e() report Status.w.
        while (parcel.dataPosition() < end) {
            int header = x1.b_2.q(parcel);
            int fieldId = x1.b_2.i(header);
            if (fieldId == 1) {
                scopes = x1.b_2.e(parcel, header);
            } else if (fieldId != 2) {
                x1.b_2.x(parcel, header);
            } else {
                token = x1.b_2.d(parcel, header);
            }
        }
        x1.b_2.h(parcel, end);
        return new CandidateListResult(scopes, token);
    }

    @Override
    public final Object[] newArray(int i) {
        return new CandidateListResult[i];
    }
}
