package app.start;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.dataservices.webservice.responses.ErrorResponse;
import de.lordafen.app.lordafen.model.Game;
import de.lordafen.app.lordafen.model.database.Asset;
import de.lordafen.app.lordafen.model.database.GameBox;

import dto.DownloadStatus;

import gamedata.GameRepository;

import java.util.List;

import app.provider.ServiceLocator;

/**
 * Start screen state: downloads, the saved games and their options, all through the
 * GameRepository that ServiceLocator hands out.
 */
public class StartViewModel extends AndroidViewModel {

    private final GameRepository repository;

    public StartViewModel(Application application) {
        super(application);
        repository = ServiceLocator.getInstance().getGameRepository(application);
    }

    public LiveData<DownloadStatus> getDownloadStatus() {
        return repository.getDownloadStatus();
    }

    public LiveData<List<GameBox>> getLocalGames() {
        return repository.getGameBoxes();
    }

    public void loadLocalGames() {
        repository.loadGameBoxes();
    }

    public LiveData<Boolean> getProgress() {
        return repository.getLoading();
    }

    public LiveData<ErrorResponse> getError() {
        return repository.getErrorResponse();
    }

    public LiveData<Game> getGame() {
        return repository.getGame();
    }

    public Asset getAsset(String fileCode, String playerCode) {
        return repository.getAsset(playerCode, fileCode);
    }

    public String getPurchaseUrl() {
        return getApplication().getString(R.string.cfg_purchase_url);
    }

    /**
     * The token of the saved game with this player code, or "" when none is saved.
     */
    public String getTokenForPlayerCode(String playerCode) {
        for (GameBox gameBox : repository.getGameBoxList()) {
            if (gameBox.playerCode.equals(playerCode)) {
                return gameBox.token;
            }
        }
        return "";
    }

    public void downloadGameForPlayerCode(String playerCode, boolean enterGame) {
        repository.downloadGame(playerCode, getTokenForPlayerCode(playerCode), enterGame);
    }

    /**
     * Opens the saved game; the server is asked for a newer version first.
     */
    public void enterGameForPlayerCode(String playerCode, String token) {
        repository.openGame(playerCode, token);
    }

    public void requestDynamicDataForPlayerCode(String playerCode, int chapterId) {
        repository.requestDynamicData(playerCode, chapterId);
    }

    public void resetGame(String playerCode, String token) {
        repository.resetGame(playerCode, token);
    }

    /**
     * An expired player code: its saved game is removed.
     */
    public void onGameLoadError(String playerCode, String token) {
        repository.removeGame(playerCode, token);
    }
}
