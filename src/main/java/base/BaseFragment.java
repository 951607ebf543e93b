package base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: the pages of the shop window and of the game area.
 */
public class BaseFragment extends Fragment {

    /**
     * In the shop window, the toolbar shows back while details or the filter are on this page's
     * own back stack.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getChildFragmentManager().addOnBackStackChangedListener(() -> {
            if (getActivity() instanceof ShopWindowActivityCallback) {
                ShopWindowActivityCallback listener = (ShopWindowActivityCallback) getActivity();
                if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                    listener.onChildFragmentAdded();
                } else {
                    listener.onRootFragmentResumed();
                }
            }
        });
    }

    /**
     * Called by the hosting activity on Back. True when the fragment handled it.
     */
    public boolean handleBackPressed() {
        return onBackPressed();
    }

    /**
     * Pops this fragment's own back stack (details, filter) where it has one.
     */
    public boolean onBackPressed() {
        if (isAdded() && getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    /**
     * Called by the hosting activity's filter button.
     */
    public void showFilterFragment() {
        showFilter();
    }

    public void showFilter() {
    }

    public void refresh() {
    }
}
