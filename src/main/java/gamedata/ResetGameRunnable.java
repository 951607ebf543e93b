package gamedata;

import android.os.AsyncTask;

/**
 * Runs off the main thread through AsyncTask. It deletes every stored state of the play before
 * ResetGameTask rebuilds them, so buildGameStates finds no old rows to reuse.
 */
class ResetGameRunnable implements Runnable {
    final GameServiceImpl service;
    final String playerCode;
    final String token;

    ResetGameRunnable(GameServiceImpl service, String playerCode, String token) {
        this.service = service;
        this.playerCode = playerCode;
        this.token = token;
    }

    @Override
    public void run() {
        GameServiceImpl.getGameStateDao(this.service).deleteByPlayerCodeAndToken(playerCode, token);

        AsyncTask.execute(new ResetGameTask(this));
    }
}
