/*
 * Shows the button that confirms and sends a chapter's form, in a flow driven by the local
 * submitted flag and the form store's submitted state. bind resets the recycled button, styles it
 * as confirmed when a stored entry for this text block holds the button's label, and wires the
 * click handler. An unconfirmed click checks that all forms of the chapter are filled and asks for
 * confirmation before saving; after confirmation the next click sends the submission data and
 * disables the button. An observer on the session's submitted state restyles or disables the
 * button when that state turns true.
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

import java.util.List;

import app.viewmodel.ChapterModel;
import app.viewmodel.CodeViewModel;

/**
 * ViewHolder zur Anzeige eines Buttons der eingetragene Formulardaten uebertraegt
 */
public class SubmitButtonViewHolder extends RecyclerView.ViewHolder {

    private Button submitButton;
    private ChapterModel formStore;
    /**
     * True once this binding's form is confirmed, either by a stored entry or through the dialog;
     * only then does a click send the data.
     */
    private boolean submitted = false;
    private Text currentText;
    private CodeViewModel session;
    private Context context;
    /**
     * Kept so the next bind can remove it, since an observer added with observeForever is not tied
     * to a lifecycle.
     */
    private Observer<Boolean> submittedObserver;
    /** The button's colours as inflated, which a bind restores before it styles a confirmed form. */
    private final ColorStateList tint;
    private final ColorStateList textColors;

    public SubmitButtonViewHolder(Context context, View itemview) {
        super(itemview);
        this.context = context;
        this.submitButton = itemview.findViewById(R.id.submit_button);
        tint = submitButton.getBackgroundTintList();
        textColors = submitButton.getTextColors();
    }

    public void bind(final Text text, CodeViewModel session, final ChapterModel formStore) {
        // Without this the previous binding's observer would stay registered and keep restyling
        // this recycled button.
        if (this.session != null) {
            this.session.getSubmittedState().removeObserver(submittedObserver);
        }
        this.currentText = text;
        this.session = session;
        this.formStore = formStore;
        submitButton.setText(text.getContent());
        // A prior bind may have given the button the confirmed look, so the inflated colours come
        // back before the entries are checked.
        submitButton.setBackgroundTintList(tint);
        submitButton.setTextColor(textColors);
        submitted = false;

        List<InteractiveFormEntry> forms = formStore.getFormEntries();
        // An entry counts as confirmation when its block id is this text's id and its selected
        // data equals the button label; a match also marks the whole form store submitted.
        for (InteractiveFormEntry interactiveFormEntry : forms) {
            if ((interactiveFormEntry.getFormTextBlockId() == text.getId())
                    && interactiveFormEntry.getSelectedData().equals(text.getContent())) {

                submitButton.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));
                submitButton.setTextColor(Color.WHITE);
                submitButton.setText(R.string.continue_text);
                submitted = true;
                formStore.setFormSubmitted(true);

            }
        }

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (submitted) {
                    // Clicks after confirmation hand the form store's data to the session and
                    // disable the button so it cannot send twice.
                    session.submitForm(formStore.getSubmissionData());
                    submitButton.setEnabled(false);
                } else if (!formStore.isSubmitted()) {

                    // Incomplete forms in the chapter only show a toast, posted to the main
                    // looper.
                    if (!session.areAllFormsFilled(text.getChapterId())) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, R.string.not_all_forms_filles_out, Toast.LENGTH_LONG).show();
                            }
                        });
                    } else {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);

                        builder.setTitle(context.getString(R.string.submit_title));
                        builder.setMessage(context.getString(R.string.submit_question));

                        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // The button is not restyled here; the observer does that when the
                                // submitted state reports true while this flag is set.
                                session.saveSubmission(text);
                                formStore.setFormSubmitted(true);
                                submitted = true;
                                dialog.dismiss();
                            }
                        });

                        builder.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();

                    }
                } else {
                    // The store is already submitted, but not through this binding, so the user
                    // only gets a toast.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, R.string.form_already_submited, Toast.LENGTH_LONG).show();
                        }
                    });
                }

            }
        });

        // LiveData hands an already set value to a new observer at once. A true value with
        // submitted set shows the continue style, a true value without it disables the button, and
        // in either case the observer removes itself, so only the first true value is acted on.
        session.getSubmittedState().observeForever(submittedObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {


                if (success && submitted) {
                    submitButton.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));
                    submitButton.setTextColor(Color.WHITE);
                    submitButton.setText(R.string.continue_text);

                    SubmitButtonViewHolder.this.session.getSubmittedState().removeObserver(this);
                }
                if (success && !submitted) {
                    submitButton.setEnabled(false);
                    SubmitButtonViewHolder.this.session.getSubmittedState().removeObserver(this);
                }
            }
        });
    }
}
