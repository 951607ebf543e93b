/*
 * Reads a SignInAccountResponse back from a safe-parcel, decoding the version as an int and the
 * nested value through zat.CREATOR.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zat;

public final class SignInAccountResponseCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The end offset from the object header bounds the field loop.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int version = 0;
        zat accountResponse = null;
        // Reads until end. Any id other than 1 or 2 is skipped. A missing field leaves
        // version at 0 or accountResponse null.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                version = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                // The nested object is built by its own CREATOR from this field's bytes.
                accountResponse = SafeParcelReader.createParcelable(parcel, header, zat.CREATOR);
            }
        }
        // Fails unless reading stopped exactly at the end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SignInAccountResponse(version, accountResponse);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SignInAccountResponse[i];
    }
}
