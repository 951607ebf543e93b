package app.database.dao;

import de.lordafen.app.lordafen.model.database.GameContent;

/**
 * Handles Content Data from the Database.
 */
public interface ContentDao {
    /**
     * Gets Content from Database, based on the GameBox Id.
     * @param id    GameBox Id.
     * @return      String with Content.
     */
    String findContentByGameBoxId(String id);

    /**
     * Deletes Content Data from Database, based on the GameBox Id.
     * @param id    GameBox Id.
     */
    void deleteByGameBoxId(String id);

    /**
     * Inserts Content into Database.
     * If the Content exists in the Database, it will be replaced.
     * @param gameContent   GameContent to be inserted into the Database.
     */
    void insertContent(GameContent gameContent);
}
