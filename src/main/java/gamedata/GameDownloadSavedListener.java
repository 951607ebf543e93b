/*
 * Runs once GameStatesSyncTask has stored the states of a newly downloaded game, after
 * applyGameResponse saved its box, content and assets. It republishes the box list, makes the
 * downloaded game the current one with the play's token, publishes it and clears loading. It then
 * posts the states observer to the main thread and walks the play's stored assets.
 */
package gamedata;

import android.os.Handler;
import android.os.Looper;

import com.squareup.picasso.Picasso;

import de.lordafen.app.lordafen.model.Game;
import de.lordafen.app.lordafen.model.database.Asset;
import de.lordafen.app.lordafen.model.database.GameBox;

import tasks.GameStatesSyncTask;

import java.io.File;
import java.util.Collections;
import java.util.List;

class GameDownloadSavedListener implements GameStatesSyncTask.SyncCallback {
    final GameDownloadCallback owner;
    /**
     * The newly downloaded game, not the stored one that the owning callback holds.
     */
    final Game game;

    GameDownloadSavedListener(GameDownloadCallback owner, Game game) {
        this.owner = owner;
        this.game = game;
    }

    @Override
    public void onSyncFinished() {
        final List<GameBox> gameBoxes = GameServiceImpl.getGameBoxDao(this.owner.owner.service).getAllBoxes();
        // Reversed as in loadGameBoxes, so every update of the box list keeps the same order.
        Collections.reverse(gameBoxes);
        GameServiceImpl.getGameBoxesLive(this.owner.owner.service).postValue(gameBoxes);

        GameServiceImpl.setGame(this.owner.owner.service, game);
        GameServiceImpl.setToken(this.owner.owner.service, owner.owner.token);
        GameServiceImpl.getGameLive(this.owner.owner.service).postValue(game);
        GameServiceImpl.getLoadingLive(this.owner.owner.service).postValue(false);

        new Handler(Looper.getMainLooper()).post(new GameDownloadSavedRunnable(this));

        for (Asset asset : GameServiceImpl.getAssetDao(this.owner.owner.service).findByPlayerCodeAndToken(this.owner.owner.playerCode, this.owner.owner.token)) {
            File file = new File(asset.filepath);
            Picasso.get().load(file);
        }
    }
}
