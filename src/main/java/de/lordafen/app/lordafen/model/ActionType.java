package de.lordafen.app.lordafen.model;

import androidx.annotation.Keep;

import json.JsonKey;

@Keep
public enum ActionType {

    @JsonKey( "none" )
    NONE,
    @JsonKey( "pic" )
    SHOW_PICTURE,
    @JsonKey( "video" )
    PLAY_VIDEO,
    @JsonKey( "audio" )
    PLAY_AUDIO,
    @JsonKey( "ar" )
    SHOW_AR,
    @JsonKey( "path" )
    GO_TO_CHAPTER,
    /**
     * UNSPECIFIED has no JSON key, unlike the other constants.
     */
    UNSPECIFIED

}
