/*
 * Sign-in API client that takes SignInCallbacks and can be released.
 */
package app.auth;

import com.google.android.gms.common.api.Api;
import app.signin.SignInCallbacks;

public interface AuthClient extends Api.Client {
    void setCallbacks(SignInCallbacks callbacks);
    void release();
}
