/*
 * Implements LoginViewModel on top of a Retrofit AuthApi and a SessionStore. Each network
 * operation posts true to loading, enqueues its call, and its callback paths post false again,
 * some together with a toast shown on the main looper. A successful login writes the session to
 * SessionStore and a successful logout clears it; both then post the new state to loggedIn and a
 * LoginRefreshEvent on the default EventBus. The getters read SessionStore directly.
 */
package login;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.dataservices.webservice.responses.LoginResponse;

import api.AuthApi;

import app.logging.Logger;

import requests.AuthRequest;
import requests.LoginRequest;

import events.LoginRefreshEvent;

import prefs.SessionStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import livedata.SingleLiveEvent;

public class LoginViewModelImpl extends LoginViewModel {

    private AuthApi api;
    private SessionStore session;

    private MutableLiveData<Boolean> loggedIn = new MutableLiveData<>();
    /**
     * Progress flag for the pending request: true when a call starts, false once its outcome is
     * handled.
     */
    private SingleLiveEvent<Boolean> loading = new SingleLiveEvent<>();

    /**
     * Holds the application context rather than an activity, so the view model can keep it and
     * show toasts after a screen is gone.
     */
    private Context context;


    public LoginViewModelImpl(Application application, AuthApi api, SessionStore session) {
        this.api = api;
        this.session = session;
        this.context = application.getApplicationContext();
    }


    @Override
    public String getFirstName() {
        return session.getFirstName();
    }

    @Override
    public LiveData<Boolean> getProgressState() {
        return loading;
    }

    @Override
    public String getUserName() {
        return session.getUserName();
    }

    @Override
    public String getLastName() {
        return session.getLastName();
    }

    @Override
    public void login(LoginRequest loginRequest) {

        loading.postValue(true);
        api.login(loginRequest).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Logger.log("LoginService", t.getMessage());
                t.printStackTrace();
                showServerError(null);
            }

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (!response.isSuccessful()) {
                    showServerError(response);
                } else if (response.body() != null) {
                    // A successful HTTP response can still carry a failed login in its body's
                    // error code: 401 leads to the empty-credentials toast, 403 to wrong
                    // credentials, and any other code counts as success.
                    if (response.body().getErrorCode() == 401) {
                        showEmptyCredentialsToast();
                    } else if (response.body().getErrorCode() == 403) {
                        showWrongCredentialsToast();
                    } else {
                        storeSession(response, loginRequest.getUsername());
                    }
                }
            }
        });
    }


    private void showEmptyCredentialsToast() {
        loading.postValue(false);
        // A Toast needs a looper thread, so it is posted to the main looper whatever thread the
        // callback runs on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, R.string.login_empty_credentials, Toast.LENGTH_LONG).show();
            }
        });
    }



    private void showWrongCredentialsToast() {
        loading.postValue(false);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, R.string.login_wrong_credentials, Toast.LENGTH_LONG).show();
            }
        });
    }


    private void storeSession(Response<LoginResponse> response, String username) {
        // The username stored is the one from the request; the other fields come from the
        // response's session object, which must be non-null here.
        boolean storeSuccessful = session.saveSession(response.body().getSession().getSessionId(), response.body().getSession().getFirstName(), response.body().getSession().getLastName(), username);
        loading.postValue(false);
        // Reports whether writing the session worked, so a failed write shows as logged out even
        // though the server accepted the login; the refresh event is posted either way.
        loggedIn.postValue(storeSuccessful);
        EventBus.getDefault().post(new LoginRefreshEvent());
    }


    @Override
    public String getSessionKey() {
        return session.getSessionId();
    }


    @Override
    public void logout() {
        loading.postValue(true);
        // Uses the stored username and session id, so both must still be present from an earlier
        // login.
        AuthRequest authRequest = new AuthRequest(session.getUserName());
        api.logout(session.getSessionId(), 1 /* logout*/, authRequest).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Logger.log("LoginService", t.getMessage());
                t.printStackTrace();
                showServerError(null);
            }

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (!response.isSuccessful()) {
                    // On an HTTP failure the local session is kept and the user is told the logout
                    // failed.
                    showLogoutError();
                } else if (response.body() != null) {
                    clearSession();
                }

            }
        });
    }


    private void showLogoutError() {
        loading.postValue(false);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, R.string.logout_unsuccessfull, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void logoutAll() {
        loading.postValue(true);
        AuthRequest authRequest = new AuthRequest(session.getUserName());
        api.logoutAll(session.getSessionId(), 2 /* logoutAll */, authRequest).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Logger.log("LoginService", t.getMessage());
                t.printStackTrace();
                showServerError(null);
            }

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (!response.isSuccessful()) {
                    // Unlike logout, an HTTP failure here only ends the progress state, with no
                    // toast, and the session is kept.
                    hideLoading();
                } else if (response.body() != null) {
                    clearSessionOnSuccess();
                }
            }
        });
    }


    private void showServerError(Response response) {
        loading.postValue(false);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, R.string.server_not_responding, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Used by logoutAll when the server response is successful.
     */
    private void clearSessionOnSuccess() {
        clearSession();
    }

    private void hideLoading() {
        loading.postValue(false);
    }


    /**
     * Shared by logout and logoutAll: wipes the stored session, then reports logged out, ends the
     * progress state and posts a LoginRefreshEvent, mirroring storeSession.
     */
    private void clearSession() {
        session.clearSession();
        loggedIn.postValue(false);
        loading.postValue(false);
        EventBus.getDefault().post(new LoginRefreshEvent());
    }

    @Override
    public LiveData<Boolean> getLoginState() {
        return loggedIn;
    }

    /**
     * The profile is the stored session; publishing it redraws the login state.
     */
    @Override
    public void loadProfile() {
        // Counts as logged in when the stored session id is non-empty; getSessionId must not
        // return null here. postValue delivers the value to observers on the main thread.
        loggedIn.postValue(!session.getSessionId().isEmpty());
    }


}
