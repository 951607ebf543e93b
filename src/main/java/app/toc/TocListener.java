package app.toc;

/**
 * Receives selections made in the table of contents.
 */
public interface TocListener {
    /**
     * Ids come from the navigation items' getId values, not from list positions.
     */
    void onDocumentSelected(int documentId);

    void onSectionSelected(int documentId, int sectionId);

    void onChapterSelected(int documentId, int sectionId, int chapterId);
}
