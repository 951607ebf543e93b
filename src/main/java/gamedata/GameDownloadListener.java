/*
 * Receives the stored game from GameLoadTask and asks the server for it by version, sending the
 * session id, player code, token, the platform name and the real screen size in pixels. The answer
 * goes to GameDownloadCallback together with the stored game, which it falls back on.
 */
package gamedata;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import de.lordafen.app.lordafen.CrimeApplication;
import de.lordafen.app.lordafen.model.Game;
import de.lordafen.app.lordafen.model.GameLoadState;

import tasks.GameLoadTask;

/**
 * Used by openGame: asks the server for the version that follows the stored one.
 */
class GameDownloadListener implements GameLoadTask.LoadCallback {
    final GameServiceImpl service;
    final String playerCode;
    final String token;

    GameDownloadListener(GameServiceImpl service, String playerCode, String token) {
        this.service = service;
        this.playerCode = playerCode;
        this.token = token;
    }

    @Override
    public void onLoaded(Game game) {
        String version = game.getVersion();

        // The box's load state is stored as an enum ordinal; values()[state] maps it back, so it
        // must lie within the enum's range.
        int state = GameServiceImpl.getGameBoxDao(this.service).getLoadState(playerCode, GameDownloadListener.this.token);

        // For any state other than GAME_DOWNLOAD_SUCCESS, such as GAME_ASSET_DOWNLOAD_STARTED
        // after an interrupted asset download, version "0" is sent instead of the stored version.
        if (GameLoadState.values()[state] != GameLoadState.GAME_DOWNLOAD_SUCCESS)
            version = "0";

        WindowManager wm = (WindowManager) CrimeApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Display dp = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics gives the full display size, without subtracting system bars.
        dp.getRealMetrics(metrics);

        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        GameServiceImpl.getGameApi(this.service).fetchGameWithVersion(
                GameDownloadListener.this.service.getSessionId(),
                GameDownloadListener.this.playerCode,
                GameDownloadListener.this.token,
                version, "android",
                screenWidth, screenHeight).enqueue(new GameDownloadCallback(this, game)
        );
    }
}
