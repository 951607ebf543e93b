/*
 * Declares the user operations around sign-in and sign-out: the name and session getters return
 * stored data at once, while login, logout, logoutAll and loadProfile report their results through
 * the LiveData streams.
 */
package login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import requests.LoginRequest;

/**
 * Login, logout and logoutAll finish asynchronously; results arrive through getProgressState and
 * getLoginState.
 */
public abstract class LoginViewModel extends ViewModel {

    public abstract String getFirstName();
    public abstract LiveData<Boolean> getProgressState();

    public abstract String getUserName();

    public abstract String getLastName();

    public abstract void login(LoginRequest loginRequest);

    public abstract String getSessionKey();

    public abstract void logout();

    public abstract void logoutAll();

    public abstract LiveData<Boolean> getLoginState();

    public abstract void loadProfile();
}
