/*
 * Keeps the server-side push registration in line with the user's "notify" preference and the
 * system notification settings, and checks that Google Play services are usable.
 * syncTopicSubscription asks Firebase for a fresh installation token asynchronously, then in the
 * completion callback compares "notify" (the user's wish) with "isRegistered" (the last confirmed
 * server state) and calls the TopicSubscriber only when they differ. A subscriber such as
 * RemoteTopicSubscriber writes "isRegistered" after the server accepts the request, which settles
 * the mismatch for later syncs. checkPlayServices runs separately and only reads availability.
 */
package app.notifications;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;

import de.lordafen.app.lordafen.CrimeApplication;
import app.provider.ServiceLocator;

import java.util.List;

/**
 * Helper class for handling initialisations.
 */
public class NotificationInitHelper {

    /**
     * Context used to read the notification settings and the preferences of the app.
     */
    private Context context;

    public NotificationInitHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns true, if notifications are enabled by the app and the user.
     */
    private boolean areNotificationsEnabled() {
        // From Android 8 onward the app-wide switch is checked first, then each channel, and a
        // single channel with IMPORTANCE_NONE makes the whole result false. For example, two
        // channels with one blocked give false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (!notificationManager.areNotificationsEnabled()) {
                return false;
            }

            List<NotificationChannel> channels = notificationManager.getNotificationChannels();
            for (NotificationChannel channel : channels) {
                if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    return false;
                }
            }

            return true;
        } else {
            // Below Android 8 there are no channels, so the compat app-level check is the only
            // test.
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
    }

    /**
     * Fetches the Firebase installation token and subscribes or unsubscribes it based on the user's settings and the current registration state.
     */
    public void syncTopicSubscription() {
        // Resolved before the token request so the callback can use it when it runs later.
        final TopicSubscriber topicSubscriber = ServiceLocator.getInstance().getTopicSubscriber(CrimeApplication.getInstance());

        // Passing true forces Firebase to issue a refreshed token instead of a cached one.
        FirebaseInstallations.getInstance().getToken(true).addOnCompleteListener(new OnCompleteListener<InstallationTokenResult>() {
                    @Override
                    public void onComplete(Task<InstallationTokenResult> task) {
                        // A failed token fetch leaves both preferences unchanged, so a later call
                        // simply tries again.
                        if (!task.isSuccessful()) {
                            Log.w("NotificationInitHelper", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get the installation token
                        String token = task.getResult().getToken();

                        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
                        // With these defaults a fresh install that allows notifications reads
                        // notify=true and isRegistered=false, so its first sync subscribes.
                        boolean isEnabledShared = settings.getBoolean("notify", true);
                        boolean isRegisteredShared = settings.getBoolean("isRegistered", false);

                        // When the system blocks notifications the "notify" preference is ignored,
                        // and only a device still marked registered gets unsubscribed.
                        if (areNotificationsEnabled()) {
                            // Only a mismatch causes a network call. notify=true with
                            // isRegistered=true does nothing, while notify=false with
                            // isRegistered=true unsubscribes.
                            if (isEnabledShared != isRegisteredShared) {
                                if (isEnabledShared && token != null) {
                                    topicSubscriber.subscribe(token);
                                } else if (!isEnabledShared && token != null) {
                                    topicSubscriber.unsubscribe(token);
                                }
                            }
                        } else if (isRegisteredShared) {
                            //unregister
                            topicSubscriber.unsubscribe(token);
                        }
                    }
                });
    }

    /**
     * Checks, if Google Play services are available, and shows a resolution dialog if the user can fix the problem.
     */
    public boolean checkPlayServices(Activity activity) {
        // Request code handed to the error dialog and delivered back to the activity's result
        // callback.
        int PLAY_SERVICES_RESOLUTION_REQUEST = 2404;

        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(activity);

        // Any code other than SUCCESS returns false. The dialog appears only when the user can
        // resolve the error.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(activity,
                        resultCode,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }
}
