package app.signin;

/**
 * Adds no members of its own to SignInCallbacksStub.
 */
public class SignInCallbacksDefault extends SignInCallbacksStub {
}
