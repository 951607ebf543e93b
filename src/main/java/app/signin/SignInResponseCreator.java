/*
 * Reconstructs a SignInResponse from a safe-parcel, reading the version, the connection result and
 * the nested zav value by field id within the object's bounds.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zav;

public final class SignInResponseCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The end offset from the header keeps the loop inside this object's bytes.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ConnectionResult connectionResult = null;
        int version = 0;
        zav accountResponse = null;
        // Ids match writeToParcel. Unknown ids are skipped. Absent fields stay 0 or null, so
        // either getter may return null.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                version = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                // Nested parcelables are decoded by their own creators: ConnectionResult.CREATOR
                // here and zav.CREATOR for id 3.
                connectionResult = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                accountResponse = SafeParcelReader.createParcelable(parcel, header, zav.CREATOR);
            }
        }
        // Throws when parsing ends anywhere other than exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SignInResponse(version, connectionResult, accountResponse);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SignInResponse[i];
    }
}
