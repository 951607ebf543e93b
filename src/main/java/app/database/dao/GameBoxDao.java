package app.database.dao;

import de.lordafen.app.lordafen.model.database.GameBox;

import java.util.List;

/**
 * Handles GameBox Data from the Database.
 */
public interface GameBoxDao {
    /**
     * Deletes all GameBoxes with a certain Player Code.
     * @param playerCode    Player Code.
     */
    void deleteByPlayerCode(String playerCode);

    /**
     * Gets a GameBox from the Database.
     * @param playerCode    Player Code.
     * @param token         Token.
     * @return  The GameBox, or null.
     */
    GameBox findBox(String playerCode, String token);

    /**
     * Gets the Id of a GameBox from the Database.
     * @param playerCode    Player Code.
     * @param token         Token.
     * @return  GameBox Id, or null.
     */
    String findBoxId(String playerCode, String token);

    /**
     * Gets the stored GameLoadState ordinal of a GameBox.
     * @param playerCode    Player Code.
     * @param token         Token.
     * @return  The ordinal, 0 when there is no GameBox.
     */
    int getLoadState(String playerCode, String token);

    /**
     * Get a list of all GameBoxes, from the Database.
     * @return  List of GameBox.
     */
    List<GameBox> getAllBoxes();

    /**
     * Inserts a GameBox into the Database.
     * If the GameBox exists in the Database, it will be replaced.
     * @param gameBox   GameBox to be inserted.
     */
    void insertBox(GameBox gameBox);

    /**
     * Updates a GameBox in the Database.
     * @param gameBox   GameBox to be updated.
     */
    void updateBox(GameBox gameBox);
}
