/*
 * Holds a player's answer to one interactive text block of a chapter, stamped with the time of
 * creation or last change. FORM_ENTITY_ID is the string EntityType.getEntityTypeForString maps to
 * FORM.
 */
package de.lordafen.app.lordafen.model;

import java.util.Date;

import app.util.DateFormatter;

public class InteractiveFormEntry {

	public final static String FORM_ENTITY_ID = "form_data";

	private String _playerCode = "";
	private int _chapterId = 0;
	private int _textBlockId = 0;
	private ETextType _type = ETextType.TEXT_TYPE;
	/**
	 * Stays "unselected" until setSelectedData or the five-argument constructor provides a value.
	 */
	private String _selectedData = "unselected";
	private String _timestamp = "";

	public int getFormChapterId() {
		return _chapterId;
	}

	public String getFormPlayerCode () {
		return _playerCode;
	}

	public int getFormTextBlockId() {
		return _textBlockId;
	}

	public String getSelectedData () {
		return _selectedData;
	}

	public String getTimestamp () {
		return _timestamp;
	}

	public ETextType getType() {
		return _type;
	}

	/**
	 * The timestamp is refreshed with each selection, so it records the last change rather than
	 * creation.
	 */
	public void setSelectedData( String selectedData ) {
		_selectedData = selectedData;
		_updateCurrentTimestamp();
	}

	public InteractiveFormEntry( String playerCode, int chapterId, int textBlockId, ETextType type ) {
		_playerCode = playerCode;
		_chapterId = chapterId;
		_textBlockId  = textBlockId;
		_type = type;
		_updateCurrentTimestamp();
	}

	public InteractiveFormEntry( String playerCode, int chapterId, int textBlockId, ETextType type, String selectedData ) {
		this( playerCode, chapterId, textBlockId, type );
		// Assigned directly, so the timestamp stays the one taken in the delegated constructor.
		_selectedData  = selectedData;
	}

	private void _updateCurrentTimestamp() {
		_timestamp = DateFormatter.formatTimestamp( new Date() );
	}
}
