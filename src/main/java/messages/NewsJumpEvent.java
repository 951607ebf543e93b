package messages;

/**
 * Posted on the EventBus when a push asks the shop window to open one news item.
 */
public class NewsJumpEvent {

    private final int newsId;

    public NewsJumpEvent(int newsId) {
        this.newsId = newsId;
    }

    public int getNewsId() {
        return newsId;
    }
}
