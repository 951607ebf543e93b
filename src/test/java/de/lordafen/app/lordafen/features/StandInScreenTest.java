package de.lordafen.app.lordafen.features;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.provider.ServiceLocator;
import de.lordafen.app.lordafen.dataservices.database.CrimeDatabase;
import de.lordafen.app.lordafen.model.EntityGameState;
import de.lordafen.app.lordafen.model.EntityType;
import gamedata.GameRepository;
import standin.GameServer;

/**
 * Base of the tests against the stand-in server: each test starts with a new database and
 * new repositories, and does the host's part for Picasso.
 */
public abstract class StandInScreenTest {

    @Before
    public void freshApp() throws Exception {
        for (Class<?> holder : new Class<?>[]{CrimeDatabase.class, ServiceLocator.class}) {
            Field instance = holder.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
        GameServer.start();
    }

    /** Runs the main looper until the condition holds; server answers and tasks run on threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Downloads the game of a player code and opens it from the database, as the start screen does. */
    protected static GameRepository loadGame(String playerCode, String token) throws InterruptedException {
        GameRepository games = ServiceLocator.getInstance().getGameRepository(RuntimeEnvironment.getApplication());
        games.downloadGame(playerCode, "", true);
        waitFor(() -> games.getDownloadStatus().getValue() != null && playerCode.equals(games.getDownloadStatus().getValue().getPlayersCode()));
        games.restoreGame(playerCode, token);
        waitFor(() -> games.getCurrentGame() != null && playerCode.equals(games.getCurrentGame().getPlayerscode())
                && games.getEntityState(games.getCurrentGame().getId(), EntityType.GAME) != EntityGameState.UNSPECIFIC);
        return games;
    }
}
