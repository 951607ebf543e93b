/*
 * Handles the server's answer to the versioned game request that GameDownloadListener sends for a
 * stored game. A successful answer that carries a game during an initial load is handed to
 * GameServiceImpl.applyResponse, and GameDownloadSavedListener publishes the new game once its
 * assets and states are stored. Any other successful body publishes the stored game at once. If
 * the request fails while no network is active, the stored game is shown offline. Every failure
 * and every rejected answer ends in handleError.
 */
package gamedata;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import de.lordafen.app.lordafen.CrimeApplication;
import de.lordafen.app.lordafen.dataservices.webservice.responses.GameResponse;
import de.lordafen.app.lordafen.model.Game;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class GameDownloadCallback implements Callback<GameResponse> {
    /**
     * Supplies the service, player code and token of the play being opened.
     */
    final GameDownloadListener owner;
    /**
     * The stored game read from the database, shown whenever the server's answer brings no new
     * game to apply.
     */
    final Game game;

    GameDownloadCallback(GameDownloadListener owner, Game game) {
        this.owner = owner;
        this.game = game;
    }

    @Override
    public void onFailure(Call<GameResponse> call, Throwable t) {
        ConnectivityManager connectivityManager = (ConnectivityManager) CrimeApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            // The stored game is published only when no network is active or connecting; a failure
            // on a live connection only reports the error below.
            if (!(netInfo != null && netInfo.isConnectedOrConnecting())) {
                GameServiceImpl.setGame(owner.service, game);
                GameServiceImpl.setToken(owner.service, GameDownloadCallback.this.owner.token);
                GameServiceImpl.getGameLive(owner.service).postValue(game);

                // observeStates calls LiveData.observeForever, which must run on the main thread,
                // hence the post to the main looper.
                new Handler(Looper.getMainLooper()).post(new GameDownloadOfflineRunnable(GameDownloadCallback.this));
            }
        }
        // With a null response this posts an ErrorResponse with code -1 and clears busy and
        // loading, also after the offline path above.
        GameServiceImpl.handleError(owner.service, null);
    }

    @Override
    public void onResponse(Call<GameResponse> call, Response<GameResponse> response) {
        if (!response.isSuccessful()) {
            GameServiceImpl.handleError(owner.service, response);
            return;
        }

        // A successful HTTP answer whose body carries error code 1000, 1001 or 2001 is reported
        // through the same error path as an HTTP failure.
        if ((response.body() != null && response.body().getErrorCode() == 1000) ||
                response.body() != null && response.body().getErrorCode() == 1001 ||
                response.body() != null && response.body().getErrorCode() == 2001) {
            GameServiceImpl.handleError(owner.service, response);
            return;
        }

        GameResponse gameResponse = response.body();

        if (gameResponse != null) {
            Game gameNew = gameResponse.getGame();

            // Loading stays set on this path; GameDownloadSavedListener clears it after the assets
            // and states are stored.
            if (gameNew != null && GameServiceImpl.isInitialLoad(owner.service)) {
                GameServiceImpl.applyResponse(owner.service, gameResponse, true, new GameDownloadSavedListener(GameDownloadCallback.this, gameNew));
            } else if (gameResponse.getGame() == null || !GameServiceImpl.isInitialLoad(owner.service)) {
                // Notify view immediately
                GameServiceImpl.setGame(owner.service, game);
                GameServiceImpl.setToken(owner.service, owner.token);
                GameServiceImpl.getGameLive(owner.service).postValue(game);
                // Loading is cleared here because no asset download follows on this path.
                GameServiceImpl.getLoadingLive(owner.service).postValue(false);

                new Handler(Looper.getMainLooper()).post(new GameDownloadFailedRunnable(GameDownloadCallback.this));
            }
        }
    }
}
