/*
 * Parcelable result carrying a list of scope strings and a token. It is written with
 * SafeParcelWriter and read back by CandidateListResultCreator, reached through CREATOR. Field id
 * 1 holds the scopes and id 2 the token, and the creator must use the same ids.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

public final class CandidateListResult extends AbstractSafeParcelable implements Result {
    /**
     * Parcel readers find the creator through this static field.
     */
    public static final Parcelable.Creator<CandidateListResult> CREATOR = new CandidateListResultCreator();

    private final List<String> scopes;
    
    private final String token;

    public CandidateListResult(List<String> scopes, String token) {
        this.scopes = scopes;
        this.token = token;
    }

    @Override
    public final Status getStatus() {
        // Only the token decides the status. A null token gives Status.RESULT_CANCELED, whatever
        // the scopes hold.
        return token != null ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // beginObjectHeader reserves a size slot that finishObjectHeader fills in, and the
        // reader's validateObjectHeader uses it to find where this object ends.
        int objectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeStringList(parcel, 1, scopes, false);
        SafeParcelWriter.writeString(parcel, 2, token, false);
        SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
