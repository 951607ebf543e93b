/*
 * Registers or removes a device token with the backend through NotificationApi and records the
 * outcome in the "isRegistered" default preference that NotificationInitHelper reads. Both methods
 * send one DeviceEntry with the current session id and enqueue the call asynchronously. They
 * update the flag only when the HTTP response succeeded and the body's error code is none of 1000,
 * 1001 or 2001. A network failure or rejected reply leaves the flag as it was, so the next sync
 * finds the same mismatch and repeats the request.
 */
package app.notifications;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import api.NotificationApi;
import requests.DeviceEntry;
import results.NotificationResponse;
import prefs.SessionStore;

import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemoteTopicSubscriber implements TopicSubscriber {
    private Context context;
    private NotificationApi service;
    private SessionStore settings;

    public RemoteTopicSubscriber(Application application,
                                 NotificationApi service,
                                 SessionStore settings) {
        this.service = service;
        this.settings = settings;
        context = application.getApplicationContext();
    }

    /**
     * apply() writes to disk in the background, but later getBoolean calls see the new value at
     * once.
     */
    private void saveRegisteredState(boolean isRegistered) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putBoolean("isRegistered", isRegistered);
        edit.apply();
    }

    @Override
    public void unsubscribe(String id) {
        // The list sent to the server always holds exactly this one entry.
        DeviceEntry deviceEntry = new DeviceEntry(id, "android", "");
        Call<NotificationResponse> notificationResponseCall = service.unregisterNotifications(settings.getSessionId(), Collections.singletonList(deviceEntry));
        notificationResponseCall.enqueue(new Callback<NotificationResponse>() {
            @Override
            public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                if (!response.isSuccessful()) {
                    return;
                }

                // Each of the three codes returns early without touching the flag. A null body
                // falls through and counts as success, so the flag becomes false.
                if (response.body() != null && response.body().getErrorCode() == 1001) {
                    return;
                } else if (response.body() != null && response.body().getErrorCode() == 2001) {
                    return;
                } else if (response.body() != null && response.body().getErrorCode() == 1000) {
                    return;
                }

                saveRegisteredState(false);
            }

            // A transport failure leaves "isRegistered" unchanged, so the next sync retries.
            @Override
            public void onFailure(Call<NotificationResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void subscribe(String id) {
        // Subscribing names the "news" topic for this token.
        DeviceEntry deviceEntry = new DeviceEntry(id, "android", "news");
        Call<NotificationResponse> notificationResponseCall = service.registerNotifications(settings.getSessionId(), Collections.singletonList(deviceEntry));
        notificationResponseCall.enqueue(new Callback<NotificationResponse>() {
            @Override
            public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                if (!response.isSuccessful()) {
                    return;
                }

                if (response.body() != null && response.body().getErrorCode() == 1001) {
                    return;
                } else if (response.body() != null && response.body().getErrorCode() == 2001) {
                    return;
                } else if (response.body() != null && response.body().getErrorCode() == 1000) {
                    return;
                }

                // Once true, a sync with notify=true finds both values equal and makes no further
                // call.
                saveRegisteredState(true);
            }

            @Override
            public void onFailure(Call<NotificationResponse> call, Throwable t) {

            }
        });
    }
}
