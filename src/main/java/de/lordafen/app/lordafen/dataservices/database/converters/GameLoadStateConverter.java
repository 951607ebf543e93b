/*
 * Maps GameLoadState to its ordinal and back via values(); a key outside the constant range throws
 * ArrayIndexOutOfBoundsException.
 */
package de.lordafen.app.lordafen.dataservices.database.converters;

import androidx.annotation.Keep;

import de.lordafen.app.lordafen.model.GameLoadState;

@Keep
public class GameLoadStateConverter {

    public static GameLoadState toGameLoadState(int key) {
        return GameLoadState.values()[key];
    }

    public static Integer toOrdinal(GameLoadState loadState) {
        return loadState.ordinal();
    }
}
