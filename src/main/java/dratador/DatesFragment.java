/*
 * Drives the dates tab from DrataDorViewModel. onViewCreated builds the list, wires
 * pull-to-refresh, observes loading, error and dates LiveData on the view lifecycle, and then
 * starts a sync. Data reaches the list through the view model's filtered dates rather than the
 * observed payload. The child container R.id.container_dates holds either an empty-state fragment
 * or the news fragment, and resetDates and hideEmptyState remove them again. As the adapter's
 * callback target, this fragment also routes date clicks to a detail page in the parent fragment's
 * container.
 */
package dratador;

import android.app.Activity;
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

import app.logging.Logger;

import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.model.dratador.DrataDorContent;
import de.lordafen.app.lordafen.model.dratador.dates.DrataDorDate;

import java.util.List;

import base.ViewModelFactory;

import dratador.viewmodel.DrataDorViewModel;

import base.BaseFragment;
import base.ShopWindowCallbacks;

import ui.EmptyStateFragment;
import ui.NewsContainerFragment;

/**
 * Dates tab of the shop window: a date list with pull-to-refresh, an empty-state child, and a news
 * container used when the dates could not be loaded.
 */
public class DatesFragment extends BaseFragment implements ShopWindowCallbacks, NewsContainerFragment.ItemClickListener, EmptyStateFragment.EmptyStateListener {

    /**
     * Set in onAttach and used for the list's layout manager.
     */
    private Context context;
    /**
     * Obtained with this fragment as owner, so the instance lives as long as this fragment.
     */
    private DrataDorViewModel viewModel;
    private DatesAdapter adapter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Must run before the observers in onViewCreated fire, since they check the adapter for null
     * and skip loading without it. The adapter gets the application context for its colours and
     * inflation.
     */
    private void setupList() {
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.VERTICAL, false));

        this.adapter = new DatesAdapter(this.getActivity().getApplicationContext(), this);
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * Reads the view model's filtered list instead of the raw LiveData value, so any active filter
     * applies to what is shown.
     */
    private void loadDates() {

        final List<DrataDorDate> dates = this.viewModel.getFilteredDates();

        if (this.adapter != null) {
            this.adapter.setDates(dates);
        }
    }

    /**
     * The swipe spinner is stopped at once. Progress is then shown by the progress bar, which the
     * loading observer toggles.
     */
    private void onRefresh() {

        this.refreshLayout.setRefreshing(false);
        this.viewModel.syncDates();
    }

    @Override
    public void showEmptyState() {
        // The tag is the one hideEmptyState looks up. commit() is asynchronous, so the fragment
        // appears on a later frame.
        this.getChildFragmentManager().beginTransaction().replace(R.id.container_dates, new EmptyStateFragment(), "DrataDorEmptyFragment").commit();
    }

    @Override
    public void openParentFilter() {
        // Only a DrataDorTabbedFragment parent is asked for the filter; any other parent is ignored.
        if (getParentFragment() != null && getParentFragment() instanceof DrataDorTabbedFragment) {
            ((DrataDorTabbedFragment) getParentFragment()).showFilter();
        }
    }


    @Override
    public void hideEmptyState() {

        // commitNow removes the empty-state fragment synchronously. If the refreshed list below is
        // empty again, showEmptyState can then add a fresh one.
        final Fragment fragment = this.getChildFragmentManager().findFragmentByTag("DrataDorEmptyFragment");
        if (fragment instanceof EmptyStateFragment) {
            this.getChildFragmentManager().beginTransaction().remove(fragment).commitNow();
        }

        final List<DrataDorDate> dates = this.viewModel.getFilteredDates();
        if (this.adapter != null) {
            this.adapter.setDates(dates);
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_shop_window_dates, container, false);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        Logger.log("DrataDorDatesFragment", "onDestroy called");
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // The factory builds the view model instance.
        this.viewModel = ViewModelProviders.of(this, new ViewModelFactory()).get(DrataDorViewModel.class);

        this.recyclerView = view.findViewById(R.id.list_dates);
        this.setupList();

        this.progressBar = view.findViewById(R.id.progress_dates);
        this.refreshLayout = view.findViewById(R.id.container_dates_refresh);
        // A pull only triggers onRefresh while the layout is enabled; the error observer disables
        // it, and the end of a load enables it again.
        this.refreshLayout.setOnRefreshListener(() -> onRefresh());

        ImageView background = view.findViewById(R.id.image_background);
        background.setImageResource(R.drawable.krimi_bg_default);

        // When loading ends, pull-to-refresh is re-enabled. This undoes the disable from a
        // previous error once a later load finishes.
        this.viewModel.observeDatesLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {

                if (isLoading) {

                    progressBar.setVisibility(View.VISIBLE);

                } else {

                    progressBar.setVisibility(View.GONE);
                    refreshLayout.setEnabled(true);
                }
            }
        });

        this.viewModel.observeDatesError().observe(getViewLifecycleOwner(), new Observer<Boolean>() {

            @Override
            public void onChanged(Boolean failed) {

                // When the dates could not be loaded, the date list is emptied and pull-to-refresh
                // is turned off. The news container is added under NewsContainerFragment.TAG.
                if (failed) {

                    getChildFragmentManager().beginTransaction().replace(R.id.container_dates, new NewsContainerFragment(), NewsContainerFragment.TAG).commit();
                    adapter.clearDates();
                    refreshLayout.setEnabled(false);
                }
            }
        });

        // The emitted list is ignored; loadDates fetches the filtered list from the view model
        // instead.
        this.viewModel.getDates().observe(getViewLifecycleOwner(), new Observer<List<DrataDorDate>>() {

            @Override
            public void onChanged(List<DrataDorDate> drataDorDates) {

                if (adapter != null) {

                    loadDates();
                }
            }
        });

        // Starts the first load after all three observers are in place.
        this.viewModel.syncDates();
    }

    @Override
    public void resetDates() {

        // Whatever child currently fills container_dates is removed, whether the empty state or
        // the news container, so the list is visible again.
        final Fragment fragment = getChildFragmentManager().findFragmentById(R.id.container_dates);

        if (fragment != null) {

            getChildFragmentManager().beginTransaction().remove(fragment).commit();
        }

        // Both view model calls run one after the other, and any new data arrives through the
        // dates observer.
        this.viewModel.refreshInBackground();
        this.viewModel.syncDates();
    }

    @Override
    public void onItemClicked(final DrataDorContent item) {

        // Only DrataDorDate items open a detail page. It is placed in the parent's
        // dratador_tabbed_fragment_container under the name "DrataDorDateDetailFragment".
        if (item instanceof DrataDorDate) {

            if (getParentFragment() != null) {

                // The parent's child manager is used, so the detail page replaces the whole tabbed
                // content, and back returns to the tabs through the named back stack entry.
                getParentFragment().getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.dratador_tabbed_fragment_container, DrataDorDateDetailFragment.newInstance((DrataDorDate) item))
                        .addToBackStack("DrataDorDateDetailFragment").commit();
            }
        }
    }

    @Override
    public void refresh() {
        // Only delegates to BaseFragment.
        super.refresh();
    }

    @Override
    public void onAttach(final Activity activity) {
        // This Activity overload only delegates; the Context overload above is the one that stores
        // the context.
        super.onAttach(activity);
    }
}
