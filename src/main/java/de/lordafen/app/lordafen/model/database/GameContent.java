/*
 * Plain record pairing a game box id with a content string for one player code and token.
 */
package de.lordafen.app.lordafen.model.database;

public class GameContent {

    public String gameBoxId;

    public String playercode;

    public String token;

    public String content;

    public GameContent(String gameBoxId, String playercode, String token, String content) {
        this.gameBoxId = gameBoxId;
        this.playercode = playercode;
        this.token = token;
        this.content = content;
    }

}
