/*
 * Checks the app's background work against GameServer under Robolectric: the positions a GPS game
 * posts while its screen is open, the installation's push registration and unregistration, and the
 * screen a push notification leads to. Most assertions read the request bodies the server
 * recorded, fetched with GameServer.posted and a path. The base class resets the database and
 * repositories and starts the server before each test; this class stops the server only once,
 * after all of its tests.
 */
package de.lordafen.app.lordafen.dataservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.dataservices.location.LocationForegroundService;
import de.lordafen.app.lordafen.dataservices.notifications.DefaultFirebaseMessagingService;
import de.lordafen.app.lordafen.features.StandInScreenTest;
import de.lordafen.app.lordafen.features.dratador.DrataDorActivity;
import de.lordafen.app.lordafen.features.game.PlayGameActivity;
import de.lordafen.app.lordafen.features.game.StartGameActivity;
import standin.GameServer;

/**
 * The background jobs: GPS positions of a GPS game, push registration and push messages.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest extends StandInScreenTest {

    private Application app;

    @Before
    public void setUp() {
        // Set before each test, so every test reads the application of its own run.
        app = RuntimeEnvironment.getApplication();
    }

    @AfterClass
    public static void stopServer() {
        // Runs once for the class, while the base class's setup starts the server before every
        // test.
        GameServer.stop();
    }

    /**
     * Builds a GPS fix; time is the fix's wall-clock time in milliseconds, which the posted body
     * must carry as plain digits, so 1_400_000L is searched for as 1400000.
     */
    private static Location position(double latitude, double longitude, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(time);
        // The elapsed-realtime stamp is read from the simulated system clock at the moment of the
        // call.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void aGpsGamePostsEachPositionUntilItIsLeftAndAgainWhenReopened() throws Exception {
        // Downloads and opens the team game, so PlayGameActivity finds a current game whose player
        // code and token the posted bodies must carry.
        loadGame("TEAM-GPS-42", "tok-team-42");

        // The host's part: the permission granted, the bound service created.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The service is built here and its binder registered for bindService, so the activity's
        // bind reaches this instance and the test can inspect its foreground notification.
        LocationForegroundService service = Robolectric.setupService(LocationForegroundService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LocationForegroundService.class), service.onBind(null));

        ActivityController<PlayGameActivity> play = Robolectric.buildActivity(PlayGameActivity.class).setup();
        // Runs the bind and the service start that the activity posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Id 1 is the foreground notification the service raised once the game bound it.
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());

        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(position(52.52, 13.40, 1_000_000L));
        // Each position is posted on its own thread; the second waits, so they arrive in order.
        waitFor(() -> GameServer.posted("location").size() == 1);
        // The tracker asks for a position every five minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        // Comes after six simulated minutes, so the tracker's next five-minute request is already
        // due when this fix arrives.
        shadowOf(locations).simulateLocation(position(52.53, 13.41, 1_400_000L));
        waitFor(() -> GameServer.posted("location").size() == 2);
        // Index 1 is the second post, the one for this fix.
        String body = GameServer.posted("location").get(1);
        // The body is the assertion message, so a failure prints what was actually posted.
        assertTrue(body, body.contains("\"playerscode\":\"TEAM-GPS-42\"") && body.contains("\"token\":\"tok-team-42\"")
                && body.contains("52.53") && body.contains("13.41") && body.contains("1400000"));

        // Leaving the game stops the tracking; it is left once the cover has gone, five seconds
        // after its picture loaded.
        waitFor(() -> {
            // Each round advances the clock five seconds, letting the cover's timed hiding fire
            // between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return play.get().findViewById(R.id.layout_container_cover).getVisibility() == View.GONE;
        });
        play.destroy();
        // Six minutes pass and a fix arrives after the destroy; if the tracker still ran, this
        // would be its next post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        shadowOf(locations).simulateLocation(position(52.54, 13.42, 1_800_000L));
        shadowOf(Looper.getMainLooper()).idle();
        // Real time for a posting thread to reach the server; the count staying at 2 shows that
        // nothing was posted after the destroy.
        Thread.sleep(500);
        assertEquals(2, GameServer.posted("location").size());

        // The game opened again on the same service posts its positions again.
        ActivityController<PlayGameActivity> again = Robolectric.buildActivity(PlayGameActivity.class).setup();
        // The reopened game binds the same registered service; six minutes pass again before the
        // fix, as in the first run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        shadowOf(locations).simulateLocation(position(52.55, 13.43, 2_200_000L));
        waitFor(() -> GameServer.posted("location").size() == 3);
        again.destroy();
    }

    @Test
    public void theShopWindowRegistersThisInstallationAndUnregistersItWhenTheSystemBlocksNotifications() throws Exception {
        // Initialises Firebase as the device would before the app starts, so the shop window and
        // FirebaseInstallations.getInstance find a default app.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

        Robolectric.buildActivity(DrataDorActivity.class).setup();
        // The isRegistered flag in the default shared preferences turns true once the registration
        // has completed.
        waitFor(() -> preferences.getBoolean("isRegistered", false));
        // The token is the one Firebase Installations gave this installation.
        Task<String> fid = FirebaseInstallations.getInstance().getId();
        // getId is asynchronous; getResult may only be read after the task completes.
        waitFor(fid::isComplete);
        List<String> registered = GameServer.posted("notificationdevice?type=register");
        // Only the latest register post is checked; its id starts with fis-auth-, then this
        // installation's id and a dash.
        assertTrue(registered.get(registered.size() - 1).contains("{\"id\":\"fis-auth-" + fid.getResult() + "-"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).setNotificationsEnabled(false);
        // With notifications blocked, a new shop window runs the sync again, which now
        // unregisters.
        Robolectric.buildActivity(DrataDorActivity.class).setup();
        waitFor(() -> !preferences.getBoolean("isRegistered", true));
        List<String> unregistered = GameServer.posted("notificationdevice?type=unregister");
        assertTrue(unregistered.get(unregistered.size() - 1).contains("{\"id\":\"fis-auth-" + fid.getResult() + "-"));

        // A new token counts as not registered, so the next sync registers it.
        preferences.edit().putBoolean("isRegistered", true).apply();
        // onNewToken must clear the flag even though it was just set to true.
        Robolectric.setupService(DefaultFirebaseMessagingService.class).onNewToken("fid-token-2");
        assertFalse(preferences.getBoolean("isRegistered", true));
    }

    @Test
    public void aPushMessageOpensTheScreenItsSchemeNames() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        DefaultFirebaseMessagingService service = Robolectric.setupService(DefaultFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each row holds the event scheme resource, the identifier sent, the activity the
        // notification opens, the extra's key and its value: game identifiers come back
        // upper-cased ("team-gps-42" becomes "TEAM-GPS-42"), while the shop window's "51" comes
        // back as the integer 51.
        Object[][] cases = {
                {R.string.event_scheme_shop_window, "51", DrataDorActivity.class, "OPEN_NEWS", 51},
                {R.string.event_scheme_open_game, "team-gps-42", StartGameActivity.class, "START", "TEAM-GPS-42"},
                {R.string.event_scheme_load_dynamic_data, "solo-1234", StartGameActivity.class, "DATA", "SOLO-1234"},
                {R.string.event_scheme_load_game, "solo-1234", StartGameActivity.class, "LOAD", "SOLO-1234"},
        };
        for (Object[] c : cases) {
            Bundle bundle = new Bundle();
            // The gcm.n keys carry the notification's title and body, and the event and identifier
            // keys are taken from the app's string resources.
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.title", "Neuer Fall");
            bundle.putString("gcm.n.body", "Jetzt spielen");
            bundle.putString(app.getString(R.string.event), app.getString((Integer) c[0]));
            bundle.putString(app.getString(R.string.identifier), (String) c[1]);
            // Clears the notification of the previous row, so exactly one is counted for each row.
            manager.cancelAll();
            // Hands the service the receive intent directly, as the messaging library would pass
            // an incoming message.
            service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(bundle));

            List<Notification> shown = shadowOf(manager).getAllNotifications();
            assertEquals(1, shown.size());
            Notification notification = shown.get(0);
            assertEquals("Neuer Fall", shadowOf(notification).getContentTitle());
            // Android 12 and later refuse a PendingIntent that does not state its mutability.
            assertTrue(shadowOf(notification.contentIntent).isImmutable());
            // The intent the PendingIntent was built from, which is what a tap on the notification
            // would start.
            Intent target = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(((Class<?>) c[2]).getName(), target.getComponent().getClassName());
            assertEquals(c[4], target.getExtras().get((String) c[3]));
            // CHAPTER must be true for the load-dynamic-data row only, and false or absent for the
            // other three.
            assertEquals(c[0].equals(R.string.event_scheme_load_dynamic_data), target.getBooleanExtra("CHAPTER", false));
        }
    }
}
