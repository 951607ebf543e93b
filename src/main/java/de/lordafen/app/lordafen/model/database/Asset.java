/*
 * Plain record tying a stored asset file path to a player code and token. The constructor leaves
 * id at 0.
 */
package de.lordafen.app.lordafen.model.database;

public class Asset {

    public int id;

    public String assetCode;

    public String playercode;

    public String token;

    public String filepath;

    public Asset(String assetCode, String playercode, String token, String filepath) {
        this.assetCode = assetCode;
        this.playercode = playercode;
        this.token = token;
        this.filepath = filepath;
    }
}
