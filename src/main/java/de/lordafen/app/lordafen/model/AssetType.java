package de.lordafen.app.lordafen.model;

import androidx.annotation.Keep;

import json.JsonKey;

@Keep
public enum AssetType {

	@JsonKey( "image" )	IMAGE,
	@JsonKey ( "audio" ) AUDIO,
	@JsonKey ( "video" ) VIDEO,
	/**
	 * UNSPECIFIED has no JSON key, unlike the other constants.
	 */
	UNSPECIFIED

}
