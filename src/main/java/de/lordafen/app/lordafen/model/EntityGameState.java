/*
 * Progress states of game entities, with two predicates that group them.
 */
package de.lordafen.app.lordafen.model;

import androidx.annotation.Keep;

@Keep
public enum EntityGameState {

	LOCKED,
	UNLOCKED,
	READ,
	UNREAD,
	UNLOCKED_SKIPPED,
	UNSPECIFIC,
	TEAMNAME,
	GAMESTART;

	/**
	 * LOCKED, UNREAD, UNSPECIFIC and null all return false.
	 */
	public static boolean isForSychronization( EntityGameState state ) {

		return state == READ  ||   state == UNLOCKED   ||  state ==  UNLOCKED_SKIPPED   ||   state == TEAMNAME   ||   state == GAMESTART;

	}

	public static boolean isUnlocked( EntityGameState state ) {

		return state == UNLOCKED  ||  state == UNLOCKED_SKIPPED;

	}
	
}
