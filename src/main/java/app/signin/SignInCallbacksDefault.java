package app.signin;

/**
 * Callbacks that ignore the sign-in response; override onSignInComplete to use it.
 */
public class SignInCallbacksDefault extends SignInCallbacksStub {
    @Override
    public void onSignInComplete(SignInResponse response) {
    }
}
