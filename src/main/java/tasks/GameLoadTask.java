/*
 * AsyncTask that looks up the game box id for a player code and token, reads the content stored
 * under that box as a JSON string and parses it with Gson into a Game. It then hands the Game to
 * LoadCallback on the main thread. The two lookups must run in this order, because the content
 * query needs the box id.
 */
package tasks;

import android.os.AsyncTask;

import app.database.dao.ContentDao;
import app.database.dao.GameBoxDao;

import com.google.gson.Gson;

import de.lordafen.app.lordafen.model.Game;

/**
 * Reads the stored game of a play from the database in the background and hands it to the
 * callback on the main thread.
 */
public class GameLoadTask extends AsyncTask<Void, Void, Game> {

    public interface LoadCallback {
        void onLoaded(Game game);
    }

    private final String playerCode;
    private final String token;
    private final GameBoxDao boxDao;
    private final ContentDao contentDao;
    private final LoadCallback callback;

    public GameLoadTask(String playerCode, String token, GameBoxDao boxDao, ContentDao contentDao, LoadCallback callback) {
        this.playerCode = playerCode;
        this.token = token;
        this.boxDao = boxDao;
        this.contentDao = contentDao;
        this.callback = callback;
    }

    @Override
    protected Game doInBackground(Void... voids) {
        String boxId = boxDao.findBoxId(playerCode, token);
        String block = contentDao.findContentByGameBoxId(boxId);
        // Gson's fromJson returns null for a null string, so a play with no stored content reaches
        // the callback as a null Game.
        return new Gson().fromJson(block, Game.class);
    }

    @Override
    protected void onPostExecute(Game game) {
        callback.onLoaded(game);
    }
}
