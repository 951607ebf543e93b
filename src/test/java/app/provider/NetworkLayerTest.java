package app.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.dataservices.database.CrimeDatabase;
import de.lordafen.app.lordafen.model.Chapter;
import de.lordafen.app.lordafen.model.ETextType;
import de.lordafen.app.lordafen.model.EntityGameState;
import de.lordafen.app.lordafen.model.EntityType;
import de.lordafen.app.lordafen.model.InteractiveFormEntry;
import de.lordafen.app.lordafen.model.filter.FilterOptionType;
import dto.DownloadStatus;
import gamedata.GameRepository;
import login.LoginViewModel;
import prefs.SessionStore;
import repository.ShopWindowRepository;
import requests.LoginRequest;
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
    public void logsInAndOut() throws Exception {
        LoginViewModel login = ServiceLocator.getInstance().getOrderRepository(app);
        SessionStore session = ServiceLocator.getInstance().getSettingsStore(app);

        login.login(new LoginRequest("anna", "lupe123"));
        await(() -> Boolean.TRUE.equals(login.getLoginState().getValue()));
        assertEquals("Anna", session.getFirstName());
        assertTrue(session.getSessionId().startsWith("session-"));

        login.logout();
        await(() -> Boolean.FALSE.equals(login.getLoginState().getValue()));
        assertEquals("", session.getSessionId());
        assertTrue(GameServer.posted("auth?action=1").stream().anyMatch(body -> body.contains("anna")));
    }

    @Test
    public void wrongOrEmptyCredentialsShowTheirMessageAndStoreNoSession() throws Exception {
        LoginViewModel login = ServiceLocator.getInstance().getOrderRepository(app);

        login.login(new LoginRequest("anna", "falsch"));
        await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(app.getString(R.string.login_wrong_credentials), ShadowToast.getTextOfLatestToast());

        login.login(new LoginRequest("", ""));
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(app.getString(R.string.login_empty_credentials), ShadowToast.getTextOfLatestToast());

        assertNull(login.getLoginState().getValue());
        assertEquals("", ServiceLocator.getInstance().getSettingsStore(app).getSessionId());
    }

    @Test
    public void fetchesEveryShopListAndTheFilters() throws Exception {
        ShopWindowRepository shop = ServiceLocator.getInstance().getDrataDorRepository(app);
        shop.loadDrataDor();
        shop.loadDrataDorAlternate();
        shop.loadDrataDorExtra();
        shop.loadDrataDorOffers();
        shop.loadDrataDorNews();
        shop.loadDrataDorDates();
        await(() -> shop.getPrimaryContents().getValue() != null && shop.getSecondaryContents().getValue() != null
                && shop.getTertiaryContents().getValue() != null && shop.getOffersContents().getValue() != null
                && shop.getNewsContents().getValue() != null && shop.getDates().getValue() != null);
        assertEquals("Neuer Fall", shop.getPrimaryContents().getValue().get(0).getTitle());
        assertEquals("Der Fall Salon", shop.getSecondaryContents().getValue().get(0).getTitle());
        assertEquals("Der letzte Toast", shop.getTertiaryContents().getValue().get(0).getTitle());
        assertEquals("Mord beim Menü", shop.getOffersContents().getValue().get(0).getTitle());
        assertEquals("Hotel am See", shop.getNewsContents().getValue().get(0).getTitle());
        assertEquals(3, shop.getDates().getValue().size());
        assertEquals("shop_bg", shop.getSecondaryBackground().getValue());
        assertFalse(shop.getSecondaryError().getValue());

        // The app fetches the filters off the main thread.
        FilterRepository filters = ServiceLocator.getInstance().getFilterRepository(app);
        Thread fetch = new Thread(filters::fetchFilters);
        fetch.start();
        fetch.join();
        await(() -> !filters.getOptionsByType(FilterOptionType.GAME).isEmpty());
        assertEquals("1", filters.getOptionsByType(FilterOptionType.GAME).get(0).getId());
        assertFalse(filters.hasLoadError());
    }

    @Test
    public void downloadsAGameWithItsAssetsIntoTheDatabase() throws Exception {
        GameRepository games = ServiceLocator.getInstance().getAuthRepository(app);

        games.storeSession("SOLO-1234", "", true);
        await(() -> games.getGameState().getValue() != null);
        DownloadStatus status = games.getGameState().getValue();
        assertTrue(status.isFinished());
        assertTrue(status.shouldEnterGame());
        assertEquals("tok-solo-1234", status.getToken());
        assertEquals("Der Fall Salon", games.getGameBoxList().get(0).title);
        assertTrue(new File(games.getAsset("SOLO-1234", "solo_cover").filepath).isFile());
        assertTrue(games.getAsset("SOLO-1234", "hinweis_video").filepath.endsWith(".mp4"));
    }

    @Test
    public void anUnknownPlayerCodeEndsInTheErrorResponse() throws Exception {
        GameRepository games = ServiceLocator.getInstance().getAuthRepository(app);

        games.storeSession("GIBT-ES-NICHT", "", false);
        await(() -> games.getErrorResponse().getValue() != null);
        assertEquals(1000, games.getErrorResponse().getValue().getErrorCode());
        assertTrue(games.getGameBoxList().isEmpty());
        assertNull(games.getGameState().getValue());
    }

    /** Downloads a game and opens it from the database, as the start screen does. */
    private GameRepository openGame(String playerCode, String token) throws InterruptedException {
        GameRepository games = ServiceLocator.getInstance().getAuthRepository(app);
        games.storeSession(playerCode, "", false);
        await(() -> games.getGameState().getValue() != null);
        games.saveCredentials(playerCode, token);
        await(() -> games.getCurrentGame() != null);
        return games;
    }

    @Test
    public void playsATeamGame() throws Exception {
        GameRepository games = openGame("TEAM-GPS-42", "tok-team-42");
        await(() -> games.getEntityState(2, EntityType.GAME) == EntityGameState.LOCKED);
        // Each synced state fetches the dynamic data too and announces chapter 0, so the screens'
        // view of the announcements is kept, not only the latest.
        List<Integer> announced = new ArrayList<>();
        games.getDrataDorState().observeForever(availability -> announced.add(availability.getCount()));

        // The team name goes out with the game state; the server then holds it for the result.
        List<String> errors = new ArrayList<>();
        games.storeTicket("Spürnasen", new ErrorListener() {
            @Override
            public void onError(String message) {
                errors.add(message);
            }

            @Override
            public void onRetry() {
            }
        });
        await(() -> "Spürnasen".equals(GameServer.teamName("TEAM-GPS-42")));
        assertTrue(errors.isEmpty());

        // An unlocked chapter is posted with its access code.
        games.updateEntityState(312, EntityGameState.UNLOCKED, EntityType.CHAPTER, 0);
        await(() -> GameServer.posted("gamestate").stream().anyMatch(body -> body.contains("NORD")));

        // A submitted form releases the dynamic chapter, which is fetched into the game.
        InteractiveFormEntry answer = new InteractiveFormEntry("TEAM-GPS-42", 313, 15, ETextType.TWO_BUTTON_TYPE);
        answer.setSelectedData("ja");
        games.saveFormEntries(new ArrayList<>(), answer);
        await(() -> announced.contains(313));
        assertTrue(GameServer.posted("formsubmit").stream().anyMatch(body -> body.contains("\"ja\"")));
        List<Chapter> chapters = games.getCurrentGame().getDocuments().get(1).getSections().get(0).getChapters();
        assertEquals(314, chapters.get(chapters.size() - 1).getId());

        String[] result = new String[1];
        games.storeResult(token -> result[0] = token);
        await(() -> result[0] != null);
        assertTrue(result[0].contains("Team <b>Spürnasen</b>"));
    }

    @Test
    public void aFormWithoutFurtherChaptersMakesItsChapterAvailableAtOnce() throws Exception {
        GameRepository games = openGame("SOLO-1234", "tok-solo-1234");
        InteractiveFormEntry answer = new InteractiveFormEntry("SOLO-1234", 303, 8, ETextType.INPUT_TYPE);
        answer.setSelectedData("Der Gärtner");
        games.saveFormEntries(new ArrayList<>(), answer);
        await(() -> games.getDrataDorState().getValue() != null);
        assertEquals(303, games.getDrataDorState().getValue().getCount());
    }
}
