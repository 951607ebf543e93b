/*
 * Action kinds keyed by the JSON "type" strings. UNSPECIFIED has no serialized name, so Gson maps
 * it only from the literal constant name.
 */
package de.lordafen.app.lordafen.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public enum ActionType {

    @SerializedName( "none" )
    NONE,
    @SerializedName( "pic" )
    SHOW_PICTURE,
    @SerializedName( "video" )
    PLAY_VIDEO,
    @SerializedName( "audio" )
    PLAY_AUDIO,
    @SerializedName( "ar" )
    SHOW_AR,
    @SerializedName( "path" )
    GO_TO_CHAPTER,
    UNSPECIFIED

}
