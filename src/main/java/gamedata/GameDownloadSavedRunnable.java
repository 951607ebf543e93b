/*
 * Runs on the main thread after GameDownloadSavedListener publishes a downloaded game, and
 * attaches the service's states observer to that play's stored states, found by player code and
 * token.
 */
package gamedata;

import androidx.lifecycle.LiveData;

import de.lordafen.app.lordafen.model.database.GameState;

import java.util.List;

class GameDownloadSavedRunnable implements Runnable {
    final GameDownloadSavedListener owner;

    GameDownloadSavedRunnable(GameDownloadSavedListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LiveData<List<GameState>> states = GameServiceImpl.getGameStateDao(this.owner.owner.owner.service).observeByPlayerCodeAndToken(this.owner.owner.owner.playerCode, this.owner.owner.owner.token);
        GameServiceImpl.observeStates(this.owner.owner.owner.service, states);
    }
}
