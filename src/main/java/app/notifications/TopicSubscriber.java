package app.notifications;

/**
 * Handles Registration or unregistration to Remote Messaging Services.
 */
public interface TopicSubscriber {
    /**
     * In the shown caller, id is the Firebase installation token.
     */
    void unsubscribe(String id);

    void subscribe(String id);
}
