/*
 * Runs on the main thread after GameDownloadCallback shows the stored game while offline, and
 * attaches the service's states observer to that play's stored states, looked up by player code
 * and token.
 */
package gamedata;

import androidx.lifecycle.LiveData;

import de.lordafen.app.lordafen.model.database.GameState;

import java.util.List;

class GameDownloadOfflineRunnable implements Runnable {
    final GameDownloadCallback owner;

    GameDownloadOfflineRunnable(GameDownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LiveData<List<GameState>> states = GameServiceImpl.getGameStateDao(this.owner.owner.service).observeByPlayerCodeAndToken(this.owner.owner.playerCode, this.owner.owner.token);
        GameServiceImpl.observeStates(this.owner.owner.service, states);
    }
}
