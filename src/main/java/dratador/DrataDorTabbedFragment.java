/*
 * Builds a ViewPager of three child pages through TabAdapter, links a TabLayout to it and, on each
 * tab selection, calls the activity's TabChangeListener with true. Detail and filter screens are
 * pushed with back-stack entries into dratador_tabbed_fragment_container through the child
 * fragment manager, from onItemClicked or from showFilter, which picks the filter type from the
 * current page index. hideEmptyState is forwarded to the page on screen. The page order set in
 * setupTabs is the order that the switch in showFilter relies on.
 */
package dratador;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import base.BaseFragment;
import base.ShopWindowActivityCallback;
import base.ShopWindowCallbacks;
import filter.FilterFragment;
import ui.DrataDorDetailsFragment;

import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.model.dratador.DrataDorContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that hosts the three dratador tabs.
 */
public class DrataDorTabbedFragment extends BaseFragment implements ShopWindowCallbacks, DrataDorDateDetailFragment.OnDateActionListener {

    /**
     * Set in onViewCreated only when the activity passes the instanceof check there; otherwise it
     * stays null and the tab listener skips the call.
     */
    private TabChangeListener listener;
    private TabLayout tabLayout;
    /**
     * Null until onViewCreated runs; hideEmptyState and showFilter check it, so calls made before
     * the view exists do nothing.
     */
    private ViewPager viewPager;

    private void setupTabs(ViewPager viewPager) {
        TabAdapter adapter = new TabAdapter(getChildFragmentManager());
        // Insertion order fixes the page index: dates is 0, locations 1, shows 2, which is the
        // mapping showFilter switches on.
        adapter.addFragment(new DatesFragment(), getString(R.string.shop_window_tab_dates));
        adapter.addFragment(new LocationsFragment(), getString(R.string.shop_window_tab_locations));
        adapter.addFragment(new ShowsFragment(), getString(R.string.shop_window_tab_shows));

        viewPager.setAdapter(adapter);
    }

    /**
     * This acts only when the current page implements ShopWindowCallbacks. It then also pops the
     * top entry of this fragment's child back stack.
     */
    @Override
    public void hideEmptyState() {
        if (viewPager != null) {
            TabAdapter adapter = (TabAdapter) viewPager.getAdapter();
            // instantiateItem returns the page the pager shows, which after a recreation is not the
            // new instance in the adapter's list.
            BaseFragment fragment = (BaseFragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            if (fragment instanceof ShopWindowCallbacks) {
                ((ShopWindowCallbacks) fragment).hideEmptyState();
                // Pops the most recent child back-stack entry, such as a filter or details screen
                // pushed by showFilter or onItemClicked; with an empty stack nothing is popped.
                getChildFragmentManager().popBackStack();
            }
        }
    }

    public interface TabChangeListener {
        /**
         * Notifies the hosting Activity about a tab event.
         * @param filterVisible whether the filter button is to be shown.
         */
        void onTabChanged(boolean filterVisible);
    }





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_window_tabbed, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewPager = view.findViewById(R.id.viewpager);
        // With three pages, a limit of 3 on each side keeps every tab's fragment and view alive,
        // so switching tabs does not recreate them and rerun their syncs in onViewCreated.
        viewPager.setOffscreenPageLimit(3);
        setupTabs(viewPager);
        if (getActivity() instanceof ShopWindowActivityCallback) {
            this.listener = (TabChangeListener) getActivity();
        }
        tabLayout = view.findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (listener != null) {
                    // Always passes true, so every selected tab asks for the filter button.
                    listener.onTabChanged(true);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onItemClicked(DrataDorType type, DrataDorContent content) {
        // Details replace whatever fills the container; the named back-stack entry lets Back
        // restore the previous content.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.dratador_tabbed_fragment_container,  DrataDorDetailsFragment.newInstance(type, content))
                .addToBackStack("DrataDorDetailsFragment")
                .commit();
    }

    @Override
    public void showFilter() {
        super.showFilter();
        if (viewPager != null) {
            // Stays UNSPECIFIED for any index outside 0 to 2; for example, current item 2 yields
            // SHOWS.
            DrataDorType type = DrataDorType.UNSPECIFIED;
            switch (viewPager.getCurrentItem()) {
                case 0:
                    type = DrataDorType.DATES;
                    break;
                case 1:
                    type = DrataDorType.LOCATION;
                    break;
                case 2:
                    type = DrataDorType.SHOWS;
                    break;
            }
            // Tagged FilterFragment and pushed on the back stack, so Back or the pop in
            // hideEmptyState removes it again.
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.dratador_tabbed_fragment_container, FilterFragment.newInstance(type), "FilterFragment")
                    .addToBackStack("FilterFragment")
                    .commit();
        }
    }

    class TabAdapter extends FragmentPagerAdapter {

        /**
         * Parallel lists filled only by addFragment, so index i in one matches index i in the
         * other and getCount, getItem and getPageTitle agree.
         */
        private final List<BaseFragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(BaseFragment fragment, String name) {
            fragments.add(fragment);
            titles.add(name);
        }
    }


}
