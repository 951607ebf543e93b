package app.auth;

import android.content.Context;
import android.os.Looper;

import api.ApiConnection;
import api.ApiDefinition;
import app.signin.SignInClient;
import common.ClientConfig;

final class AuthClientBuilder extends ApiDefinition.ClientBuilder {
    @Override
    public final ApiDefinition.Client buildClient(Context context, Looper looper, ClientConfig clientConfig, Object options, ApiConnection.ConnectedListener connectedListener, ApiConnection.FailedListener failedListener) {
        // Throws ClassCastException for any non-null options that is not an AuthOptions; null
        // passes the cast.
        AuthOptions authOptions = (AuthOptions) options;
        // The client's options come from clientConfig.
        return new SignInClient(context, looper, true, clientConfig, SignInClient.getDefaultOptions(clientConfig), connectedListener, failedListener);
    }
}
