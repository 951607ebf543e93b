package app.event;

/**
 * Posted on the EventBus to open a chapter of a document.
 */
public class DocumentJumpEvent {

    private final int documentId;
    private final int chapterId;

    public DocumentJumpEvent(int documentId, int chapterId) {
        this.documentId = documentId;
        this.chapterId = chapterId;
    }

    public int getDocumentId() {
        return documentId;
    }

    public int getChapterId() {
        return chapterId;
    }
}
