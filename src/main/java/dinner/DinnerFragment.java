/*
 * Lists the event contents of DrataDorViewModel in a RecyclerView, driven by four LiveData streams
 * observed on the view lifecycle. The loading stream toggles the progress bar, the error stream
 * swaps a notice into container_dinner, each non-null contents value reloads the filtered list,
 * and the background path loads an image. Details and the filter open as child fragments in
 * container_dinner on the back stack, while the notice and the empty state replace the container
 * without it. Reloading and applying a filter first empty container_dinner.
 */
package dinner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.Picasso;

import app.dratador.DrataDorAdapter;

import base.BaseFragment;
import base.ShopWindowCallbacks;
import base.ViewModelFactory;

import de.lordafen.app.lordafen.CrimeApplication;
import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.model.dratador.DrataDorContent;
import de.lordafen.app.lordafen.model.filter.FilterOptionType;

import dratador.DrataDorType;
import dratador.viewmodel.DrataDorViewModel;

import filter.FilterFragment;

import ui.DrataDorDetailsFragment;
import ui.EmptyStateFragment;
import ui.NewsContainerFragment;

/**
 * Dinner tab of the shop window: the dinners (the event contents) as a list with pull-to-refresh,
 * filter, details, an empty state and a notice when they could not be loaded.
 */
public class DinnerFragment extends BaseFragment implements ShopWindowCallbacks, NewsContainerFragment.ItemClickListener, EmptyStateFragment.EmptyStateListener {

    /**
     * Implemented by the hosting activity: its toolbar shows back while details or the filter are
     * open.
     */
    public interface Listener {

        void onChildFragmentAdded();

        void onRootFragmentResumed();
    }

    /**
     * Created in onViewCreated, so the callbacks below assume the view exists.
     */
    private DrataDorViewModel viewModel;
    private DrataDorAdapter adapter;

    private void loadDinners() {
        // Reads the filtered event contents from the view model instead of the value a LiveData
        // emitted, so the active filter is applied on every load.
        adapter.setItems(viewModel.getFilteredContents(FilterOptionType.EVENT));
    }

    private void showChild(Fragment fragment, String name) {
        // Adds the child to the back stack under its name, so back closes details or the filter
        // and shows the list again.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container_dinner, fragment, name)
                .addToBackStack(name)
                .commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_window_dinner, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, so its state lives as long as the fragment and not only its
        // view.
        viewModel = ViewModelProviders.of(this, new ViewModelFactory()).get(DrataDorViewModel.class);

        RecyclerView list = view.findViewById(R.id.list_dinner);
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Uses the application context for the adapter and this fragment as its callback receiver.
        adapter = new DrataDorAdapter(getActivity().getApplicationContext(), this);
        list.setAdapter(adapter);

        ProgressBar progressBar = view.findViewById(R.id.progress_dinner);
        SwipeRefreshLayout refreshLayout = view.findViewById(R.id.container_dinner_refresh);
        refreshLayout.setOnRefreshListener(() -> {
            // The swipe indicator stops at once; the progress bar bound to the loading stream
            // shows the sync instead.
            refreshLayout.setRefreshing(false);
            viewModel.syncEvents();
        });
        ImageView background = view.findViewById(R.id.image_background);

        // The events lists of the repository hold the dinners: loading, error, contents, image.
        viewModel.observeEventsLoading().observe(getViewLifecycleOwner(), loading ->
                progressBar.setVisibility(loading ? View.VISIBLE : View.GONE));
        viewModel.observeEventsError().observe(getViewLifecycleOwner(), failed -> {
            if (failed) {
                // The notice replaces whatever is in the container without a back stack entry, and
                // the list is emptied so no stale dinners remain behind it.
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.container_dinner, new NewsContainerFragment(), NewsContainerFragment.TAG)
                        .commit();
                adapter.clear();
            }
        });
        viewModel.getEventContents().observe(getViewLifecycleOwner(), contents -> {
            // A null value is ignored and leaves the current list in place.
            if (contents != null) {
                loadDinners();
            }
        });
        viewModel.getEventBackground().observe(getViewLifecycleOwner(), filePath ->
                Picasso.get().load(CrimeApplication.getContentAssetsUrl() + filePath).into(background));

        // Runs after all observers are attached, so the first loading, error and contents values
        // reach them.
        viewModel.syncEvents();
    }

    @Override
    public void showDetails(DrataDorContent content) {
        showChild(DrataDorDetailsFragment.newInstance(DrataDorType.EVENT, content), "DrataDorDetailsFragment");
    }

    @Override
    public void showEmptyState() {
        // Not added to the back stack, so back does not bring the empty state back.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container_dinner, new EmptyStateFragment(), "DrataDorEmptyFragment")
                .commit();
    }

    @Override
    public void showFilter() {
        showChild(FilterFragment.newInstance(DrataDorType.EVENT), "FilterFragment");
    }

    @Override
    public void openFilters() {
        // Both callback interfaces ask for the filter, and both open the same screen.
        showFilter();
    }

    private void clearContainer() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.container_dinner);
        if (fragment != null) {
            // commitNow removes the fragment synchronously, so the container is already empty when
            // the caller goes on.
            getChildFragmentManager().beginTransaction().remove(fragment).commitNow();
        }
    }

    /**
     * Closes the filter and the empty state it covered, then lists the dinners the filter lets
     * through; none brings the empty state back.
     */
    @Override
    public void onFilterApplied() {
        // Pops the filter synchronously, so clearContainer then sees the fragment beneath it.
        getChildFragmentManager().popBackStackImmediate();
        clearContainer();
        loadDinners();
    }

    /**
     * Removes the notice or empty state and loads the dinners again.
     */
    @Override
    public void reloadContents() {
        clearContainer();
        // The container is cleared first, so fresh results or a new notice land in an empty
        // container.
        viewModel.refreshInBackground();
        viewModel.syncEvents();
    }
}
