/*
 * Binds one cancel-text row of a form list to a button with three behaviours. On bind it restores
 * the inflated colours, then scans the form state's entries. An entry whose block id and selected
 * data match this text marks the cancel as chosen, and the button is restyled as a continue
 * action. A click on a chosen cancel submits the form code through the view model, a click on an
 * unfinished form asks for confirmation and saves the text, and a click on a finished form shows a
 * toast. An observer on the view model's submitted LiveData restyles or disables the button after
 * a successful submit, and each bind swaps that observer out.
 */
package app.forms;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.model.InteractiveFormEntry;
import de.lordafen.app.lordafen.model.Text;
import app.viewmodel.ChapterModel;
import app.viewmodel.CodeViewModel;

public class CancelButtonViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private Button cancelButton;

    private CodeViewModel viewModel;
    /**
     * True once this cancel is chosen, either from a matching entry at bind or from the dialog's
     * Yes; it picks the click branch and what the observer does.
     */
    private boolean submitted = false;

    private Text text;
    private ChapterModel formState;
    /**
     * Kept so the next bind can detach it from the previous view model's submitted LiveData.
     */
    private Observer<Boolean> submittedObserver;
    /** The button's colours as inflated, which a bind restores before it styles a chosen cancel. */
    private final ColorStateList tint;
    private final ColorStateList textColors;

    public CancelButtonViewHolder(Context context, View itemView) {
        super(itemView);

        this.context = context;
        cancelButton = itemView.findViewById(R.id.cancel_button);
        tint = cancelButton.getBackgroundTintList();
        textColors = cancelButton.getTextColors();
    }

    /**
     * Runs on the main thread, since it touches views and calls observeForever. Each call replaces
     * text, view model and form state, resets look and flag, then reapplies them from the entries.
     */
    public void bind(Text text, final CodeViewModel viewModel, final ChapterModel formState) {
        if (this.viewModel != null) {
            // Without this removal a recycled holder would keep reacting for its previous item,
            // and every rebind would stack one more observer.
            this.viewModel.getSubmitted().removeObserver(submittedObserver);
        }
        this.text = text;
        this.viewModel = viewModel;
        this.formState = formState;

        cancelButton.setText(text.getContent());
        // Reset before the scan because a recycled holder may still carry the continue styling of
        // an earlier item.
        cancelButton.setBackgroundTintList(tint);
        cancelButton.setTextColor(textColors);
        submitted = false;

        // An entry holding this button's text means the cancel was already chosen
        for (InteractiveFormEntry entry : formState.getEntries()) {
            // Both the block id and the exact selected text must match; an entry for this block
            // holding other data leaves the default look.
            if (entry.getFormTextBlockId() == text.getId() && entry.getSelectedData().equals(text.getContent())) {

                cancelButton.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));
                cancelButton.setTextColor(Color.WHITE);
                cancelButton.setText(R.string.continue_text);

                submitted = true;
                // Marking the form finished here means a later click can never reach the
                // confirmation dialog.
                formState.setCompleted(true);
                }

        }

        // The listener reads submitted when clicked, so after a Yes in the dialog the next click
        // takes the submit branch.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (submitted) {
                    viewModel.submit(formState.getCode());
                    // Disabled straight after calling submit, so further taps on this button do
                    // nothing; bind itself never calls setEnabled.
                    cancelButton.setEnabled(false);

                } else if (!formState.isCompleted()) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getString(R.string.submit_cancel_title));
                    builder.setMessage(context.getString(R.string.submit_cancel_question));
                    builder.setPositiveButton( R.string.yes,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Yes stores the cancel text as input and marks the form
                                    // completed, but the button is not restyled here; that waits
                                    // for the observer.
                                    viewModel.saveInput(text);
                                    formState.setCompleted(true);
                                    submitted = true;
                                    dialog.dismiss();
                                }
                            });
                    builder.setNegativeButton(context.getString(R.string.no),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();


                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, R.string.form_already_submited, Toast.LENGTH_LONG).show();
                        }
                    });

                }
            }
        });


        // observeForever has no lifecycle owner, so this stays attached until a later bind removes
        // it, and it receives the current value at once if the LiveData already holds one.
        viewModel.getSubmitted().observeForever(submittedObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {

                // After a successful submit the chosen cancel turns into a continue button, while
                // a cancel that was never chosen is disabled instead.
                if (success && submitted) {
                    cancelButton.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));
                    cancelButton.setTextColor(Color.WHITE);
                    cancelButton.setText(R.string.continue_text);
                }

                if (success && !submitted) {
                    cancelButton.setEnabled(false);
                }

            }
        });


    }
}
