/*
 * Binds a list of GameBox rows into list_item_game_box views, showing title, author and, once the
 * view model finds a stored asset with a file path, the cover image. A row tap and its options
 * button hand the game's codes and details to the ActionListener. updateGameBoxes swaps the list
 * and refresh rebinds the same list, and both redraw every row.
 */
package m5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.model.database.Asset;
import de.lordafen.app.lordafen.model.database.GameBox;

import java.io.File;
import java.util.List;

import app.start.StartViewModel;

/**
 * Adapter for the saved games list. A tap on a row enters the game, its details button opens the
 * game's options.
 */
public class GameBoxAdapter extends RecyclerView.Adapter<GameBoxAdapter.GameBoxViewHolder> {

    /**
     * Receives the actions on one saved game.
     */
    public interface ActionListener {
        /**
         * Receives the player code and token of the tapped game.
         */
        void enterGame(String playersCode, String token);

        void showGameOptions(String playersCode, String token, String title, String role, String version);
    }

    /**
     * The list is kept by reference, so it must not be null and changes made elsewhere show only
     * after a notify.
     */
    private List<GameBox> gameBoxes;
    /**
     * Used only to look up each row's cover asset while binding.
     */
    private StartViewModel viewModel;
    private ActionListener listener;

    public GameBoxAdapter(List<GameBox> gameBoxes, StartViewModel viewModel, ActionListener listener) {
        this.gameBoxes = gameBoxes;
        this.viewModel = viewModel;
        this.listener = listener;
    }

    public void updateGameBoxes(List<GameBox> gameBoxes) {
        this.gameBoxes = gameBoxes;
        // notifyDataSetChanged redraws every row, because no per-item changes are worked out.
        notifyDataSetChanged();
    }

    public void refresh() {
        // Rebinds every row without a new list, so cover lookups run again, for example after an
        // asset has been stored.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Throws if the list is null.
        return gameBoxes.size();
    }

    @Override
    public GameBoxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_game_box, parent, false);
        return new GameBoxViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GameBoxViewHolder holder, int position) {
        // Final, so both click handlers keep this row's game even after the holder is rebound.
        final GameBox gameBox = gameBoxes.get(position);

        holder.titleText.setText(gameBox.title);
        holder.authorText.setText(gameBox.author);

        // The list image is a downloaded asset of the game; until it is stored the placeholder
        // stays.
        Asset listImage = viewModel.getAsset(gameBox.coverImage, gameBox.playerCode);
        // The cover is set only when the asset and its file path exist.
        if (listImage != null && listImage.filepath != null) {
            Picasso.get().load(new File(listImage.filepath)).into(holder.coverImage);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.enterGame(gameBox.playerCode, gameBox.token);
            }
        });
        holder.optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the title, role and version code along with the codes for the options
                // screen.
                listener.showGameOptions(gameBox.playerCode, gameBox.token, gameBox.title, gameBox.role,
                        gameBox.versionCode);
            }
        });
    }

    /**
     * Caches the four child views so binding does not search the layout again.
     */
    static class GameBoxViewHolder extends RecyclerView.ViewHolder {
        final ImageView coverImage;
        final TextView titleText;
        final TextView authorText;
        final Button optionsButton;

        GameBoxViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.image_game_box_cover);
            titleText = itemView.findViewById(R.id.label_game_box_title);
            authorText = itemView.findViewById(R.id.label_game_box_author);
            optionsButton = itemView.findViewById(R.id.action_game_box_options);
        }
    }
}
