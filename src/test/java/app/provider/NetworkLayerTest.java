package app.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import de.lordafen.app.lordafen.dataservices.database.CrimeDatabase;
import de.lordafen.app.lordafen.model.ETextType;
import de.lordafen.app.lordafen.model.InteractiveFormEntry;
import gamedata.GameRepository;
import standin.GameServer;

/**
 * The server jobs through ServiceLocator, as the app joins them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The singletons outlive a test, but each test gets a new application and data directory.
        reset(ServiceLocator.class);
        reset(CrimeDatabase.class);
        app = RuntimeEnvironment.getApplication();
        // A running server is kept; it stops after the class, so the port is held only so long.
        GameServer.start();
    }

    @AfterClass
    public static void stopServer() {
        GameServer.stop();
    }

    private static void reset(Class<?> singleton) throws Exception {
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper until the condition holds; answers arrive on worker threads. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aFormWithoutFurtherChaptersMakesItsChapterAvailableAtOnce() throws Exception {
        // The game is downloaded and opened from the database, as the start screen does.
        GameRepository games = ServiceLocator.getInstance().getAuthRepository(app);
        games.storeSession("SOLO-1234", "", false);
        await(() -> games.getGameState().getValue() != null);
        games.saveCredentials("SOLO-1234", "tok-solo-1234");
        await(() -> games.getCurrentGame() != null);
        InteractiveFormEntry answer = new InteractiveFormEntry("SOLO-1234", 303, 8, ETextType.INPUT_TYPE);
        answer.setSelectedData("Der Gärtner");
        games.saveFormEntries(new ArrayList<>(), answer);
        await(() -> games.getDrataDorState().getValue() != null);
        assertEquals(303, games.getDrataDorState().getValue().getCount());
    }
}
