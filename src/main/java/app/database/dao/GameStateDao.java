package app.database.dao;

import androidx.lifecycle.LiveData;

import de.lordafen.app.lordafen.model.database.GameState;

import java.util.List;

/**
 * Handles GameState Data from the Database.
 */
public interface GameStateDao {
    /**
     * Gets State Data from the Database.
     *
     * @param playercode    Player Code.
     * @param token         Token.
     * @param entityId      Entity id.
     * @param entityType    Entity type ordinal.
     * @return Returns the GameState data.
     */
    GameState findState(String playercode, String token, int entityId, int entityType);

    /**
     * Inserts State Data into the Database.
     *
     * @param gameState GameState, that should be inserted into the Database.
     */
    void insertState(GameState gameState);

    /**
     * Updates State Data into the Database.
     *
     * @param gameState GameState, that should be updated into the Database.
     */
    void updateState(GameState gameState);

    /**
     * Get a list of all States that are not yet synchronized, from the Database.
     * @return  List of GameState, from the Database.
     */
    List<GameState> getUnsynchronizedStates();

    /**
     * Delete all GameState with certain Player Code and certain token.
     *
     * @param playercode    Player Code.
     * @param token         Token.
     */
    void deleteByPlayerCodeAndToken(String playercode, String token);

    /**
     * Get LiveData for all GameState with certain Player Code and certain token.
     * @param playercode    Player Code.
     * @param token         Token.
     * @return  LiveData of a List of GameState from the Database.
     */
    LiveData<List<GameState>> observeByPlayerCodeAndToken(String playercode, String token);

}
