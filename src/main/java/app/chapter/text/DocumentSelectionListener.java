package app.chapter.text;

/**
 * Told when the pages of a document have been built.
 */
public interface DocumentSelectionListener {
    void onDocumentLoaded(DocumentItem item, int total, int counter);
}
