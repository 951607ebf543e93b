/*
 * Gives the locations page its own view model and drives the list, a progress bar, pull-to-refresh
 * and a background image from that model's LiveData, all observed with the view lifecycle owner.
 * syncLocations starts loading when the view is created, on a pull and in reloadContents, and
 * every change to the location contents re-reads the hotel filter. A load error swaps a
 * NewsContainerFragment into container_locations, and showEmptyState swaps an EmptyStateFragment
 * in there, which hideEmptyState and reloadContents remove again.
 */
package dratador;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.Picasso;

import base.BaseFragment;
import base.ShopWindowCallbacks;
import base.ViewModelFactory;
import dratador.viewmodel.DrataDorViewModel;
import ui.EmptyStateFragment;
import ui.NewsContainerFragment;
import app.dratador.DrataDorAdapter;
import ui.DrataDorDetailsFragment;

import de.lordafen.app.lordafen.CrimeApplication;
import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.model.filter.FilterOptionType;
import de.lordafen.app.lordafen.model.dratador.DrataDorContent;

import java.util.List;

/**
 * Hotel tab of the shop window. It lists DrataDorContent filtered by FilterOptionType.HOTEL and
 * opens item details in the parent fragment's container.
 */
public class LocationsFragment extends BaseFragment implements ShopWindowCallbacks, NewsContainerFragment.ItemClickListener, EmptyStateFragment.EmptyStateListener {


    /**
     * These are assigned in onViewCreated and stay null before it.
     */
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView list;
    private DrataDorViewModel viewModel;
    private DrataDorAdapter adapter;

    /**
     * The filter is requested only from a DrataDorTabbedFragment parent. With no parent, or a
     * parent of another type, this does nothing.
     */
    @Override
    public void openParentFilter(){
        if (getParentFragment() != null && getParentFragment() instanceof DrataDorTabbedFragment) {
            ((DrataDorTabbedFragment) getParentFragment()).showFilter();
        }
    }

    private void updateHotelList() {
        // The list comes from the view model with the HOTEL option on each call, not from the
        // contents observer's argument; the adapter check skips the update when no adapter exists.
        List<DrataDorContent> hotels = viewModel.getFilteredContents(FilterOptionType.HOTEL);
        if (adapter != null) {
            adapter.setItems(hotels);
        }
    }

    private void refreshLocations() {
        // Stops the swipe spinner at once; the progress bar driven by the loading observer shows
        // the reload instead.
        swipeRefresh.setRefreshing(false);
        viewModel.syncLocations();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_window_locations, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, so this tab gets its own DrataDorViewModel instance.
        viewModel = ViewModelProviders.of(this, new ViewModelFactory()).get(DrataDorViewModel.class);
        list = view.findViewById(R.id.list_locations);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new DrataDorAdapter(getActivity().getApplicationContext(), this);
        list.setAdapter(adapter);

        ImageView locationBackground = view.findViewById(R.id.image_background);
        progressBar = view.findViewById(R.id.progress_locations);
        swipeRefresh = view.findViewById(R.id.container_locations_refresh);
        swipeRefresh.setOnRefreshListener(() -> refreshLocations());

        // Loading false is the only place pull-to-refresh is enabled again after the error
        // observer disabled it.
        viewModel.observeLocationsLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                if (isLoading) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setEnabled(true);
                }
            }
        });

        // When the locations could not be loaded, the list is emptied and pulling is disabled, so
        // no second pull starts until loading reports false.
        viewModel.observeLocationsError().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean failed) {
                // replace drops any fragment already in container_locations, including an empty
                // state placed by showEmptyState; the transaction is applied later, while the
                // adapter is cleared right away.
                if (failed) {
                    // Show the NewsContainerFragment in the locations container
                    getChildFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container_locations, new NewsContainerFragment(), NewsContainerFragment.TAG)
                            .commit();

                    // Clear the list adapter
                    adapter.clear();
                    // Disable pull-to-refresh
                    swipeRefresh.setEnabled(false);
                }
            }
        });

        viewModel.getLocationBackground().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String assetPath) {
                // The URL is a plain concatenation of the assets base and the path, with no
                // separator inserted between them.
                Picasso.get()
                        .load(CrimeApplication.getContentAssetsUrl() + assetPath)
                        .into(locationBackground);
            }
        });
        viewModel.getLocationContents().observe(getViewLifecycleOwner(), new Observer<List<DrataDorContent>>() {
            @Override
            public void onChanged(List<DrataDorContent> drataDorContents) {
                // Any change to the location contents rebuilds the list, even when the hotel
                // subset stays the same.
                updateHotelList();
            }
        });

        // Loading starts each time this view is created, after all observers above are registered.
        viewModel.syncLocations();
    }

    @Override
    public void showEmptyState() {
        // The tag must match the lookup in hideEmptyState; commit is asynchronous, so the fragment
        // is added only after this method returns.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.container_locations, new EmptyStateFragment(), "DrataDorEmptyFragment")
                .commit();
    }

    /**
     * Only an EmptyStateFragment found under that tag is removed. The list is rebuilt either way.
     */
    @Override
    public void hideEmptyState() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag("DrataDorEmptyFragment");
        // commitNow removes it synchronously, so it is gone before updateHotelList refills the
        // list below.
        if (fragment instanceof EmptyStateFragment) {
            getChildFragmentManager()
                    .beginTransaction()
                    .remove(fragment)
                    .commitNow();
        }
        updateHotelList();
    }


    @Override
    public void reloadContents() {
        // Whatever occupies container_locations is removed, whether the error's
        // NewsContainerFragment or the empty state, before a new load starts; if that load fails
        // again, the error observer puts the NewsContainerFragment back.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.container_locations);
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commit();
        }
        viewModel.refreshInBackground();
        viewModel.syncLocations();
    }

    @Override
    public void onItemClicked(DrataDorContent content) {
        // Details go through the parent's child fragment manager, container and back stack, as in
        // DrataDorTabbedFragment.onItemClicked, with type LOCATION; without a parent the click is
        // dropped.
        if (getParentFragment() != null) {
            getParentFragment().getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.dratador_tabbed_fragment_container,  DrataDorDetailsFragment.newInstance(DrataDorType.LOCATION, content), "DrataDorDetailsFragment")
                    .addToBackStack("DrataDorDetailsFragment")
                    .commit();
        }
    }
}
