/*
 * Supplies the rows of the filter value dialog from a list of FilterValue objects and changes
 * their checked flags in place. Tapping an unchecked value makes it the only checked one; tapping
 * a checked value unchecks it. Each row shows only the value's title.
 */
package filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import de.lordafen.app.lordafen.model.filter.FilterValue;

import java.util.List;

public class FilterValueAdapter extends ArrayAdapter {

    private Context context;
    private List<FilterValue> values;

    public FilterValueAdapter(Context context, List<FilterValue> values) {
        // The superclass gets no items; getCount and getView are overridden to read from values
        // instead.
        super(context, android.R.layout.simple_list_item_single_choice);
        this.context = context;
        this.values = values;
    }


    public void clearChecked() {
        for (FilterValue value : values) {
            value.setChecked(false);
        }
    }


    public void toggleChecked(int position) {
        FilterValue value = values.get(position);
        // Example: with A checked, tapping B unchecks A and checks B; tapping B again unchecks it
        // and leaves none checked.
        if (!value.isChecked()) {
            for (FilterValue v : values) {
                v.setChecked(false);
            }
        }
        value.setChecked(!value.isChecked());
    }


    @Override
    public int getCount() {
        return values.size();
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        CheckedTextView textView = view.findViewById(android.R.id.text1);
        textView.setText(values.get(position).getTitle());
        return view;
    }

}
