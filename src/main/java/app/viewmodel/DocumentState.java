package app.viewmodel;

/**
 * What a document page shows: whether the repository is loading, and which chapter has just been
 * made available (by a code, a form or new chapter data).
 */
public class DocumentState {

    private final boolean loading;
    private final int chapterId;

    public DocumentState(boolean loading, int chapterId) {
        this.loading = loading;
        this.chapterId = chapterId;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * This state when it names an available chapter, otherwise null.
     */
    public DocumentState getUnlocked() {
        return chapterId != 0 ? this : null;
    }

    public int getChapterId() {
        return chapterId;
    }
}
