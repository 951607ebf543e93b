package de.lordafen.app.lordafen.model;

import json.JsonKey;

/**
 * Fields are filled from the JSON keys; the class has no setters.
 */
public class Session {



	@JsonKey ( "first_name" )
	private String _firstName;

	@JsonKey ( "last_name" )
	private String _lastName;

	@JsonKey ( "session_id" )
	private String _sessionId;



	public String getFirstName()
	{
		return _firstName;
	}

	public String getLastName()
	{
		return _lastName;
	}

	public String getSessionId()
	{
		return _sessionId;
	}

}
