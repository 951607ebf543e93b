/*
 * Asks for a team name in a non-cancelable dialog and, after a second confirmation dialog, submits
 * it through GameViewModel. The Next button is enabled only while the field holds text, and the
 * field starts with any name the view model already has. The name is submitted with this dialog as
 * ErrorListener. An error shows a toast and reports cancellation, and a retry is reported as
 * confirmation. The listener set through setListener receives these outcomes, and submission
 * happens only when one is set.
 */
package app.document.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.textfield.TextInputEditText;

import de.lordafen.app.lordafen.R;

import base.ViewModelFactory;
import app.provider.ErrorListener;
import app.viewmodel.GameViewModel;

public class TeamNameDialog extends DialogFragment implements ErrorListener {

    private TextInputEditText nameInput;
    private GameViewModel viewModel = null;
    private TeamNameDialogListener listener = null;
    private Activity activity = null;
    private Context context = null;

    public interface TeamNameDialogListener {
        void onCancelled();

        void onConfirmed();
    }

    /**
     * Builds the dialog from dialog_team_name with no title and a transparent window, so only the
     * layout's own drawing shows. Back presses and outside touches do not close it.
     */
    private AlertDialog createDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        View dialogContent = activity.getLayoutInflater().inflate(R.layout.dialog_team_name, null);
        dialogBuilder.setView(dialogContent);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        bindButtons(dialog, dialogContent);
        return dialog;
    }

    /**
     * Looks views up on the dialog itself, so it runs after the dialog is shown. Next starts
     * disabled at half opacity, and the watcher toggles it: typing "A" enables it, and deleting
     * back to empty disables it again.
     */
    private void bindInput(final AlertDialog dialog) {

        final Button nextButton = dialog.findViewById(R.id.btn_next);
        nextButton.setEnabled(false);
        nextButton.setAlpha(0.5f);

        nameInput = dialog.findViewById(R.id.text_input_field_team);

        // A stored name prefills the field and enables Next at once, because setting text before
        // the watcher is added does not go through it.
        if (!viewModel.getTeamName().isEmpty()) {
            nameInput.setText(viewModel.getTeamName());
            nextButton.setEnabled(true);
            nextButton.setAlpha(1f);
        }
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (charSequence.toString().length() > 0) {
                    nextButton.setEnabled(true);
                    nextButton.setAlpha(1f);
                } else {
                    nextButton.setEnabled(false);
                    nextButton.setAlpha(0.5f);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                    }
                }
            }
        });
    }

    private void bindButtons(final AlertDialog dialog, View contentView) {
        Button nextButton = contentView.findViewById(R.id.btn_next);
        nextButton.setText(R.string.action_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the field at click time. A name of only spaces passes, since the button
                // checks only the length.
                String teamName = ((TextInputEditText) dialog.findViewById(R.id.text_input_field_team)).getText().toString();
                showStartGameConfirm(teamName);
                dialog.dismiss();
            }
        });

        Button cancelButton = contentView.findViewById(R.id.btn_cancel);
        // Cancel only closes the dialog; the listener is not told.
        cancelButton.setOnClickListener(view -> dismissDialog(dialog, view));
    }

    private static void dismissDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    private void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        viewModel = ViewModelProviders.of(this, new ViewModelFactory()).get(GameViewModel.class);
        activity = getActivity();
        context = getContext();
        final AlertDialog dialog = createDialog();
        // Shown before the lookups below, because an AlertDialog's content views exist only once
        // it has been created and shown.
        dialog.show();
        setCancelable(false);
        nameInput = dialog.findViewById(R.id.text_input_field_team);
        nameInput.setEnabled(true);
        bindInput(dialog);
        return dialog;
    }

    public void setListener(TeamNameDialogListener listener) {
        this.listener = listener;
    }

    private void showStartGameConfirm(String teamname) {

        new AlertDialog.Builder(context).setTitle(R.string.label_dialog_start_game)
                .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Submits only when a listener is set. The view model gets this dialog as
                        // its ErrorListener for the result.
                        if(listener != null) {
                            viewModel.submitTeamName(teamname, TeamNameDialog.this);
                        }
                    }
                }).setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling the confirmation reports onCancelled; the name dialog is already
                // dismissed by then.
                listener.onCancelled();
            }
        }).create().show();
    }

    @Override
    public void onError(String e) {
        if(e == null) {
            // A null message falls back to the declined-name string. The toast is posted to the UI
            // thread, so this works when called from another thread, and the listener is then told
            // the flow was cancelled.
            e = activity.getString(R.string.toast_teamname_declined);
        }
        final String message = e;
        activity.runOnUiThread(() -> showToast(message));
        listener.onCancelled();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onRetry() {
        // A retry callback is passed on to the listener as onConfirmed.
        listener.onConfirmed();
    }


}
