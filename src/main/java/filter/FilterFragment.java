/*
 * Shows the filter options of one DrataDorType as a list, lets the user pick values for each
 * option, and stores or clears them through FilterViewModel. The type arrives in the fragment
 * arguments. onViewCreated reads it, loads that type's options from the view model and hands the
 * list to a FilterOptionAdapter, which edits the values in place. Apply reads the edited list back
 * from the adapter, saves it and notifies the parent fragment. Reset clears the stored filters for
 * the type and unchecks every value in the adapter.
 */
package filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.model.filter.FilterOption;

import java.util.List;

import dratador.viewmodel.FilterViewModel;

import base.BaseFragment;
import base.ShopWindowCallbacks;
import base.ViewModelFactory;

import dratador.DrataDorType;

/**
 * Lets the user edit the filter options of one shop window type and save them. Saving is reported
 * to a parent fragment that implements ShopWindowCallbacks.
 */
public class FilterFragment extends BaseFragment {

    private FilterViewModel viewModel;
    private RecyclerView recyclerView;
    private Button applyButton;
    private Button resetButton;

    private FilterOptionAdapter adapter;
    /**
     * Stays UNSPECIFIED until onViewCreated reads the arguments; reset uses it to choose which
     * stored filters to clear.
     */
    private DrataDorType drataDorContext = DrataDorType.UNSPECIFIED;

    private ShopWindowCallbacks listener;

    public boolean isFilterActive() {
        return false;
    }

    /**
     * The type travels in the arguments under "DRATADOR_CONTEXT", so it survives fragment
     * recreation. The key must match the one read in onViewCreated.
     */
    public static FilterFragment newInstance(DrataDorType drataDorContext) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("DRATADOR_CONTEXT", drataDorContext);
        FilterFragment fragment = new FilterFragment();
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments nothing below runs: there is no view model, no adapter and no button
        // listener, so both buttons do nothing.
        if (getArguments() == null) {
            return;
        }

        // Scoping the view model to this fragment keeps the same instance across configuration
        // changes; the factory builds it.
        viewModel = ViewModelProviders.of(this, new ViewModelFactory()).get(FilterViewModel.class);
        applyButton = view.findViewById(R.id.action_apply_filter);
        resetButton = view.findViewById(R.id.action_reset_filter);
        recyclerView = view.findViewById(R.id.list_filter_options);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false));

        drataDorContext = (DrataDorType) getArguments().getSerializable("DRATADOR_CONTEXT");
        List<FilterOption> filterOptions = viewModel.getFilterOptions(drataDorContext);
        adapter = new FilterOptionAdapter(getActivity(), filterOptions);
        recyclerView.setAdapter(adapter);

        // Only a parent fragment implementing ShopWindowCallbacks is used; the hosting activity is
        // not checked, so otherwise listener stays null.
        if (getParentFragment() instanceof ShopWindowCallbacks) {
            listener = (ShopWindowCallbacks) getParentFragment();
        }

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener the whole click is ignored, including the save.
                if (listener != null) {
                    List<FilterOption> updatedFilterOptions = adapter.getOptions();
                    viewModel.saveFilters(updatedFilterOptions);
                    listener.onFilterApplied();
                }
            }
        });

        resetButton.setOnClickListener(this::onResetClicked);
    }


    private void onResetClicked(View view) {
        // Clears both the stored filters and the on-screen checks but does not call the listener,
        // so the parent hears of the change only on a later apply.
        viewModel.clearFilters(drataDorContext);
        adapter.clearAllChecked();
    }


}
