package gamedata;

import androidx.lifecycle.LiveData;

import de.lordafen.app.lordafen.dataservices.webservice.responses.ErrorResponse;
import de.lordafen.app.lordafen.model.EntityGameState;
import de.lordafen.app.lordafen.model.EntityType;
import de.lordafen.app.lordafen.model.Game;
import de.lordafen.app.lordafen.model.InteractiveFormEntry;
import de.lordafen.app.lordafen.model.PointOfInterest;
import de.lordafen.app.lordafen.model.database.Asset;
import de.lordafen.app.lordafen.model.database.GameBox;

import dto.DownloadStatus;
import dto.FormEntry;

import java.util.List;

import app.provider.ErrorListener;
import app.provider.TokenCallback;

/**
 * Data access for the login session, game boxes, shop window state and per-game entity state.
 * LiveData getters can be observed; the plain getters return a value once.
 */
public interface GameRepository {

    void resetGame(String username, String password);

    void removeGame(String username, String password);

    void downloadGame(String token, String username, boolean isLoggedIn);

    void saveFormEntries(List<InteractiveFormEntry> entries, InteractiveFormEntry confirmedFormEntry);

    void openGame(String username, String password);

    /**
     * Observable form; getGameBoxList returns a plain list instead.
     */
    LiveData<List<GameBox>> getGameBoxes();

    LiveData<Boolean> getSyncing();

    LiveData<Boolean> getLoading();

    LiveData<Availability> getDrataDorState();

    Game getCurrentGame();

    void restoreGame(String name, String password);

    String getUsername();

    LiveData<ErrorResponse> getErrorResponse();

    boolean hasTeamName();

    String getToken();

    LiveData<Game> getGame();

    void submitTeamName(String ticket, ErrorListener errorListener);

    LiveData<DownloadStatus> getDownloadStatus();

    void loadGameBoxes();

    void loadGameResult(TokenCallback callback);

    /**
     * The entity state is stored from a chosen option id here, and from free text in
     * updateEntityText.
     */
    void updateEntityState(int gameId, EntityGameState entityGameState, EntityType entityType, int optionId);

    EntityGameState getEntityState(int gameId, EntityType entityType);

    void updateEntityText(int gameId, EntityGameState entityGameState, EntityType entityType, String userInput);

    List<FormEntry> getEntries(int gameId, String type);

    List<PointOfInterest> getPointsOfInterest();

    Asset getAsset(String assetType, String assetRef);

    List<Asset> getAssets(List<String> assetRefs, String assetType);

    void requestDynamicData(String usernamePassword, int count);

    List<GameBox> getGameBoxList();
}
