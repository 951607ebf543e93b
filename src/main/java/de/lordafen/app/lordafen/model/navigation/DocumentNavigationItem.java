/*
 * Top node of the navigation tree: one document's id and title, a game state and the section items
 * beneath it, reached by position.
 */
package de.lordafen.app.lordafen.model.navigation;

import de.lordafen.app.lordafen.model.Document;
import de.lordafen.app.lordafen.model.EntityGameState;

import java.util.List;

public class DocumentNavigationItem {

    private EntityGameState entityGameState = EntityGameState.UNSPECIFIC;

    private int _id;

    private String _displayName;

    private List<SectionNavigationItem> _sectionNavigationItems;

    public DocumentNavigationItem(Document document, List<SectionNavigationItem> sections, EntityGameState entityGameState) {
        _id = document.getId();
        _displayName = document.getDocumentTitle();
        this.entityGameState = entityGameState;
        // The sections list is kept by reference, not copied, so outside changes show up in
        // getSectionsCount and in position lookups.
        _sectionNavigationItems = sections;
    }

    public String getDisplayText() {
        return _displayName;
    }

    public EntityGameState getEntityGameState() {
        return entityGameState;
    }

    public int getId() {
        return _id;
    }

    public SectionNavigationItem getSectionNavigationItemForPosition(int position) {
        // Position is a zero-based index into the sections as given. Out of range throws
        // IndexOutOfBoundsException.
        return _sectionNavigationItems.get(position);
    }

    public int getSectionsCount() {
        return _sectionNavigationItems.size();
    }
}
