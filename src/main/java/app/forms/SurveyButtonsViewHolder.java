/*
 * Shows four survey choices for one Text block and records the chosen one in the form store. bind
 * parses the content into labels and tint colours for the four buttons, keeps each colour in a
 * field, and then borders the button named by a stored entry for this block. Each click borders
 * its own button, re-tints the other three with their stored colours and saves the choice as "1"
 * to "4" under the text's id. The colour fields must be filled by bind before any click, since the
 * listeners read them when they run.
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

import drawables.DrawableLoader;

import java.util.List;

import app.viewmodel.ChapterModel;

public class SurveyButtonsViewHolder extends RecyclerView.ViewHolder
{

    public Button button1;
    public Button button2;
    public Button button3;
    public Button button4;
    private ChapterModel formStore;


    private Text currentText;
    private Context context;
    /**
     * Tint each button gets while it is not the chosen one; gray stays for a button that no entry
     * names.
     */
    public int color1 = Color.GRAY;
    public int color2 = Color.GRAY;
    public int color3 = Color.GRAY;
    public int color4 = Color.GRAY;

    public SurveyButtonsViewHolder(final Context context, View itemView)
    {
        super(itemView);

        this.context = context;


        button1 = itemView.findViewById(R.id.four_button_1);
        button2 = itemView.findViewById(R.id.four_button_2);
        button3 = itemView.findViewById(R.id.four_button_3);
        button4 = itemView.findViewById(R.id.four_button_4);
    }

    public void bind(final Text text, ChapterModel formStore)
    {
        this.currentText = text;
        this.formStore = formStore;
        // Content is split without a null check, so a survey text must carry content.
        String content = text.getContent();
        // Buttons without an entry show as inflated, with no label and a gray colour.
        color1 = color2 = color3 = color4 = Color.GRAY;
        // A recycled holder may still show labels and tints from another text, so all four buttons
        // are cleared first.
        for (Button button : new Button[]{button1, button2, button3, button4})
        {
            button.setText("");
            button.setBackground(DrawableLoader.getDrawable(context, R.drawable.interactive_survey_button));
        }

        // Each entry has the form "<number>,<label>,<hex colour>"
        String[] optionsAndColors = content.split(";");
        // For example "2,Yes,00FF00" names button 2, labels it Yes and tints it #00FF00. An entry
        // is used only with exactly three comma parts, so a label containing a comma drops it, and
        // empty content yields one empty entry that is skipped; a later entry for the same number
        // overwrites an earlier one.
        for (String listitem : optionsAndColors)
        {
            String[] optionsAndColorArray = listitem.split(",");

            if (optionsAndColorArray.length == 3)
            {
                // The button is chosen by the entry's leading characters, checked from 1 to 4, so
                // an entry starting with 12 goes to button 1.
                if (listitem.startsWith("1"))
                {
                    // Color.parseColor throws IllegalArgumentException for a part it does not
                    // accept as a colour, such as anything other than six or eight hex digits.
                    color1 = Color.parseColor("#" + optionsAndColorArray[2]);
                    button1.setText(optionsAndColorArray[1]);
                    // Each button gets its own freshly loaded drawable, wrapped so DrawableCompat
                    // can tint it.
                    Drawable unwrappedDrawable = DrawableLoader.getDrawable(context, R.drawable.interactive_survey_button);
                    Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
                    DrawableCompat.setTint(wrappedDrawable, color1);
                    button1.setBackground(wrappedDrawable);


                } else if (listitem.startsWith("2"))
                {
                    color2 = Color.parseColor("#" + optionsAndColorArray[2]);
                    button2.setText(optionsAndColorArray[1]);

                    Drawable unwrappedDrawable = DrawableLoader.getDrawable(context, R.drawable.interactive_survey_button);
                    Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
                    DrawableCompat.setTint(wrappedDrawable, color2);
                    button2.setBackground(wrappedDrawable);


                } else if (listitem.startsWith("3"))
                {
                    button3.setText(optionsAndColorArray[1]);
                    color3 = Color.parseColor("#" + optionsAndColorArray[2]);

                    Drawable unwrappedDrawable = DrawableLoader.getDrawable(context, R.drawable.interactive_survey_button);
                    Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
                    DrawableCompat.setTint(wrappedDrawable, color3);
                    button3.setBackground(wrappedDrawable);

                } else if (listitem.startsWith("4"))
                {
                    button4.setText(optionsAndColorArray[1]);
                    color4 = Color.parseColor("#" + optionsAndColorArray[2]);

                    Drawable unwrappedDrawable = DrawableLoader.getDrawable(context, R.drawable.interactive_survey_button);
                    Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
                    DrawableCompat.setTint(wrappedDrawable, color4);
                    button4.setBackground(wrappedDrawable);
                }
            }
        }

        // A stored selection "1" to "4" replaces that button's tinted background with the border
        // drawable; any other stored value leaves all four tinted, and several matching entries
        // each apply their border.
        List<InteractiveFormEntry> formEntryList = formStore.getFormEntries();
        for (InteractiveFormEntry interactiveFormEntry : formEntryList)
        {
            if (interactiveFormEntry.getFormTextBlockId() == text.getId())
            {
                switch (interactiveFormEntry.getSelectedData())
                {
                    case "1":
                        button1.setBackground(context.getResources().getDrawable(R.drawable.button_border));
                        break;
                    case "2":
                        button2.setBackground(context.getResources().getDrawable(R.drawable.button_border));
                        break;
                    case "3":
                        button3.setBackground(context.getResources().getDrawable(R.drawable.button_border));
                        break;
                    case "4":
                        button4.setBackground(context.getResources().getDrawable(R.drawable.button_border));
                        break;
                }
            }
        }

        // All four listeners follow one pattern: the border on the clicked button, stored tints on
        // the other three, then the choice saved.
        button1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The border replaces the tint on the chosen button, and the other three get fresh
                // tinted drawables so an earlier border disappears.
                button1.setBackground(context.getResources().getDrawable(R.drawable.button_border));

                Drawable unwrappedDrawable = DrawableLoader.getDrawable(context, R.drawable.interactive_survey_button);
                Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
                DrawableCompat.setTint(wrappedDrawable, color2);
                button2.setBackground(wrappedDrawable);

                Drawable unwrappedDrawable1 = DrawableLoader.getDrawable(context, R.drawable.interactive_survey_button);
                Drawable wrappedDrawable1 = DrawableCompat.wrap(unwrappedDrawable1);
                DrawableCompat.setTint(wrappedDrawable1, color3);
                button3.setBackground(wrappedDrawable1);

                Drawable unwrappedDrawable2 = DrawableLoader.getDrawable(context, R.drawable.interactive_survey_button);
                Drawable wrappedDrawable2 = DrawableCompat.wrap(unwrappedDrawable2);
                DrawableCompat.setTint(wrappedDrawable2, color4);
                button4.setBackground(wrappedDrawable2);

                // The choice is stored under the id of the text from the latest bind, since the
                // listener reads currentText when it runs.
                formStore.saveSelection(currentText.getId(), "1");

            }
        });

        // Same as button 1, with the border on button 2 and "2" saved.
        button2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Drawable unwrappedDrawable = DrawableLoader.getDrawable(context, R.drawable.interactive_survey_button);
                Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
                DrawableCompat.setTint(wrappedDrawable, color1);
                button1.setBackground(wrappedDrawable);

                button2.setBackground(context.getResources().getDrawable(R.drawable.button_border));

                Drawable unwrappedDrawable1 = DrawableLoader.getDrawable(context, R.drawable.interactive_survey_button);
                Drawable wrappedDrawable1 = DrawableCompat.wrap(unwrappedDrawable1);
                DrawableCompat.setTint(wrappedDrawable1, color3);
                button3.setBackground(wrappedDrawable1);

                Drawable unwrappedDrawable2 = DrawableLoader.getDrawable(context, R.drawable.interactive_survey_button);
                Drawable wrappedDrawable2 = DrawableCompat.wrap(unwrappedDrawable2);
                DrawableCompat.setTint(wrappedDrawable2, color4);
                button4.setBackground(wrappedDrawable2);


                formStore.saveSelection(currentText.getId(), "2");

            }
        });

        // Border on button 3, stored tints on buttons 1, 2 and 4, and "3" saved.
        button3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Drawable unwrappedDrawable = DrawableLoader.getDrawable(context, R.drawable.interactive_survey_button);
                Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
                DrawableCompat.setTint(wrappedDrawable, color1);
                button1.setBackground(wrappedDrawable);

                Drawable unwrappedDrawable1 = DrawableLoader.getDrawable(context, R.drawable.interactive_survey_button);
                Drawable wrappedDrawable1 = DrawableCompat.wrap(unwrappedDrawable1);
                DrawableCompat.setTint(wrappedDrawable1, color2);
                button2.setBackground(wrappedDrawable1);

                button3.setBackground(context.getResources().getDrawable(R.drawable.button_border));

                Drawable unwrappedDrawable2 = DrawableLoader.getDrawable(context, R.drawable.interactive_survey_button);
                Drawable wrappedDrawable2 = DrawableCompat.wrap(unwrappedDrawable2);
                DrawableCompat.setTint(wrappedDrawable2, color4);
                button4.setBackground(wrappedDrawable2);


                formStore.saveSelection(currentText.getId(), "3");

            }
        });

        // Border on button 4, stored tints on the other three, and "4" saved.
        button4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Drawable unwrappedDrawable = DrawableLoader.getDrawable(context, R.drawable.interactive_survey_button);
                Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
                DrawableCompat.setTint(wrappedDrawable, color1);
                button1.setBackground(wrappedDrawable);

                Drawable unwrappedDrawable1 = DrawableLoader.getDrawable(context, R.drawable.interactive_survey_button);
                Drawable wrappedDrawable1 = DrawableCompat.wrap(unwrappedDrawable1);
                DrawableCompat.setTint(wrappedDrawable1, color2);
                button2.setBackground(wrappedDrawable1);

                Drawable unwrappedDrawable2 = DrawableLoader.getDrawable(context, R.drawable.interactive_survey_button);
                Drawable wrappedDrawable2 = DrawableCompat.wrap(unwrappedDrawable2);
                DrawableCompat.setTint(wrappedDrawable2, color3);
                button3.setBackground(wrappedDrawable2);


                button4.setBackground(context.getResources().getDrawable(R.drawable.button_border));

                formStore.saveSelection(currentText.getId(), "4");

            }
        });


    }
}
