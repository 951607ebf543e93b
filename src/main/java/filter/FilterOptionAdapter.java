/*
 * Binds one row per FilterOption, showing its title and its first checked value, and opens a
 * single-choice dialog when a row is tapped. The dialog's FilterValueAdapter flips the checked
 * flags on the option's values as soon as items are tapped, so a change takes effect before OK is
 * pressed; OK and Reset only rebind the rows. getOptions returns the same list to the fragment for
 * saving, and clearAllChecked unchecks everything for the fragment's reset.
 */
package filter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.model.filter.FilterOption;
import de.lordafen.app.lordafen.model.filter.FilterValue;

import java.util.ArrayList;
import java.util.List;

public class FilterOptionAdapter extends RecyclerView.Adapter<FilterOptionViewHolder> {

    private Activity activity;
    private List<FilterOption> options = new ArrayList<>();


    public FilterOptionAdapter(Activity activity, List<FilterOption> options) {
        this.activity = activity;
        // Keeps the caller's list rather than a copy, so getOptions returns the very objects the
        // dialogs edit; a null list shows zero rows.
        this.options = options;
    }

    @Override
    public int getItemCount() {
        return options != null ? options.size() : 0;
    }

    public List<FilterOption> getOptions() {
        return options;
    }

    @Override
    public void onBindViewHolder(FilterOptionViewHolder holder, int position) {

        final FilterOption option = options.get(position);
        if (option != null) {
            holder.titleView.setText(option.getTitle());

            // Cleared first because a recycled holder keeps the text of an earlier row; when no
            // value is checked the label stays empty.
            holder.activeValueView.setText("");
            List<FilterValue> filterValues = option.getFilterValues();
            if (filterValues != null) {
                for (FilterValue filterValue : filterValues) {
                    if (filterValue.isChecked()) {
                        holder.activeValueView.setText(filterValue.getTitle());
                        break;
                    }
                }
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                final FilterValueAdapter adapter = new FilterValueAdapter(activity, option.getFilterValues());

                // Holds the index of the checked value, or -1 so the dialog opens with nothing
                // selected; if several are checked, the last one wins. Example: values A, B, C
                // with B checked give 1.
                int checkedIndex = -1;
                List<FilterValue> filterValues = option.getFilterValues();
                for (int index = 0; index < filterValues.size(); index++) {
                    if (filterValues.get(index).isChecked()) checkedIndex = index;
                }

                builder.setSingleChoiceItems(adapter, checkedIndex, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // Applies the tap to the value objects at once; see
                        // FilterValueAdapter.toggleChecked.
                        adapter.toggleChecked(item);
                    }
                });

                // The dialog closes only through OK or Reset, and both of them rebind the rows.
                builder.setCancelable(false);
                builder.setPositiveButton(activity.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notifyDataSetChanged();
                    }
                });

                builder.setNegativeButton(activity.getString(R.string.action_reset), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unchecks only this option's values, unlike clearAllChecked.
                        adapter.clearChecked();
                        notifyDataSetChanged();
                    }
                });

                builder.show();
            }
        });
    }


    @Override
    public FilterOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View view = layoutInflater.inflate(R.layout.listitem_filter_option, parent, false);
        return new FilterOptionViewHolder(view);
    }


    public void clearAllChecked() {
        for (FilterOption option : options) {
            List<FilterValue> filterValues = option.getFilterValues();
            for (FilterValue filterValue : filterValues) {
                filterValue.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }
}
