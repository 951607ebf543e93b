package app.dratador;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.lordafen.app.lordafen.R;

/**
 * Base holder for showing all views for the game list.
 */
public class DrataDorViewHolder extends RecyclerView.ViewHolder {

    /**
     * Image view Holder
     */
    public ImageView coverImage;

    /**
     * Game title holder.
     */
    public TextView titleText;

    /**
     * Game Subtitle view holder.
     */
    public TextView subtitleText;

    /**
     * Game description holder.
     */
    public TextView shortContentText;

    /**
     * Game price holder.
     */
    public TextView priceText;

    /**
     * Button to navigate to further details.
     */
    public Button detailsButton;

    /**
     * Creates the list item view holder for all its children.
     *
     * @param view The holders view.
     */
    public DrataDorViewHolder(View view) {
        super(view);
        // Each lookup returns null if its id is missing from list_item_shop_window_game, and the
        // field then stays null. Views are looked up once here and reused on every bind of a
        // recycled holder.
        this.titleText = view.findViewById(R.id.label_text_title);
        this.subtitleText = view.findViewById(R.id.label_text_subtitle);
        this.coverImage = view.findViewById(R.id.image_game_cover);
        this.shortContentText = view.findViewById(R.id.label_short_content);
        this.priceText = view.findViewById(R.id.label_price);
        this.detailsButton = view.findViewById(R.id.action_show_details);
    }
}
