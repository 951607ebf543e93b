/*
 * Middle level of the navigation tree: one section's id, title and document id taken from the
 * Section, with its chapter items and a game state. Chapters are reached by zero-based position,
 * with getChaptersCount as the upper bound.
 */
package de.lordafen.app.lordafen.model.navigation;

import de.lordafen.app.lordafen.model.EntityGameState;
import de.lordafen.app.lordafen.model.Section;

import java.util.List;

public class SectionNavigationItem {

    private EntityGameState entityGameState = EntityGameState.UNSPECIFIC;

    private int _documentId;

    private int _id;

    private String _displayName;

    private List<ChapterNavigationItem> _chapterNavigationItems;

    public SectionNavigationItem(Section section, List<ChapterNavigationItem> chapters, EntityGameState entityGameState) {
        _documentId = section.getDocumentId();
        _id = section.getId();
        _displayName = section.getSectionTitle();
        // The chapter list is held by reference. An empty list gives a count of 0, and any
        // position lookup on it throws.
        _chapterNavigationItems = chapters;
        this.entityGameState = entityGameState;
    }

    public ChapterNavigationItem getChapterNavigationItemForPosition(int position) {
        return _chapterNavigationItems.get(position);
    }

    public int getChaptersCount() {
        return _chapterNavigationItems.size();
    }

    public String getDisplayText() {
        return _displayName;
    }

    public int getDocumentId() {
        return _documentId;
    }

    public EntityGameState getEntityGameState() {
        return entityGameState;
    }

    public int getId() {
        return _id;
    }
}
