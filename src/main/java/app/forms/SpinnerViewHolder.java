/*
 * Binds a form row whose text content lists choices to a dropdown and keeps the form state in step
 * with the user's pick. bind parses the content into items, wraps the holder's ArrayAdapter in a
 * SpinnerItemAdapter, and restores a stored choice from the form state's entries. It then installs
 * a listener that writes each selection back through updateEntry under the text's id.
 */
package app.forms;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.adapter.SpinnerItemAdapter;
import de.lordafen.app.lordafen.model.InteractiveFormEntry;
import de.lordafen.app.lordafen.model.SpinnerItem;
import de.lordafen.app.lordafen.model.Text;
import app.viewmodel.ChapterModel;

public class SpinnerViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private Text text;
    private ChapterModel formState;

    private ArrayAdapter<SpinnerItem> adapter;
    private Spinner spinner;

    public SpinnerViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;

        spinner = itemView.findViewById(R.id.spinner);
        // One adapter per holder, cleared and refilled on every bind so a reused row keeps no
        // options from an earlier text.
        adapter = new ArrayAdapter<>(this.context, R.layout.layout_spinner_item);
    }

    public void bind(Text text, ChapterModel formState) {
        this.text = text;
        this.formState = formState;

        // Content is a ';'-separated list of "label,value" pairs
        adapter.clear();
        // Content "Yes,y;No,n" gives the options "Yes,y" and "No,n", and each is split again at
        // its comma; an option with no comma makes parts[1] throw ArrayIndexOutOfBoundsException.
        String[] options = text.getContent().split(";");
        for (String option : options) {
            String[] parts = option.split(",");
            adapter.add(new SpinnerItem(parts[1], parts[0]));
        }
        spinner.setAdapter(new SpinnerItemAdapter(adapter, R.layout.layout_spinner_item, this.context));


        /* Highlight already selected entries from form state */
        for (InteractiveFormEntry entry : formState.getEntries()) {
            if (entry.getFormTextBlockId() == text.getId() && entry.getFormTextBlockId() == text.getId()) {

                // The literal "unselected" marks an entry without a real choice, so the spinner
                // stays at its default position.
                if (!entry.getSelectedData().equals("unselected")) {
                    for (int i = 0; i < adapter.getCount(); i++) {
                        SpinnerItem item = adapter.getItem(i);
                        // Stored data is compared with item values, not labels.
                        if (item.getValue().equals(entry.getSelectedData())) {
                            spinner.setSelection(adapter.getPosition(item)+1);
                        }
                    }
                }
            }
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Each selection overwrites this text id's entry with the item's value; the label
                // is never stored.
                if (adapterView.getSelectedItem() != null) {
                    SpinnerItem item = (SpinnerItem) adapterView.getSelectedItem();
                    formState.updateEntry(text.getId(), item.getValue());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

    }
}
