package app.auth;

import api.ApiDefinition;
import common.ObjectHelper;

public final class AuthOptions implements ApiDefinition.Options {
    /**
     * Shared instance created once in the static initializer. Every instance holds the same
     * default field values.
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
            ClientOptions clientOptions) {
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

    /**
     * Identity is checked first. The instanceof test rejects null and every type other than
     * AuthOptions.
     */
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
            return ObjectHelper.equal(null, null) && ObjectHelper.equal(null, null) && ObjectHelper.equal(null, null) && ObjectHelper.equal(null, null) && ObjectHelper.equal(null, null);
        }
    }

    @Override
    public final int hashCode() {
        // Hashes only constant defaults, so every instance yields the same hash.
        return ObjectHelper.hash(new Object[]{false, false, null, false, false, null, null, null, null});
    }

    static {
        // Runs once at class load. The all-default arguments mirror the fixed values the
        // constructor assigns.
        AuthOptions defaultOptions = new AuthOptions(false, false, null, false, null, null, false, null, null, null);
        DEFAULT_OPTIONS = defaultOptions;
    }
}
