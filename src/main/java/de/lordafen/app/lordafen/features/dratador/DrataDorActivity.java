/*
 * Hosts a bottom tab bar over a pager that cannot be swiped. The pager holds up to three optional
 * pages, each switched on by a boolean resource, followed by a news page and a contact page that
 * are always present. Selecting a tab shows that page's fragment, hides the previous one through
 * the fragment manager and records it in currentFragment. The back, filter and login toolbar
 * buttons act on currentFragment and its child back stack. An "OPEN_NEWS" extra is passed to the
 * news page as an argument and as a NewsJumpEvent on the default EventBus, both on create and on a
 * new intent.
 */
package de.lordafen.app.lordafen.features.dratador;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.logging.Logger;
import app.notifications.NotificationInitHelper;
import app.dratador.DrataDorGamesFragment;

import dinner.DinnerFragment;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import de.lordafen.app.lordafen.CrimeApplication;
import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.common.ui.BaseViewPager;
import de.lordafen.app.lordafen.features.game.StartGameActivity;
import de.lordafen.app.lordafen.features.login.LoginWindowActivity;

import org.greenrobot.eventbus.EventBus;

import dratador2.DrataDorNewsFragment;

import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;

import base.BaseFragment;
import base.ShopWindowActivityCallback;

import messages.NewsJumpEvent;
import contact.ContactFragment;
import dratador.DrataDorTabbedFragment;

public class DrataDorActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener, ShopWindowActivityCallback, DinnerFragment.Listener {
    private static final String TAG = "DrataDorActivity";

    private ImageButton filterButton;
    private ImageButton backButton;

    private ImageButton loginButton;

    private BaseViewPager viewPager;

    private TabLayout tabLayout;

    /**
     * Page whose fragment was last shown. setupTabs sets it first, and onTabSelected replaces it,
     * but only when the selected fragment is already added.
     */
    private BaseFragment currentFragment;

    private void initViews() {
        tabLayout = findViewById(R.id.bottomNavigationView_Shop_Window);
        viewPager = findViewById(R.id.viewpager);
        backButton = findViewById(R.id.actionLeftToolbarButton);
        filterButton = findViewById(R.id.actionRightToolbarButton);
        loginButton = findViewById(R.id.actionRightLoginButton);
    }

    /**
     * Needs initViews first, since it uses viewPager and tabLayout. Each page's fragment and its
     * tab view are added in the same order, because the custom views are later matched to tabs by
     * index. News is always second to last, so its index is count - 2. With all three optional
     * pages there are five pages and news is at 3. With none there are two pages and news is at 0.
     */
    private void setupTabs() {
        viewPager.setPagingEnabled(false);
        ShopPagerAdapter pagerAdapter = new ShopPagerAdapter(getSupportFragmentManager());
        List<LinearLayout> tabItems = new ArrayList<>();

        if (getResources().getBoolean(R.bool.cfg_tabs_games_visible)) {
            pagerAdapter.addFragment(new DrataDorGamesFragment());
            tabItems.add(createTabView(getString(R.string.shop_window_title_games), R.drawable.ic_spiele));
        }

        if (getResources().getBoolean(R.bool.cfg_tabs_dinner_visible)) {
            pagerAdapter.addFragment(new DinnerFragment());
            tabItems.add(createTabView(getString(R.string.shop_window_title_activities), R.drawable.ic_rezepte));
        }

        if (getResources().getBoolean(R.bool.cfg_tabs_events_visible)) {
            pagerAdapter.addFragment(new DrataDorTabbedFragment());
            tabItems.add(createTabView(getString(R.string.shop_window_title_events), R.drawable.ic_events));
        }

        // The extra's presence was checked, so the 0 default is not used. The id reaches the
        // fragment through its arguments.
        if (getIntent().hasExtra("OPEN_NEWS")) {
            Bundle args = new Bundle();
            args.putInt("NEWS_JUMP_ID", getIntent().getIntExtra("OPEN_NEWS", 0));
            DrataDorNewsFragment newsFragment = new DrataDorNewsFragment();
            newsFragment.setArguments(args);
            pagerAdapter.addFragment(newsFragment);

        } else {
            pagerAdapter.addFragment(new DrataDorNewsFragment());
        }

        tabItems.add(createTabView(getString(R.string.shop_window_title_news), R.drawable.ic_news));

        pagerAdapter.addFragment(new ContactFragment());
        tabItems.add(createTabView(getString(R.string.shop_window_title_contact), R.drawable.ic_kontakt));

        viewPager.setAdapter(pagerAdapter);
        // There are at most five pages, so a limit of five keeps every page attached instead of
        // letting the state adapter destroy distant ones.
        viewPager.setOffscreenPageLimit(5);
        // This builds one plain tab per page from the adapter. The loop below then swaps in the
        // icon-and-label views.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabItems.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(tabItems.get(i));
            }
        }

        // The listener is registered only after the tabs exist, so the select() below reaches
        // onTabSelected, which shows the fragment and applies the active colours.
        tabLayout.addOnTabSelectedListener(this);

        int index = pagerAdapter.getCount() - 2;
        currentFragment = pagerAdapter.getItem(index);
        tabLayout.getTabAt(index).select();
        // Index 0 was already selected, so select() only reselected it.
        if (index == 0) {
            onTabSelected(tabLayout.getTabAt(index));
        }

    }

    /**
     * The label size is read in pixels and divided by the display density, because setTextSize
     * takes sp. For example, 24 px at density 2.0 becomes 12. Icon and label start in the normal
     * colour, and onTabSelected and onTabUnselected switch them between the active and normal
     * colours.
     */
    private LinearLayout createTabView(String text, int iconRes) {


        float textSize = getResources().getDimension(R.dimen.tab_bar_text_size);

        float scale = getResources().getDisplayMetrics().density;
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        // This is inflated without a parent, and the TabLayout attaches it when it becomes the
        // tab's custom view.
        LinearLayout tabView = (LinearLayout) inflater.inflate(R.layout.layout_game_tab, null);
        TextView tv = tabView.findViewById(R.id.label_tab_item);

        tv.setTextSize(textSize / scale);

        ImageView icon = tabView.findViewById(R.id.icon_tab_item);
        int normal_icon_tabbar = androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.normal_icon_tabbar);
        icon.setColorFilter(normal_icon_tabbar, PorterDuff.Mode.SRC_IN);
        tv.setTextColor(normal_icon_tabbar);
        icon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(), iconRes));
        tv.setText(text);

        return tabView;
    }

    @Override
    public void updateToolbar() {
        Logger.log(TAG, "toolbarUpdateDesired: ");
        if (currentFragment != null) {
            if (currentFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                if (backButton != null) {
                    backButton.setImageDrawable(
                            androidx.core.content.ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_zurueck));
                }
            } else {
                if (backButton != null) {
                    backButton.setImageDrawable(
                            androidx.core.content.ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_spielbereich));
                }
            }
        } else {
            if (backButton != null) {
                backButton.setImageDrawable(
                        androidx.core.content.ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_spielbereich));
            }
        }

        if (currentFragment != null && currentFragment instanceof DrataDorGamesFragment ||
                currentFragment instanceof DinnerFragment ||
                currentFragment instanceof DrataDorTabbedFragment) {
            if (currentFragment.isAdded() && !currentFragment.isHidden()) {
                if (currentFragment.getChildFragmentManager().getBackStackEntryCount() == 0) {
                    if (filterButton != null) {
                        filterButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (filterButton != null) {
                        filterButton.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            if (filterButton != null) {
                filterButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onTabChanged(boolean filterVisible) {
        Logger.log(TAG, "onFilterIconDesired: " + String.valueOf(filterVisible));
        if (filterVisible) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                if (filterButton != null) {
                    filterButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (filterButton != null) {
                filterButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRootFragmentResumed() {
        Logger.log(TAG, "onRootFragmentResumed: ");
        if (currentFragment.getChildFragmentManager().getBackStackEntryCount() == 0) {
            backButton.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_spielbereich));
        }

        if (currentFragment instanceof DrataDorGamesFragment || currentFragment instanceof DinnerFragment || currentFragment instanceof DrataDorTabbedFragment) {
            filterButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {

        if (!currentFragment.handleBackPressed()) {
            super.onBackPressed(); // Default Behaviour, i.e. Usage of BackStack
        }

        Logger.log(TAG, "onBackPressed called");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionLeftToolbarButton:

                if (currentFragment != null && currentFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                    onBackPressed();
                } else {

                    if (backButton != null) {
                        backButton.setEnabled(false);
                    }

                    startActivity(new Intent(this, StartGameActivity.class));
                }

                break;

            case R.id.actionRightToolbarButton:

                currentFragment.showFilterFragment();

                break;

            case R.id.actionRightLoginButton:

                startActivity(new Intent(this, LoginWindowActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_window);

        new NotificationInitHelper(getApplicationContext()).syncTopicSubscription();

        // The intro image appears only while the application reports it has not been shown yet. A
        // tap records it as shown and hides the image.
        if (CrimeApplication.getInstance().isFirstDrataDorShowing()) {


            ImageView introduceImage = findViewById(R.id.image_introduce);

            introduceImage.setVisibility(View.VISIBLE);
            introduceImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrimeApplication.getInstance().markFirstDrataDorShown();
                    introduceImage.setVisibility(View.GONE);
                }
            });

            final int screenHeight = getResources().getDisplayMetrics().heightPixels;
            final int screenWidth = getResources().getDisplayMetrics().widthPixels;

            ViewTreeObserver imageViewTreeObserver = introduceImage.getViewTreeObserver();

            // This runs once because it removes itself on the first call. It resizes the graphic
            // to the view's size. If the view has no height yet, it falls back to the screen width
            // and 96% of the screen height, so a 1080x1920 screen gives 1080x1843. Returning false
            // cancels the current drawing pass.
            imageViewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    introduceImage.getViewTreeObserver().removeOnPreDrawListener(this);

                    int width = introduceImage.getWidth();
                    int height = introduceImage.getHeight();
                    if (width < 0 || height <= 0) { // not laid out yet: fall back to the screen size
                        width = screenWidth;
                        height = (int) (screenHeight * 0.96);
                    }
                    // A size Picasso rejects throws IllegalArgumentException, which is logged with
                    // the width and height instead of ending the activity.
                    try {
                        Picasso.get()
                                .load(R.drawable.erklaergrafik_schaufensterbereich)
                                .resize(width, height)
                                .into(introduceImage);
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG, "width/height: " + width + "/" + height, e);
                    }
                    return false;
                }
            });

        }

        Logger.log(TAG, "onCreate called");
        Toolbar toolbar = findViewById(R.id.toolbar_shop_window);
        setSupportActionBar(toolbar);

        initViews();
        setupTabs();

        filterButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // The id is posted as a plain event, not a sticky one, so it reaches only subscribers
        // already registered at this point. The news page also gets the id through its arguments.
        if (getIntent().hasExtra("OPEN_NEWS")) {
            int newsId = getIntent().getIntExtra("OPEN_NEWS", -1);
            EventBus.getDefault().post(new NewsJumpEvent(newsId));
        }
    }

    @Override
    protected void onDestroy() {
        Logger.log(TAG, "onDestroy called");

        // The click listeners set in onCreate are removed before the activity is torn down.
        backButton.setOnClickListener(null);
        filterButton.setOnClickListener(null);
        loginButton.setOnClickListener(null);

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one, so later getIntent calls see the new extras.
        setIntent(intent);
        if (intent.hasExtra("OPEN_NEWS")) {
            int newsID = intent.getIntExtra("OPEN_NEWS", -1);
            EventBus.getDefault().post(new NewsJumpEvent(newsID));
            // News is the second-to-last tab, as in setupTabs, because contact is always last.
            tabLayout.getTabAt(tabLayout.getTabCount() - 2).select();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log(TAG, "onPause called");
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (backButton != null) {
            // This enables the back button again after onClick disabled it to start
            // StartGameActivity.
            backButton.setEnabled(true);
        }

        Logger.log(TAG, "onResume called");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.log(TAG, "onStart called");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.log(TAG, "onStop called");
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        Logger.log(TAG, "onTabSelected");

        if (viewPager != null && viewPager.getAdapter() != null && (viewPager.getAdapter() instanceof ShopPagerAdapter)) {
            ShopPagerAdapter adapter = (ShopPagerAdapter) viewPager.getAdapter();

            BaseFragment fragment = adapter.getItem(tab.getPosition());

            if (fragment.isAdded()) { // if the fragment is already in container
                adapter.fragmentManager.beginTransaction().show(fragment).commitNow();
                currentFragment = fragment;
            }

            // hide filter button if no tab with filter items
            int tabSelected = tab.getPosition();
            // The filterable pages are the optional tabs, before news and contact.
            if (tabSelected < tabLayout.getTabCount() - 2) {
                filterButton.setVisibility(View.VISIBLE);
            } else {
                filterButton.setVisibility(View.GONE);
            }

            int active_icon_tabbar = androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.active_icon_tabbar);

            if (tab.getCustomView() != null && tab.getCustomView().findViewById(R.id.icon_tab_item) != null) {
                ((ImageView) tab.getCustomView().findViewById(R.id.icon_tab_item)).setColorFilter(active_icon_tabbar, PorterDuff.Mode.SRC_IN);
            }

            if (tab.getCustomView() != null && tab.getCustomView().findViewById(R.id.label_tab_item) != null) {
                ((TextView) tab.getCustomView().findViewById(R.id.label_tab_item)).setTextColor(active_icon_tabbar);
            }

        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        Logger.log(TAG, "onTabUnselected");

        if (viewPager != null && viewPager.getAdapter() != null && (viewPager.getAdapter() instanceof ShopPagerAdapter)) {

            ShopPagerAdapter adapter = (ShopPagerAdapter) viewPager.getAdapter();

            BaseFragment fragment = adapter.getItem(tab.getPosition());

            if (fragment.isAdded()) { // if the fragment is already in container
                adapter.fragmentManager.beginTransaction().hide(fragment).commitNow();
            }
        }

        int normal_icon_tabbar = androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.normal_icon_tabbar);

        if (tab.getCustomView() != null && tab.getCustomView().findViewById(R.id.icon_tab_item) != null) {
            ((ImageView) tab.getCustomView().findViewById(R.id.icon_tab_item)).setColorFilter(normal_icon_tabbar, PorterDuff.Mode.SRC_IN);
        }

        if (tab.getCustomView() != null && tab.getCustomView().findViewById(R.id.label_tab_item) != null) {
            ((TextView) tab.getCustomView().findViewById(R.id.label_tab_item)).setTextColor(normal_icon_tabbar);
        }
    }

    @Override
    public void onChildFragmentAdded() {
        Logger.log(TAG, "onChildFragmentAdded: ");
        if (currentFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
            backButton.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_zurueck));
        }
        filterButton.setVisibility(View.GONE);

    }

    /**
     * Keeps the page fragments in tab order and returns those same instances from getItem. This
     * means the activity's show and hide transactions act on the objects the pager displays.
     * fragmentManager is kept so the activity can run those transactions.
     */
    public static class ShopPagerAdapter extends FragmentStatePagerAdapter {
        private final List<BaseFragment> fragments = new ArrayList<>();
        private FragmentManager fragmentManager;

        public ShopPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Pages are added before setAdapter. The position in the list becomes the tab position.
         * After a recreation the fragment manager holds the restored page, which the pager shows,
         * so that one takes the new page's place.
         */
        public void addFragment(BaseFragment fragment) {
            // The match is by exact class. If several restored fragments share a class, the last
            // one found is used.
            for (androidx.fragment.app.Fragment restored : fragmentManager.getFragments()) {
                if (restored.getClass() == fragment.getClass()) {
                    fragment = (BaseFragment) restored;
                }
            }
            fragments.add(fragment);
            // commitNow applies the show at once, before the adapter is set on the pager.
            fragmentManager.beginTransaction().show(fragment).commitNow();
        }

        @Override
        public BaseFragment getItem(int position) {
            return fragments.get(position);
        }


    }
}
