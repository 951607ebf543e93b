/*
 * Document categories keyed by short codes from the JSON "doc_type" field. UNSPECIFIED has no code
 * and is the value Document.getDocumentType substitutes for a missing or unknown one.
 */
package de.lordafen.app.lordafen.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public enum DocumentType {

    @SerializedName ( "anl" )  MANUAL,
    @SerializedName ( "rol" )  ROLE,
    @SerializedName ( "hin" )  HINTS,
    @SerializedName ( "pla" ) GAMEMAP,
    @SerializedName ( "onmap" ) EMBEDDEONLINEDMAP,
    @SerializedName ( "offmap" ) EMBEDDEOFFLINEMAP,
    /**
     * Matching is by exact string, so this code maps only when the parsed text keeps its umlaut
     * character.
     */
    @SerializedName ( "lös" ) SOLUTION,
    @SerializedName ( "geh" ) SECRET_DOCUMENT,
    @SerializedName ( "rez" ) RECEIPTS,
    @SerializedName ( "son" ) OTHER,
    @SerializedName ( "zus" ) ADDITIONAL_MATERIAL,
    @SerializedName ( "vid" ) VIDEO,
    @SerializedName ( "pro" ) PROGRAM,
    @SerializedName ( "bew" ) EVIDENCE,
    @SerializedName ( "txt" ) TEXT,


    UNSPECIFIED

}
