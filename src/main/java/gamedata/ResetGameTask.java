package gamedata;

import android.content.Context;
import android.content.SharedPreferences;

import de.lordafen.app.lordafen.model.Game;
import de.lordafen.app.lordafen.model.database.GameBox;
import de.lordafen.app.lordafen.model.database.GameState;

import tasks.GameStatesSyncTask;

import java.util.List;

import com.google.gson.Gson;

/**
 * Rebuilds a play after its states were deleted. It parses the stored JSON content into a Game and
 * builds its states, which start at their defaults because findState finds no rows. These are
 * stored with ResetGameCallback, the box's team name is emptied, and the game's entry is removed
 * from the solo adventures preferences.
 */
class ResetGameTask implements Runnable {
    final ResetGameRunnable owner;

    ResetGameTask(ResetGameRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The box id links the box to its stored content row.
        String boxId = GameServiceImpl.getGameBoxDao(this.owner.service).findBoxId(owner.playerCode, owner.token);
        String block = GameServiceImpl.getGameContentDao(this.owner.service).findContentByGameBoxId(boxId);
        Game game = new Gson().fromJson(block, Game.class);
        List<GameState> gameStates = GameServiceImpl.buildStates(this.owner.service, owner.playerCode, owner.token, game);

        GameStatesSyncTask statesSyncTask = new GameStatesSyncTask(gameStates, GameServiceImpl.getGameStateDao(this.owner.service), new ResetGameCallback(this));
        statesSyncTask.execute();

        GameBox box = GameServiceImpl.getGameBoxDao(this.owner.service).findBox(owner.playerCode, owner.token);
        // An empty team name makes hasTeamName return false.
        box.teamName = "";
        GameServiceImpl.getGameBoxDao(this.owner.service).updateBox(box);

        final SharedPreferences settings = GameServiceImpl.getContext(this.owner.service).getSharedPreferences("de.lordafen.app.lordafen_soloAdventures", Context.MODE_PRIVATE);

        // The preferences key is the game id as a decimal string; for example, id 42 gives "42".
        String identifier = String.valueOf(game.getId());
        if (settings.contains(identifier)) {
            SharedPreferences.Editor editor = settings.edit();
            editor.remove(identifier);
            editor.apply();
        }
    }
}
