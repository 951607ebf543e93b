/*
 * Drives PlayGameActivity under Robolectric against the GameServer backend. Each test loads a game
 * through the shared GameRepository, optionally registering a team name, then builds the activity
 * and taps its cover away. It then works the document tabs, chapter pagers, code dialogs and forms
 * by clicking views and running the main looper. Helpers find views by their text, collect the
 * texts on screen, and lay views out at a fixed size so pagers and lists create their pages.
 * Assertions check both the screen and the bodies the app posted to GameServer; tearDown destroys
 * the current activity and stops the server.
 */
package de.lordafen.app.lordafen.features.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import app.forms.CancelButtonViewHolder;
import app.forms.HtmlTextViewHolder;
import app.forms.SubmitButtonViewHolder;
import app.forms.SurveyButtonsViewHolder;
import app.forms.TextInputViewHolder;
import app.provider.ErrorListener;
import app.provider.ServiceLocator;
import app.viewmodel.ChapterModel;
import app.viewmodel.CodeViewModel;
import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.features.StandInScreenTest;
import de.lordafen.app.lordafen.model.EntityGameState;
import de.lordafen.app.lordafen.model.EntityType;
import de.lordafen.app.lordafen.model.Text;
import gamedata.GameRepository;
import standin.GameServer;

/**
 * Plays the stand-in server's games in PlayGameActivity, started as StartGameActivity starts it:
 * the game is downloaded and opened through the app's GameRepository first.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGameTest extends StandInScreenTest {

    private Application app;
    /**
     * Taken from the ServiceLocator for the test application; tests change entity states through
     * it and read states, team name and synced state back from it.
     */
    private GameRepository games;
    /**
     * Set by start() and replaced when a test rebuilds the screen, so tearDown destroys whichever
     * activity is current.
     */
    private ActivityController<PlayGameActivity> controller;
    private PlayGameActivity activity;

    @Before
    public void setUp() {
        // The Robolectric application, used both for the repository lookup and for building
        // Intents and reading string resources.
        app = RuntimeEnvironment.getApplication();
        games = ServiceLocator.getInstance().getGameRepository(app);
    }

    @After
    public void tearDown() {
        // A game screen left open would still get the EventBus events of the next test.
        if (controller != null) {
            controller.destroy();
        }
        // Runs after every test, including those that never built an activity and left controller
        // null.
        GameServer.stop();
    }

    /**
     * Runs the tasks posted to the main looper so far; fragment transactions, dialog showing and
     * listener callbacks started by a click or tab selection only show on screen after this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Downloads and opens the game, optionally with a team name, and starts the game screen. */
    private void play(String playerCode, String token, String teamName) throws Exception {
        // The usual entry for a test: load() first, so that the repository already holds the game
        // when the activity is created by start().
        load(playerCode, token, teamName);
        start();
    }

    /**
     * A null team name skips registration, which leaves a team game asking for its name when a
     * document is opened.
     */
    private void load(String playerCode, String token, String teamName) throws Exception {
        loadGame(playerCode, token);
        if (teamName != null) {
            // The listener ignores both errors and retries; a failed submission shows up instead
            // as the wait below never being met.
            games.submitTeamName(teamName, new ErrorListener() {
                public void onError(String message) { }
                public void onRetry() { }
            });
            // Blocks the test until the repository reports a team name, so the screen started
            // afterwards sees a registered team.
            waitFor(() -> games.hasTeamName());
        }
    }

    private void start() {
        // setup() carries the activity through create, start, resume and visible; the Intent
        // carries no extras, so the game comes from what load() put in the repository.
        controller = Robolectric.buildActivity(PlayGameActivity.class, new Intent(app, PlayGameActivity.class)).setup();
        activity = controller.get();
        // The cover goes away on a tap, and the document tabs are built then.
        click(activity.findViewById(R.id.layout_container_cover));
    }

    /**
     * Fails the test when the view has no click listener, since performClick then returns false;
     * the idle lets the listener's posted work finish before the next assertion.
     */
    private static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    /**
     * Searches the children of GameRootFragment for a fragment whose DOCUMENT_ID argument matches;
     * fragments without arguments are skipped, and only fragments already added to the child
     * manager can be found.
     */
    private Fragment documentFragment(int documentId) {
        Fragment root = activity.getSupportFragmentManager().findFragmentByTag("GameRootFragment");
        for (Fragment fragment : root.getChildFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && fragment.getArguments().getInt("DOCUMENT_ID") == documentId) {
                return fragment;
            }
        }
        // A missing document fails with the id in the message rather than a later null pointer.
        throw new AssertionError("no document " + documentId);
    }

    /** Opens the document through its cover button and lays its pages out. */
    private View open(int documentId) {
        // Needs the document fragment's view to exist, so the tab hosting it must have been
        // created first.
        View document = documentFragment(documentId).getView();
        click(document.findViewById(R.id.action_open_document));
        // Laid out after the click, since the pages inside the just opened document need a size
        // before they create their rows.
        layOut(document);
        return document;
    }

    private static void layOut(View view) {
        // Measures exactly 1080 by 1920 pixels and places the view at the origin, giving nested
        // pagers and lists a size so they create their children.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        // Runs whatever the layout pass posted, such as adapter updates.
        idle();
    }

    /** The chapter page the section pager of the document shows. */
    private static ViewGroup chapterPage(View document) {
        // A child's index need not match its item, so the page is found by position: with a width
        // of 1080 and current item 2, the chosen child is the one whose left edge is at 2160.
        ViewPager chapters = document.findViewById(R.id.viewpager_sections);
        for (int i = 0; i < chapters.getChildCount(); i++) {
            View page = chapters.getChildAt(i);
            if (page.getLeft() == chapters.getCurrentItem() * chapters.getWidth()) {
                // The found page is laid out as well, so its own rows exist when the caller reads
                // them.
                layOut(page);
                return (ViewGroup) page;
            }
        }
        throw new AssertionError("no chapter page");
    }

    /** The texts shown in a view and its visible children. */
    private static String shown(View view) {
        // A hidden or gone view contributes nothing, and neither do its children, so rows the app
        // hides drop out of the result.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Each TextView adds its text followed by a bar, depth first; buttons and edit fields are
        // TextViews too. For example, a tab whose only TextView reads Anleitung yields
        // "Anleitung|".
        StringBuilder texts = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /** The first text view whose text starts with the given text. */
    private static View find(View root, String text) {
        // Pre-order search: a matching parent wins over its children, and earlier children win
        // over later ones; startsWith lets a test name a long text by its opening words.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Callers either test this null, as when waiting for a row to appear, or pass the result
        // straight to click.
        return null;
    }

    private static void selectChapterTab(View document, int index) {
        ((TabLayout) document.findViewById(R.id.tab_layout_chapters)).getTabAt(index).select();
        idle();
    }

    private static Dialog codeDialog(Fragment document) {
        // Requires that a CodeDialogFragment has been added to the document fragment's child
        // manager, which happens on a tap of a code row or of the cover's code button.
        return ((DialogFragment) document.getChildFragmentManager().findFragmentByTag("CodeDialogFragment")).getDialog();
    }

    private static void answer(AlertDialog dialog, int button) {
        // button is one of the Dialog.BUTTON_ constants; the click goes through click(), so the
        // button must have a listener.
        click(dialog.getButton(button));
    }

    private static String title(AlertDialog dialog) {
        // Reads the androidx AppCompat title id, so it works only for dialogs built with the
        // androidx AlertDialog.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static AlertDialog latestAlert() {
        // The cast fails when the latest dialog is some other Dialog, such as the team name
        // dialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void browsesDocumentsChaptersAndTheContentsAndLeavesTheGame() throws Exception {
        // A solo game needs no team name, so both documents open without a name dialog.
        play("SOLO-1234", "tok-solo-1234", null);
        TabLayout tabs = activity.findViewById(R.id.tab_layout_game);
        // Tab labels come from the custom view of each tab, in document order.
        assertEquals("Anleitung|", shown(tabs.getTabAt(0).getCustomView()));
        assertEquals("Verhör|", shown(tabs.getTabAt(1).getCustomView()));
        View manual = documentFragment(101).getView();
        // Before opening, the cover of document 101 shows only its title and its open button.
        assertEquals("Anleitung|Öffnen|", shown(manual.findViewById(R.id.layout_container_document_cover)));

        // A document without a code opens from the contents.
        tabs.getTabAt(1).select();
        // The menu action opens the contents as a TocDialogFragment.
        click(activity.findViewById(R.id.actionMenu));
        ((ExpandableListView) activity.getSupportFragmentManager().findFragmentByTag("TocDialogFragment").getView().findViewById(R.id.expandable_list_view_toc)).performItemClick(null, 0, 0);
        idle();
        // Clicking the first group of the contents switches to the first document even though the
        // second tab was selected.
        assertEquals(0, tabs.getSelectedTabPosition());

        // The contents lead from the other document to a chapter; a locked one opens on the page
        // before it, which ends with its code row.
        tabs.getTabAt(1).select();
        click(activity.findViewById(R.id.actionMenu));
        DialogFragment toc = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TocDialogFragment");
        ExpandableListView list = toc.getView().findViewById(R.id.expandable_list_view_toc);
        // The contents nest one ExpandableListView per document as the child view of a group; its
        // own adapter lists that document's chapters.
        ExpandableListView sections = (ExpandableListView) list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals("Der Tresor|", shown(sections.getExpandableListAdapter().getChildView(0, 1, false, null, sections)));
        // Clicking the nested entry must close the contents dialog and switch to the first
        // document with its cover removed.
        sections.performItemClick(null, 2, 1);
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("TocDialogFragment"));
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(View.GONE, manual.findViewById(R.id.layout_container_document_cover).getVisibility());
        layOut(manual);
        // Both chapter titles sit in the chapter tabs once the document is open and laid out.
        assertTrue(shown(manual.findViewById(R.id.tab_layout_chapters)).contains("Willkommen|Der Tresor|"));
        String page = shown(chapterPage(manual));
        // The page shown is the one before the locked chapter, and its last text is the code row's
        // label.
        assertTrue(page, page.contains("Graf Lorenz liegt tot im Salon") && page.endsWith("Code eingeben|"));

        // Leaving the game asks first; only the positive answer finishes the activity.
        click(activity.findViewById(R.id.actionHome));
        assertEquals("Spiel verlassen?", ((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString());
        answer(latestAlert(), Dialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    /** Types a code into the code dialog of the document's fragment and presses a button. */
    private static void enterCode(Fragment document, String code, int button) {
        // The code is set as text, and the given button, btn_open in these tests, is then pressed
        // inside the same dialog.
        Dialog dialog = codeDialog(document);
        ((TextView) dialog.findViewById(R.id.text_input_field_code)).setText(code);
        click(dialog.findViewById(button));
    }

    @Test
    public void unlocksAChapterWithItsCodeAndSyncsTheState() throws Exception {
        // A game played before in the same run must not feed its states into this one.
        load("SOLO-1234", "tok-solo-1234", null);
        // Team game with a registered name, so opening a document asks for nothing more.
        play("TEAM-GPS-42", "tok-team-42", "Spürnasen");
        // The team name's synced state has announced no chapter.
        waitFor(() -> games.getDrataDorState().getValue() != null);
        View role = open(111);
        // The code row at the end of the open page starts the code dialog.
        click(find(chapterPage(role), "Code eingeben"));
        // The leading space and lower case are entered as given; the post checked below carries
        // the code as NORD.
        enterCode(documentFragment(111), " nord", R.id.btn_open);
        layOut(role);
        assertTrue(shown(chapterPage(role)).contains("Unter dem Brunnen klebt eine Karte"));
        // Chapter 312, behind the code, is marked unlocked in the repository right after the
        // dialog.
        assertEquals(EntityGameState.UNLOCKED, games.getEntityState(312, EntityType.CHAPTER));
        waitFor(() -> GameServer.posted("gamestate").stream().anyMatch(body -> body.contains("NORD")));
        // The synced state announces the chapter of the code row; the unlocked chapter stays shown.
        waitFor(() -> games.getDrataDorState().getValue().getChapterId() == 311);
        layOut(role);
        assertTrue(shown(chapterPage(role)).contains("Unter dem Brunnen klebt eine Karte"));
    }

    @Test
    public void registersTheTeamNameBeforeTheDocumentOpens() throws Exception {
        play("TEAM-GPS-42", "tok-team-42", null);
        View role = documentFragment(111).getView();
        // Opening a document of a team game without a name shows the team name dialog instead.
        click(role.findViewById(R.id.action_open_document));
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((TextView) nameDialog.findViewById(R.id.text_input_field_team)).setText("Spürnasen");
        click(nameDialog.findViewById(R.id.btn_next));
        // Pressing next asks for confirmation in an alert titled Teamname before anything is sent.
        assertEquals("Teamname", title(latestAlert()));
        answer(latestAlert(), Dialog.BUTTON_POSITIVE);
        // The cover goes away only after the name has been confirmed, so the test waits for it.
        waitFor(() -> role.findViewById(R.id.layout_container_document_cover).getVisibility() == View.GONE);
        // The name appears as a quoted JSON string in a posted gamestate body.
        assertTrue(GameServer.posted("gamestate").stream().anyMatch(body -> body.contains("\"Spürnasen\"")));
        assertTrue(games.hasTeamName());
    }

    @Test
    public void aTeamGameWithoutATeamNameKeepsTheDocumentClosed() throws Exception {
        play("TEAM-GPS-42", "tok-team-42", null);
        View role = documentFragment(111).getView();
        click(role.findViewById(R.id.action_open_document));
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        // The next button is disabled while the name field is empty.
        assertFalse(nameDialog.findViewById(R.id.btn_next).isEnabled());
        ((TextView) nameDialog.findViewById(R.id.text_input_field_team)).setText("Spürnasen");
        click(nameDialog.findViewById(R.id.btn_next));
        // Cancelling the start asks for the name again.
        answer(latestAlert(), Dialog.BUTTON_NEGATIVE);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A new dialog asks for the name again; the old one is not reused.
        assertTrue(ShadowDialog.getLatestDialog() != nameDialog);
        assertEquals(View.VISIBLE, role.findViewById(R.id.layout_container_document_cover).getVisibility());
        // Nothing with the name was posted, and the repository still holds no team name.
        assertTrue(GameServer.posted("gamestate").stream().noneMatch(body -> body.contains("Spürnasen")));
        assertFalse(games.hasTeamName());
    }

    @Test
    public void answersAFormAndSubmitsIt() throws Exception {
        play("TEAM-GPS-42", "tok-team-42", "Spürnasen");
        ((TabLayout) activity.findViewById(R.id.tab_layout_game)).getTabAt(1).select();
        idle();
        // Document 112 sits on the second tab, which is selected first so its fragment exists.
        View report = open(112);
        ViewGroup page = chapterPage(report);
        // Choosing Ja sets the survey answer; the text field takes the free answer.
        click(find(page, "Ja"));
        ((TextView) page.findViewById(R.id.text_Input)).setText("Eine Karte");
        // The first press only asks for confirmation in an alert titled Abschicken.
        click(find(page, "Bericht senden"));
        assertEquals("Abschicken", title(latestAlert()));
        answer(latestAlert(), Dialog.BUTTON_POSITIVE);
        // After the confirmation, this second press is followed by exactly one posted form,
        // holding the button label, the typed answer and a quoted 1.
        click(find(page, "Bericht senden"));
        waitFor(() -> GameServer.posted("formsubmit").size() == 1);
        String form = GameServer.posted("formsubmit").get(0);
        assertTrue(form, form.contains("Bericht senden") && form.contains("Eine Karte") && form.contains("\"1\""));
        // The server releases the next chapter, which is fetched and shown.
        waitFor(() -> shown(report.findViewById(R.id.tab_layout_chapters)).contains("Auflösung"));
        layOut(report);
        assertTrue(shown(chapterPage(report)).contains("Der Gärtner hat die Karte versteckt"));
    }

    @Test
    public void aFormIsCheckedBeforeItIsSentAndCanBeCancelled() throws Exception {
        play("SOLO-1234", "tok-solo-1234", null);
        ((TabLayout) activity.findViewById(R.id.tab_layout_game)).getTabAt(1).select();
        idle();
        View hearing = documentFragment(102).getView();
        // Document 102 is locked in this game, so its cover button asks for a code instead of
        // opening.
        assertEquals("Code eingeben", ((TextView) hearing.findViewById(R.id.action_open_document)).getText().toString());
        click(hearing.findViewById(R.id.action_open_document));
        enterCode(documentFragment(102), "alibi", R.id.btn_open);
        layOut(hearing);
        ViewGroup page = chapterPage(hearing);
        click(find(page, "Absenden"));
        // Sending with unanswered questions is refused with a toast, and nothing is posted.
        assertEquals(app.getString(R.string.not_all_forms_filles_out), ShadowToast.getTextOfLatestToast());

        click(find(page, "Verwerfen"));
        // Discarding asks whether to go on without an answer; the positive answer and a second
        // press send the form.
        assertEquals("Ohne Antwort weiter?", ((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString());
        answer(latestAlert(), Dialog.BUTTON_POSITIVE);
        click(find(page, "Verwerfen"));
        waitFor(() -> GameServer.posted("formsubmit").size() == 1);
        String form = GameServer.posted("formsubmit").get(0);
        // The discarded form names its button and carries no unselected answers.
        assertTrue(form, form.contains("Verwerfen") && !form.contains("unselected"));
        // A Weiter row appears once the form has been sent.
        waitFor(() -> find(page, "Weiter") != null);
        // A sent form stays sent: its other button, and after re-entering the game the restored form.
        click(find(page, "Absenden"));
        // The other button of a sent form only shows a toast.
        assertEquals(app.getString(R.string.form_already_submited), ShadowToast.getTextOfLatestToast());
        controller.destroy();
        // The screen is rebuilt from the repository, so the restored form must remember that it
        // was sent.
        start();
        ((TabLayout) activity.findViewById(R.id.tab_layout_game)).getTabAt(1).select();
        idle();
        ViewGroup again = chapterPage(open(102));
        click(find(again, "Weiter"));
        click(find(again, "Absenden"));
        // Three toasts in all: the refusal of the empty form, and one for each press of Absenden
        // after the form was sent.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.form_already_submited), ShadowToast.getTextOfLatestToast());
        // Still only the one submission reached the server.
        assertEquals(1, GameServer.posted("formsubmit").size());
    }

    @Test
    public void aWrongCodeIsRefusedAndReported() throws Exception {
        play("TEAM-GPS-42", "tok-team-42", "Spürnasen");
        View role = open(111);
        click(find(chapterPage(role), "Code eingeben"));
        enterCode(documentFragment(111), "süd", R.id.btn_open);
        // A wrong code shows an alert titled Falscher Code while the code dialog stays open for
        // another try.
        assertEquals("Falscher Code", title(latestAlert()));
        assertTrue(codeDialog(documentFragment(111)).isShowing());
        // Chapter 312 stays locked after the wrong code.
        assertEquals(EntityGameState.LOCKED, games.getEntityState(312, EntityType.CHAPTER));
        // The wrong code is still reported to the server, upper-cased.
        waitFor(() -> GameServer.posted("gamestate").stream().anyMatch(body -> body.contains("SÜD")));
    }

    @Test
    public void aSkippedCodeIsShownAndOpensTheChapter() throws Exception {
        play("SOLO-1234", "tok-solo-1234", null);
        View manual = open(101);
        click(find(chapterPage(manual), "Code eingeben"));
        Dialog dialog = codeDialog(documentFragment(101));
        // Skipping asks first in an alert titled Überspringen?.
        click(dialog.findViewById(R.id.btn_skip));
        assertEquals("Überspringen?", title(latestAlert()));
        answer(latestAlert(), Dialog.BUTTON_POSITIVE);
        TextView code = dialog.findViewById(R.id.text_input_field_code);
        // After the skip the dialog shows the code and disables the field, so it cannot be edited.
        assertEquals("LUPE", code.getText().toString());
        assertFalse(code.isEnabled());
        // The skipped chapter is kept apart from a chapter opened by its code.
        assertEquals(EntityGameState.UNLOCKED_SKIPPED, games.getEntityState(302, EntityType.CHAPTER));
        // The open button shown after a skip leads to the chapter.
        click(dialog.findViewById(R.id.btn_skip_open));
        layOut(manual);
        assertTrue(shown(chapterPage(manual)).contains("Im Tresor liegt ein Brief"));
        // Chapter 102, after chapter 304, stays locked though document 102 is unlocked.
        games.updateEntityState(102, EntityGameState.UNLOCKED, EntityType.DOCUMENT, 0);
        selectChapterTab(manual, 2);
        layOut(manual);
        click(find(chapterPage(manual), "Code eingeben"));
        // An enabled code field means the dialog still asks for a code for that chapter.
        assertTrue(codeDialog(documentFragment(101)).findViewById(R.id.text_input_field_code).isEnabled());
    }

    @Test
    public void opensPicturesVideosAndChapterLinksFromTexts() throws Exception {
        load("SOLO-1234", "tok-solo-1234", null);
        // Chapter 302 is unlocked before the screen starts, so the manual opens with it available.
        games.updateEntityState(302, EntityGameState.UNLOCKED, EntityType.CHAPTER, 0);
        start();
        View manual = open(101);
        ViewGroup page = chapterPage(manual);

        click(find(page, "Graf Lorenz"));
        // The text row starts ImageActivity; the Intent is taken from the shadow rather than
        // started by Robolectric.
        Intent picture = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), picture.getComponent().getClassName());
        // The image screen is built from that Intent to check that the picture actually arrives.
        ImageActivity image = Robolectric.buildActivity(ImageActivity.class, picture).setup().get();
        // Picasso hands finished pictures on in batches, 200 ms apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> ((android.widget.ImageView) image.findViewById(R.id.imageView)).getDrawable() != null);

        click(find(page, "Die Kamera im Flur"));
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
        // The video screen plays the file named in the row's content.
        assertTrue(shadowOf((android.widget.VideoView) player.findViewById(R.id.videoView)).getVideoPath().endsWith("hinweis_video.mp4"));

        // A chapter link opens its chapter in the other document.
        selectChapterTab(manual, 1);
        // The link text sits on the second chapter of the manual and leads to the other document.
        click(find(chapterPage(manual), "Im Tresor liegt ein Brief"));
        // The link switches to the second document tab and opens it past its cover.
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.tab_layout_game)).getSelectedTabPosition());
        View hearing = documentFragment(102).getView();
        layOut(hearing);
        assertEquals(View.GONE, hearing.findViewById(R.id.layout_container_document_cover).getVisibility());
        assertTrue(shown(chapterPage(hearing)).contains("Gärtner|Köchin|Butler|Nichte|"));

        // After a reset the game starts again at its first chapter, not at the last one read.
        selectChapterTab(manual, 2);
        controller.destroy();
        games.resetGame("SOLO-1234", "tok-solo-1234");
        // The reset runs in the background, so the test waits until chapter 302 is locked again.
        waitFor(() -> games.getEntityState(302, EntityType.CHAPTER) == EntityGameState.LOCKED);
        start();
        // After the reset, the manual opens on its first chapter rather than the one read last.
        assertTrue(shown(chapterPage(open(101))).contains("Graf Lorenz liegt tot"));
    }

    @Test
    public void anArPictureFallsBackToThePlainPictureWithoutArSupport() throws Exception {
        play("TEAM-GPS-42", "tok-team-42", "Spürnasen");
        View role = open(111);
        // Under Robolectric no AR support is found, so the AR row opens the ordinary image screen.
        click(find(chapterPage(role), "Am Brunnen ist ein Zeichen"));
        Intent picture = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), picture.getComponent().getClassName());
        // The image code names the plain picture of the row.
        assertEquals("team_karte", picture.getStringExtra("image_code"));
    }

    @Test
    public void showsTheTeamResult() throws Exception {
        play("TEAM-GPS-42", "tok-team-42", "Spürnasen");
        View resultButton = activity.findViewById(R.id.actionGameResult);
        // The result action is shown in this team game.
        assertEquals(View.VISIBLE, resultButton.getVisibility());
        click(resultButton);
        // The result dialog is added after its data arrives, so the test waits for its fragment by
        // class name.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f.getClass().getSimpleName().equals("GameResultDialogFragment")));
        Dialog result = ShadowDialog.getLatestDialog();
        String html = ((TextView) result.findViewById(R.id.gameresult_view)).getText().toString();
        // The result text is HTML rendered into the TextView and names the team.
        assertTrue(html, html.contains("Team Spürnasen hat"));
    }

    @Test
    public void aDataPushOpensTheGameOnTheNewChapter() throws Exception {
        play("TEAM-GPS-42", "tok-team-42", "Spürnasen");
        // Each synced state ends in an announcement; the team name's and this one are awaited.
        waitFor(() -> games.getDrataDorState().getValue() != null);
        // Kept by reference, so the wait below notices the next announcement even if it equals
        // this one.
        Object teamNameSynced = games.getDrataDorState().getValue();
        // Unlocking section 212 syncs a state; the screen is left only after its announcement.
        games.updateEntityState(212, EntityGameState.UNLOCKED, EntityType.SECTION, 0);
        waitFor(() -> games.getDrataDorState().getValue() != teamNameSynced);
        ((TabLayout) activity.findViewById(R.id.tab_layout_game)).getTabAt(1).select();
        open(112);
        // StartGameActivity takes the events of the download and the game; play() went round it.
        games.getDownloadStatus().observe(activity, status -> { });
        games.getGame().observe(activity, game -> { });
        // The screen is taken through pause and stop to destroy, as when the app is left; the
        // controller is replaced further down.
        controller.pause().stop().destroy();
        // A teammate's report releases the next chapter, and a push tells of it.
        HttpURLConnection report = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + GameServer.PORT + "/api/mobile/2.1/formsubmit?playerscode=TEAM-GPS-42").openConnection();
        report.setDoOutput(true);
        report.getOutputStream().write("[]".getBytes());
        // The server must accept the report before the push is simulated.
        assertEquals(200, report.getResponseCode());
        // The extras DATA and CHAPTER make StartGameActivity open the game on the newly released
        // chapter.
        StartGameActivity start = Robolectric.buildActivity(StartGameActivity.class,
                new Intent(app, StartGameActivity.class).putExtra("DATA", "TEAM-GPS-42").putExtra("CHAPTER", true)).setup().get();
        // StartGameActivity loads the game first and starts the game screen only then, so the test
        // waits for the started Intent.
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        // The game screen is rebuilt from exactly the Intent StartGameActivity produced.
        controller = Robolectric.buildActivity(PlayGameActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        activity = controller.get();
        click(activity.findViewById(R.id.layout_container_cover));
        // The game opens on the second document, which holds the released chapter.
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.tab_layout_game)).getSelectedTabPosition());
        View document = documentFragment(112).getView();
        layOut(document);
        assertTrue(shown(chapterPage(document)).contains("Der Gärtner hat die Karte versteckt"));
    }

    @Test
    public void aGpsGameExplainsTheLocationBeforeAskingForIt() throws Exception {
        play("TEAM-GPS-42", "tok-team-42", "Spürnasen");
        // In a GPS game a sheet with an accept button explains location use before any permission
        // request.
        View sheet = activity.findViewById(R.id.btn_accept);
        assertTrue(shown((View) sheet.getParent()).startsWith(app.getString(R.string.location_rationale)));
        click(sheet);
        // The sheet is removed once accepted.
        assertNull(activity.findViewById(R.id.btn_accept));
        // Only after the sheet does the activity request fine location, with request code 777.
        assertEquals(777, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    /** Picasso hands finished pictures on in batches, 200 ms apart. */
    private static void waitForPicture(ImageView view) throws InterruptedException {
        // Each poll advances the main looper by 200 ms, so a picture handed on in the next batch
        // is seen.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return view.getDrawable() != null;
        });
    }

    @Test
    public void theCoverPictureArrivingLateStartsNoTimer() throws Exception {
        // The game screen was left before its cover picture arrived.
        load("SOLO-1234", "tok-solo-1234", null);
        // This first screen is built and destroyed before its cover picture arrives; its
        // controller is local, so tearDown never touches it.
        ActivityController<PlayGameActivity> left = Robolectric.buildActivity(PlayGameActivity.class, new Intent(app, PlayGameActivity.class)).setup();
        ImageView leftCover = left.get().findViewById(R.id.image_start_cover);
        left.destroy();
        waitForPicture(leftCover);
        // Six seconds pass on the looper after the picture, so any timer it started would have
        // fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The cover was tapped away before its picture arrived; the opened document stays open.
        Picasso.get().invalidate(new File(games.getAsset("SOLO-1234", "solo_cover").filepath));
        start();
        waitForPicture(activity.findViewById(R.id.image_start_cover));
        open(101);
        // Another six seconds pass after the document was opened; the document must stay open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, documentFragment(101).getView().findViewById(R.id.layout_container_document_cover).getVisibility());
    }

    @Test
    public void newChapterDataKeepsTheChapterRead() throws Exception {
        play("SOLO-1234", "tok-solo-1234", null);
        View manual = open(101);
        // The third chapter is shown before the new data arrives.
        selectChapterTab(manual, 2);
        // New chapter data, as a push brings it, names no chapter of this document.
        Object before = games.getDrataDorState().getValue();
        // Requesting dynamic data yields a new announcement, which names no chapter of this
        // document.
        games.requestDynamicData("SOLO-1234", 0);
        waitFor(() -> games.getDrataDorState().getValue() != before);
        // The pager keeps its third chapter after the update.
        assertEquals(2, ((ViewPager) manual.findViewById(R.id.viewpager_sections)).getCurrentItem());
    }

    /** A text as the game's data gives it. */
    private static Text text(String json) {
        // Parses the JSON into Text as the game data would, so tests can bind rows to chosen ids
        // and contents.
        return new Gson().fromJson(json, Text.class);
    }

    /** The view model that a chapter's page of the document binds its rows with. */
    private CodeViewModel chapterState(int documentId, int chapterId) {
        // ViewModelProvider returns the instance kept for this key in the document fragment's
        // store, or creates one when there is none.
        return new ViewModelProvider(documentFragment(documentId)).get("chapter_" + chapterId, CodeViewModel.class);
    }

    /** Rows are bound again, to their own text or another one, as a list does when it scrolls. */
    @Test
    public void rowsBoundAgainShowOnlyTheirTextsContentAndAnswers() throws Exception {
        load("SOLO-1234", "tok-solo-1234", null);
        // Unlocking document 102 before start lets its form open without a code.
        games.updateEntityState(102, EntityGameState.UNLOCKED, EntityType.DOCUMENT, 0);
        start();
        RecyclerView texts = (RecyclerView) chapterPage(open(101));
        HtmlTextViewHolder row = (HtmlTextViewHolder) texts.findViewHolderForAdapterPosition(0);
        // Row 0 is bound to a text with id 30 and empty content, then rebound by the adapter to
        // position 2.
        row.bind(text("{\"id\": 30, \"content\": \"\"}"), chapterState(101, 301));
        texts.getAdapter().onBindViewHolder(row, 2);
        // The rebound row shows its own content again after the empty one hid it.
        assertEquals(View.VISIBLE, row.contentView.getVisibility());
        // The picture of the row's first text no longer opens from the new one.
        assertFalse(row.contentView.performClick());

        ((TabLayout) activity.findViewById(R.id.tab_layout_game)).getTabAt(1).select();
        idle();
        RecyclerView form = (RecyclerView) chapterPage(open(102));
        ((TextView) form.findViewById(R.id.text_Input)).setText("a\nb\nc");
        // The page is built anew, as after a load, and its rows are bound once more; the window
        // lays the list out at its own size first.
        form.setAdapter(form.getAdapter());
        idle();
        layOut(form);
        // The second bind pass follows the layout at window size.
        form.getAdapter().notifyDataSetChanged();
        idle();
        layOut(form);
        // After the rebuild the spinner holds three entries and the typed three lines are kept.
        assertEquals(3, ((Spinner) form.findViewById(R.id.spinner)).getCount());
        EditText input = form.findViewById(R.id.text_Input);
        assertEquals("a\nb\nc", input.getText().toString());
        // A fourth line is refused, and the answer stays.
        input.setSelection(input.length());
        input.append("\nd");
        // The fourth line is refused and the three lines stay unchanged.
        assertEquals("a\nb\nc", input.getText().toString());

        // Rows bound to another text show that text's answer and options only.
        ChapterModel answers = chapterState(102, 303).getChapters(202).get(0);
        ((TextInputViewHolder) form.findContainingViewHolder(input)).bind(text("{\"id\": 19, \"content\": \"\"}"), answers);
        // The input rebound to text 19 shows that text's answer, which is empty.
        assertEquals("", input.getText().toString());
        SurveyButtonsViewHolder survey = (SurveyButtonsViewHolder) form.findViewHolderForAdapterPosition(0);
        // The survey rebound to two options shows only Ja and Nein; its two further TextViews show
        // empty text.
        survey.bind(text("{\"id\": 19, \"content\": \"1,Ja,A5D6A7;2,Nein,EF9A9A\"}"), answers);
        assertEquals("Ja|Nein|||", shown(survey.itemView));
        // The unused third option colour is grey after the rebind.
        assertEquals(Color.GRAY, survey.color3);
        // A cancel row whose cancel was chosen no longer sends at once for another cancel text.
        CancelButtonViewHolder cancel = (CancelButtonViewHolder) form.findViewHolderForAdapterPosition(4);
        View cancelButton = cancel.itemView.findViewById(R.id.cancel_button);
        click(cancelButton);
        // Confirming the cancel sends the form.
        answer(latestAlert(), Dialog.BUTTON_POSITIVE);
        // Rebinding to another cancel text must not reset the sent state of the row.
        cancel.bind(text("{\"id\": 19, \"chapter_id\": 303, \"content\": \"Aufgeben\"}"), chapterState(102, 303), answers);
        click(cancelButton);
        // The second press only shows the already-sent toast.
        assertEquals(app.getString(R.string.form_already_submited), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSubmitRowBoundToAnotherSubmitTextDoesNotSendTheConfirmedForm() throws Exception {
        play("TEAM-GPS-42", "tok-team-42", "Spürnasen");
        ((TabLayout) activity.findViewById(R.id.tab_layout_game)).getTabAt(1).select();
        idle();
        RecyclerView page = (RecyclerView) chapterPage(open(112));
        // The submit row sits at adapter position 2 on this page.
        SubmitButtonViewHolder submit = (SubmitButtonViewHolder) page.findViewHolderForAdapterPosition(2);
        View submitButton = submit.itemView.findViewById(R.id.submit_button);
        click(find(page, "Ja"));
        ((TextView) page.findViewById(R.id.text_Input)).setText("Eine Karte");
        click(submitButton);
        // Confirming marks the form as ready to send on the next press.
        answer(latestAlert(), Dialog.BUTTON_POSITIVE);
        CodeViewModel state = chapterState(112, 313);
        // The row is rebound to another submit text before that press.
        submit.bind(text("{\"id\": 19, \"chapter_id\": 313, \"content\": \"Nachtrag senden\"}"), state, state.getChapters(212).get(0));
        click(submitButton);
        // The press after the rebind only shows the already-sent toast instead of sending.
        assertEquals(app.getString(R.string.form_already_submited), ShadowToast.getTextOfLatestToast());
    }
}
