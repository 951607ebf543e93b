package events;

/**
 * Posted on the EventBus with the number of assets still to download.
 */
public class AssetCountEvent {
    private final int value;

    public AssetCountEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
