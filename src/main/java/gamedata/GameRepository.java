/*
 * Declares the game data operations that callers use without knowing the storage or network behind
 * them. Most actions take a player code and a token and return nothing. Their results are observed
 * through the LiveData getters for boxes, syncing, loading, game, download status, errors and the
 * DrataDor availability. Synchronous getters sit beside them for current values such as the
 * current game, assets, form entries and points of interest.
 */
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

public interface GameRepository {

    void resetGame(String playerCode, String token);

    void removeGame(String playerCode, String token);

    void downloadGame(String playerCode, String token, boolean enterGame);

    void saveFormEntries(List<InteractiveFormEntry> entries, InteractiveFormEntry confirmedFormEntry);

    void openGame(String playerCode, String token);

    /**
     * Observable form of the game boxes; getGameBoxList returns them as a plain list.
     */
    LiveData<List<GameBox>> getGameBoxes();

    LiveData<Boolean> getSyncing();

    LiveData<Boolean> getLoading();

    /**
     * Emits an Availability, pairing the DrataDor flag with a chapter id.
     */
    LiveData<Availability> getDrataDorState();

    Game getCurrentGame();

    void restoreGame(String playerCode, String token);

    String getUsername();

    LiveData<ErrorResponse> getErrorResponse();

    boolean hasTeamName();

    String getToken();

    LiveData<Game> getGame();

    /**
     * Failures are reported through the given ErrorListener instead of a return value.
     */
    void submitTeamName(String teamName, ErrorListener errorListener);

    LiveData<DownloadStatus> getDownloadStatus();

    void loadGameBoxes();

    /**
     * The result is handed to the TokenCallback rather than returned.
     */
    void loadGameResult(TokenCallback callback);

    /**
     * The entity state is stored here, with the chapter id for a dynamic data request, and sent
     * with the typed code in updateEntityText.
     */
    void updateEntityState(int entityId, EntityGameState entityGameState, EntityType entityType, int chapterId);

    EntityGameState getEntityState(int entityId, EntityType entityType);

    /**
     * Counterpart of updateEntityState that also carries the code typed by the player.
     */
    void updateEntityText(int entityId, EntityGameState entityGameState, EntityType entityType, String code);

    List<FormEntry> getEntries(int chapterId, String playerCode);

    List<PointOfInterest> getPointsOfInterest();

    Asset getAsset(String playerCode, String fileCode);

    List<Asset> getAssets(List<String> fileCodes, String playerCode);

    void requestDynamicData(String playerCode, int chapterId);

    List<GameBox> getGameBoxList();
}
