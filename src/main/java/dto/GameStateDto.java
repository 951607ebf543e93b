/*
 * Copies one GameState into a request body and adds the access code and team name. The
 * SerializedName keys fix the JSON names, for example entityId is written as "entityid".
 */
package dto;

import com.google.gson.annotations.SerializedName;

import de.lordafen.app.lordafen.model.EntityGameState;
import de.lordafen.app.lordafen.model.EntityType;
import de.lordafen.app.lordafen.model.database.GameState;

/**
 * The state of one game entity as posted to the server, with the code the player entered for it
 * and the team name.
 */
public class GameStateDto {
    @SerializedName("accesscode")
    private String accessCode;
    @SerializedName("teamname")
    private String teamName;
    @SerializedName("playerscode")
    private String playerCode;
    @SerializedName("token")
    private String token;
    @SerializedName("entityid")
    private int entityId;
    @SerializedName("entitytype")
    private EntityType entityType;
    @SerializedName("state")
    private EntityGameState state;
    @SerializedName("timestamp")
    private String timestamp;

    /**
     * gameState must not be null; its fields are copied once, so later changes to it are not
     * reflected here.
     */
    public GameStateDto(String accessCode, String teamName, GameState gameState) {
        this.accessCode = accessCode;
        this.teamName = teamName;
        this.playerCode = gameState.playerCode;
        this.token = gameState.token;
        this.entityId = gameState.entityId;
        this.entityType = gameState.entityType;
        this.state = gameState.entityGameState;
        this.timestamp = gameState.timestamp;
    }

    /**
     * Only these two values have getters; the other fields reach the JSON through their
     * SerializedName keys.
     */
    public String getAccessCode() {
        return accessCode;
    }

    public String getTeamName() {
        return teamName;
    }
}
