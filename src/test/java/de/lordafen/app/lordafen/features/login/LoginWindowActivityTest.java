/*
 * Tests the login screen through its submit button. When logged out the button reads login; after
 * a successful login it reads logout, and the two input fields show the logged-in label and the
 * user's display name. Sessions are checked through the SessionStore from ServiceLocator. Logout
 * requests are checked through the request bodies that GameServer.posted returns for
 * "auth?action=1".
 */
package de.lordafen.app.lordafen.features.login;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.provider.ServiceLocator;
import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.features.StandInScreenTest;
import prefs.SessionStore;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LoginWindowActivityTest extends StandInScreenTest {

    private LoginWindowActivity activity;
    private TextView userName;
    private TextView password;
    private Button submit;

    /**
     * Each test calls open() first, because the field lookups need the layout that setup()
     * inflates.
     */
    private void open() {
        activity = Robolectric.buildActivity(LoginWindowActivity.class).setup().get();
        userName = activity.findViewById(R.id.text_input_field_enter_user_name);
        password = activity.findViewById(R.id.text_input_field_enter_passwort);
        submit = activity.findViewById(R.id.submit_login_button);
    }

    private SessionStore session() {
        return ServiceLocator.getInstance().getSessionStore(RuntimeEnvironment.getApplication());
    }

    @Test
    public void logsInThenOutThenOutOfAllSessions() throws Exception {
        open();
        userName.setText("anna");
        password.setText("lupe123");
        submit.performClick();

        // After login the name field holds the logged_in_as text and the password field holds
        // "display name, user name".
        waitFor(() -> submit.getText().toString().equals(activity.getString(R.string.logout)));
        assertEquals(activity.getString(R.string.logged_in_as), userName.getText().toString());
        assertEquals("Anna Alibi, anna", password.getText().toString());
        assertEquals("anna", session().getUserName());

        submit.performClick();

        waitFor(() -> submit.getText().toString().equals(activity.getString(R.string.login)));
        // Logout leaves an empty session id, and the last body posted for the logout carries only
        // the user name as JSON.
        assertEquals("", session().getSessionId());
        List<String> logouts = GameServer.posted("auth?action=1");
        assertEquals("{\"username\":\"anna\"}", logouts.get(logouts.size() - 1));

        // The server's answer to a logout of all sessions ends this one too.
        userName.setText("anna");
        password.setText("lupe123");
        submit.performClick();
        waitFor(() -> submit.getText().toString().equals(activity.getString(R.string.logout)));
        // logoutAll is called on the view model, not through the UI, yet the screen must still
        // return to login and clear the session.
        ServiceLocator.getInstance().getLoginViewModel(activity.getApplication()).logoutAll();
        waitFor(() -> submit.getText().toString().equals(activity.getString(R.string.login)));
        assertEquals("", session().getSessionId());
    }

    @Test
    public void emptyAndWrongCredentialsKeepTheUserLoggedOut() throws Exception {
        open();
        submit.performClick();
        // Empty fields give the login_empty_credentials toast and a wrong password gives
        // login_wrong_credentials. In both cases the session id stays empty and the button keeps
        // its login text.
        waitFor(() -> activity.getString(R.string.login_empty_credentials).equals(ShadowToast.getTextOfLatestToast()));

        userName.setText("anna");
        password.setText("spur456");
        submit.performClick();
        waitFor(() -> activity.getString(R.string.login_wrong_credentials).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("", session().getSessionId());
        assertEquals(activity.getString(R.string.login), submit.getText().toString());
    }
}
