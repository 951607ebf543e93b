/*
 * Drives the shop window, DrataDorActivity, and the splash screen that opens it, against
 * GameServer, and judges views as a user sees them: a view counts only if it is shown and inside
 * the window, through AppStart.visibleTexts and the find helper. Most tests open the activity,
 * pick a bottom tab by its German title, run the main looper until the server's texts appear and
 * then click by view id or by text. The filter tests go through the toolbar's filter button, the
 * list of options, an alert dialog of values and the apply button. WithoutDinner runs the same
 * activity with the dinner tab switched off through its resources.
 */
package de.lordafen.app.lordafen.features.dratador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dratador.DrataDorGamesFragment;
import app.provider.FilterRepository;
import app.provider.ServiceLocator;
import de.lordafen.app.lordafen.AppStart;
import de.lordafen.app.lordafen.CrimeApplication;
import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.features.StandInScreenTest;
import de.lordafen.app.lordafen.features.game.StartGameActivity;
import de.lordafen.app.lordafen.features.login.LoginWindowActivity;
import de.lordafen.app.lordafen.features.splashscreen.SplashScreenActivity;
import de.lordafen.app.lordafen.model.filter.FilterOptionType;

/**
 * The launch and the shop window against the stand-in server, started from the
 * activity that reaches each job.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopWindowTest extends StandInScreenTest {

    /**
     * Set by open and by the dinner-off test, so a test can recreate or send an intent to the same
     * activity.
     */
    private ActivityController<? extends DrataDorActivity> controller;
    private DrataDorActivity shop;

    /** The shop window as it is when the dinner tab is switched off. */
    public static class WithoutDinner extends DrataDorActivity {
        private Resources resources;

        @Override
        public Resources getResources() {
            // Built once for each activity, so every caller gets the same object.
            if (resources == null) {
                Resources r = super.getResources();
                // Same assets, metrics and configuration; only cfg_tabs_dinner_visible reads as
                // false, and for that id super.getBoolean is never asked.
                resources = new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
                    @Override
                    public boolean getBoolean(int id) {
                        return id != R.bool.cfg_tabs_dinner_visible && super.getBoolean(id);
                    }
                };
                // drawables are inflated with the classes of this sandbox, not the system's
                ReflectionHelpers.setField(resources, "mClassLoader", WithoutDinner.class.getClassLoader());
            }
            return resources;
        }
    }

    @Before
    public void firebase() {
        // Removes Firebase apps left by earlier tests before the provider initialises the default
        // one again.
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
    }

    private void idle() {
        // Runs only the tasks due now; the looper's clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean shows(String text) {
        // Exact match against the trimmed texts of views on screen.
        return AppStart.visibleTexts(shop).contains(text);
    }

    private void waitFor(String text) throws InterruptedException {
        waitFor(() -> shows(text));
    }

    private TabLayout tabs() {
        return shop.findViewById(R.id.bottomNavigationView_Shop_Window);
    }

    private List<String> tabTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs().getTabCount(); i++) {
            // The titles live in each tab's custom view, not in the tab's own text.
            titles.add(((TextView) tabs().getTabAt(i).getCustomView().findViewById(R.id.label_tab_item)).getText().toString());
        }
        return titles;
    }

    private void open(String tab) {
        controller = Robolectric.buildActivity(DrataDorActivity.class).setup();
        shop = controller.get();
        // The tab is picked by title, because positions shift when the dinner tab is off; an
        // unknown title gives index -1, getTabAt returns null and select fails.
        select(tabs().getTabAt(tabTitles().indexOf(tab)));
    }

    private void select(TabLayout.Tab tab) {
        tab.select();
        // the pager scrolls to the page as the frames of a second are drawn
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View window = shop.getWindow().getDecorView();
        // A full draw pass into a discarded bitmap, then an idle, so work posted during the draw
        // also runs before the test reads the page.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        idle();
    }

    private void click(int id) {
        shop.findViewById(id).performClick();
        idle();
    }

    /** Clicks the first view on screen with this text. */
    private void click(String text) {
        // If no shown view has exactly this text, find returns null and the click throws.
        View view = find(shop.getWindow().getDecorView(), text);
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        // The same on-screen rule as AppStart's collect, but the text must match untrimmed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth first in child order, so the first match in the tree wins.
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Intent nextStarted() {
        // Takes the intent off the queue; null if nothing was started since the last call.
        return shadowOf(shop).getNextStartedActivity();
    }

    /** The left toolbar button's icon and whether the filter button shows. */
    private void assertToolbar(int icon, int filter) {
        // icon is a drawable resource id, compared to the one the button's drawable was created
        // from; filter is a View visibility constant.
        assertEquals(icon, shadowOf(((ImageButton) shop.findViewById(R.id.actionLeftToolbarButton)).getDrawable()).getCreatedFromResId());
        assertEquals(filter, shop.findViewById(R.id.actionRightToolbarButton).getVisibility());
    }

    /** With the filters the splash fetches, opens the games filter, checks a value and applies it. */
    private void filterGames(int value) throws InterruptedException {
        // Fetches the filter options the splash would otherwise have loaded.
        ServiceLocator.getInstance().getFilterRepository(CrimeApplication.getInstance()).fetchFilters();
        open("Spiele");
        waitFor("Der Fall Salon");
        filter(value);
    }

    /** Opens the current page's filter, checks a value of its first option and applies it. */
    private void filter(int value) {
        click(R.id.actionRightToolbarButton);
        RecyclerView options = shop.findViewById(R.id.list_filter_options);
        // Opens the first option, whose values appear in an alert dialog.
        options.getChildAt(0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Position and id are both value, then the positive button confirms the choice.
        dialog.getListView().performItemClick(null, value, value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(R.id.action_apply_filter);
    }

    @Test
    public void splashFetchesTheFiltersAndOpensTheShopWindowAfterOneSecond() throws Exception {
        CrimeApplication app = CrimeApplication.getInstance();
        // Taken first: the splash's background task would otherwise race this thread to create it.
        FilterRepository filters = ServiceLocator.getInstance().getFilterRepository(app);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // Waits until the game filter options have arrived from the server.
        waitFor(() -> !filters.getOptionsByType(FilterOptionType.GAME).isEmpty());
        // The splash starts the shop window only after its one-second delay on the looper clock,
        // which idle does not advance.
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(DrataDorActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shopWindowOpensOnTheNewsTabWithIntroAndToolbarButtons() throws Exception {
        shop = Robolectric.buildActivity(DrataDorActivity.class).setup().get();
        assertEquals(Arrays.asList("Spiele", "Dinner", "Events", "News", "Kontakt"), tabTitles());
        // Position 3 is News, the tab the shop window opens on.
        assertEquals(3, tabs().getSelectedTabPosition());
        assertEquals(View.GONE, shop.findViewById(R.id.actionRightToolbarButton).getVisibility());

        click(R.id.image_introduce);
        assertEquals(View.GONE, shop.findViewById(R.id.image_introduce).getVisibility());
        // Hiding the intro also clears the application's flag for showing it the first time.
        assertFalse(CrimeApplication.getInstance().isFirstDrataDorShowing());

        click(R.id.actionRightLoginButton);
        // nextStarted takes each intent off the queue, so the second click's intent is read on its
        // own.
        assertEquals(LoginWindowActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(R.id.actionLeftToolbarButton);
        assertEquals(StartGameActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void gamesTabListsTheGamesAndOpensTheirDetails() throws Exception {
        open("Spiele");
        waitFor("Der Fall Salon");
        // The filter button shows on the games tab, unlike on News.
        assertEquals(View.VISIBLE, shop.findViewById(R.id.actionRightToolbarButton).getVisibility());
        click("Details");
        waitFor("Graf Lorenz liegt tot im Salon. Ermittle allein, Kapitel für Kapitel.");
        // The details show the back icon and hide the filter button; going back restores the games
        // tab's icon and the filter.
        assertToolbar(R.drawable.ic_zurueck, View.GONE);

        shop.onBackPressed();
        idle();
        assertFalse(shows("Graf Lorenz liegt tot im Salon. Ermittle allein, Kapitel für Kapitel."));
        assertToolbar(R.drawable.ic_spielbereich, View.VISIBLE);
    }

    @Test
    public void eventsTabListsTheDatesAndADateLinksItsShowAndBooking() throws Exception {
        open("Events");
        waitFor("Der letzte Toast im Hotel am See");
        // The three sub-tabs of the events page.
        assertTrue(shows("Termine") && shows("Orte") && shows("Shows"));
        click("Der letzte Toast im Hotel am See");
        waitFor("Krimikomödie in drei Akten.");
        assertToolbar(R.drawable.ic_zurueck, View.GONE);
        assertEquals("Freitag, 16. Mai 2025, 19:00 Uhr",
                ((TextView) shop.findViewById(R.id.label_date_detail_additional_date_termin_text)).getText().toString());

        click(R.id.action_link);
        Intent booking = nextStarted();
        assertEquals(Intent.ACTION_VIEW, booking.getAction());
        // The booking link opens the date's ticket address in a viewer, not inside the app.
        assertEquals("https://example.org/tickets/71", booking.getDataString());
    }

    @Test
    public void gamesFilterKeepsTheGamesWithTheCheckedValue() throws Exception {
        filterGames(1);
        waitFor("Die Spur im Park");
        // Spieler is a label of the filter page, so its absence also shows the filter page has
        // closed.
        assertFalse(shows("Der Fall Salon") || shows("Spieler"));
    }

    @Test
    public void filterWithNoMatchShowsTheEmptyState() throws Exception {
        // Value 2 matches no game, so the list is empty.
        filterGames(2);
        waitFor("Keine Einträge gefunden.");
        // Filter ändern on the empty state reopens the filter page, where Spieler shows.
        click("Filter ändern");
        assertTrue(shows("Spieler"));
        click(R.id.action_reset_filter);
        click(R.id.action_apply_filter);
        assertTrue(shows("Der Fall Salon") && !shows("Spieler") && !shows("Keine Einträge gefunden."));
    }

    @Test
    public void locationsFilterListsTheHotelsOfTheCityAndAllAfterReset() throws Exception {
        ServiceLocator.getInstance().getFilterRepository(CrimeApplication.getInstance()).fetchFilters();
        open("Events");
        // The second sub-tab of the events page lists the locations.
        select(((TabLayout) shop.findViewById(R.id.tablayout)).getTabAt(1));
        waitFor("Festsaal mit Seeblick.");
        RecyclerView hotels = shop.findViewById(R.id.list_locations);
        // Both hotels before filtering; the first value of the first option keeps one, and reset
        // brings both back.
        assertEquals(2, hotels.getAdapter().getItemCount());
        filter(0);
        assertEquals(1, hotels.getAdapter().getItemCount());
        click(R.id.actionRightToolbarButton);
        click(R.id.action_reset_filter);
        click(R.id.action_apply_filter);
        assertEquals(2, hotels.getAdapter().getItemCount());
    }

    /** Also after the shop window was recreated, which leaves the old games page off the event bus. */
    @Test
    public void datesFilterWithNoMatchOffersToChangeTheFilter() throws Exception {
        ServiceLocator.getInstance().getFilterRepository(CrimeApplication.getInstance()).fetchFilters();
        open("Events");
        waitFor("Der letzte Toast im Hotel am See");
        filter(2);
        waitFor("Keine Einträge gefunden.");
        // Taken before the recreate, to check afterwards that this old instance left the event
        // bus.
        Object games = shop.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DrataDorGamesFragment).findFirst().get();
        shop = controller.recreate().get();
        assertFalse(EventBus.getDefault().isRegistered(games));
        // Position 2 is Events while the dinner tab is on.
        select(tabs().getTabAt(2));
        waitFor("Keine Einträge gefunden.");
        click("Filter ändern");
        // Stadt is a label of the events filter, so the filter page is open again.
        assertTrue(shows("Stadt"));
        click(R.id.action_reset_filter);
        click(R.id.action_apply_filter);
        waitFor("Der letzte Toast im Hotel am See");
    }

    @Test
    public void newsTabListsTheNewsAndOpensOne() throws Exception {
        shop = Robolectric.buildActivity(DrataDorActivity.class).setup().get();
        waitFor("Neuer Fall");
        ((ListView) shop.findViewById(R.id.list_news)).performItemClick(null, 0, 0);
        idle();
        waitFor("Unser erstes Spiel für Teams mit GPS ist da.");
    }

    @Test
    public void pushExtraOpensTheNewsItItNames() throws Exception {
        CrimeApplication app = CrimeApplication.getInstance();
        // The push extras ride on the launch intent, with identifier "52" as a string.
        Intent push = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("event", "SHOP_WINDOW").putExtra("identifier", "52").putExtra("OPEN_NEWS", "");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, push).setup().get();
        waitFor(() -> {
            // Each round moves the clock 100 ms; peek leaves the intent queued for the read below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The identifier string "52" arrives at the shop window as the integer extra 52.
        assertEquals(52, next.getIntExtra("OPEN_NEWS", 0));

        shop = Robolectric.buildActivity(DrataDorActivity.class, next).setup().get();
        // Opened with that intent, the shop window shows the text of news 52.
        waitFor("Ab Mai auch im Hafenhotel.");
    }

    @Test
    public void dinnerTabListsTheDinnersAndOpensTheirDetails() throws Exception {
        open("Dinner");
        waitFor("Mord beim Menü");
        click("Details");
        waitFor("Zwischen Vorspeise und Dessert geschieht ein Mord.");
        assertEquals(View.GONE, shop.findViewById(R.id.actionRightToolbarButton).getVisibility());

        shop.onBackPressed();
        idle();
        // Back from the dinner details brings the filter button back.
        assertEquals(View.VISIBLE, shop.findViewById(R.id.actionRightToolbarButton).getVisibility());
    }

    @Test
    public void contactTabShowsTheServersContactImprintAndPrivacy() throws Exception {
        open("Kontakt");
        waitFor("Impressum: Krimi-Verlag, Musterstraße 1, 12345 Musterstadt");
        assertTrue(shows("Datenschutz: Wir speichern nur, was das Spiel braucht."));
    }

    @Test
    public void withTheDinnerTabOffTheOtherTabsMoveUpAndNewsStaysSelected() throws Exception {
        shop = Robolectric.buildActivity(WithoutDinner.class).setup().get();
        assertEquals(Arrays.asList("Spiele", "Events", "News", "Kontakt"), tabTitles());
        // Without the dinner tab, News moves to position 2 and is still the one selected.
        assertEquals(2, tabs().getSelectedTabPosition());
    }

    @Test
    public void withTheDinnerTabOffTheFilterShowsOnlyBeforeNewsAndAPushSelectsNews() throws Exception {
        controller = Robolectric.buildActivity(WithoutDinner.class).setup();
        shop = controller.get();
        assertEquals(View.GONE, shop.findViewById(R.id.actionRightToolbarButton).getVisibility());
        tabs().getTabAt(0).select();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.actionRightToolbarButton).getVisibility());
        // A push intent reaching the running window switches it to News, position 2 here.
        controller.newIntent(new Intent().putExtra("OPEN_NEWS", 52));
        assertEquals(2, tabs().getSelectedTabPosition());
    }
}
