/*
 * Gson-mapped login session with a first name, a last name and a session id, exposed read-only.
 */
package de.lordafen.app.lordafen.model;

import com.google.gson.annotations.SerializedName;

public class Session {



	@SerializedName ( "first_name" )
	private String _firstName;

	@SerializedName ( "last_name" )
	private String _lastName;

	@SerializedName ( "session_id" )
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
