package app.forms;

/**
 * Interface über das eine Clicklistener in den Adapter
 * geschleust wird.
 */
public interface ChapterClickListener {
    /**
     * Receives the chapter and document ids parsed from a chapter link.
     */
    void onChapterClick(int chapterId, int documentId);
}
