package gamedata;

import de.lordafen.app.lordafen.model.Game;

import tasks.GameStatesSyncTask;

/**
 * Posted to the main looper by publishAssets and attaches an ImageRequestObserver with
 * observeForever, which needs the main thread. The LiveData is read when run executes, so the
 * observer attaches to the instance that publishAssets created.
 */
class ImageRequestRunnable implements Runnable {
    final GameServiceImpl service;
    final Game game;
    final GameStatesSyncTask.SyncCallback callback;
    final String playerCode;
    final String token;

    ImageRequestRunnable(GameServiceImpl service, Game game, GameStatesSyncTask.SyncCallback callback, String playerCode, String token) {
        this.service = service;
        this.game = game;
        this.callback = callback;
        this.playerCode = playerCode;
        this.token = token;
    }

    @Override
    public void run() {
        GameServiceImpl.getPendingAssetsLive(this.service).observeForever(new ImageRequestObserver(this));
    }
}
