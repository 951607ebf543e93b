package de.lordafen.app.lordafen.model;

import json.JsonKey;

public class GameConfig {

	@JsonKey( "playerscode" )
	private String _id;

	@JsonKey( "gps" )
	private boolean _gpsActive;

	@JsonKey( "team_mode" )
	private boolean _teamMode;

	@JsonKey( "notify_gamestate" )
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

		_id = id;
		_gpsActive = false;
		_teamMode = false;

	}


}
