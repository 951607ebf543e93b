package app.chapter.text;

/**
 * Receives what the rows of a chapter ask for: showing an unlocked chapter, or following a link.
 */
public interface TextItemCallback {
    /**
     * The chapter with this id has just been unlocked.
     */
    void onChapterUnlocked(int chapterId);

    /**
     * A link in a text leads to the chapter chapterId of the document documentId.
     */
    void onItemClick(int chapterId, int documentId);
}
