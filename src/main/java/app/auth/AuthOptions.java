/*
 * Immutable sign-in options in which every instance holds the same default values, so all
 * instances compare equal and share one hash code. DEFAULT_OPTIONS is the single shared instance,
 * built once in the static initializer at the end of the class.
 */
package app.auth;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

public final class AuthOptions implements Api.ApiOptions.Optional {
    /**
     * Assigned in the static block below; callers can take this shared instance instead of
     * constructing their own.
     */
    public static final AuthOptions DEFAULT_OPTIONS;
    private final boolean forceRefresh;
    private final boolean hasProfile;
    private final String accountName;
    private final boolean requireConsent;
    private final boolean offlineAccess;
    private final String serverClientId;
    private final String idToken;
    private final Long createdAtMillis;
    private final Long expiresAtMillis;

    AuthOptions(
            boolean forceRefresh,
            boolean hasProfile,
            String accountName,
            boolean requireConsent,
            String serverClientId,
            String idToken,
            boolean offlineAccess,
            Long createdAtMillis,
            Long expiresAtMillis,
            com.google.android.gms.signin.zaf clientOptions) {
        // The arguments are ignored; every instance holds the default values.
        this.forceRefresh = false;
        this.hasProfile = false;
        this.accountName = null;
        this.requireConsent = false;
        this.offlineAccess = false;
        this.serverClientId = null;
        this.idToken = null;
        this.createdAtMillis = null;
        this.expiresAtMillis = null;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AuthOptions)) {
            return false;
        } else {
            AuthOptions otherOptions = (AuthOptions) other;
            boolean otherForceRefresh = otherOptions.forceRefresh;
            // Every check compares null with null, so any AuthOptions instance is equal to this
            // one, matching the fact that each instance holds identical defaults.
            return Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null);
        }
    }

    @Override
    public final int hashCode() {
        // Hashes the nine fixed default values, so every instance yields the same hash, which
        // keeps hashCode consistent with equals.
        return Objects.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
    }

    static {
        DEFAULT_OPTIONS = new AuthOptions(false, false, null, false, null, null, false, null, null, null);
    }
}
