/*
 * Plain record of the play state of one entity for one player code and token, optionally carrying
 * a list of form entries. The id is built only from these keys, so the same player, token, entity
 * id and type always give the same id.
 */
package de.lordafen.app.lordafen.model.database;

import de.lordafen.app.lordafen.model.EntityGameState;
import de.lordafen.app.lordafen.model.EntityType;

import app.util.DateFormatter;

import dto.FormEntry;

import java.util.Date;
import java.util.List;

public class GameState {

    public String id;

    public String playerCode;

    public String token;

    public int entityId;

    public EntityType entityType;

    public EntityGameState entityGameState;

    public String timestamp;

    public boolean isSynchronized;

    public List<FormEntry> dataWorkload;

    public GameState(String playerCode, String token, int entityId, EntityType entityType, EntityGameState entityGameState) {
        // Example: player code P1, token T and entity 7 give "P1-T-7" followed directly by the
        // type's string form, with no separator before it.
        this.id = playerCode + "-" + token + "-" + entityId + entityType;
        this.playerCode = playerCode;
        this.token = token;
        this.entityId = entityId;
        this.entityType = entityType;
        this.entityGameState = entityGameState;
        this.timestamp = "";
        // New states start marked synchronized with an empty timestamp until updateTimestamp
        // stamps the current time.
        this.isSynchronized = true;
        this.dataWorkload = null;
    }

    public void updateTimestamp() {
        this.timestamp = DateFormatter.formatTimestamp(new Date());
    }

    public GameState(String playerCode, String token, int entityId, EntityType entityType, EntityGameState entityGameState, List<FormEntry> dataWorkload) {
        this(playerCode, token, entityId, entityType, entityGameState);
        this.dataWorkload = dataWorkload;
    }
}
