package login;

import androidx.lifecycle.LiveData;

import requests.LoginRequest;

/**
 * Login, logout and logoutAll finish asynchronously; results arrive through getLoading and
 * getLoggedIn.
 */
public interface LoginViewModel {

    String getUsername();
    LiveData<Boolean> getLoading();

    String getSessionId2();

    String getDisplayName();

    void login(LoginRequest loginRequest);

    String getUserId();

    void logout();

    void logoutAll();

    LiveData<Boolean> getLoggedIn();
}
