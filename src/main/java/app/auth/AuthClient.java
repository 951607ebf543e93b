package app.auth;

import api.ApiDefinition;
import app.signin.SignInCallbacks;

/**
 * Sign-in client: callbacks are set through setCallbacks and resources are dropped through
 * release.
 */
public interface AuthClient extends ApiDefinition.Client {
    void setCallbacks(SignInCallbacks callbacks);
    void release();
}
