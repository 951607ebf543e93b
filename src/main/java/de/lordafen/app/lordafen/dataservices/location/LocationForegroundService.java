/*
 * Keeps a bound service in the foreground while it forwards device locations to the web API. A
 * client binds through LocalBinder, calls setCredentials, then startTracking, which gets a
 * LocationTracker and a LocationApi from ServiceLocator, starts the tracker and registers on the
 * default EventBus. Each LocationUpdateEvent the bus delivers becomes a LocationEntry that is
 * posted asynchronously, and the outcome is only logged. stopTracking stops the tracker,
 * unregisters from the bus, leaves the foreground and stops the service.
 */
package de.lordafen.app.lordafen.dataservices.location;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import de.lordafen.app.lordafen.CrimeApplication;
import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.dataservices.webservice.responses.GameResponse;
import de.lordafen.app.lordafen.features.dratador.DrataDorActivity;

import app.provider.ServiceLocator;

import api.LocationApi;

import location.LocationTracker;
import tracking.LocationUpdateEvent;

import requests.LocationEntry;

import prefs.SessionStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Collections;

public class LocationForegroundService extends Service {
    /**
     * Player code and token are set only through setCredentials; while either is null, onEvent
     * posts nothing.
     */
    private String playerCode;
    private String token;
    /**
     * Non-null exactly while tracking runs, so it also guards against setting up twice.
     */
    private LocationTracker locationTracker = null;
    private LocationApi apiService = null;
    private SessionStore sessionStore;

    /**
     * onBind hands this out so an in-process client can call setCredentials and startTracking on
     * the running instance.
     */
    public class LocalBinder extends Binder {
        public LocationForegroundService getService() {
            return LocationForegroundService.this;
        }
    }

    /**
     * Shows a quiet notification that opens DrataDorActivity when tapped, and makes the service a
     * foreground service with it.
     */
    private void startForegroundNotification() {
        String CHANNEL_ID = "GPS_Channel";
        Notification notification;
        Intent notificationIntent = new Intent(this, DrataDorActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        // From API 26 a notification must name a channel; creating a channel with an existing ID
        // again does not add a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_MIN;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "GPS Monitoring", importance);
            NotificationManager notificationManager = (NotificationManager) (CrimeApplication.getInstance()).getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
            notification = new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_hinweise)
                    .setContentTitle(getText(R.string.gps_service_notification))
                    .setContentIntent(pendingIntent).build();
        }
        else{
            // Before API 26 there are no channels, so the builder without a channel ID is used.
            notification = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.ic_hinweise)
                    .setContentTitle(getText(R.string.gps_service_notification))
                    .setContentIntent(pendingIntent).build();
        }

        // Notification ID cannot be 0.
        startForeground(1, notification);
    }

    public void setCredentials(String playersCode, String token) {
        this.token = token;
        this.playerCode = playersCode;
    }

    /**
     * The null check on locationTracker means repeated calls build the tracker and register once
     * until stopTracking, but the foreground notification is started on every call.
     */
    public void startTracking(long intervalTime, float minDistance) {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        // When ServiceLocator.getInstance() is null nothing is set up, so no location events reach
        // onEvent.
        if (serviceLocator != null && locationTracker == null) {
            locationTracker = serviceLocator.getLocationTracker(CrimeApplication.getInstance());
            locationTracker.startTracking(intervalTime, minDistance);
            apiService = serviceLocator.getLocationService();
            sessionStore = serviceLocator.getSessionStore(CrimeApplication.getInstance());
            // Registering last means no event can arrive before apiService is assigned.
            EventBus.getDefault().register(this);
        }
        startForegroundNotification();
    }

    public void stopTracking(){
        if (locationTracker != null){
            locationTracker.stopTracking();
            // A later startTracking on this instance starts the tracker and registers again.
            locationTracker = null;
        }
        // Undoes the EventBus registration from startTracking so the stopped service gets no more
        // events.
        EventBus.getDefault().unregister(this);
        // Passing true also removes the notification started by startForegroundNotification.
        stopForeground(true);
        stopSelf();
    }
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Subscribe
    public void onEvent(LocationUpdateEvent locationUpdateEvent) {
        if (locationUpdateEvent != null) {
            // Events received before setCredentials are dropped rather than queued.
            if (playerCode != null && token != null) {
                LocationEntry locationEntry = new LocationEntry(playerCode, token, locationUpdateEvent.getLatitude(), locationUpdateEvent.getLongitude(), locationUpdateEvent.getTime());
                // The entry is sent as a one-element list, with code and token also passed
                // separately; enqueue returns at once and reports through the callback.
                apiService.postLocation(locationEntry.getPlayerCode(), locationEntry.getToken(), Collections.singletonList(locationEntry)).enqueue(new Callback<GameResponse>() {
                    @Override
                    public void onResponse(Call<GameResponse> call, Response<GameResponse> response) {
                        // Only HTTP success is logged; other status codes pass silently and the
                        // GameResponse body is not read.
                        if (response.isSuccessful()) {
                            Log.i("ForegroundService", "OkHttp Location successfully send");
                        }
                    }

                    @Override
                    public void onFailure(Call<GameResponse> call, Throwable throwable) {
                        // Called on a network or conversion failure; the location is not resent.
                        Log.e("ForegroundService", "OkHttp ERROR Sending Location");
                    }
                });
            }
        }
    }

    /**
     * Returns the default Service start mode without reading the intent; tracking starts only
     * through startTracking.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }
}
