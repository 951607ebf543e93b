package de.lordafen.app.lordafen.features.game;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.squareup.picasso.Picasso;

import de.lordafen.app.lordafen.CrimeApplication;
import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.dataservices.location.LocationForegroundService;
import de.lordafen.app.lordafen.model.GameConfig;

import base.BaseActivity;
import base.ViewModelFactory;
import app.document.ui.GameResultDialogFragment;
import app.document.ui.GameRootFragment;
import app.document.ui.GameRootFragment.AllDocumentsLoadedListener;
import app.logging.Logger;
import permission.PermissionRationaleDialogFragment;
import prefs.SessionStore;
import app.progress.ProgressDialog;
import app.progress.ProgressListener;
import app.provider.ServiceLocator;
import app.toc.TocDialogFragment;
import app.toc.TocListener;
import app.viewmodel.GameViewModel;

import java.util.List;

/**
 * PlayGameActivity is the activity responsible for handling the game play screen of the application.
 * It manages the display and interaction of game-related fragments, including the game root fragment
 * and the table of contents (ToC) dialog fragment. Additionally, it handles location tracking service
 * bindings and permissions.
 */
public class PlayGameActivity extends BaseActivity implements TocListener, AllDocumentsLoadedListener, ProgressListener {
  private GameRootFragment _gameRootFragment;
  private ImageButton homeButton;
  private ImageButton menuButton;
  private ImageButton _gameResultButton;
  private LocationForegroundService _locationService;
  private boolean _locationServiceBound;
  private GameViewModel gameViewModel;
  private ProgressDialog _progressDialog;

  /**
   * Uses the same tag string as the menu button's TocDialogFragment. Both strings must stay equal,
   * or the dialog stays open after a selection. Does nothing when no dialog with that tag is
   * present.
   */
  private void dismissTocDialog() {
    if (getSupportFragmentManager().findFragmentByTag("TocDialogFragment") != null)
      ((DialogFragment) getSupportFragmentManager().findFragmentByTag("TocDialogFragment"))
          .dismiss();
  }

  private void setupButtons() {
    homeButton = findViewById(R.id.actionHome);
    menuButton = findViewById(R.id.actionMenu);
    _gameResultButton = findViewById(R.id.actionGameResult);

    // Asks for confirmation before leaving. The close button finishes the activity, and cancel
    // only dismisses the dialog. onBackPressed reuses this listener, so Back goes through the same
    // confirmation.
    homeButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        AlertDialog.Builder builder =
            new AlertDialog.Builder(PlayGameActivity.this);
        builder.setTitle(getString(R.string.action_close));
        builder.setMessage(getString(R.string.stop_game));
        builder.setPositiveButton(R.string.action_close, new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            finish();
          }
        });

        builder.setNegativeButton(getString(R.string.action_cancel),
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

              }
            });

        builder.create().show();
      }
    });


    menuButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // _gameRootFragment is created right after setupButtons in setupGameFragment, so it exists
        // by the time the button can be clicked.
        TocDialogFragment
            .newInstance(_gameRootFragment.getSelectedTabTag())
            .show(getSupportFragmentManager(), "TocDialogFragment");

      }
    });

    _gameResultButton.setOnClickListener(new View.OnClickListener() {
      /**
       * Displays the game result dialog with the provided code.
       */
      private void showGameResult(String resultCode) {
        FragmentManager fm = getSupportFragmentManager();
        GameResultDialogFragment resultDialog = GameResultDialogFragment.newInstance(resultCode);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(resultDialog, null)
            .addToBackStack(null)
            .commit();
      }

      @Override
      public void onClick(View view) {
        // showGameResult is passed as the callback, so the dialog appears only when the view model
        // invokes it with a result code.
        gameViewModel.loadGameResult(this::showGameResult);
      }
    });

    // The result button is made visible only for team games; otherwise it keeps the visibility
    // from the layout. setupButtons runs again when loading finishes, so this check can then see
    // the loaded config.
    if (gameViewModel != null && gameViewModel.getGameConfig() != null && gameViewModel.getGameConfig().getTeamMode()) {
      _gameResultButton.setVisibility(View.VISIBLE);
    }

  }

  /**
   * Checks location permission and shows a rationale dialog if necessary. If permission is not
   * granted, the user is prompted to allow location access.
   */
  private void checkLocationPermission() {

    SessionStore settingStore = ServiceLocator.getInstance().getSessionStore(getApplication());
    boolean hasPermission = ContextCompat.checkSelfPermission(
        getApplicationContext(),
        android.Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED;

    // Without a settings store the explanation is treated as due, so the sheet is shown rather
    // than skipped.
    boolean isRationaleShown = settingStore != null ? settingStore.shouldShowLocationExplanation() : true;

    // The rationale sheet appears only while permission is missing. Accepting it continues into
    // ensureLocationPermission, which the else branch calls directly.
    if (isRationaleShown && !hasPermission) {
      PermissionRationaleDialogFragment modalBottomSheet =
          new PermissionRationaleDialogFragment(hasPermission);
      modalBottomSheet.setOnAcceptListener(this::ensureLocationPermission);
      FragmentManager fm = getSupportFragmentManager();
      if (!modalBottomSheet.isAdded()) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.add(android.R.id.content, modalBottomSheet)
            .addToBackStack(null)
            .commit();
      }
    } else {
      ensureLocationPermission();
    }
  }

  /**
   * Initializes and sets up the game fragment if it hasn't been added yet. If no fragment exists, a
   * new one is created and added to the current view hierarchy.
   */
  private void setupGameFragment() {
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null)
      getSupportActionBar().hide();

    setupButtons();

    // The fragment is created once and reused when setupGameFragment runs again after loading. The
    // CHAPTER flag is copied into its arguments only on creation.
    if (_gameRootFragment == null) {
      _gameRootFragment = new GameRootFragment();

      if (getIntent().hasExtra("CHAPTER") && getIntent().getBooleanExtra("CHAPTER", false) == true) {
        Bundle args = new Bundle();
        args.putBoolean("CHAPTER", true);
        _gameRootFragment.setArguments(args);
      }
    }

    // Prevents adding the same fragment a second time when this method runs again.
    if (!_gameRootFragment.isAdded()) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.fragmentContainer_game, _gameRootFragment,
              "GameRootFragment")
          .commit();
    }
  }

  /**
   * Connection to the location foreground service, used to bind and manage the service's lifecycle.
   */
  private ServiceConnection locationServiceConnection = new ServiceConnection() {

    @Override
    public void onServiceConnected(
        ComponentName className,
        IBinder service
    ) {
      // The cast requires the bound service to return its LocalBinder.
      LocationForegroundService.LocalBinder binder = (LocationForegroundService.LocalBinder) service;
      _locationService = binder.getService();
      String playerCode = gameViewModel.getPlayerCode();
      String token = gameViewModel.getSessionToken(playerCode);

      // Credentials are handed over before startTracking, using the same player code and token
      // that onSaveInstanceState stores.
      _locationService.setCredentials(playerCode, token);
      // now start location tracking
      _locationService.startTracking(300000L, 20f);
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
      _locationService = null;
    }
  };

  /**
   * Starts tracking the user's location by binding to the location service. It checks for location
   * permission before starting the service.
   */
  private void startLocationTracking() {
    if ((ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
      // Binds only while no service is connected. Once connected, tracking is restarted on the
      // existing service with the same arguments as in onServiceConnected. Without fine location
      // permission nothing happens.
      if (_locationService == null) {
        bindService(new Intent(getBaseContext(),
                LocationForegroundService.class), locationServiceConnection,
            Context.BIND_AUTO_CREATE);
        _locationServiceBound = true;
      } else {
        _locationService.startTracking(300000L, 20f);
      }
    }
  }

  /**
   * Ensures location permission is granted before starting location tracking. If permission is not
   * granted, it requests the necessary permission from the user.
   */
  private void ensureLocationPermission() {
    // 777 is the request code matched in onRequestPermissionsResult. Both must stay equal, or a
    // grant never starts tracking.
    if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
      ActivityCompat.requestPermissions(
          this,
          new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 777
      );
    else
      startLocationTracking();
  }

  /**
   * Stops location tracking and unbinds from the location service if it was
   * previously started.
   */
  private void stopLocationTracking() {
    // _locationService is set only in onServiceConnected and cleared on disconnect; the binding
    // lasts from bindService until it is undone here.
    if (_locationService != null) {
      _locationService.stopTracking();
    }
    if (_locationServiceBound) {
      unbindService(locationServiceConnection);
      _locationServiceBound = false;
    }
  }

  /**
   * Called when the loading state changes; sets up the game fragment once loading is finished.
   */
  private void onLoadingFinished(Boolean state) {
    // Only a false state sets up the fragment; null and true are ignored.
    if (state != null && !state) {
      setupGameFragment();
    }
  }


  /**
   * Starts location checks when the activity is started, allowing the tracking of user location
   * during gameplay.
   */
  private void onStartLocationCheck() {
    this.checkLocationPermission();
  }

  /**
   * Called once all documents are loaded. Shows the introduction graphic on first use and, when the
   * activity was opened for a chapter, jumps to the chapter after the last one shown in the last document.
   */
  @Override
  public void onAllDocumentsLoaded() {
    // The introduction overlay is shown only while the application reports it as not yet seen.
    // Tapping it marks it shown and hides it.
    if (CrimeApplication.getInstance().isFirstGamesShowing()) {
      ImageView gameIntroduce = findViewById(R.id.image_introduce);

      gameIntroduce.setVisibility(View.VISIBLE);
      gameIntroduce.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          CrimeApplication.getInstance().markFirstGamesShown();
          gameIntroduce.setVisibility(View.GONE);
        }

      });

      // The image is loaded on the first pre-draw, when the view has its measured width and
      // height. The listener removes itself so it runs once, and returning false skips that frame.
      gameIntroduce.getViewTreeObserver().addOnPreDrawListener(
          new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
              gameIntroduce.getViewTreeObserver()
                  .removeOnPreDrawListener(this);

              // An IllegalArgumentException from the Picasso call is logged, and the overlay stays
              // visible without the image.
              try {
                Picasso.get()
                    .load(R.drawable.erklaergrafik_spielbereich)
                    .resize(gameIntroduce.getWidth(), gameIntroduce.getHeight())
                    .into(gameIntroduce);
              } catch (IllegalArgumentException e) {
                Log.e("PlayGameActivity", "" + e);
              }

              return false;
            }
          }
      );

    }

    // The CHAPTER extra is removed once the matching chapter is found, so later calls do not jump
    // to the chapter again.
    if (getIntent() != null && getIntent().getBooleanExtra("CHAPTER", false) == true) {

      int lastDocumentId = CrimeApplication.getInstance().getLastDocumentId();

      for (Integer documentId : gameViewModel.getDocumentIds()) {
        if (documentId == lastDocumentId) {
          getIntent().removeExtra("CHAPTER");

          int sectionId = gameViewModel.getSectionId(lastDocumentId);

          int lastChapterId = CrimeApplication.getInstance().getLastChapterId();
          List<Integer> sequence = gameViewModel.getChapterSequence(lastDocumentId);

          // Selects the entry after the last chapter shown in the chapter sequence. If that chapter
          // is missing or is the last entry, it is used itself. Example: with sequence [4, 7, 9],
          // last chapter 7 selects 9, and last chapter 9 stays 9.
          int chapterToSelect = lastChapterId;

          if (sequence.indexOf(lastChapterId) != -1) {
            if (sequence.size() > sequence.indexOf(chapterToSelect) + 1) {
              chapterToSelect = sequence.get(sequence.indexOf(chapterToSelect) + 1);
            }
          }

          onChapterSelected(lastDocumentId, sectionId, chapterToSelect);
        }
      }
    }
  }

  /**
   * Called when a document is selected, and it forwards the selection to the game root fragment,
   * then dismisses the table of contents dialog.
   */
  @Override
  public void onDocumentSelected(final int documentId) {
    _gameRootFragment.onDocumentSelected(documentId);
    dismissTocDialog();
  }

  @Override
  public void onCancel() {
    Logger.log("PlayGameActivity", "dismissProgress called");
    if (_progressDialog != null) {
      _progressDialog.dismiss();
      Logger.log("PlayGameActivity", " _progressDialog.dismiss() called");
    }
  }

  /**
   * Called when a section is selected, and it forwards the selection to the game root fragment,
   * then dismisses the table of contents dialog.
   */
  @Override
  public void onSectionSelected(final int documentId, final int sectionId) {
    _gameRootFragment.onSectionSelected(documentId, sectionId);
    dismissTocDialog();
  }

  @Override
  public void onBackPressed() {
    // Back is routed through the home button so it shows the close confirmation instead of
    // finishing directly. Nothing happens while the button is null.
    if (homeButton != null) {
      homeButton.callOnClick();
    }
  }

  /**
   * Called when the activity is first created. It initializes the layout and sets up the
   * GameViewModel. If a saved instance is available, it restores the player code and session token.
   * It then sets up the game fragment.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_play_game);

    gameViewModel = ViewModelProviders.of(PlayGameActivity.this, new ViewModelFactory()).get(GameViewModel.class);

    // After recreation the session is restored first. onLoadingFinished is passed with the loading
    // state so setupGameFragment can run again once loading ends.
    if (savedInstanceState != null) {
      String playerCode = savedInstanceState.getString("playercode");
      String sessionToken = savedInstanceState.getString("token");
      gameViewModel.restoreSession(playerCode, sessionToken);

      gameViewModel.getLoadingState().observe(PlayGameActivity.this, PlayGameActivity.this::onLoadingFinished);
    }

    setupGameFragment();

  }

  /**
   * Called when the activity is being destroyed. It cleans up resources, including unbinding from
   * the location service and dismissing any open dialogs.
   */
  @Override
  protected void onDestroy() {
    // Clears the listeners and references, since the anonymous listeners hold the activity.
    if (homeButton != null) {
      homeButton.setOnClickListener(null);
      homeButton = null;
    }

    if (menuButton != null) {
      menuButton.setOnClickListener(null);
      menuButton = null;
    }

    if (_gameRootFragment != null) {
      _gameRootFragment = null;
    }

    // Tracking is stopped before super.onDestroy, while the service connection may still be bound.
    stopLocationTracking();

    if (_progressDialog != null && _progressDialog.isShowing()) {
      _progressDialog.dismiss();
    }
    super.onDestroy();
  }


  /**
   * Handles low memory situations by triggering garbage collection.
   */
  @Override
  public void onLowMemory() {
    System.gc();
    super.onLowMemory();
  }


  /**
   * Handles the result of permission requests. If the location permission request is granted, it
   * starts location tracking.
   */
  @Override
  public void onRequestPermissionsResult(
      int requestCode,
      String permissions[],
      int[] grantResults
  ) {
    switch (requestCode) {
      case 777: {
        // An empty result array, which Android delivers when the request is interrupted, is
        // treated as a denial. No new request is made.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          startLocationTracking();
        }
      }
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /**
   * Saves the current player code and session token when the activity is saved.
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Stored under "playercode" and "token", the keys onCreate reads back.
    String playerCode = gameViewModel.getPlayerCode();
    String sessionToken = gameViewModel.getSessionToken(playerCode);

    outState.putString("playercode", playerCode);
    outState.putString("token", sessionToken);
    super.onSaveInstanceState(outState);
  }

  /**
   * Checks if location tracking is required when the activity starts, and initiates it if
   * necessary.
   */
  @Override
  protected void onStart() {
    super.onStart();

    GameConfig config = gameViewModel.getGameConfig();

    // Location checks run only when a config is loaded and GPS is active; a null config skips
    // them.
    if (config != null && config.isGpsActive()) {
      // onStart already runs on the UI thread, so the check runs immediately.
      runOnUiThread(this::onStartLocationCheck);
    }
  }

  @Override
  public void onUpdate(boolean indeterminate, String title,
                       String message) {
    Logger.log("PlayGameActivity", "progressDesired called");
    // The dialog is created once and reused. Touching outside does not close it; onCancel
    // dismisses it.
    if (_progressDialog == null) {
      _progressDialog = new ProgressDialog(this);
      _progressDialog
          .setCanceledOnTouchOutside(false);
    }
    _progressDialog.setTitle(title);
    _progressDialog.setIndeterminate(indeterminate);
    _progressDialog.show();
  }

  @Override
  public void onChapterSelected(int documentId, int sectionId, int chapterId) {
    _gameRootFragment.onChapterSelected(documentId, sectionId, chapterId);
    dismissTocDialog();

  }
}
