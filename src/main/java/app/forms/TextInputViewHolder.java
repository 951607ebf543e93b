/*
 * Shows a text field for one form answer, keeps it within three lines and saves every change to
 * the form store under the text's id. bind restores the stored answer before attaching a new
 * watcher, which reverts any edit that pushes the field past the line limit.
 */
package app.forms;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.model.InteractiveFormEntry;
import de.lordafen.app.lordafen.model.Text;

import java.util.List;

import app.viewmodel.ChapterModel;

/**
 * ViewHolder um ein Texteingabefeld anzuzeigen
 */
public class TextInputViewHolder extends RecyclerView.ViewHolder {

    private final int maxLines = 3;
    private TextInputEditText input;
    private TextInputLayout layout;
    private Text currentText;
    private ChapterModel formStore;
    private int cursor = 0;
    /**
     * Last text that stayed within the line limit; a revert restores it.
     */
    private String savedText = "";
    private Context context;
    private TextWatcher watcher;

    public TextInputViewHolder(final Context context, View itemView) {

        super(itemView);

        this.context = context;


        layout = itemView.findViewById(R.id.layout_input_field);
        input = itemView.findViewById(R.id.text_Input);
    }

    public void bind(final Text text, ChapterModel formStore) {
        this.currentText = text;
        this.formStore = formStore;
        // The old watcher would already save under the new text's id, so clearing the field with
        // it attached would overwrite the stored answer with an empty string.
        input.removeTextChangedListener(watcher);
        input.setText("");

        List<InteractiveFormEntry> forms = formStore.getFormEntries();
        for (InteractiveFormEntry interactiveFormEntry : forms) {
            // The value unselected marks no answer and leaves the field empty; with several
            // matching entries the last one is shown.
            if ((interactiveFormEntry.getFormTextBlockId() == text.getId()) && !interactiveFormEntry.getSelectedData().equals("unselected")) {
                input.setText(interactiveFormEntry.getSelectedData());
            }
        }
        savedText = input.getText().toString();

        input.addTextChangedListener(watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Cursor position before the edit, put back after a revert.
                cursor = input.getSelectionStart();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Detached while the watcher sets text itself, otherwise the revert would call it
                // again.
                input.removeTextChangedListener(this);

                // Revert to the last accepted text when the line limit is exceeded
                if (input.getLineCount() > maxLines) {

                    input.setText(savedText);
                    input.setSelection(cursor);
                } else {

                    savedText = input.getText().toString();
                }

                input.addTextChangedListener(this);

                // Saves after a revert as well, so the store then holds the restored text.
                TextInputViewHolder.this.formStore.saveSelection(currentText.getId(), input.getText().toString());
            }
        });
    }
}
