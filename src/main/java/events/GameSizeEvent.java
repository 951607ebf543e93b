package events;

/**
 * Posted on the EventBus when an asset download starts, with the number of assets to download.
 */
public class GameSizeEvent {
    private final int value;

    public GameSizeEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
