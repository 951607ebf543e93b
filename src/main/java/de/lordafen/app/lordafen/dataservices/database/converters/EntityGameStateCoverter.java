/*
 * Converts EntityGameState values to their ordinal and back by indexing values(), so stored
 * numbers follow the enum's declaration order.
 */
package de.lordafen.app.lordafen.dataservices.database.converters;

import androidx.annotation.Keep;

import de.lordafen.app.lordafen.model.EntityGameState;

@Keep
public class EntityGameStateCoverter {

    public static EntityGameState toEntityGameState(int key) {
        return EntityGameState.values()[key];
    }

    public static Integer toOrdinal(EntityGameState gameState) {
        return gameState.ordinal();
    }
}
