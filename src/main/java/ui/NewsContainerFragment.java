package ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BaseFragment;

import de.lordafen.app.lordafen.R;

/**
 * Notice shown in a list page's container when its list could not be loaded. A tap on it asks the
 * page to remove it and load again.
 */
public class NewsContainerFragment extends BaseFragment {

    public static final String TAG = "NewsContainerFragment";

    /**
     * Implemented by the list page that shows this notice. The pages name the step differently, so
     * the default passes it on.
     */
    public interface ItemClickListener {

        default void reloadContents() {
            resetDates();
        }

        default void resetDates() {
            reloadGames();
        }

        default void reloadGames() {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_window_notice, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.action_reload).setOnClickListener(v -> {
            if (getParentFragment() instanceof ItemClickListener) {
                ((ItemClickListener) getParentFragment()).reloadContents();
            }
        });
    }
}
