package de.lordafen.app.lordafen.features.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import com.google.ar.core.ArCoreApk;

import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.features.login.LoginWindowActivity;

import base.BaseActivity;
import app.logging.Logger;
import app.progress.ProgressDialog;
import app.progress.ProgressListener;
import app.start.GameIdListener;
import app.start.StartFragment;

/**
 * Activity for the game startup screen of the application.
 * This activity handles user interactions and configures the main UI elements of the game's entry point.
 */
public class StartGameActivity extends BaseActivity implements View.OnClickListener, ProgressListener, GameIdListener {
  private ProgressDialog progressDialog;
  private StartFragment startFragment;
  private ImageButton shopButton;
  private ImageButton loginButton;

  /**
   * Initializes UI components by finding views by their IDs.
   * This method sets references to the shop and login buttons for later interaction.
   */
  private void bindViews() {
    shopButton = findViewById(R.id.actionSwitchToShop);
    loginButton = findViewById(R.id.actionRightLoginButton2);

  }

  /**
   * Processes any arguments passed through the Intent that was used to start this activity.
   * It checks for different types of keys ("DOWNLOAD","START","DATA") in the Intent and handles them accordingly.
   */
  private void applyIntentArguments() {
    // Only the first key present is passed on, in the order DOWNLOAD, START, DATA. With none, the
    // fragment's arguments are left unchanged.
    Bundle args = new Bundle();
    if (getIntent() != null && getIntent().hasExtra("DOWNLOAD")) {
      args.putString("PREFILLED_PLAYERSCODE", getIntent().getStringExtra("DOWNLOAD"));
      startFragment.setArguments(args);
    } else if (getIntent() != null && getIntent().hasExtra("START")) {
      args.putString("START_PLAYERSCODE", getIntent().getStringExtra("START"));
      startFragment.setArguments(args);
    } else if (getIntent() != null && getIntent().hasExtra("DATA")) {
      args.putString("DATA_PLAYERSCODE", getIntent().getStringExtra("DATA"));
      startFragment.setArguments(args);
    }
  }

  /**
   * Opens the PlayGameActivity if this activity is currently resumed, passing on the chapter flag.
   *
   * @param gameId The selected game's id as text; it is not passed on
   */
  public void navigateToGame(String gameId) {
    // Navigation happens only while resumed, so a selection arriving in another lifecycle state
    // does not open the game screen.
    if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
      Intent intent = new Intent(this, PlayGameActivity.class);

      // The CHAPTER flag is passed on once and removed here, so starting another game from this
      // screen does not reopen the chapter.
      if (getIntent().hasExtra("CHAPTER") && getIntent().getBooleanExtra("CHAPTER", false) == true) {
        intent.putExtra("CHAPTER", true);
        getIntent().removeExtra("CHAPTER");
      }

      startActivity(intent);
    }

  }

  @Override
  public void onGameSelected(int gameId) {
    navigateToGame(Integer.toString(gameId));
  }

  @Override
  public void onCancel() {
    Logger.log("StartGameActivity", "dismissProgress called");
    if (progressDialog != null) {
      progressDialog.dismiss();
      Logger.log("StartGameActivity", " _progressDialog.dismiss() called");
    }
  }


  @Override
  public void onBackPressed() {
    // Finishes only when the start fragment reports that it did not handle Back itself. With no
    // fragment, Back does nothing.
    if (startFragment != null && !startFragment.handleBackPressed()) {
      finish();
    }
  }


  /**
   * Handle click events for the buttons.
   * Responds to clicks on the shop and login buttons.
   *
   * @param v The view that was clicked
   */
  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.actionRightLoginButton2) {
      startActivity(new Intent(this, LoginWindowActivity.class));
    } else if (id == R.id.actionSwitchToShop) {
      // The shop button only finishes this activity, returning to whatever started it.
      finish();
    }
  }

  /**
   * Initialize the activity when it's first created.
   * Sets up the layout, views, toolbar, and fragment.
   *
   * @param savedInstanceState Bundle containing the activity's previously saved state
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_start_game);

    Logger.log("StartGameActivity", "onCreate called");

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    bindViews();
    shopButton.setOnClickListener(this);
    loginButton.setOnClickListener(this);

    ImageView imageBackground = findViewById(R.id.image_background);
    imageBackground.setBackgroundResource(R.drawable.krimi_bg_default);

    // Checks the same keys as applyIntentArguments plus LOAD, with the precedence DOWNLOAD, START,
    // DATA, LOAD. Only one of them reaches the fragment.
    if (startFragment == null) {
      startFragment = new StartFragment();
      Bundle args = new Bundle();

      if (getIntent() != null && getIntent().hasExtra("DOWNLOAD")) {
        args.putString("PREFILLED_PLAYERSCODE", getIntent().getStringExtra("DOWNLOAD"));
        startFragment.setArguments(args);
      } else if (getIntent() != null && getIntent().hasExtra("START")) {
        args.putString("START_PLAYERSCODE", getIntent().getStringExtra("START"));
        startFragment.setArguments(args);
      } else if (getIntent() != null && getIntent().hasExtra("DATA")) {
        args.putString("DATA_PLAYERSCODE", getIntent().getStringExtra("DATA"));
        startFragment.setArguments(args);
      } else if (getIntent() != null && getIntent().hasExtra("LOAD")) {
        args.putString("LOAD_PLAYERSCODE", getIntent().getStringExtra("LOAD"));
        startFragment.setArguments(args);
      }
    }

    getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer_game, startFragment, "StartFragment")
        .commit();
  }

  @Override
  protected void onDestroy() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    super.onDestroy();
  }

  /**
   * Handle a new intent passed to this activity.
   * Updates the activity with the new intent and reapplies arguments.
   *
   * @param intent The new intent that was received
   */
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);

    recreate();
    applyIntentArguments();
  }

  /**
   * Called when the activity becomes visible to the user.
   * Checks ARCore availability.
   */
  @Override
  protected void onStart() {
    super.onStart();
    ArCoreApk.getInstance().checkAvailability(this);
  }

  @Override
  public void onUpdate(boolean indeterminate, String title,
                       String message) {
    Logger.log("StartGameActivity", "progressDesired called");
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(this);
      progressDialog
          .setCanceledOnTouchOutside(false);
    }
    progressDialog.setTitle(title);
    progressDialog.setIndeterminate(indeterminate);
    progressDialog.show();
  }

}
