/*
 * Per-game settings from the "config" JSON object: the players code, GPS and team-mode switches,
 * and a game-state notification flag.
 */
package de.lordafen.app.lordafen.model;

import com.google.gson.annotations.SerializedName;

public class GameConfig {

	@SerializedName( "playerscode" )
	private String _id;

	@SerializedName( "gps" )
	private boolean _gpsActive;

	@SerializedName( "team_mode" )
	private boolean _teamMode;

	@SerializedName( "notify_gamestate" )
	private boolean _notify;


	public String getId()
	{
		return _id;
	}

	public boolean isGpsActive()
	{
		return _gpsActive;
	}

	public boolean getTeamMode() { return _teamMode; }

	public boolean getNotifyGamestate() { return _notify; }

	// Fallback values used when the game has no config of its own.
	public void setValuesIfNull( String id ) {

		// Assigns the id and turns GPS and team mode off, whatever they held before. The notify
		// flag is not touched, so it stays false on a fresh instance.
		_id = id;
		_gpsActive = false;
		_teamMode = false;

	}


}
