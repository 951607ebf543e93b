package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.List;

public final class CandidateListResult extends x1.a_2 implements u1.j_2 {
    public static final Parcelable.Creator<CandidateListResult> CREATOR = new CandidateListResultCreator();

    private final List<String> scopes;
    
    private final String token;

    public CandidateListResult(List<String> scopes, String token) {
        this.scopes = scopes;
        this.token = token;
    }

    @Override
    public final Status e() {
        // Only the token decides the status. A null token gives Status.w, whatever the scopes
        // hold.
        return token != null ? Status.s : Status.w;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Field ids 1 for scopes and 2 for token must match CandidateListResultCreator.
        int objectHeader = x1.c_2.a(parcel);
        x1.c_2.s(parcel, 1, scopes, false);
        x1.c_2.r(parcel, 2, token, false);
        x1.c_2.b(parcel, objectHeader);
    }
}
