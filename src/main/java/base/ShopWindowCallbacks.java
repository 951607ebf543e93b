package base;

import de.lordafen.app.lordafen.model.dratador.DrataDorContent;

/**
 * Callbacks of the shop window's list pages. The list adapters report taps and empty lists, the
 * filter reports that it was applied. The pages name some of these steps differently, so each
 * default passes the call on to the name a page implements.
 */
public interface ShopWindowCallbacks {

    /**
     * The list has no items.
     */
    default void showEmptyState() {
    }

    /**
     * The details button of an item was tapped.
     */
    default void showDetails(DrataDorContent content) {
        onItemClicked(content);
    }

    default void onItemClicked(DrataDorContent item) {
    }

    /**
     * The filter was saved: the list is filtered again without the empty state.
     */
    default void onFilterApplied() {
        hideEmptyState();
    }

    default void hideEmptyState() {
        removeEmptyState();
    }

    default void removeEmptyState() {
    }
}
