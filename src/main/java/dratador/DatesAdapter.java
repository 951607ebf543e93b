/*
 * Feeds a list of DrataDorDate items into a RecyclerView. Each row's text and colour come from the
 * date's status. setDates swaps in a new list and refreshes every row. When that list is empty, it
 * asks the ShopWindowCallbacks listener to show an empty state. The same listener receives row
 * clicks. The adapter owns no copy of the data; it keeps whatever list it was last given.
 */
package dratador;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.model.dratador.dates.DrataDorDate;

import java.util.ArrayList;
import java.util.List;

import base.ShopWindowCallbacks;

public class DatesAdapter extends RecyclerView.Adapter<DateViewHolder> {

    private Context context;
    private List<DrataDorDate> dates;
    private ShopWindowCallbacks listener;

    public DatesAdapter(final Context context, final ShopWindowCallbacks listener) {

        this.context = context;
        this.listener = listener;
        this.dates = new ArrayList<>();
    }

    @Override
    public int getItemCount() {

        // A null list counts as zero rows, so the RecyclerView draws nothing instead of failing.
        return this.dates != null ? this.dates.size() : 0;
    }

    public void clearDates() {

        // A fresh list is assigned instead of calling clear(), so a list handed in earlier through
        // setDates is left untouched.
        this.dates = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final DateViewHolder holder, final int position) {

        final DrataDorDate date = this.dates.get(position);

        // The title and the whole row both report the same date. They are set on every bind, so a
        // recycled holder that had them removed as sold out becomes clickable again.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.onItemClicked(date);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.onItemClicked(date);
            }
        });

        holder.weekday.setText(date.getWeekday());
        holder.dayNumber.setText(date.getDay());
        holder.monthYear.setText(date.getDisplayTextMonthAndYear());
        holder.locationName.setText(date.getHotelName());
        holder.title.setHtml(date.getTitle());
        holder.price.setText(date.getDisplayPrice());

        // Every branch sets each alpha and visibility, because holders are reused. For example, a
        // row bound as SOLD_OUT at alpha 0.1 gets alpha 1 back when it is later bound to an
        // available date.
        switch (date.getStatus()) {

            case CARDS_AVAILABLE:
                holder.stateContainer.setBackgroundColor(ContextCompat.getColor(this.context, R.color.dratador_date_availablecards));
                holder.locationName.setAlpha(1);
                holder.title.setAlpha(1);
                holder.price.setAlpha(1);
                holder.soldOutLabel.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.GONE);
                holder.clickIndicator.setVisibility(View.VISIBLE);
                break;
            case LESS_CARDS:
                holder.stateContainer.setBackgroundColor(ContextCompat.getColor(this.context, R.color.dratador_date_lesscards));
                holder.locationName.setAlpha(1);
                holder.title.setAlpha(1);
                holder.price.setAlpha(1);
                holder.soldOutLabel.setVisibility(View.GONE);
                holder.clickIndicator.setVisibility(View.VISIBLE);
                // The status label's text is only set in this branch. In the other branches it is
                // hidden, so its stale text never shows.
                holder.statusText.setText(date.getStatusDisplayText());
                holder.statusText.setVisibility(View.VISIBLE);
                break;
            case SOLD_OUT:
                holder.stateContainer.setBackgroundColor(ContextCompat.getColor(this.context, R.color.dratador_date_soldout));
                holder.locationName.setAlpha(0.1f);
                holder.title.setAlpha(0.1f);
                holder.price.setAlpha(0.1f);
                holder.statusText.setVisibility(View.GONE);
                holder.soldOutLabel.setVisibility(View.VISIBLE);
                holder.soldOutLabel.setText(date.getStatusDisplayText());
                // Clearing the listeners that were set above makes sold-out rows ignore taps. The
                // clickable indicator is hidden to match.
                holder.itemView.setOnClickListener(null);
                holder.title.setOnClickListener(null);
                holder.clickIndicator.setVisibility(View.GONE);
                break;
            default:
                holder.stateContainer.setBackgroundColor(ContextCompat.getColor(this.context, R.color.white));
                holder.locationName.setAlpha(1);
                holder.title.setAlpha(1);
                holder.price.setAlpha(1);
                holder.soldOutLabel.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.GONE);
                holder.clickIndicator.setVisibility(View.VISIBLE);
                break;

        }

    }

    @Override
    public DateViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        final View itemView = LayoutInflater.from(this.context).inflate(R.layout.list_item_shop_window_date, parent, false);

        return new DateViewHolder(itemView);
    }

    public void setDates(final List<DrataDorDate> dates) {

        // The caller's list reference is stored, not copied, so later changes to that list reach
        // the adapter only after another notify.
        this.dates = dates;
        notifyDataSetChanged();

        // The empty check runs after the refresh, so the empty-state screen appears on top of an
        // already cleared list.
        if (this.dates.size() == 0) {

            this.listener.showEmptyState();
        }
    }
}
