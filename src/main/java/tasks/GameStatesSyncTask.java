/*
 * AsyncTask that inserts the GameState list given to the constructor through GameStateDao on a
 * background thread, then calls SyncCallback on the main thread. The list is held by reference and
 * is only read when the task runs.
 */
package tasks;

import android.os.AsyncTask;

import app.database.dao.GameStateDao;

import de.lordafen.app.lordafen.model.database.GameState;

import java.util.List;

/**
 * Writes game states to the database in the background, replacing stored ones, and reports on
 * the main thread.
 */
public class GameStatesSyncTask extends AsyncTask<Void, Void, Void> {

    public interface SyncCallback {
        void onSyncFinished();
    }

    private final List<GameState> states;
    private final GameStateDao stateDao;
    private final SyncCallback callback;

    public GameStatesSyncTask(List<GameState> states, GameStateDao stateDao, SyncCallback callback) {
        this.states = states;
        this.stateDao = stateDao;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // States are inserted one at a time in list order. An empty list inserts nothing but still
        // reports.
        for (GameState state : states) {
            stateDao.insertState(state);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        callback.onSyncFinished();
    }
}
