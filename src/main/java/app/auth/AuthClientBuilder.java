/*
 * Builds the sign-in API client, returning a SignInClientImpl wired to the given looper, client
 * settings and connection listeners.
 */
package app.auth;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

final class AuthClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientConfig, Object options, GoogleApiClient.ConnectionCallbacks connectedListener, GoogleApiClient.OnConnectionFailedListener failedListener) {
        // Throws ClassCastException if the options object is of another type; a null options
        // object passes the cast.
        AuthOptions authOptions = (AuthOptions) options;
        // The extra bundle comes from the same client settings that are passed in beside it.
        return new SignInClientImpl(context, looper, true, clientConfig, SignInClientImpl.createBundleFromClientSettings(clientConfig), connectedListener, failedListener);
    }
}
