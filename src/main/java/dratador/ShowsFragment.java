/*
 * Runs the shows page with its own fragment-scoped view model, whose shows loading, error,
 * background and contents LiveData drive the progress bar, pull-to-refresh, the background image
 * and the list. syncShows is called when the view is created, on each pull and in reloadContents,
 * and every contents update re-filters with the SHOW option. Error and empty states are child
 * fragments placed in container_shows and removed by reloadContents or hideEmptyState. Item clicks
 * open SHOWS details through the parent's child fragment manager.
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
 * Shows tab of the shop window. It lists DrataDorContent filtered by FilterOptionType.SHOW and
 * opens item details in the parent fragment's container.
 */
public class ShowsFragment extends BaseFragment implements ShopWindowCallbacks, NewsContainerFragment.ItemClickListener, EmptyStateFragment.EmptyStateListener {

    /**
     * These fields are set in onViewCreated and are null before it.
     */
    private DrataDorViewModel viewModel;
    private SwipeRefreshLayout swipeRefresh;
    private ProgressBar progressBar;
    private RecyclerView list;
    private DrataDorAdapter adapter;

    /**
     * The filter is requested only from a DrataDorTabbedFragment parent. With no parent, or
     * another parent type, this does nothing.
     */
    @Override
    public void openParentFilter(){
        if (getParentFragment() != null && getParentFragment() instanceof DrataDorTabbedFragment) {
            ((DrataDorTabbedFragment) getParentFragment()).showFilter();
        }
    }

    private void updateShowList() {
        // Queried from the view model with the SHOW option on every call; the adapter check keeps
        // a call made without an adapter from touching the list.
        List<DrataDorContent> shows = viewModel.getFilteredContents(FilterOptionType.SHOW);
        if (adapter != null) {
            adapter.setItems(shows);
        }
    }

    /**
     * The spinner stops immediately; the reload is left to the view model.
     */
    private void refreshShows() {
        swipeRefresh.setRefreshing(false);
        viewModel.syncShows();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_window_shows, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, so this tab holds its own DrataDorViewModel instance.
        viewModel = ViewModelProviders.of(this, new ViewModelFactory()).get(DrataDorViewModel.class);


        list = view.findViewById(R.id.list_shows);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new DrataDorAdapter(getActivity().getApplicationContext(), this);
        // The adapter starts empty; updateShowList fills it when the contents observer fires.
        list.setAdapter(adapter);

        ImageView showsBackground = view.findViewById(R.id.image_background);
        progressBar = view.findViewById(R.id.progress_shows);
        swipeRefresh = view.findViewById(R.id.container_shows_refresh);
        swipeRefresh.setOnRefreshListener(() -> refreshShows());

        // The progress bar follows the shows loading flag. Loading false is the only place
        // pull-to-refresh is enabled again.
        viewModel.observeShowsLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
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

        // When the shows could not be loaded, the list is cleared and pulling is disabled until
        // the shows loading flag reports false.
        viewModel.observeShowsError().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean failed) {
                // replace removes any fragment already in container_shows, such as the empty
                // state; the adapter is cleared at once while the transaction is applied later.
                if (failed) {
                    // Show the NewsContainerFragment in the shows container
                    getChildFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container_shows, new NewsContainerFragment(), NewsContainerFragment.TAG)
                            .commit();


                    // Clear the list adapter
                    adapter.clear();
                    // Disable pull-to-refresh
                    swipeRefresh.setEnabled(false);
                }
            }
        });

        viewModel.getShowBackground().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String assetPath) {
                // Loaded from the assets base URL joined to the path with no separator added;
                // showsBackground is the local view found above.
                Picasso.get()
                        .load(CrimeApplication.getContentAssetsUrl() + assetPath)
                        .into(showsBackground);
            }
        });

        viewModel.getShowContents().observe(getViewLifecycleOwner(), new Observer<List<DrataDorContent>>() {
            @Override
            public void onChanged(List<DrataDorContent> drataDorContents) {
                // The argument is ignored; the list is rebuilt from the view model's SHOW filter,
                // so any contents change refreshes it.
                updateShowList();
            }
        });


        // The first sync runs on each view creation, after every observer is in place.
        viewModel.syncShows();
    }


    @Override
    public void showEmptyState() {
        // DrataDorEmptyFragment is the tag hideEmptyState looks up; since commit is asynchronous,
        // a hideEmptyState call before it is applied does not find the fragment.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.container_shows, new EmptyStateFragment(), "DrataDorEmptyFragment")
                .commit();
    }

    @Override
    public void hideEmptyState() {
        // Only a fragment under that tag that is an EmptyStateFragment is removed; a missing or
        // differently typed fragment is left in place.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("DrataDorEmptyFragment");
        // commitNow applies the removal before updateShowList runs, so the list is refilled with
        // the empty state already gone.
        if (fragment instanceof EmptyStateFragment) {
            getChildFragmentManager()
                    .beginTransaction()
                    .remove(fragment)
                    .commitNow();
        }
        // Runs whether or not an empty state was removed.
        updateShowList();
    }

    @Override
    public void reloadContents() {
        // Clears the error or empty-state fragment from the shows container before reloading; a
        // new failure would put the NewsContainerFragment back.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.container_shows);
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commit();
        }
        viewModel.refreshInBackground();
        viewModel.syncShows();
    }

    @Override
    public void onItemClicked(DrataDorContent content) {
        // Uses the parent's child fragment manager and container with a back-stack entry and type
        // SHOWS; with no parent the click is dropped.
        if (getParentFragment() != null) {
            getParentFragment().getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.dratador_tabbed_fragment_container,  DrataDorDetailsFragment.newInstance(DrataDorType.SHOWS, content), "DrataDorDetailsFragment")
                    .addToBackStack("DrataDorDetailsFragment")
                    .commit();
        }
    }
}
