/*
 * Rebuilds a SignInResult from a safe-parcel by walking field headers up to the object's end
 * offset.
 */
package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The end offset bounds the loop, and each header carries the id that picks a branch.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int statusCode = 0;
        int versionCode = 0;
        Intent intent = null;
        // Field ids match writeToParcel: 1 is the version, 2 the status and 3 the intent. A field
        // missing from the parcel keeps its default of 0 or null. Unknown ids are skipped.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                // Fields are matched by id, not position, so a version placed after the status or
                // intent is still read.
                versionCode = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 2) {
                if (fieldId != 3) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    // The intent is decoded with Intent.CREATOR from this field's bytes.
                    intent = SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR);
                }
            } else {
                statusCode = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Throws unless the read position is exactly end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SignInResult(versionCode, statusCode, intent);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SignInResult[i];
    }
}
