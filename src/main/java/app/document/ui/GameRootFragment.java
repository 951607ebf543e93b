/*
 * Hosts a game's documents as tabs over a pager whose swiping is turned off, so only tab selection
 * changes the page. A cover image is shown first. Tapping it, or a 5000 ms timer started once
 * Picasso finishes loading it, hides the cover, shows the top bar and builds the tabs, one
 * DocumentFragment per document from the view model. Selecting a tab shows its child fragment,
 * hides the previous one, recolours both tab views and refreshes the activity's action menu.
 * Chapter, section and document requests, from table-of-contents callbacks or an EventBus jump
 * event, go to the tab whose tag equals the document id.
 */
package app.document.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import de.lordafen.app.lordafen.CrimeApplication;
import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.common.ui.BaseViewPager;
import de.lordafen.app.lordafen.model.DocumentType;
import de.lordafen.app.lordafen.model.database.Asset;

import base.BaseActivity;
import base.BaseFragment;
import base.ViewModelFactory;
import app.chapter.text.DocumentItem;
import app.chapter.text.DocumentSelectionListener;
import app.event.DocumentJumpEvent;
import app.icon.DocumentIconLoader;
import com.squareup.picasso.Callback;
import app.logging.Logger;
import app.progress.ProgressListener;
import app.toc.TocListener;
import app.viewmodel.GameViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as an EventBus subscriber in onCreate and as the TabLayout's selection listener in
 * setupTabs.
 */
public class GameRootFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, TocListener, DocumentSelectionListener {
    private GameViewModel viewModel;
    private TabLayout tabLayout;
    private BaseViewPager viewPager;
    private Context context;
    private FrameLayout coverLayout;
    private Handler handler;
    /**
     * Posted by the Picasso callbacks in onViewCreated. The tap listener and onDestroy cancel it
     * by clearing everything queued on handler.
     */
    private Runnable hideCoverRunnable;

    /**
     * Counts onDocumentLoaded calls for the lifetime of this fragment instance.
     */
    private int loadedCount = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if(context instanceof ProgressListener) {
            host = (ProgressListener) context;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDocumentLoaded(DocumentItem item, int total, int counter) {
        loadedCount++;
        // The activity is told once the count equals the number of document ids. For example, with
        // three ids the third call triggers onAllDocumentsLoaded.
        if(loadedCount == viewModel.getDocumentIds().size()) {
            if(getActivity() instanceof AllDocumentsLoadedListener) {
                ((AllDocumentsLoadedListener) getActivity()).onAllDocumentsLoaded();
            }
        }
    }


    /**
     * Implemented by the hosting activity to learn that as many documents have reported loading as
     * the view model has ids.
     */
    public interface AllDocumentsLoadedListener {
        void onAllDocumentsLoaded();
    }


    /**
     * Receives loading progress from the observer set up in onViewCreated. It is set in onAttach
     * and cleared in onDestroy.
     */
    private ProgressListener host;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy. documentJumpDesired carries the matching
        // Subscribe annotation.
        EventBus.getDefault().register(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_root, container, false);
    }

    @Override
    public void onDestroy() {
        // Cancels a pending cover timer so hideCoverRunnable cannot call setupTabs after
        // destruction. The click listener is dropped because its anonymous class holds this
        // fragment.
        EventBus.getDefault().unregister(this);
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if(coverLayout != null) {
            coverLayout.setOnClickListener(null);
        }
        host = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Saves the selected tab's document id through setLastDocumentId before pausing. This is -1
        // when no tab is selected or the tabs were never built.
        pauseCurrentTab();
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, so the GameViewModel lives as long as the fragment and is
        // created through ViewModelFactory.
        viewModel = ViewModelProviders.of(this, new ViewModelFactory()).get(GameViewModel.class);
        tabLayout = view.findViewById(R.id.tab_layout_game);
        coverLayout = view.findViewById(R.id.layout_container_cover);
        viewPager = view.findViewById(R.id.viewpager);
        // With swiping off, pages change only through tab selection, including the select calls in
        // the routing methods below.
        viewPager.setPagingEnabled(false);
        ImageView startCoverView = view.findViewById(R.id.image_start_cover);

        // Tapping does early what the timer would do. Removing the queued callbacks keeps
        // hideCoverRunnable from calling setupTabs a second time.
        coverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                coverLayout.setVisibility(View.GONE);
                if(handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }

                if(getActivity() instanceof BaseActivity) {
                    if(((BaseActivity) getActivity()).getTopBar() != null) {
                        ((BaseActivity) getActivity()).getTopBar().show();
                    }
                }
                GameRootFragment.this.setupTabs();
            }
        });

        // Once this runs, the cover is GONE and receives no more taps. Together with the cancel in
        // the tap listener, only one of the two paths builds the tabs.
        hideCoverRunnable = new Runnable() {
            @Override
            public void run() {
                    coverLayout.setVisibility(View.GONE);
                    if(getActivity() instanceof BaseActivity) {
                        if (((BaseActivity) getActivity()).getTopBar() != null) {
                            ((BaseActivity) getActivity()).getTopBar().show();
                        }
                    }
                GameRootFragment.this.setupTabs();
            }
        };

        // Without a cover asset no timer is posted, so the tabs are built only when the cover
        // layout is tapped.
        Asset cover = viewModel.getCoverAsset();
        if(cover != null) {
            File coverFile = new File(cover.filepath);
            Picasso.get().load(coverFile).into(startCoverView, new Callback() {
                @Override
                public void onError(Exception e) {
                    // handler stays null until this callback fires, and the null checks in the tap
                    // listener and onDestroy rely on that. 5000 ms is the delay before the cover
                    // hides itself. A cover already tapped away, or a fragment already destroyed,
                    // gets no timer.
                    if(!isAdded() || coverLayout.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    handler = new Handler();
                    handler.postDelayed(hideCoverRunnable, 5000);
                }

                @Override
                public void onSuccess() {
                    // Uses the same guard and 5000 ms timer as onError, so the cover hides itself
                    // whether or not the image loaded.
                    if(!isAdded() || coverLayout.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    handler = new Handler();
                    handler.postDelayed(hideCoverRunnable, 5000);
                }
            });
        }

        Asset bg = viewModel.getBackgroundAsset();
        if(bg != null) {
            // createFromPath returns null when the file cannot be read or decoded, and the window
            // then gets the placeholder drawable. With no background asset, the window background
            // is left as it is.
            Drawable d = Drawable.createFromPath(bg.filepath);
            if(d != null) {
                if(getActivity() != null) {
                    getActivity().getWindow().setBackgroundDrawable(d);
                }
            } else {
                if(getActivity() != null) {
                    getActivity().getWindow().setBackgroundDrawableResource(R.drawable.placeholder);
                }
            }
        }
        // Bound to this fragment's lifecycle. true starts host's progress display with the
        // "progress" key; false cancels it.
        viewModel.getLoadingState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                if (loading) {
                    host.onUpdate(true, "progress", "");
                } else {
                    host.onCancel();
                }
            }
        });

    }



    /**
     * Expects the view model's type, title and id lists to have the same length and order, because
     * index i of each describes the same document. Page i, tab i and list index i therefore all
     * refer to one document, which the routing methods rely on when they use a tab index as a page
     * index.
     */
    private void setupTabs() {
        final List<DocumentType> types = viewModel.getDocumentTypes();
        List<String> titles = viewModel.getDocumentTitles();
        List<Integer> ids = viewModel.getDocumentIds();

        final TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        int i =0;

        for(DocumentType type : types) {
            // ids.get(i) pairs each type with its document id by position.
            adapter.addDocument(DocumentFragment.newInstance(type, ids.get(i), this));
            i++;
        }
        viewPager.setAdapter(adapter);
        // An offscreen limit equal to the document count keeps every page alive, so hidden
        // fragments keep their state while other tabs are shown.
        viewPager.setOffscreenPageLimit(types.size());
        // setupWithViewPager creates one tab per adapter page, so the loop below runs once per
        // document.
        tabLayout.setupWithViewPager(viewPager);

        for(int n = 0; n < tabLayout.getTabCount(); n++) {

            DocumentType docType = types.get(n);

            // Inflated with a null root because the tab attaches the custom view itself.
            LayoutInflater mInflater = LayoutInflater.from(getActivity().getApplicationContext());
            LinearLayout tabView = (LinearLayout) mInflater.inflate(R.layout.layout_game_tab, null);
            TextView title =  tabView.findViewById(R.id.label_tab_item);
            ImageView icon = tabView.findViewById(R.id.icon_tab_item);

            int color = ContextCompat.getColor(getActivity().getApplicationContext(), R.color.normal_icon_tabbar);
            icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            title.setTextColor(color);
            icon.setImageDrawable(DocumentIconLoader.getIcon(getActivity().getApplicationContext(), docType));

            title.setText(titles.get(n));
            TabLayout.Tab tab = tabLayout.getTabAt(n);
            if(tab != null) {
                tab.setCustomView(tabView);
                // The tag holds the document id. getSelectedTabTag and the routing methods read
                // it, and it is unboxed or compared as an Integer.
                tab.setTag(ids.get(n));
            }
        }

        // Six or more tabs switch to a scrollable strip; up to five keep the default mode.
        if(tabLayout.getTabCount() > 5) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        // The listener is added only after all custom views are set, so the colour changes in the
        // callbacks always find the icon and label views.
        tabLayout.addOnTabSelectedListener(this);
        // Calls onTabSelected for the first tab directly so it gets the active colours and the action menu
        // state as soon as the tabs exist.
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        if(tab != null) {
            onTabSelected(tab);
        }
    }

    /**
     * Besides saving the selected document id, this finds the DocumentFragment whose view model
     * holds that id and calls refreshFirstPage on it. Other documents are left alone.
     */
    private void pauseCurrentTab() {
        int tag = getSelectedTabTag();
        CrimeApplication.getInstance().setLastDocumentId(tag);
        TabPagerAdapter adapter = (TabPagerAdapter) viewPager.getAdapter();
        if(adapter != null) {
            for(DocumentFragment fragment : adapter.documents) {
                if(fragment.getViewModel().getDocumentId() == getSelectedTabTag()) {
                    fragment.refreshFirstPage();
                }
            }
        }
    }

    /**
     * Hides the unselected page's fragment through the manager the adapter was built with, then
     * paints its icon and label in the normal colour. commitAllowingStateLoss lets the transaction
     * run even after the state was saved.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        Logger.log("GameRootFragment", "onTabUnselected");

        if(viewPager != null) {
            if(viewPager.getAdapter() != null) {
                if(viewPager.getAdapter() instanceof TabPagerAdapter) {
                    TabPagerAdapter adapter = (TabPagerAdapter) viewPager.getAdapter();
                    // getItem returns the stored instance, so the hide acts on the fragment the
                    // pager actually shows.
                    Fragment fragment = adapter.getItem(tab.getPosition());
                    if(fragment.isAdded()) {
                        adapter.fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
                    }
                }
            }
        }

        int color = ContextCompat.getColor(getActivity().getApplicationContext(), R.color.normal_icon_tabbar);
        if(tab.getCustomView() != null) {
            if(tab.getCustomView().findViewById(R.id.icon_tab_item) != null) {
                ImageView tabIcon = tab.getCustomView().findViewById(R.id.icon_tab_item);
                tabIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
        if(tab.getCustomView() != null) {
            if(tab.getCustomView().findViewById(R.id.label_tab_item) != null) {
                TextView label = tab.getCustomView().findViewById(R.id.label_tab_item);
                label.setTextColor(color);
            }
        }
    }

    /**
     * Mirrors onTabUnselected. It also closes the soft keyboard when a view has focus and updates
     * the action menu for the newly selected document. setupTabs calls it directly for tab 0.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        if(tab == null) {
            return;
        }
        if(getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            View view = getActivity().getCurrentFocus();
            if (imm != null && view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        Logger.log("GameRootFragment", "onTabSelected");
        if(viewPager != null) {
            if(viewPager.getAdapter() != null) {
                if(viewPager.getAdapter() instanceof TabPagerAdapter) {
                    TabPagerAdapter adapter = (TabPagerAdapter) viewPager.getAdapter();
                    if(adapter != null) {
                        Fragment fragment = adapter.getItem(tab.getPosition());
                        if(fragment != null) {
                            if (fragment.isAdded()) {
                                adapter.fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
                            }
                        }
                    }
                }
            }
        }
        // The active colour replaces the normal one set in setupTabs and onTabUnselected.
        int color = ContextCompat.getColor(getActivity().getApplicationContext(), R.color.active_icon_tabbar);
        if(tab.getCustomView() != null) {
            if(tab.getCustomView().findViewById(R.id.icon_tab_item) != null) {
                ImageView tabIcon = tab.getCustomView().findViewById(R.id.icon_tab_item);
                tabIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
        if(tab.getCustomView() != null) {
            if(tab.getCustomView().findViewById(R.id.label_tab_item) != null) {
                TextView label = tab.getCustomView().findViewById(R.id.label_tab_item);
                label.setTextColor(color);
            }
        }

        updateActionMenu();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        Logger.log("GameRootFragment", "onTabReselected");
    }


    /**
     * No thread mode is given, so EventBus calls this on the posting thread. The view model
     * supplies the section id for the event's document before the chapter is routed.
     */
    @Subscribe
    public void documentJumpDesired(DocumentJumpEvent event) {

        onChapterSelected(event.getDocumentId(), viewModel.getSectionId(event.getDocumentId()), event.getChapterId());
    }

    /**
     * Page position equals the index in documents, in the order addDocument was called.
     */
    public static class TabPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Filled by addDocument. getItem hands out these instances instead of creating new ones,
         * so page position equals list index.
         */
        private final List<DocumentFragment> documents = new ArrayList<>();
        /**
         * Kept so the selection callbacks can run hide and show transactions on the same manager
         * that holds the pages. Here that is this fragment's child fragment manager.
         */
        private FragmentManager fragmentManager;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }

        @Override
        public DocumentFragment getItem(int position) {
            return documents.get(position);
        }

        @Override
        public int getCount() {
            return documents.size();
        }

        // Every document starts hidden and is shown once its tab gets selected.
        public void addDocument(DocumentFragment document) {
            this.documents.add(document);
            fragmentManager.beginTransaction().hide(document).commitAllowingStateLoss();

        }
    }


    // #### TabMenu Actions ##################
    private void updateActionMenu() {
        // The button lives in the activity layout. INVISIBLE hides it but keeps its space, and
        // clickability is switched together with visibility.
        final ImageButton actionMenu = getActivity().findViewById(R.id.actionMenu);
        if(viewModel.isActionMenuEnabled(getSelectedTabTag())) {
            actionMenu.setClickable(true);
            actionMenu.setVisibility(View.VISIBLE);
        } else {
            actionMenu.setClickable(false);
            actionMenu.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Scans every tab and returns the selected tab's tag as an int. Tabs without a tag are
     * skipped, and -1 is returned when nothing is selected or the tab layout is not bound yet. For
     * example, tabs tagged 4, 9 and 12 with the second selected give 9.
     */
    public int getSelectedTabTag() {
        int tag = -1;

        if(tabLayout != null) {
            for(int i = 0; i < tabLayout.getTabCount(); i++) {
                if(tabLayout.getTabAt(i) != null) {
                    if(tabLayout.getTabAt(i).getTag() != null) {
                        if (tabLayout.getTabAt(i).isSelected()) {
                            tag = (int) tabLayout.getTabAt(i).getTag();
                        }
                    }
                }
            }
        }
        return tag;
    }

    /**
     * The Integer tag is compared by equals with the boxed document id, so values are matched.
     * Selecting the tab shows its fragment through onTabSelected, and the request goes to the page
     * at the same index: document id 9 on tab 1 reaches page 1's DocumentFragment.
     */
    @Override
    public void onChapterSelected(int documentId, int sectionId, int chapterId)  {
        if(tabLayout != null) {
            for(int i = 0; i < tabLayout.getTabCount(); i++) {
                if(tabLayout.getTabAt(i) != null) {
                    if(tabLayout.getTabAt(i).getTag().equals(documentId)) {
                        tabLayout.getTabAt(i).select();
                        if(viewPager.getAdapter() instanceof FragmentStatePagerAdapter) {
                            FragmentStatePagerAdapter fragmentPagerAdapter = (FragmentStatePagerAdapter) viewPager.getAdapter();
                            DocumentFragment documentFragment = (DocumentFragment) fragmentPagerAdapter.getItem(i);
                            documentFragment.onChapterSelected(documentId, sectionId, chapterId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Routes like onChapterSelected, but without a chapter id.
     */
    @Override
    public void onSectionSelected(int documentId, int sectionId) {
        if(tabLayout != null) {
                for(int i = 0; i < tabLayout.getTabCount(); i++) {
                    if (tabLayout.getTabAt(i) != null) {
                        // The document id is matched against tab tags. sectionId is passed
                        // unchanged to that document.
                        if (tabLayout.getTabAt(i).getTag().equals(documentId)) {
                            tabLayout.getTabAt(i).select();
                            if (viewPager.getAdapter() instanceof FragmentStatePagerAdapter) {
                                FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) viewPager.getAdapter();
                                DocumentFragment document = (DocumentFragment) adapter.getItem(i);
                                document.onSectionSelected(documentId, sectionId);
                            }
                        }
                    }
                }
        }
    }

    @Override
    public void onDocumentSelected(int documentId) {
        if(tabLayout != null) {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                if (tabLayout.getTabAt(i) != null) {
                    // documentId is compared with the tab tags, which hold document ids.
                    if (tabLayout.getTabAt(i).getTag().equals(documentId)) {
                        // select fires onTabSelected, or only the logging onTabReselected when the
                        // tab is already selected.
                        tabLayout.getTabAt(i).select();
                    }
                }
            }
        }
    }
}
