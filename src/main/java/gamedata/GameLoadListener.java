/*
 * Receives the stored game from GameLoadTask and makes it the service's current game, together
 * with the token. It publishes the game, posts GameLoadRunnable to the main looper to attach the
 * states observer, and clears the busy and loading flags that restoreGame left set.
 */
package gamedata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import de.lordafen.app.lordafen.CrimeApplication;
import de.lordafen.app.lordafen.model.Game;
import de.lordafen.app.lordafen.model.GameLoadState;

import tasks.GameLoadTask;

/**
 * Used by restoreGame: shows the stored game at once without any server request, then attaches
 * the states observer on the main thread.
 */
class GameLoadListener implements GameLoadTask.LoadCallback {
    final GameServiceImpl service;
    final String playerCode;
    final String token;

    GameLoadListener(GameServiceImpl service, String playerCode, String token) {
        this.service = service;
        this.playerCode = playerCode;
        this.token = token;
    }

    @Override
    public void onLoaded(Game game) {
        final String version = game.getVersion();

        // The load state is stored as an enum ordinal; values()[state] maps it back, so it must
        // lie within the enum's range.
        int state = GameServiceImpl.getGameBoxDao(this.service).getLoadState(playerCode, GameLoadListener.this.token);

        final GameLoadState gameLoadState = GameLoadState.values()[state];

        GameServiceImpl.getBusyLive(this.service).postValue(false);

        WindowManager wm = (WindowManager) CrimeApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Display dp = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        dp.getRealMetrics(metrics);

        // Game and token are set before the post, so observers that call getCurrentGame when the
        // value arrives find this game.
        GameServiceImpl.setGame(service, game);
        GameServiceImpl.setToken(service, token);

        // Notify view immediately
        GameServiceImpl.getGameLive(this.service).postValue(game);

        // observeStates calls LiveData.observeForever, which must run on the main thread.
        new Handler(Looper.getMainLooper()).post(new GameLoadRunnable(this));

        GameServiceImpl.getBusyLive(this.service).postValue(false);
        GameServiceImpl.getLoadingLive(this.service).postValue(false);
    }
}
