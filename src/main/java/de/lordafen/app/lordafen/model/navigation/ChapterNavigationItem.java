/*
 * Navigation entry for one chapter. It copies the chapter's id, section id and title at
 * construction, together with the owning document id and a game state, so later changes to the
 * Chapter object are not reflected here.
 */
package de.lordafen.app.lordafen.model.navigation;

import de.lordafen.app.lordafen.model.Chapter;
import de.lordafen.app.lordafen.model.EntityGameState;

public class ChapterNavigationItem {

    /**
     * This default is always overwritten by the constructor, even when the argument is null.
     */
    private EntityGameState entityGameState = EntityGameState.UNSPECIFIC;

    private int _id;

    private int _documentId;

    private int _sectionId;

    private String _displayName;

    public ChapterNavigationItem(int documentId, Chapter chapter, EntityGameState entityGameState) {
        _id = chapter.getId();
        _documentId = documentId;
        _sectionId = chapter.getSectionId();
        _displayName = chapter.getChapterTitle();
        this.entityGameState = entityGameState;
    }

    public String getChapterDisplayName() {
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

    public int getSectionId() {
        return _sectionId;
    }
}
