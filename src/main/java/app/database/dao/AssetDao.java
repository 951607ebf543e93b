package app.database.dao;

import de.lordafen.app.lordafen.model.database.Asset;

import java.util.List;

/**
 * Handles Asset Data from the Database.
 */
public interface AssetDao {
    /**
     * Inserts an Asset into the Database.
     * @param asset Asset to be inserted.
     */
    void insertAsset(Asset asset);

    /**
     * Gets an Asset from the Database.
     * @param playerCode    Player Code.
     * @param code          Asset code.
     * @return  The Asset, or null.
     */
    Asset findAsset(String playerCode, String code);

    /**
     * Gets all Assets of a Player Code whose code is in the given list.
     * @param codes         Asset codes.
     * @param playerCode    Player Code.
     * @return  List of Asset.
     */
    List<Asset> findAssetsIn(List<String> codes, String playerCode);

    /**
     * Get all Assets with certain Player Code and certain token.
     * @param playerCode    Player Code.
     * @param token         Token.
     * @return  List of Asset.
     */
    List<Asset> findByPlayerCodeAndToken(String playerCode, String token);
}
