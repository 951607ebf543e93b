package base;

import dratador.DrataDorTabbedFragment;

/**
 * Implemented by the shop window activity: its pages tell it when the toolbar has to change.
 */
public interface ShopWindowActivityCallback extends DrataDorTabbedFragment.TabChangeListener {

    void updateToolbar();

    /**
     * A page is back at its root, with no child fragment shown.
     */
    void onRootFragmentResumed();

    /**
     * A page has put a child fragment (details, filter) on its back stack.
     */
    void onChildFragmentAdded();
}
