/*
 * Holds the views of one date row so the adapter can fill them without searching the layout on
 * every bind. The constructor looks up each child view by id once, and the public fields are then
 * set directly by DatesAdapter.
 */
package dratador;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.lordafen.app.lordafen.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class DateViewHolder extends RecyclerView.ViewHolder {

    public TextView weekday;
    public TextView dayNumber;
    public TextView monthYear;
    public TextView locationName;
    /**
     * An HtmlTextView is used so the adapter can pass the title as markup through setHtml instead
     * of plain text.
     */
    public HtmlTextView title;
    public TextView price;
    public LinearLayout stateContainer;
    public RelativeLayout infosContainer;
    public TextView soldOutLabel;
    public TextView clickIndicator;
    public TextView statusText;

    /**
     * The inflated row layout must contain every id below, because findViewById returns null for a
     * missing one and the adapter uses each field without a null check.
     */
    public DateViewHolder(final View itemView) {
        super(itemView);

        this.weekday = itemView.findViewById(R.id.label_dates_weekday);
        this.dayNumber = itemView.findViewById(R.id.label_dates_day_number);
        this.monthYear = itemView.findViewById(R.id.label_dates_date_month_year);
        this.locationName = itemView.findViewById(R.id.label_dates_location_name);
        this.title = itemView.findViewById(R.id.label_dates_title);
        this.price = itemView.findViewById(R.id.label_dates_price);
        this.stateContainer = itemView.findViewById(R.id.layout_container_date_state);
        this.infosContainer = itemView.findViewById(R.id.layout_container_date_infos);
        this.soldOutLabel = itemView.findViewById(R.id.label_sold_out);
        this.clickIndicator = itemView.findViewById(R.id.label_date_clickable_indicator);
        this.statusText = itemView.findViewById(R.id.label_status_text);
    }
}
