package base;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The action bar that the activity's toolbar was set as, or null before that.
     */
    public ActionBar getTopBar() {
        return getSupportActionBar();
    }
}
