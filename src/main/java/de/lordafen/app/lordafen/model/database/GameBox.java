/*
 * Plain record describing one game held for a player code and token, with its game id, version,
 * display details, role and load state.
 */
package de.lordafen.app.lordafen.model.database;

import de.lordafen.app.lordafen.model.GameLoadState;

import java.util.UUID;

public class GameBox {

    public String id;

    public String playerCode;

    public String token;

    public int gameId;

    public String versionCode;

    public String title;

    public String author;

    public String coverImage;

    public String role;

    public String teamName;

    public GameLoadState gameLoadState;

    public GameBox(String playerCode, String token, int gameId, String versionCode, String title, String author, String coverImage, String role, GameLoadState gameLoadState) {

        this.gameLoadState = gameLoadState;

        this.playerCode = playerCode;
        this.token = token;
        this.gameId = gameId;
        this.versionCode = versionCode;
        this.title = title;
        this.author = author;
        this.coverImage = coverImage;
        this.role = role;

        // Each instance gets a fresh random UUID as id, so two boxes built from identical
        // arguments still differ. teamName is left null by the constructor.
        this.id = UUID.randomUUID().toString();
    }
}
