package de.lordafen.app.lordafen.model;

import androidx.annotation.Keep;

import json.JsonKey;

@Keep
public enum DocumentType {

    @JsonKey ( "anl" )  MANUAL,
    @JsonKey ( "rol" )  ROLE,
    @JsonKey ( "hin" )  HINTS,
    @JsonKey ( "pla" ) GAMEMAP,
    @JsonKey ( "onmap" ) EMBEDDEONLINEDMAP,
    @JsonKey ( "offmap" ) EMBEDDEOFFLINEMAP,
    /**
     * The key contains "ö", so it matches only if the source and the JSON agree on character
     * encoding.
     */
    @JsonKey ( "lös" ) SOLUTION,
    @JsonKey ( "geh" ) SECRET_DOCUMENT,
    @JsonKey ( "rez" ) RECEIPTS,
    @JsonKey ( "son" ) OTHER,
    @JsonKey ( "zus" ) ADDITIONAL_MATERIAL,
    @JsonKey ( "vid" ) VIDEO,
    @JsonKey ( "pro" ) PROGRAM,
    @JsonKey ( "bew" ) EVIDENCE,
    @JsonKey ( "txt" ) TEXT,


    /**
     * UNSPECIFIED has no key; Document uses it as the fallback type.
     */
    UNSPECIFIED

}
