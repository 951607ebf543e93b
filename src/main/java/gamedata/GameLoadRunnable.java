/*
 * Runs on the main thread for GameLoadListener and attaches the service's states observer to the
 * restored play's stored states, found by player code and token.
 */
package gamedata;

import androidx.lifecycle.LiveData;

import de.lordafen.app.lordafen.model.database.GameState;

import java.util.List;

class GameLoadRunnable implements Runnable {
    final GameLoadListener owner;

    GameLoadRunnable(GameLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LiveData<List<GameState>> states = GameServiceImpl.getGameStateDao(this.owner.service).observeByPlayerCodeAndToken(owner.playerCode, owner.token);
        GameServiceImpl.observeStates(this.owner.service, states);
    }
}
