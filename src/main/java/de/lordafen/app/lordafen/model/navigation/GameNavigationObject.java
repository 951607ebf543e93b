/*
 * Root of the navigation tree. It holds document items by reference and exposes them by zero-based
 * position and count, in the order of the list passed in.
 */
package de.lordafen.app.lordafen.model.navigation;

import java.util.List;

public class GameNavigationObject {

    private List<DocumentNavigationItem> _documentNavigationItems;

    public GameNavigationObject(List<DocumentNavigationItem> documentItems) {
        _documentNavigationItems = documentItems;
    }

    public DocumentNavigationItem getDocumentNavigationItemForPosition(int position) {
        return _documentNavigationItems.get(position);
    }

    public int getDocumentsCount() {
        return _documentNavigationItems.size();
    }
}
