package app.chapter.text;

/**
 * Receives what the rows of a chapter ask for: showing an unlocked chapter, or following a link.
 */
public interface TextItemCallback {
    /**
     * The chapter with this id has just been unlocked.
     */
    void onChapterClick(int id);

    /**
     * A link in a text leads to the chapter clickId of the document id.
     */
    void onItemClick(int clickId, int id);
}
