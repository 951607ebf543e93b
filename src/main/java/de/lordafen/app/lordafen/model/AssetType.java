/*
 * Asset kinds parsed from the JSON "type" string. UNSPECIFIED has no serialized name and no code
 * path substitutes it.
 */
package de.lordafen.app.lordafen.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public enum AssetType {

	@SerializedName( "image" )	IMAGE,
	@SerializedName ( "audio" ) AUDIO,
	@SerializedName ( "video" ) VIDEO,
	UNSPECIFIED

}
