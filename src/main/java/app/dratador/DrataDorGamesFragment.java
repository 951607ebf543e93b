package app.dratador;

import android.content.Context;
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

import de.lordafen.app.lordafen.CrimeApplication;
import de.lordafen.app.lordafen.R;
import base.ViewModelFactory;
import events.LoginRefreshEvent;
import app.logging.Logger;
import base.BaseFragment;
import base.ShopWindowCallbacks;
import ui.EmptyStateFragment;
import ui.NewsContainerFragment;
import ui.DrataDorDetailsFragment;
import dratador.DrataDorType;
import filter.FilterFragment;
import de.lordafen.app.lordafen.model.filter.FilterOptionType;
import de.lordafen.app.lordafen.model.dratador.DrataDorContent;
import dratador.viewmodel.DrataDorViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment to display a list of all games displayed in the shop window.
 */
public class DrataDorGamesFragment extends BaseFragment implements ShopWindowCallbacks, NewsContainerFragment.ItemClickListener, EmptyStateFragment.EmptyStateListener {
    /**
     * Adapter used to display contents in the recycler view.
     */
    private DrataDorAdapter adapter;

    /**
     * Context the fragment is attached to, used for the layout manager.
     */
    private Context context;

    /**
     * RecyclerView used to display the games.
     */
    private RecyclerView gamesList;

    /**
     * Indicator shown while contents are loading.
     */
    private ProgressBar progressBar;

    /**
     * Layout used to refresh the games by pulling the list.
     */
    private SwipeRefreshLayout refreshLayout;

    /**
     * View model providing the game contents and the loading states.
     */
    private DrataDorViewModel viewModel;

    /**
     * Initialises the RecyclerView, used by this class to show the shop window games.
     */
    private void setupRecyclerView() {
        // Without an attached activity no adapter is created. The game contents observer checks
        // for that case.
        if (getActivity() != null) {
            gamesList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

            adapter = new DrataDorAdapter(getActivity().getApplicationContext(), this);
            gamesList.setAdapter(adapter);
        }
    }

    /**
     * Initialises the refresh listener for the recycler view to refetch game contents.
     */
    private void setupRefreshListener() {
        refreshLayout.setOnRefreshListener(() -> refreshData());
    }

    /**
     * Shows the contents filtered for games in the list.
     */
    private void loadGames() {
        // Only contents of type GAME reach the adapter. An empty result makes the adapter call
        // showEmptyState.
        adapter.setItems(viewModel.getFilteredContents(FilterOptionType.GAME));
    }

    /**
     * Ends the refresh indicator and lets the view model sync the contents.
     */
    private void refreshData() {
        // The pull-to-refresh spinner is dismissed immediately. Loading is shown by progressBar
        // through observeGamesLoading instead.
        refreshLayout.setRefreshing(false);
        viewModel.syncGames();
    }

    @Override
    public void showEmptyState() {
        // Uses the child fragment manager. The tag is how removeEmptyState finds this fragment
        // again. commit() runs later, not immediately.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.container_games, new EmptyStateFragment(), "DrataDorEmptyFragment")
                .commit();
    }

    @Override
    public void openFilters() {
        showFilterFragment();
    }

    /**
     * Closes the filter, then lists the games it lets through.
     */
    @Override
    public void onFilterApplied() {
        getChildFragmentManager().popBackStackImmediate();
        removeEmptyState();
    }

    @Override
    public void removeEmptyState() {
        // The tag must match the one used in showEmptyState.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("DrataDorEmptyFragment");

        if (fragment instanceof EmptyStateFragment) {
            // commitNow removes the empty state before loadGames runs. If the list is still empty,
            // loadGames queues a new empty state.
            getChildFragmentManager().beginTransaction().remove(fragment).commitNow();
        }

        loadGames();
        // Runs the transaction loadGames may have queued, so a new empty state appears at once.
        getChildFragmentManager().executePendingTransactions();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_window_games, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The observers use the view's lifecycle, which detaches them when the view is destroyed.
        // This also removes any game contents observer bound to the fragment itself.
        viewModel.getGameContents().removeObservers(this);
        Logger.log("DrataDorGamesFragment", "onDestroy called");
    }

    @Override
    public void onDestroyView() {
        // Registered in onViewCreated, so the bus lets go of this fragment with its view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Delivered on the main thread, so views and the view model can be used directly. It takes the
     * same path as pull-to-refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginRefreshEvent event) {
        Logger.log("DrataDorGamesFragment", "Login Refresh Event triggerd");
        viewModel.syncGames();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view can be created again for the same fragment instance. EventBus throws if a
        // subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Scoped to this fragment, so the same view model survives view recreation and
        // configuration changes.
        viewModel = ViewModelProviders.of(this, new ViewModelFactory()).get(DrataDorViewModel.class);

        gamesList = view.findViewById(R.id.list_games);
        progressBar = view.findViewById(R.id.progress_games);
        refreshLayout = view.findViewById(R.id.container_games_refresh);

        setupRecyclerView();
        setupRefreshListener();

        // True shows the progress bar. False hides it and re-enables pull-to-refresh, undoing the
        // lock from the error branch below.
        viewModel.observeGamesLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isWaiting) {
                if (isWaiting) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    refreshLayout.setEnabled(true);
                }
            }
        });

        viewModel.observeGamesError().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean failed) {
                // A failed load swaps the list container for the news fragment, empties the list
                // and locks pull-to-refresh. A false value changes nothing.
                if (failed) {
                    getChildFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container_games, new NewsContainerFragment(), NewsContainerFragment.TAG)
                            .commit();

                    adapter.clear();
                    refreshLayout.setEnabled(false);
                }
            }
        });

        viewModel.getGameContents().observe(getViewLifecycleOwner(), new Observer<List<DrataDorContent>>() {
            @Override
            public void onChanged(List<DrataDorContent> contents) {
                // The emitted list is not used directly. Contents are read back filtered through
                // loadGames, and null emissions are ignored.
                if (adapter != null && contents != null) {
                    loadGames();
                }
            }
        });

        viewModel.syncGames();

        final ImageView backgroundImage = view.findViewById(R.id.image_background);

        viewModel.getGameBackground().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String filePath) {
                // The background value is an image path, appended to the assets URL.
                Picasso.get().load(CrimeApplication.getContentAssetsUrl() + filePath)
                        .into(backgroundImage);
            }
        });
    }

    @Override
    public void reloadGames() {
        // Removes whatever occupies container_games, which may be the details, filter, empty-state
        // or news fragment.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.container_games);
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commit();
        }

        viewModel.refreshInBackground();
        viewModel.syncGames();
    }

    @Override
    public void showDetails(DrataDorContent content) {

        // Added to the back stack so that back returns to the list.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.container_games,
                        DrataDorDetailsFragment.newInstance(DrataDorType.GAME,
                                content),
                        "DrataDorDetailsFragment")
                .addToBackStack("DrataDorDetailsFragment")
                .commit();
    }

    @Override
    public boolean onBackPressed() {

        // Found by the tag set in showFilterFragment.
        FilterFragment fragment = ((FilterFragment) getChildFragmentManager().findFragmentByTag("FilterFragment"));

        if (fragment != null) {
            fragment.isFilterActive();
        }

        // Back navigation itself is left to BaseFragment.
        return super.onBackPressed();
    }

    @Override
    public void showFilterFragment() {
        // The base class runs first. The filter then replaces the container content and is pushed
        // on the back stack.
        super.showFilterFragment();

        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.container_games,
                        FilterFragment.newInstance(DrataDorType.GAME),
                        "FilterFragment")
                .addToBackStack("FilterFragment")
                .commit();
    }
}
