package prefs;

/**
 * The stored login session: the server's session id and the user's names. Each getter gives an
 * empty string while nobody is logged in.
 */
public interface SessionStore {

    /**
     * Returns whether the values were written.
     */
    boolean saveSession(String sessionId, String firstName, String lastName, String userName);

    void clearSession();

    String getSessionId();

    String getFirstName();

    String getLastName();

    String getUserName();

    boolean shouldShowLocationExplanation();
}
