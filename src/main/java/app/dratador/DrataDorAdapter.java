package app.dratador;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import de.lordafen.app.lordafen.CrimeApplication;
import de.lordafen.app.lordafen.R;
import com.squareup.picasso.Callback;
import base.ShopWindowCallbacks;
import de.lordafen.app.lordafen.model.dratador.DrataDorContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for showing shop window games feed.
 */
public class DrataDorAdapter extends RecyclerView.Adapter<DrataDorViewHolder> {
    /**
     * Context used to create views.
     */
    private Context context;

    /**
     * List of all shop window games.
     */
    private List<DrataDorContent> items;

    /**
     * Listener used to forward user actions.
     */
    private ShopWindowCallbacks listener;

    /**
     * Creates the new adapter instance.
     *
     * @param context        The context used to create views.
     * @param listener     The listener used to forward navigation events to clients.
     */
    public DrataDorAdapter(Context context, ShopWindowCallbacks listener) {
        this.context = context;
        this.listener = listener;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // Null-checked because setItems stores whatever list reference it is given.
        return items != null ? items.size() : 0;
    }

    /**
     * Clears all items from the game list.
     */
    public void clear() {
        // A new list is created instead of clearing the current one, so a list passed in through
        // setItems is not modified.
        this.items = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(DrataDorViewHolder holder, final int position) {
        final DrataDorContent content = items.get(position);

        // The listener is set again on every bind because holders are recycled. It captures this
        // position's content, not the holder.
        holder.detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.showDetails(content);
            }
        });

        if (content != null) {
            holder.titleText.setText(content.getTitle());
            holder.subtitleText.setText(content.getSubtitle());
            holder.shortContentText.setText(content.getShortContent());
            // For example, a price of 4.99 with currency "EUR" shows as "4.99 EUR".
            String priceString = content.getPrice() + " " + content.getCurrency();
            holder.priceText.setText(priceString);

            // The URL is the assets base URL directly followed by the content's image path, with
            // no separator added.
            Picasso.get().load(CrimeApplication.getContentAssetsUrl() + content.getImage())
                    .into(holder.coverImage, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {

                        }

                    });
        }
    }

    @Override
    public DrataDorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself. The parent only
        // supplies layout params.
        View itemView = LayoutInflater.from(this.context)
                .inflate(R.layout.list_item_shop_window_game, parent, false);

        return new DrataDorViewHolder(itemView);
    }

    /**
     * Sets a new data set of games and refreshes the list.
     *
     * @param items List of new games.
     */
    public void setItems(List<DrataDorContent> items) {
        // The list is kept by reference, not copied.
        this.items = items;
        notifyDataSetChanged();

        // An empty list makes the listener show the empty state. A non-empty list does not remove
        // it; removeEmptyState does that.
        if (this.items.size() == 0) {
            listener.showEmptyState();
        }
    }
}
