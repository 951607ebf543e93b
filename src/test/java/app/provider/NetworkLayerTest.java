/*
 * Runs the game repository's server calls against a local GameServer and checks the state they
 * produce.
 */
package app.provider;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import de.lordafen.app.lordafen.features.StandInScreenTest;
import de.lordafen.app.lordafen.model.ETextType;
import de.lordafen.app.lordafen.model.InteractiveFormEntry;
import gamedata.GameRepository;
import standin.GameServer;

/**
 * The server jobs through ServiceLocator, as the app joins them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest extends StandInScreenTest {

    /**
     * The server is stopped once, after all tests in the class have run.
     */
    @AfterClass
    public static void stopServer() {
        GameServer.stop();
    }

    @Test
    public void aFormWithoutFurtherChaptersMakesItsChapterAvailableAtOnce() throws Exception {
        GameRepository games = loadGame("SOLO-1234", "tok-solo-1234");
        InteractiveFormEntry answer = new InteractiveFormEntry("SOLO-1234", 303, 8, ETextType.INPUT_TYPE);
        answer.setSelectedData("Der Gärtner");
        games.saveFormEntries(new ArrayList<>(), answer);
        // Saving finishes asynchronously, so the test polls until the state LiveData holds a value
        // before reading it.
        waitFor(() -> games.getDrataDorState().getValue() != null);
        // Saving an answer together with an empty list of further entries must set the state to
        // the answer's own chapter, 303.
        assertEquals(303, games.getDrataDorState().getValue().getChapterId());
    }
}
