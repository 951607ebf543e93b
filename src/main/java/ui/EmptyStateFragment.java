package ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BaseFragment;

import de.lordafen.app.lordafen.R;

/**
 * Shown in a list page's container when the list, filtered or not, has no items. Its button
 * opens the filter through the page.
 */
public class EmptyStateFragment extends BaseFragment {

    /**
     * Implemented by the list page that shows this state. The pages name the step differently, so
     * the default passes it on.
     */
    public interface EmptyStateListener {

        default void openFilters() {
            openParentFilter();
        }

        default void openParentFilter() {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_window_empty, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.action_open_filters).setOnClickListener(v -> {
            if (getParentFragment() instanceof EmptyStateListener) {
                ((EmptyStateListener) getParentFragment()).openFilters();
            }
        });
    }
}
