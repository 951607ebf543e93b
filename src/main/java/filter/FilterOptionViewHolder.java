/*
 * Holds the title and active-value labels of one filter option row, looked up once so
 * FilterOptionAdapter can rebind them without searching the view again.
 */
package filter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.lordafen.app.lordafen.R;

public class FilterOptionViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public TextView activeValueView;


    public FilterOptionViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.label_filteroption_title);
        activeValueView = itemView.findViewById(R.id.label_filteroption_active_value);
    }
}
