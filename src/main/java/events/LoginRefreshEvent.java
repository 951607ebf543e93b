package events;

/**
 * Posted on the EventBus after a login or logout, so the shop window lists reload for the new
 * session.
 */
public class LoginRefreshEvent {
}
