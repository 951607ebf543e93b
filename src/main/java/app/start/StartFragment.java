/*
 * Runs the start screen: a code entry field, a list of locally stored games, a purchase button and
 * a bottom sheet with options for one game. onViewCreated registers observers on the
 * StartViewModel's LiveData, then wires the input, the buttons and the sheet. User actions and
 * start arguments become view model calls, and the observers push results back into the views and
 * to the host through the listeners captured in onAttach. Each arriving local games list creates
 * or updates the adapter and then runs the start arguments, which are cleared once handled.
 * onDestroy removes the observers and drops view and listener references.
 */
package app.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;

import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.dataservices.webservice.responses.ErrorResponse;
import de.lordafen.app.lordafen.model.Game;
import de.lordafen.app.lordafen.model.database.Asset;
import de.lordafen.app.lordafen.model.database.GameBox;

import dto.DownloadStatus;

import java.io.File;
import java.util.List;

import m5.GameBoxAdapter;

import base.BaseFragment;
import base.ViewModelFactory;

import app.logging.Logger;

import app.progress.ProgressListener;

/**
 * The adapter built in setupGameList gets this fragment as its ActionListener, so taps on listed
 * games arrive in enterGame and showGameOptions.
 */
public class StartFragment extends BaseFragment implements GameBoxAdapter.ActionListener {

    /**
     * Kept from onAttach so setupGameList can build the layout manager.
     */
    private Context context;
    private GameBoxAdapter gamesAdapter;
    private ProgressListener progressListener;
    private GameIdListener gameListener;
    /**
     * Held in a field because observeForever is not tied to a lifecycle, so this exact instance
     * must be passed to removeObserver.
     */
    private Observer<List<GameBox>> localGamesObserver;

    private Button enterGameButton;
    private TextInputLayout codeInputLayout;
    private TextInputEditText codeInputField;

    private StartViewModel viewModel;

    private Button purchaseButton;
    private BottomSheetBehavior<LinearLayout> bottomSheetBehavior;

    private RecyclerView gamesRecyclerView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // Each listener is set only when the host implements it. Otherwise it stays null, and the
        // progress, game-selected and error-code paths then skip the host.
        if (context instanceof ProgressListener) {
            this.progressListener = (ProgressListener) context;
        }
        if (context instanceof GameIdListener) {
            this.gameListener = (GameIdListener) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_start, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.enterGameButton = view.findViewById(R.id.action_enter_game);
        this.codeInputLayout = view.findViewById(R.id.text_input_layout_enter_code_and_game);
        this.codeInputField = view.findViewById(R.id.text_input_field_enter_code_and_game);

        // The view model is scoped to the fragment and can outlive its view, so observers from an
        // earlier view may still be registered.
        this.viewModel = ViewModelProviders.of(this, new ViewModelFactory()).get(StartViewModel.class);
        // A recreated view has a new list, which the first list that arrives gives a new adapter.
        this.gamesAdapter = null;

        // Observers registered with this fragment as owner are removed before registering again,
        // so a recreated view does not react twice to one status.
        this.viewModel.getDownloadStatus().removeObservers(this);
        this.viewModel.getDownloadStatus().observe(this, new Observer<DownloadStatus>() {

            @Override
            public void onChanged(DownloadStatus downloadStatus) {
                // Only a finished download acts, and it first clears the code field.
                if (downloadStatus != null && downloadStatus.isFinished()) {

                    if (StartFragment.this.codeInputField != null) {
                        StartFragment.this.codeInputField.setText("");
                    }

                    // When the status asks for it, the game is entered at once with the status's
                    // own player code and token.
                    if (downloadStatus.shouldEnterGame()) {
                        String playersCode = downloadStatus.getPlayersCode();
                        String token = downloadStatus.getToken();

                        if(StartFragment.this.viewModel != null) {
                            Logger.log("StartFragment", "PARAM_PREFILLED_PLAYERSCODE enterGameForPlayerCode");
                            StartFragment.this.viewModel.enterGameForPlayerCode(playersCode, token);
                        }
                    }
                }
            }

        });

        // Observed forever, so every list arrives, also while stopped. An earlier view's observer
        // is removed first; the last one goes in onDestroy.
        this.viewModel.getLocalGames().removeObserver(this.localGamesObserver);
        this.viewModel.getLocalGames().observeForever(this.localGamesObserver = new Observer<List<GameBox>>() {

            private void updateList(List<GameBox> checkedList) {
                StartFragment.this.onLocalGamesChanged(checkedList);
            }

            @Override
            public void onChanged(List<GameBox> list) {
                // Lists arriving while the fragment is not added are dropped; otherwise the update
                // runs through the activity's UI thread.
                if(StartFragment.this.isAdded() ) {
                   getActivity().runOnUiThread(() -> {
                          updateList(list);
                   });
                }
                
            }

        });
        // Loading starts only after the observer is in place, so the loaded list reaches it.
        this.viewModel.loadLocalGames();

        this.viewModel.getProgress().observe(this, new Observer<Boolean>() {

            @Override
            public void onChanged(Boolean progressStarted) {
                // True collapses an expanded sheet and shows the host's progress. False refreshes
                // the adapter, if one exists, and cancels the host's progress.
                if (progressStarted) {
                    // bottomSheetBehavior is set by setupBottomSheet at the end of onViewCreated.
                    // Observers with this fragment as owner get values only once it is started,
                    // which is after that.
                    if (StartFragment.this.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        StartFragment.this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                    if (StartFragment.this.progressListener != null) {
                        StartFragment.this.progressListener.onUpdate(true, "progress", "");
                    }
                } else {
                    if(StartFragment.this.gamesAdapter != null) {
                        Logger.log("StartFragment", "theLocalGames - notifyDataSetChanged");
                        StartFragment.this.gamesAdapter.refresh();
                    }
                    if (StartFragment.this.progressListener != null) {
                        StartFragment.this.progressListener.onCancel();
                    }
                }
            }

        });

        /**
         * Show error in modal dialog
         */
        this.viewModel.getError().observe(this, new Observer<ErrorResponse>() {

            @Override
            public void onChanged(ErrorResponse errorResponse) {
                if (errorResponse != null) {
                    String errorMessage = errorResponse.getErrorMessage();
                    // A null or empty message falls back to the text_game_load_error string.
                    if (errorMessage == null || errorMessage.equals("")) {
                        errorMessage = getResources().getString(R.string.text_game_load_error);
                    }
                    // The dialog's OK button has an empty handler, so it only dismisses the
                    // dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(errorMessage)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                    // For error code 1001, the player code and token carried by the error go back
                    // to the view model, but only while a game listener is attached.
                    if (errorResponse.getErrorCode() == 1001) {
                        if(StartFragment.this.gameListener != null ) {
                            StartFragment.this.viewModel.onGameLoadError(errorResponse.getPlayerCode(), errorResponse.getToken());
                        }
                    }
                }
            }

        });

        this.viewModel.getGame().observe(this, new Observer<Game>() {

            @Override
            public void onChanged(Game game) {
                // The host gets the game id first. Then each local box whose game id and player
                // code both match the game has its cover image asset looked up by cover image and
                // player code.
                if(StartFragment.this.gameListener != null && game != null) {
                    StartFragment.this.gameListener.onGameSelected(game.getId());

                    for(GameBox gameBox: viewModel.getLocalGames().getValue()) {
                        if(gameBox.gameId == game.getId() && gameBox.playerCode.equals(game.getPlayerscode())) {
                            Asset coverImageAsset = StartFragment.this.viewModel.getAsset(gameBox.coverImage, gameBox.playerCode);

                            // The cover file goes to Picasso only when the asset and its file path
                            // both exist.
                            if (coverImageAsset != null && coverImageAsset.filepath != null) {
                                File coverImage = new File(coverImageAsset.filepath);
                                Picasso.get().load(coverImage);
                            }
                        }
                    }
                }
            }
        });

        // The three setup methods read from getView(), which is already set here. The bottom sheet
        // goes last, and the progress observer and showGameOptions rely on it.
        this.setupCodeInput();
        this.setupButtons();
        this.setupBottomSheet();
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Inits buttons
     */
    private void setupButtons() {
        // Without a view, no button gets a listener.
        View rootView = this.getView();
        if (rootView != null) {

            this.purchaseButton = rootView.findViewById(R.id.action_purchase_game);
            this.purchaseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The URL must begin with "http", which "https" URLs also do. Anything else
                    // only logs and shows the url_not_found toast.
                    if (StartFragment.this.viewModel.getPurchaseUrl().startsWith("http")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(StartFragment.this.viewModel.getPurchaseUrl()));
                        startActivity(intent);
                    } else {
                        Log.e("StartFragment", "provided link structure is wrong, has to start with http");
                        Toast.makeText(StartFragment.this.getContext(), R.string.url_not_found, Toast.LENGTH_LONG).show();
                    }
                }
            });

            this.enterGameButton = rootView.findViewById(R.id.action_enter_game);
            // Starts disabled. The code field's text watcher enables it once the trimmed text is
            // non-empty.
            this.enterGameButton.setEnabled(false);
            this.enterGameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // By this point the watcher has already made the text uppercase and removed
                    // line breaks.
                    String enterCode = StartFragment.this.codeInputField.getText().toString();

                    // The flag is false here, unlike the prefilled and start-argument paths, which
                    // pass true.
                    StartFragment.this.viewModel.downloadGameForPlayerCode(enterCode, false);
                }
            });

        }
    }

    /**
     * Inits bottom sheet
     */
    private void setupBottomSheet() {
        if (this.getView() != null) {
            LinearLayout bottomSheet = this.getView().findViewById(R.id.bottom_sheet);

            final View gamesOptionShade = this.getView().findViewById(R.id.view_shade_bg);
            // Tapping the shade behind the sheet collapses the sheet.
            gamesOptionShade.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    StartFragment.this.bottomSheetBehavior.setState(
                            BottomSheetBehavior.STATE_COLLAPSED);
                }
            });

            this.bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            // The sheet starts hidden. With a peek height of 0, the collapsed state also leaves no
            // visible strip.
            this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            this.bottomSheetBehavior.setPeekHeight(0);
            this.bottomSheetBehavior.setHideable(true);

            this.bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                    // The shade's alpha follows the slide offset. For example, an offset of 0.5 on
                    // the way to expanded gives a half-transparent shade.
                    gamesOptionShade.setVisibility(View.VISIBLE);
                    gamesOptionShade.setAlpha(slideOffset);
                }

                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    // Only the collapsed state hides the shade again; other states leave it as
                    // onSlide set it.
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        gamesOptionShade.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Method to create the recyclerview adapter
     * @param savedGameList the saved games to be shown in the list
     */
    private void setupGameList(List<GameBox> savedGameList) {

        View rootView = this.getView();
        if (rootView != null) {
            // This runs only when no adapter exists yet, that is, for the first list after the
            // view was created.
            this.gamesRecyclerView = rootView.findViewById(R.id.list_users_games_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, RecyclerView.VERTICAL, false);

            Logger.log("StartFragment", "Count of game boxes: " + savedGameList.size());
            // The adapter gets the list, the view model for its own lookups, and this fragment as
            // action listener.
            this.gamesAdapter = new GameBoxAdapter(savedGameList, StartFragment.this.viewModel, StartFragment.this);
                    this.gamesRecyclerView.setLayoutManager(layoutManager);
                    this.gamesRecyclerView.setAdapter(this.gamesAdapter);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // observeForever does not end with the lifecycle, so the local games observer is removed
        // explicitly with the stored instance. The others are removed by owner.
        this.viewModel.getGame().removeObservers(this);
        this.viewModel.getLocalGames().removeObserver(this.localGamesObserver);
        this.viewModel.getProgress().removeObservers(this);
        this.viewModel.getError().removeObservers(this);
        this.viewModel.getDownloadStatus().removeObservers(this);
        this.viewModel = null;

        if (this.purchaseButton != null) {
            this.purchaseButton.setOnClickListener(null);
            this.purchaseButton = null;
        }
        if (this.enterGameButton != null) {
            this.enterGameButton.setOnClickListener(null);
            this.enterGameButton = null;
        }

        // The adapter is detached from the recycler view before both references are dropped.
        this.gamesAdapter = null;
        if (this.gamesRecyclerView != null) {
            this.gamesRecyclerView.setAdapter(null);
            this.gamesRecyclerView = null;
        }
        this.progressListener = null;
        this.gameListener = null;

        super.onDestroy();
    }

    /**
     * List updated with local games from DB
     * @param finishedGameBoxes the games to show in saved games list
     */
    private void onLocalGamesChanged(List<GameBox> finishedGameBoxes) {
        // A null list is ignored, and then the start arguments are not processed either.
        if(finishedGameBoxes != null) {
            Logger.log("StartFragment", "theLocalGames - onChanged");
            // The first list builds the adapter and recycler view; later lists only replace the
            // adapter's data.
            if (this.gamesAdapter == null) {
                this.setupGameList(finishedGameBoxes);
            } else {
                this.gamesAdapter.updateGameBoxes(finishedGameBoxes);
            }

            // Runs after every non-null list, so the arguments can read the local data. They act
            // once because loadStartArguments clears them after a match.
            loadStartArguments();
        }
    }

    /**
     * Collapses the bottom sheet when it is expanded
     * @return true when the bottom sheet was collapsed, false otherwise
     */
    public boolean handleBackPressed() {
       // Back is consumed only when the sheet is expanded. It then collapses, and the caller gets
       // true. A missing behavior or any other state returns false.
       if(this.bottomSheetBehavior != null && this.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
          this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
          return true;
       }
        return false;
    }

    private void setupCodeInput() {
        View rootView = this.getView();
        if (rootView != null) {
            this.codeInputLayout = rootView.findViewById(R.id.text_input_layout_enter_code_and_game);
            this.codeInputField = rootView.findViewById(R.id.text_input_field_enter_code_and_game);
            this.codeInputField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Whitespace-only input disables the button. For example, "  " disables it and
                    // " A" enables it.
                    if (s.toString().trim().length() == 0) {
                        if(StartFragment.this.enterGameButton != null) {
                            StartFragment.this.enterGameButton.setEnabled(false);
                        }
                    } else {
                        if(StartFragment.this.enterGameButton != null) {
                            StartFragment.this.enterGameButton.setEnabled(true);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every CharacterStyle span over the whole text is removed, so the field keeps
                    // only plain characters.
                    int spanStart = 0;
                    int spanEnd = s.length();
                    CharacterStyle[] spans = s.getSpans(spanStart, spanEnd, CharacterStyle.class);
                    if (spans != null) {
                        for (int i = 0; i < spans.length; i++) {
                            CharacterStyle span = spans[i];
                            if (span != null) {
                                s.removeSpan(span);
                            }
                        }
                    }

                    // Line breaks are stripped and the text is uppercased. setText runs this
                    // watcher again, and the equality check ends that second pass. Example: "ab\n"
                    // becomes "AB", the next pass sees "AB" equal to its uppercase and returns.
                    String content = s.toString().replace("\n","").replace("\r","").replace("\r\n", "");
                    if (s.toString().equals(content.toUpperCase())) {
                        return;
                    }
                    String upper = content.toUpperCase();
                    StartFragment.this.codeInputField.setText(upper);
                    // The cursor is moved to the end, because setText replaced the whole text.
                    StartFragment.this.codeInputField.setSelection(upper.length());
                }
            });
        }
    }

    @Override
    public void enterGame(String playersCode, String token) {
        this.viewModel.enterGameForPlayerCode(playersCode, token);
    }

    /**
     * Handles when a game cell gets clicked by showing game options
     * @param playersCode the players code of the listed game
     * @param token the token of the listed game
     * @param title the game title of the listed game
     * @param role the role of the player in the listed game
     * @param version the game version of the listed game
     */
    @Override
    public void showGameOptions(String playersCode, String token, String title, String role, String version) {
        // The sheet's labels are filled for the tapped game, and the version is formatted into
        // label_game_option_version. The reset listener is replaced on each call, so it always
        // resets the game shown last.
        if (this.getView() != null) {
            LinearLayout bottomSheet = this.getView().findViewById(R.id.bottom_sheet);

            TextView titleView = bottomSheet.findViewById(R.id.label_games_option_game_title);
            TextView roleView = bottomSheet.findViewById(R.id.label_games_option_game_role);
            TextView versionView = bottomSheet.findViewById(R.id.label_games_option_game_version);

            titleView.setText(title);
            roleView.setText(role);
            versionView.setText(String.format(this.getString(R.string.label_game_option_version), version));

            Button resetGameButton = bottomSheet.findViewById(R.id.action_games_option_reset);
            resetGameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartFragment.this.viewModel.resetGame(playersCode, token);
                }
            });

            // Depends on bottomSheetBehavior having been set by setupBottomSheet.
            this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Loads the start arguments send to the fragment based on different scenarios
     */
    private void loadStartArguments() {
        // The four keys are checked in order: PREFILLED, START, LOAD, then DATA. Only the first
        // one present is handled, even when several are set.
        Bundle arguments = getArguments();
        if(arguments != null && !arguments.isEmpty() ) {

            boolean isEmpty = true;

            // A prefilled code is put into the field and downloaded with the flag true.
            if(arguments.containsKey("PREFILLED_PLAYERSCODE")) {
                Logger.log("StartFragment", "PARAM_PREFILLED_PLAYERSCODE");
                String startGameWithPlayersCode = arguments.getString("PREFILLED_PLAYERSCODE");

                if(startGameWithPlayersCode != null && !startGameWithPlayersCode.equals("") ) {
                    StartFragment.this.codeInputField.setText(startGameWithPlayersCode);

                    Logger.log("StartFragment", "PARAM_PREFILLED_PLAYERSCODE downloadGameForPlayerCode");
                    this.viewModel.downloadGameForPlayerCode(startGameWithPlayersCode, true);
                }

                isEmpty = false;

            } else if(arguments.containsKey("START_PLAYERSCODE")) {
                Logger.log("StartFragment", "PARAM_START_PLAYERSCODE");
                String startGameWithPlayersCode = getArguments().getString("START_PLAYERSCODE");

                if(startGameWithPlayersCode != null && !startGameWithPlayersCode.equals("") ) {
                    // A start code with a known token enters the game directly. Without a token,
                    // the code goes into the field and is downloaded with the flag true.
                    String token = this.viewModel.getTokenForPlayerCode(startGameWithPlayersCode);
                    Logger.log("StartFragment", "TOKEN " + token);
                    if(!token.isEmpty()) {
                        this.viewModel.enterGameForPlayerCode(startGameWithPlayersCode, token);
                    } else {
                        StartFragment.this.codeInputField.setText(startGameWithPlayersCode);

                        Logger.log("StartFragment", "PARAM_START_PLAYERSCODE downloadGameForPlayerCode");
                        this.viewModel.downloadGameForPlayerCode(startGameWithPlayersCode, true);
                    }
                }

                isEmpty = false;

            } else if(arguments.containsKey("LOAD_PLAYERSCODE")) {
                Logger.log("StartFragment", "PARAM_LOAD_PLAYERSCODE");

                String startGameWithPlayersCode = arguments.getString("LOAD_PLAYERSCODE");

                if(startGameWithPlayersCode != null && !startGameWithPlayersCode.equals("") ) {
                    // A load code is downloaded, with the flag false, only when no token is stored
                    // for it. With a token, nothing happens.
                    String token = this.viewModel.getTokenForPlayerCode(startGameWithPlayersCode);

                    if(token.isEmpty()) {
                        StartFragment.this.codeInputField.setText(startGameWithPlayersCode);

                        Logger.log("StartFragment", "PARAM_LOAD_PLAYERSCODE downloadGameForPlayerCode");
                        this.viewModel.downloadGameForPlayerCode(startGameWithPlayersCode, false);
                    }
                }

                isEmpty = false;

            } else if(arguments.containsKey("DATA_PLAYERSCODE")) {
                Logger.log("StartFragment", "PARAM_DYNAMIC_DATA_PLAYERSCODE");

                String requestDynamicDataWithPlayersCode = arguments.getString("DATA_PLAYERSCODE");

                if(requestDynamicDataWithPlayersCode != null && !requestDynamicDataWithPlayersCode.equals("") ) {

                    Logger.log("StartFragment", "PARAM_START_PLAYERSCODE requestDynamicDataForPlayerCode");
                    // Dynamic data is requested, with 0 as the second argument, only when a token
                    // exists for the code.
                    String token = this.viewModel.getTokenForPlayerCode(requestDynamicDataWithPlayersCode);
                    if (!token.isEmpty()) {
                        this.viewModel.requestDynamicDataForPlayerCode(requestDynamicDataWithPlayersCode, 0);
                    }
                }

                isEmpty = false;
            }

            // Arguments are cleared whenever one of the four keys matched, even if its value was
            // empty. Later list updates then do not repeat the action. Arguments with other keys
            // stay and are checked again on each list.
            if(!isEmpty) {
                arguments.clear();
            }
        }
    }

}
