package tasks;

import android.os.AsyncTask;

import app.database.dao.ContentDao;
import app.database.dao.GameBoxDao;
import app.database.dao.GameStateDao;

/**
 * Deletes the stored box, content and states of a play in the background, so that the game can
 * be downloaded again, and reports on the main thread.
 */
public class GameReloadTask extends AsyncTask<Void, Void, Void> {

    public interface ReloadCallback {
        void onReloaded();
    }

    private final GameBoxDao boxDao;
    private final ContentDao contentDao;
    private final GameStateDao stateDao;
    private final String playerCode;
    private final String token;
    private final ReloadCallback callback;

    public GameReloadTask(GameBoxDao boxDao, ContentDao contentDao, GameStateDao stateDao, String playerCode, String token, ReloadCallback callback) {
        this.boxDao = boxDao;
        this.contentDao = contentDao;
        this.stateDao = stateDao;
        this.playerCode = playerCode;
        this.token = token;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        contentDao.deleteByGameBoxId(boxDao.findBoxId(playerCode, token));
        stateDao.deleteByPlayerCodeAndToken(playerCode, token);
        boxDao.deleteByPlayerCode(playerCode);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        callback.onReloaded();
    }
}
