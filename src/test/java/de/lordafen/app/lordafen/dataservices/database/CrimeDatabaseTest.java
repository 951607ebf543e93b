/*
 * Tests the app's database class under Robolectric: the migration of a version-one schema written
 * by hand up to version five, and the round trips of game boxes with their content, of form states
 * with their workload and of assets through their DAOs. Before each test the singleton field
 * instance is cleared by reflection, so CrimeDatabase.getDatabase builds a new database on this
 * test's context instead of handing back one built for an earlier test.
 */
package de.lordafen.app.lordafen.dataservices.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import app.database.dao.AssetDao;
import app.database.dao.GameBoxDao;
import app.database.dao.GameStateDao;
import converter.WorkloadConverter;
import de.lordafen.app.lordafen.model.EntityGameState;
import de.lordafen.app.lordafen.model.EntityType;
import de.lordafen.app.lordafen.model.GameLoadState;
import de.lordafen.app.lordafen.model.database.Asset;
import de.lordafen.app.lordafen.model.database.GameBox;
import de.lordafen.app.lordafen.model.database.GameContent;
import de.lordafen.app.lordafen.model.database.GameState;
import dto.FormEntry;

@RunWith(RobolectricTestRunner.class)
public class CrimeDatabaseTest {

    private Context context;

    @Before
    public void freshDatabase() throws Exception {
        // The singleton outlives a test, but each test gets a new data directory.
        Field instance = CrimeDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Static field, so the target object is null; the next getDatabase call builds a new
        // instance.
        instance.set(null, null);
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void migratesAVersionOneDatabaseToVersionFive() {
        // Written under the name the database class opens, so getDatabase finds an existing file
        // at version 1 and has to migrate it.
        SQLiteDatabase v1 = context.openOrCreateDatabase("CrimeTotalDatabase", Context.MODE_PRIVATE, null);
        v1.execSQL("CREATE TABLE table_game_box (id TEXT NOT NULL, playercode TEXT NOT NULL, token TEXT NOT NULL, gameid INTEGER NOT NULL, versionCode TEXT NOT NULL, title TEXT NOT NULL, author TEXT NOT NULL, coverImage TEXT NOT NULL, role TEXT NOT NULL, PRIMARY KEY(playercode, token))");
        v1.execSQL("CREATE TABLE table_game_content (gameBoxId TEXT NOT NULL, playercode TEXT, token TEXT, content TEXT, PRIMARY KEY(gameBoxId), FOREIGN KEY(playercode, token) REFERENCES table_game_box(playercode, token) ON UPDATE NO ACTION ON DELETE CASCADE)");
        v1.execSQL("CREATE TABLE table_assets (code TEXT, playercode TEXT, token TEXT, filepath TEXT)");
        v1.execSQL("CREATE TABLE table_game_states (id TEXT NOT NULL, playercode TEXT NOT NULL, token TEXT NOT NULL, entityid INTEGER NOT NULL, entitytype INTEGER NOT NULL, entitygamestate INTEGER NOT NULL, PRIMARY KEY(id))");
        v1.execSQL("INSERT INTO table_game_box VALUES ('box1', 'P1', 'T1', 3, '2', 'Title', 'Author', 'cover', 'Detective')");
        v1.execSQL("INSERT INTO table_assets VALUES ('img1', 'P1', 'T1', '/files/img1')");
        // Read back below with EntityType.CHAPTER.ordinal() for the entitytype 3 and
        // EntityGameState.UNLOCKED for the entitygamestate 1.
        v1.execSQL("INSERT INTO table_game_states VALUES ('P1-T1-7CHAPTER', 'P1', 'T1', 7, 3, 1)");
        // Marks the file as version 1 and closes it, so the next open sees that version and runs
        // every migration up to 5.
        v1.setVersion(1);
        v1.close();

        CrimeDatabase db = CrimeDatabase.getDatabase(context);

        GameBox box = db.getGameDao().findBox("P1", "T1");
        assertEquals("Title", box.title);
        // Columns added by the migrations: the load state comes back as INITIAL and the team name
        // as null for the old row.
        assertEquals(GameLoadState.INITIAL, box.gameLoadState);
        assertNull(box.teamName);
        List<Asset> assets = db.getAssetDao().findByPlayerCodeAndToken("P1", "T1");
        assertEquals("/files/img1", assets.get(0).filepath);
        // The version-one asset table had no key; after the migration the row has a generated id
        // above zero.
        assertTrue(assets.get(0).id > 0);
        GameState state = db.getGameStateDao().findState("P1", "T1", 7, EntityType.CHAPTER.ordinal());
        assertEquals(EntityGameState.UNLOCKED, state.entityGameState);
        // The migrated state counts as already synchronized and has no workload.
        assertTrue(state.isSynchronized);
        assertNull(state.dataWorkload);
        assertEquals(5, db.getOpenHelper().getReadableDatabase().getVersion());
    }

    @Test
    public void storesAGameBoxWithItsContent() {
        CrimeDatabase db = CrimeDatabase.getDatabase(context);
        GameBoxDao boxes = db.getGameDao();
        GameBox box = new GameBox("P1", "T1", 3, "2", "Title", "Author", "cover", "Detective", GameLoadState.GAME_WORKLOAD_FINISHED);
        boxes.insertBox(box);
        // The content is stored under the box's id, and findContentByGameBoxId reads it back by
        // that id.
        db.getGameContentDao().insertContent(new GameContent(box.id, "P1", "T1", "{\"id\":3}"));

        box.teamName = "Team";
        box.gameLoadState = GameLoadState.GAME_DOWNLOAD_SUCCESS;
        boxes.updateBox(box);

        GameBox found = boxes.findBox("P1", "T1");
        assertEquals("Team", found.teamName);
        assertEquals(GameLoadState.GAME_DOWNLOAD_SUCCESS, found.gameLoadState);
        // getLoadState returns the ordinal of the stored state, not the enum.
        assertEquals(GameLoadState.GAME_DOWNLOAD_SUCCESS.ordinal(), boxes.getLoadState("P1", "T1"));
        assertEquals(box.id, boxes.findBoxId("P1", "T1"));
        assertEquals(1, boxes.getAllBoxes().size());
        assertEquals("{\"id\":3}", db.getGameContentDao().findContentByGameBoxId(box.id));
    }

    @Test
    public void storesFormStatesUntilTheyAreSynchronized() {
        GameStateDao states = CrimeDatabase.getDatabase(context).getGameStateDao();
        List<FormEntry> entries = Arrays.asList(new FormEntry("P1", "11", "7", "B", "2024-01-01 10:00:00"));
        // Stored under the type that getEntityTypeForString gives for "FORM"; the lookup below
        // uses EntityType.UNSPECIFIED.ordinal(), so the test needs the two to match.
        GameState state = new GameState("P1", "T1", 7, EntityType.getEntityTypeForString("FORM"), EntityGameState.READ, entries);
        state.isSynchronized = false;
        states.insertState(state);

        GameState found = states.findState("P1", "T1", 7, EntityType.UNSPECIFIED.ordinal());
        // Compared by their serialized form, since the list read back is a different object.
        assertEquals(WorkloadConverter.serialize(entries), WorkloadConverter.serialize(found.dataWorkload));
        // isSynchronized false puts the state in the unsynchronized list; after the update below
        // the list is empty.
        assertEquals(1, states.getUnsynchronizedStates().size());

        found.isSynchronized = true;
        states.updateState(found);
        assertTrue(states.getUnsynchronizedStates().isEmpty());
    }

    @Test
    public void findsTheAssetsOfAPlayer() {
        AssetDao assets = CrimeDatabase.getDatabase(context).getAssetDao();
        assets.insertAsset(new Asset("img1", "P1", "T1", "/files/img1"));
        assets.insertAsset(new Asset("img2", "P1", "T1", "/files/img2"));
        // The same code under another player, which lookups by P1 must not return.
        assets.insertAsset(new Asset("img1", "P2", "T2", "/files/other"));

        assertEquals("/files/img1", assets.findAsset("P1", "img1").filepath);
        assertNull(assets.findAsset("P1", "img3"));
        // img3 has no row and the P2 row is excluded by the player code, so two of the three codes
        // are found.
        assertEquals(2, assets.findAssetsIn(Arrays.asList("img1", "img2", "img3"), "P1").size());
        assertEquals(2, assets.findByPlayerCodeAndToken("P1", "T1").size());
    }
}
