/*
 * Drives the game start screen end to end under Robolectric. Each test opens StartGameActivity,
 * enters a player code or clicks a list row, then checks the visible list, the database behind
 * CrimeDatabase, dialogs, started intents or shared preferences. The helpers read the list's
 * adapter and lay out the RecyclerView so its rows exist as child views. download() is the usual
 * first step: it enters the single-player code and waits until the box is stored, marked
 * downloaded and has game states. After that, later steps can rely on row 0 and a filled database.
 */
package de.lordafen.app.lordafen.features.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.database.dao.ContentDao;
import app.database.dao.GameBoxDao;
import app.provider.ServiceLocator;
import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.dataservices.database.CrimeDatabase;
import de.lordafen.app.lordafen.features.StandInScreenTest;
import de.lordafen.app.lordafen.model.EntityGameState;
import de.lordafen.app.lordafen.model.GameLoadState;
import de.lordafen.app.lordafen.model.database.Asset;
import de.lordafen.app.lordafen.model.database.GameBox;
import de.lordafen.app.lordafen.model.database.GameContent;
import gamedata.GameRepository;

@RunWith(RobolectricTestRunner.class)
public class StartGameActivityTest extends StandInScreenTest {

    /**
     * download() types this code in lower case and findBox(CODE, TOKEN) is expected to find the
     * box, so the code is stored in upper case.
     */
    private static final String CODE = "SOLO-1234";
    private static final String TOKEN = "tok-solo-1234";

    private StartGameActivity activity;

    private void open() {
        // setup() runs create, start and resume, so the fragment and its list exist when the test
        // goes on.
        activity = Robolectric.buildActivity(StartGameActivity.class).setup().get();
    }

    private static CrimeDatabase db() {
        // The test writes through this database and expects the screen to list what it wrote, as
        // the expired-code test does with its inserted box.
        return CrimeDatabase.getDatabase(RuntimeEnvironment.getApplication());
    }

    private static GameBoxDao boxes() {
        return db().getGameDao();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.list_users_games_list);
    }

    private int rows() {
        // -1 tells "no adapter yet" apart from an empty list, so a condition such as rows() == 0
        // cannot pass before the adapter is set.
        return list().getAdapter() == null ? -1 : list().getAdapter().getItemCount();
    }

    private View row(int position) {
        // The list is measured and laid out at a phone-sized 1080x1920 before getChildAt, since
        // without layout the RecyclerView has no child views and row() would return null. The
        // position is a child index, which matches the adapter position only while the list is
        // unscrolled.
        list().measure(0, 0);
        list().layout(0, 0, 1080, 1920);
        return list().getChildAt(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void enterCode(String code) {
        ((TextView) activity.findViewById(R.id.text_input_field_enter_code_and_game)).setText(code);
        activity.findViewById(R.id.action_enter_game).performClick();
    }

    private CharSequence dialogMessage() {
        // getLatestAlertDialog gives null before any dialog was shown, so dialogMessage returns
        // null, which String.valueOf turns into "null" in the tests' comparisons.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage();
    }

    /** Downloads the single-player game and waits until its assets and states are stored. */
    private GameBox download() throws InterruptedException {
        enterCode("solo-1234");
        // Waiting for all three conditions lets later steps rely on the row, the success state and
        // stored game states together, rather than on whichever appears first.
        waitFor(() -> rows() == 1 && boxes().findBox(CODE, TOKEN).gameLoadState == GameLoadState.GAME_DOWNLOAD_SUCCESS
                && !savedStates().isEmpty());
        // The box is read again after the wait, so its id, versionCode and teamName match the
        // stored row that later tests edit and write back.
        return boxes().findBox(CODE, TOKEN);
    }

    private static SupportSQLiteDatabase database() {
        return db().getOpenHelper().getWritableDatabase();
    }

    /** Type, id and state of every stored game state, synchronized or not. */
    private static List<String> savedStates() {
        List<String> states = new ArrayList<>();
        // Raw SQL reads every state row, synchronized or not, and the ORDER BY makes two snapshots
        // comparable with equals, as resetClearsTheSavedStates does.
        Cursor cursor = database().query(
                "SELECT entitytype, entityid, entitygamestate FROM table_game_states ORDER BY entitytype, entityid");
        while (cursor.moveToNext()) {
            // Each row becomes "type id state"; entity type 2, id 5 and state 0 give "2 5 0".
            states.add(cursor.getInt(0) + " " + cursor.getInt(1) + " " + cursor.getInt(2));
        }
        // The cursor is closed on each call because this helper runs again and again inside
        // waitFor conditions.
        cursor.close();
        return states;
    }

    @Test
    public void downloadsTheGameOfAPlayerCode() throws Exception {
        open();
        // The game's unset text image (chapter 102) is not asked for, so the download succeeds.
        download();

        assertEquals("Der Fall Salon", text(row(0), R.id.label_game_box_title));
        List<Asset> assets = db().getAssetDao().findByPlayerCodeAndToken(CODE, TOKEN);
        assertFalse(assets.isEmpty());
        for (Asset asset : assets) {
            // The file path is the assertion message, so a failure names the asset whose file is
            // missing.
            assertTrue(asset.filepath, new File(asset.filepath).isFile());
        }
    }

    @Test
    public void continuesASavedGameAfterLookingAtItsOptions() throws Exception {
        open();
        download();

        row(0).findViewById(R.id.action_game_box_options).performClick();
        // idleFor advances the main looper's clock by a second so the bottom sheet settles to
        // STATE_EXPANDED before its state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LinearLayout sheet = activity.findViewById(R.id.bottom_sheet);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheet).getState());
        assertEquals("Kommissarin", text(sheet, R.id.label_games_option_game_role));
        assertEquals("Version 1", text(sheet, R.id.label_games_option_game_version));

        // Back closes the sheet and keeps the screen.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(sheet).getState());
        assertFalse(activity.isFinishing());

        row(0).performClick();
        // The start of PlayGameActivity is awaited with peek, which does not consume it;
        // getNextStartedActivity then takes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayGameActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aDataPushForASavedGameLoadsItBesideAnotherGame() throws Exception {
        open();
        download();
        enterCode("team-gps-42");
        // The team code gets its own box and token, so two rows exist, and the team game is
        // expected at row 0, which the next click opens.
        waitFor(() -> rows() == 2 && boxes().findBox("TEAM-GPS-42", "tok-team-42").gameLoadState == GameLoadState.GAME_DOWNLOAD_SUCCESS);
        row(0).performClick();
        GameRepository games = ServiceLocator.getInstance().getGameRepository(activity.getApplication());
        // The repository from ServiceLocator reports the current game; the click must first make
        // the team game current so that the later switch can be seen.
        waitFor(() -> games.getCurrentGame() != null && "TEAM-GPS-42".equals(games.getCurrentGame().getPlayerscode()));
        // The push for the other saved game opens the game area with it.
        Robolectric.buildActivity(StartGameActivity.class, new Intent(activity, StartGameActivity.class).putExtra("DATA", CODE)).setup();
        waitFor(() -> CODE.equals(games.getCurrentGame().getPlayerscode()));
    }

    @Test
    public void aRecreatedViewListsTheSavedGamesAndTheClosedScreenLeavesNoListObserver() throws Exception {
        // The controller is kept so the screen can be destroyed at the end.
        ActivityController<StartGameActivity> screen = Robolectric.buildActivity(StartGameActivity.class).setup();
        activity = screen.get();
        download();
        FragmentManager fragments = activity.getSupportFragmentManager();
        // detach and attach with commitNow destroy and recreate the fragment's view synchronously,
        // while the fragment instance stays.
        Fragment start = fragments.findFragmentByTag("StartFragment");
        // The view goes and comes back while the fragment stays, as on a return from a back stack.
        fragments.beginTransaction().detach(start).commitNow();
        fragments.beginTransaction().attach(start).commitNow();
        // The recreated view must list the saved game again, so it has to observe the game boxes
        // anew.
        waitFor(() -> rows() == 1);
        screen.destroy();
        // After destroy, getGameBoxes() must have no observers; one left over from either the
        // first or the recreated view would keep hasObservers true.
        assertFalse(ServiceLocator.getInstance().getGameRepository(activity.getApplication()).getGameBoxes().hasObservers());
    }

    @Test
    public void purchaseOpensTheShopInTheBrowser() {
        open();
        activity.findViewById(R.id.action_purchase_game).performClick();

        // The intent is read right after the click with no wait, so the click must start it
        // synchronously.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The shop address comes from the cfg_purchase_url resource.
        assertEquals(activity.getString(R.string.cfg_purchase_url), intent.getDataString());
    }

    @Test
    public void unknownAndExpiredCodesShowTheServerMessageAndAnExpiredGameIsRemoved() throws Exception {
        // The box is inserted before the screen opens, so the first list shows one game under the
        // code the server reports as expired.
        boxes().insertBox(new GameBox("ABGELAUFEN", "tok-abgelaufen", 9, "1", "Alter Fall", "Krimi-Verlag", "", "Zeuge",
                GameLoadState.GAME_DOWNLOAD_SUCCESS));
        open();
        waitFor(() -> rows() == 1);

        enterCode("NIX-0000");
        // An unknown code only shows the server's message, and the existing row stays, as the next
        // assertion checks.
        waitFor(() -> "Diesen Spielercode gibt es nicht.".equals(String.valueOf(dialogMessage())));
        assertEquals(1, rows());

        enterCode("ABGELAUFEN");
        // An expired code both shows the message and deletes the stored box, so the list empties
        // and findBox returns null.
        waitFor(() -> "Dieser Spielercode ist abgelaufen.".equals(String.valueOf(dialogMessage())) && rows() == 0);
        assertNull(boxes().findBox("ABGELAUFEN", "tok-abgelaufen"));
    }

    @Test
    public void aSavedGameIsUpdatedWhenTheServerHasANewerVersion() throws Exception {
        open();
        GameBox box = download();
        // The stored copy becomes version 0.9; the server has version 1.
        ContentDao contents = db().getGameContentDao();
        // The stored content is JSON text; replacing "version":"1" with "0.9" and writing it back,
        // along with the box's versionCode, makes the saved copy look older in both places.
        String stored = contents.findContentByGameBoxId(box.id);
        stored = stored.replace("\"version\":\"1\"", "\"version\":\"0.9\"");
        contents.insertContent(new GameContent(box.id, CODE, TOKEN, stored));
        box.versionCode = "0.9";
        boxes().updateBox(box);

        // Clicking the row must lead to a new download, because the server's version 1 is newer
        // than the stored 0.9.
        row(0).performClick();

        waitFor(() -> "1".equals(boxes().findBox(CODE, TOKEN).versionCode)
                && boxes().findBox(CODE, TOKEN).gameLoadState == GameLoadState.GAME_DOWNLOAD_SUCCESS);
        assertTrue(contents.findContentByGameBoxId(box.id).contains("\"version\":\"1\""));
    }

    @Test
    public void resetClearsTheSavedStates() throws Exception {
        open();
        GameBox box = download();
        List<String> fresh = savedStates();
        // Every state is set to UNLOCKED's ordinal, the int form the table stores, and
        // assertNotEquals confirms the change took effect before the reset.
        database().execSQL("UPDATE table_game_states SET entitygamestate = ?",
                new Object[]{EntityGameState.UNLOCKED.ordinal()});
        assertNotEquals(fresh, savedStates());
        box.teamName = "Die Spürnasen";
        boxes().updateBox(box);
        // A team name and a resume entry (key "1" to 301) in the solo-adventure preferences are
        // set so the test can see that reset clears them too; mode 0 is MODE_PRIVATE.
        SharedPreferences resume = activity.getSharedPreferences("de.lordafen.app.lordafen_soloAdventures", 0);
        resume.edit().putInt("1", 301).commit();

        row(0).findViewById(R.id.action_game_box_options).performClick();
        activity.findViewById(R.id.action_games_option_reset).performClick();

        // Reset must restore exactly the freshly downloaded states, set the team name to an empty
        // string and remove the resume key.
        waitFor(() -> fresh.equals(savedStates()) && "".equals(boxes().findBox(CODE, TOKEN).teamName));
        assertFalse(resume.contains("1"));
    }
}
