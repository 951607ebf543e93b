/*
 * Stores the session id and the three names as strings in the private preferences file
 * "de.lordafen.app.lordafen_session". Saving writes synchronously and reports the result, while
 * clearing is written in the background. Getters return an empty string when a key is absent, and
 * the location flag reads one more key.
 */
package prefs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the session in the app's private preferences file.
 */
public class SecureSessionStore implements SessionStore {
    private static final String KEY_SESSION_ID = "sessionId";
    private static final String KEY_FIRST_NAME = "firstName";
    private static final String KEY_LAST_NAME = "lastName";
    private static final String KEY_USER_NAME = "userName";

    private SharedPreferences preferences;

    public SecureSessionStore(Application application) {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = application.getSharedPreferences("de.lordafen.app.lordafen_session", Context.MODE_PRIVATE);
    }

    @Override
    public boolean saveSession(String sessionId, String firstName, String lastName, String userName) {
        // commit writes synchronously and returns false when the write fails, which becomes
        // saveSession's result.
        return preferences.edit()
                .putString(KEY_SESSION_ID, sessionId)
                .putString(KEY_FIRST_NAME, firstName)
                .putString(KEY_LAST_NAME, lastName)
                .putString(KEY_USER_NAME, userName)
                .commit();
    }

    /**
     * The user name stays, so the login screen can offer it again.
     */
    @Override
    public void clearSession() {
        // apply writes in the background, so a getter called right after already sees the cleared
        // values.
        preferences.edit()
                .remove(KEY_SESSION_ID)
                .remove(KEY_FIRST_NAME)
                .remove(KEY_LAST_NAME)
                .apply();
    }

    @Override
    public String getSessionId() {
        // An empty string stands for no session, matching the interface's contract.
        return preferences.getString(KEY_SESSION_ID, "");
    }

    @Override
    public String getFirstName() {
        return preferences.getString(KEY_FIRST_NAME, "");
    }

    @Override
    public String getLastName() {
        return preferences.getString(KEY_LAST_NAME, "");
    }

    @Override
    public String getUserName() {
        return preferences.getString(KEY_USER_NAME, "");
    }

    @Override
    public boolean shouldShowLocationExplanation() {
        // No method here writes this key, so it reads true unless another writer has set it.
        return preferences.getBoolean("showLocationExplanation", true);
    }
}
