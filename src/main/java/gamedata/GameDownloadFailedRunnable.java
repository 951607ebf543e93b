/*
 * Runs on the main thread after GameDownloadCallback publishes the stored game, and attaches the
 * service's states observer to the stored states of that play, looked up by player code and token.
 */
package gamedata;

import androidx.lifecycle.LiveData;

import de.lordafen.app.lordafen.model.database.GameState;

import java.util.List;

class GameDownloadFailedRunnable implements Runnable {
    final GameDownloadCallback owner;

    GameDownloadFailedRunnable(GameDownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LiveData<List<GameState>> states = GameServiceImpl.getGameStateDao(this.owner.owner.service).observeByPlayerCodeAndToken(this.owner.owner.playerCode, this.owner.owner.token);
        GameServiceImpl.observeStates(this.owner.owner.service, states);
    }
}
