/*
 * Shows a dialog that cannot be cancelled and asks for an access code to unlock one entity, with
 * an optional way to skip the check. newInstance packs the entity id, chapter id, button texts,
 * access code, title and skippability into fragment arguments. onCreateDialog reads them back,
 * builds the dialog, gets a CodeViewModel keyed by entity id and wires the open, cancel and skip
 * buttons. A correct code saves UNLOCKED (unless already skipped), notifies the CodeListener and
 * dismisses. A wrong code shows an error dialog and saves LOCKED with the typed text.
 */
package app.document.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import app.logging.Logger;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.model.EntityGameState;
import de.lordafen.app.lordafen.model.EntityType;
import base.ViewModelFactory;
import app.viewmodel.ChapterModel;
import app.viewmodel.CodeViewModel;

public class CodeDialogFragment extends DialogFragment {

    /**
     * Assigned in onCreateDialog only after the buttons are wired, so every listener reads it when
     * it fires, never while being set up.
     */
    private CodeViewModel viewModel;

    /**
     * Both this and activity stay null until onCreateDialog captures them.
     */
    private Context context = null;
    private Activity activity = null;
    /**
     * Optional; every accept path checks it for null before notifying.
     */
    private CodeListener listener;
    private TextInputEditText codeInput;
    /**
     * Both ids stay 0 when their argument key is absent; the CodeViewModel-based newInstance never
     * stores CHAPTER_ID.
     */
    private int entityId;
    private int chapterId;

    /**
     * Set once the user confirms skipping, so the open button does not overwrite the saved
     * UNLOCKED_SKIPPED state with UNLOCKED.
     */
    private boolean skipped = false;

    public CodeDialogFragment() {
    }

    /**
     * Builds the confirmation shown on a skip tap. Confirming hides the three regular buttons,
     * shows btn_skip_open, fills the input with the access code and disables it, then saves
     * UNLOCKED_SKIPPED for this entity and chapter. Cancel closes it with no change.
     */
    private Dialog createSkipDialog(final AlertDialog dialog, String positiveText, final String code, final EntityType type) {
        AlertDialog.Builder skipDialogBuilder = new AlertDialog.Builder(activity);
        skipDialogBuilder.setTitle(R.string.action_check_skip);
        skipDialogBuilder.setMessage(R.string.action_check_skip_txt);
        skipDialogBuilder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // hide initial buttons and show skip open button
                dialog.findViewById(R.id.btn_skip).setVisibility(View.GONE);
                dialog.findViewById(R.id.btn_open).setVisibility(View.GONE);
                dialog.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
                dialog.findViewById(R.id.btn_skip_open).setVisibility(View.VISIBLE);
                // set hint
                TextInputLayout inputLayout = dialog.findViewById(R.id.text_input_layout_code);
                inputLayout.setHint(getString(R.string.label_input_code_skip));
                // set code and lock the input
                codeInput.setText(code);
                codeInput.setEnabled(false);
                // save skipped state
                viewModel.setGameState(entityId, EntityGameState.UNLOCKED_SKIPPED, type, chapterId);
                skipped = true;
            }
        });
        skipDialogBuilder.setNegativeButton(R.string.action_cancel, null);
        return skipDialogBuilder.create();
    }

    /**
     * The OK handler does nothing, so tapping it only closes this message and the code dialog
     * stays open for another try.
     */
    private void showWrongCodeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setTitle(R.string.label_dialog_wrong_code);
        builder.create().show();
    }

    /**
     * The inflated dialog_code layout is the whole content, so its own buttons drive the flow
     * rather than buttons added through the builder. btn_skip is made visible only when skippable
     * is true.
     */
    private AlertDialog createCodeDialog(String positiveText, String negativeText, String accessCode, EntityType type, boolean skippable) {

        final AlertDialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_code, null);

        builder.setView(view);
        dialog = builder.create();

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // transparent window background
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // the dialog cannot be cancelled by pressing back or clicking outside
        dialog.setCancelable(false);
        // setup buttons
        setupOpenButton(dialog, view, positiveText, type, accessCode);
        setupCancelButton(dialog, view, negativeText);
        if (skippable)
            setupSkipButton(dialog, positiveText, view, type, accessCode);

        return dialog;
    }

    /**
     * Upper-cases the input and strips only space characters from both ends, one per loop pass.
     * For example " ab1 " becomes "AB1", while tabs or newlines stay, unlike String.trim. Because
     * the comparison with accessCode is exact, a match needs the access code stored in upper case.
     */
    private String getEnteredCode() {
        String enteredCode = codeInput.getText().toString().toUpperCase();

        // trim left whitespaces
        while (enteredCode.startsWith(" "))
            enteredCode = enteredCode.substring(1);
        // trim right whitespaces
        while (enteredCode.endsWith(" "))
            enteredCode = enteredCode.substring(0, enteredCode.length() - 1);

        return enteredCode;
    }

    /**
     * Asks the window to keep the keyboard visible and forces it up whenever the code field gains
     * focus. onCreateDialog calls this only for locked entities.
     */
    private void setupInputFocus(final AlertDialog dialog) {
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // bring up soft input when the code field gains focus
        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Checked again at focus time, so the keyboard is not forced once the view
                    // model reports the entity unlocked.
                    if(!viewModel.isUnlocked()) {
                        InputMethodManager inputMethodManager =
                                (InputMethodManager) activity.getSystemService(
                                        Activity.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            Logger.debug("CodeDialogFragment", "showSoftInput is calling");
                            inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                        }
                    }
                }
            }
        });
    }

    /**
     * Each tap builds a fresh confirmation dialog and sets the click handler of btn_skip_open.
     * That button accepts without checking the input, since the skip path has already filled in
     * the code.
     */
    private void setupSkipButton(final AlertDialog dialog, String positiveText, View view, final EntityType type, final String accessCode) {
        final Button skip_btn = view.findViewById(R.id.btn_skip);
        skip_btn.setVisibility(View.VISIBLE);
        skip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog skipDialog = createSkipDialog(dialog, positiveText, accessCode, type);
                skipDialog.show();

                // Skip open button custom actions
                Button skip_open_btn = dialog.findViewById(R.id.btn_skip_open);
                skip_open_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onCodeAccepted();
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Dismisses without notifying the listener or saving any state.
     */
    private void setupCancelButton(final AlertDialog dialog, View view, String negativeText) {
        final Button cancel_btn = view.findViewById(R.id.btn_cancel);
        cancel_btn.setText(negativeText);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * On an exact match it saves UNLOCKED (unless the skip path already saved UNLOCKED_SKIPPED),
     * notifies the listener, then dismisses. On a mismatch the code dialog stays open.
     */
    private void setupOpenButton(final AlertDialog dialog, View view, String positiveText, final EntityType type, final String accessCode) {
        final Button open_btn = view.findViewById(R.id.btn_open);
        open_btn.setText(positiveText);
        open_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String enteredCode = getEnteredCode();
                if (enteredCode.equals(accessCode)) {
                    if (!skipped)
                        viewModel.setGameState(entityId, EntityGameState.UNLOCKED, type, chapterId);

                    if (listener != null)
                        listener.onCodeAccepted();
                    dialog.dismiss();
                } else {
                    showWrongCodeDialog();
                    // save wrong code
                    viewModel.setGameStateWithCode(entityId, EntityGameState.LOCKED, type, enteredCode);
                }
            }
        });
    }

    /**
     * Takes the skippability, access code and title from chapterModel. Key strings must match
     * those read in onCreateDialog exactly, or the values fall back to null.
     */
    public static CodeDialogFragment newInstance(int entityId, EntityType entityType, String positiveButtonDisplayText, String negativeButtonDisplayText, ChapterModel chapterModel, int chapterId) {
        Bundle args = new Bundle();
        args.putInt("ENTITY_ID", entityId);
        args.putInt("CHAPTER_ID", chapterId);
        args.putBoolean("IS_SKIPPABLE", chapterModel.isSkippable());
        // The enum name is stored so onCreateDialog can rebuild it with valueOf.
        args.putString("ENTITY_TYPE", entityType.name());
        args.putString("POSTIVE_BUTTON_DISPLAY_TEXT", positiveButtonDisplayText);
        args.putString("NEGATIVE_BUTTON_DISPLAY_TEXT", negativeButtonDisplayText);
        args.putString("ACCESS_CODE", chapterModel.getAccessCode());
        args.putString("TITLE", chapterModel.getTitle());
        CodeDialogFragment fragment = new CodeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Takes the values from an existing view model and stores no CHAPTER_ID. The passed view model
     * is only read here; onCreateDialog gets its own instance from ViewModelProviders.
     */
    public static CodeDialogFragment newInstance(int entityId,
                                                 EntityType entityType,
                                                 String positiveButtonDisplayText,
                                                 String negativeButtonDisplayText,
                                                 CodeViewModel viewModel) {
        Bundle args = new Bundle();
        args.putInt("ENTITY_ID", entityId);
        args.putBoolean("IS_SKIPPABLE", viewModel.isSkippable());
        args.putString("ENTITY_TYPE", entityType.name());
        args.putString("POSTIVE_BUTTON_DISPLAY_TEXT", positiveButtonDisplayText);
        args.putString("NEGATIVE_BUTTON_DISPLAY_TEXT", negativeButtonDisplayText);
        args.putString("ACCESS_CODE", viewModel.getAccessCode());
        args.putString("TITLE", viewModel.getTitle());
        CodeDialogFragment fragment = new CodeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();
        context = getContext();

        // initialize with default values
        String positiveText = "";
        String negativeText = "";
        String accessCode = "";
        boolean skippable = false;
        EntityType type = EntityType.UNSPECIFIED;
        String title = "";

        Bundle arguments = getArguments();
        if(arguments != null) {

            positiveText = getArguments().getString("POSTIVE_BUTTON_DISPLAY_TEXT");
            negativeText = getArguments().getString("NEGATIVE_BUTTON_DISPLAY_TEXT");
            // A missing ENTITY_TYPE gives valueOf(""), which throws IllegalArgumentException
            // because no constant has an empty name.
            type = EntityType.valueOf(getArguments().getString("ENTITY_TYPE", ""));
            accessCode = getArguments().getString("ACCESS_CODE");
            title = getArguments().getString("TITLE");
            skippable = getArguments().getBoolean("IS_SKIPPABLE");

            // Guarded so an absent key leaves the field at its current value.
            if (getArguments().containsKey("ENTITY_ID"))
                entityId = getArguments().getInt("ENTITY_ID");
            if (getArguments().containsKey("CHAPTER_ID"))
                chapterId = getArguments().getInt("CHAPTER_ID");
        }
        // Showing the dialog runs its onCreate, which installs the inflated layout. The
        // dialog.findViewById calls below depend on this order to find their views.
        AlertDialog dialog = createCodeDialog(positiveText, negativeText, accessCode, type, skippable);
        dialog.show();

        // The factory builds the view model from entityId, so entityId must already be read from
        // the arguments.
        viewModel = ViewModelProviders.of(
                this,
                new ViewModelFactory(
                        entityId
                )
        ).get(CodeViewModel.class);
        viewModel.setEntityType(type);

        // set dialog title text
        TextView titleLabel = dialog.findViewById(R.id.label_dialog_title);
        // With no title, the label is hidden; otherwise the title is formatted into
        // label_dialog_code_title.
        if (title == null || title.isEmpty()) {
            if (titleLabel != null)
                titleLabel.setVisibility(View.GONE);
        } else {
            if (titleLabel != null)
                titleLabel.setText(getString(R.string.label_dialog_code_title, title));
        }
        codeInput = dialog.findViewById(R.id.text_input_field_code);
        // An already unlocked entity shows the access code read-only, with no hint and the
        // keyboard hidden. A locked entity gets an editable field and a forced keyboard.
        codeInput.setEnabled(!viewModel.isUnlocked());

        if(!viewModel.isUnlocked()){
            setupInputFocus(dialog);
        } else {
            // show the access code
            codeInput.setText(accessCode);

            // remove hint
            TextInputLayout inputLayout = dialog.findViewById(R.id.text_input_layout_code);
            inputLayout.setHintEnabled(false);

            // hide soft input (keyboard)
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        // Applies to the dialog this fragment manages, so back presses and taps outside never
        // dismiss it.
        setCancelable(false);

        return dialog;
    }

    /**
     * The listener is held only in this field; accept paths skip notification while it is null.
     */
    public void setListener(CodeListener listener) {
        this.listener = listener;
    }

    /**
     * Runs after super.onStart has shown the dialog. It colors the dialog's standard positive and
     * negative buttons with the app colors.
     */
    @Override
    public void onStart() {
        super.onStart();

        // set application colors to dialog buttons
        final Button positiveButton = ((AlertDialog) getDialog()).getButton(Dialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.stateful_button_text_color));

        final Button negativeButton = ((AlertDialog) getDialog()).getButton(Dialog.BUTTON_NEGATIVE);
        negativeButton.setTextColor(Color.WHITE);
    }

    /**
     * Called when the code is accepted, either by the open button on a match or by the skip-open
     * button.
     */
    public interface CodeListener {
        void onCodeAccepted();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
