/*
 * Drives the asset download queue one request at a time. Each change of pendingAssets downloads
 * the head of the list; downloadAsset removes that request and reposts the shorter list, which
 * calls this observer again for the next one. Once the list is empty and the asset count is zero
 * or less, the box state is updated and the game's states are built and stored, after which the
 * owner's callback runs.
 */
package gamedata;

import androidx.lifecycle.Observer;

import app.database.dao.GameBoxDao;
import app.logging.Logger;

import de.lordafen.app.lordafen.model.GameLoadState;
import de.lordafen.app.lordafen.model.database.GameBox;
import de.lordafen.app.lordafen.model.database.GameState;

import dto.AssetRequest;

import events.AssetCountEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import tasks.GameStatesSyncTask;

class ImageRequestObserver implements Observer<List<AssetRequest>> {
    final ImageRequestRunnable owner;

    ImageRequestObserver(ImageRequestRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(List<AssetRequest> assetRequests) {
        Logger.log("InGameService", "_imageRequests observer");

        if (assetRequests != null && assetRequests.size() > 0) {
            AssetRequest assetRequest = assetRequests.get(0);
            // The count posted still includes the request that is about to be fetched.
            EventBus.getDefault().post(new AssetCountEvent(assetRequests.size()));

            GameServiceImpl.downloadFirstAsset(this.owner.service, assetRequest, owner.game, owner.callback);
        } else if (GameServiceImpl.getAssetCount(this.owner.service) <= 0) {
            GameBoxDao boxDao = GameServiceImpl.getGameBoxDao(this.owner.service);

            GameBox box = boxDao.findBox(owner.playerCode, owner.token);
            if (box != null) {
                // downloadAsset sets the count to -1 when the server rejects a request; only
                // exactly -1 skips the success mark and leaves the state set by applyGameResponse.
                if (GameServiceImpl.getAssetCount(this.owner.service) != -1)
                    box.gameLoadState = GameLoadState.GAME_DOWNLOAD_SUCCESS;
                GameServiceImpl.getGameBoxDao(this.owner.service).updateBox(box);

                List<GameState> gameStates = GameServiceImpl.buildStates(this.owner.service, owner.playerCode, owner.token, owner.game);
                GameStatesSyncTask statesSyncTask = new GameStatesSyncTask(gameStates, GameServiceImpl.getGameStateDao(this.owner.service), owner.callback);
                statesSyncTask.execute();

            }
        }
    }
}
