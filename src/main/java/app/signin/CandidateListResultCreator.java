/*
 * Rebuilds a CandidateListResult from a safe-parcel by reading field headers until the object's
 * end offset.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class CandidateListResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned end position bounds the loop, so bytes after this object are never read as
        // its fields.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList<String> scopes = null;
        String token = null;
        // Unknown field ids are skipped. An absent field leaves scopes or token null. A null
        // token makes getStatus() report Status.RESULT_CANCELED.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                scopes = SafeParcelReader.createStringList(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                token = SafeParcelReader.createString(parcel, header);
            }
        }
        // Throws if reading did not stop exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new CandidateListResult(scopes, token);
    }

    @Override
    public final Object[] newArray(int i) {
        // The array has the requested length and every slot starts null.
        return new CandidateListResult[i];
    }
}
