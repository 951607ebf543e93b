/*
 * Binds a row with two answer buttons for a form text. It takes each button's label and colour
 * from the text content and marks the stored answer. A click marks that button and saves "1" or
 * "2" in the chapter's form entries.
 */
package app.forms;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.model.InteractiveFormEntry;
import de.lordafen.app.lordafen.model.Text;

import app.viewmodel.ChapterModel;
import drawables.DrawableLoader;

/**
 * Shows two answer buttons for one survey text, like SurveyButtonsViewHolder with four. The
 * content has the form "1,<label>,<hex colour>;2,<label>,<hex colour>", and the chosen option is
 * stored as "1" or "2".
 */
public class TwoButtonItemHolder extends RecyclerView.ViewHolder {

    private final Context context;
    private final Button[] buttons = new Button[2];
    /**
     * Buttons stay gray until the content gives them a colour.
     */
    private final int[] colors = {Color.GRAY, Color.GRAY};

    public TwoButtonItemHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        buttons[0] = itemView.findViewById(R.id.two_button_1);
        buttons[1] = itemView.findViewById(R.id.two_button_2);
    }

    public void bind(final Text text, final ChapterModel formStore) {
        // For example "1,Yes,00FF00;2,No,FF0000" gives button 0 the label Yes and colour #00FF00.
        // Any option that does not start with 1 or 2, or does not split into exactly three parts,
        // is skipped.
        for (String option : text.getContent().split(";")) {
            String[] parts = option.split(",");
            int index = option.startsWith("1") ? 0 : option.startsWith("2") ? 1 : -1;
            if (parts.length == 3 && index >= 0) {
                colors[index] = Color.parseColor("#" + parts[2]);
                buttons[index].setText(parts[1]);
            }
        }
        // With no matching entry, the empty string marks no button; if several entries match, the
        // last one wins.
        String selected = "";
        for (InteractiveFormEntry entry : formStore.getFormEntries()) {
            if (entry.getFormTextBlockId() == text.getId()) {
                selected = entry.getSelectedData();
            }
        }
        mark(selected);

        for (int i = 0; i < buttons.length; i++) {
            // Each listener captures its own value, so button 0 stores "1" and button 1 stores
            // "2".
            final String value = Integer.toString(i + 1);
            buttons[i].setOnClickListener(v -> {
                mark(value);
                // The button is marked first; saveSelection changes nothing if no entry exists yet
                // for this text id.
                formStore.saveSelection(text.getId(), value);
            });
        }
    }

    /**
     * The chosen button gets the border, the other one its colour.
     */
    private void mark(String selected) {
        for (int i = 0; i < buttons.length; i++) {
            if (selected.equals(Integer.toString(i + 1))) {
                buttons[i].setBackground(DrawableLoader.getDrawable(context, R.drawable.button_border));
            } else {
                Drawable drawable = DrawableCompat.wrap(DrawableLoader.getDrawable(context, R.drawable.interactive_survey_button));
                DrawableCompat.setTint(drawable, colors[i]);
                buttons[i].setBackground(drawable);
            }
        }
    }
}
