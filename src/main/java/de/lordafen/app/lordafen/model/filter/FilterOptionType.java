/*
 * Filter categories matched from lowercase JSON strings. UNSPECIFIED is FilterOption's fallback
 * when the type is missing or unmatched.
 */
package de.lordafen.app.lordafen.model.filter;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public enum FilterOptionType {
    @SerializedName("game")
    GAME,

    @SerializedName("date")
    DATE,

    @SerializedName("event")
    EVENT,

    @SerializedName("hotel")
    HOTEL,

    @SerializedName("show")
    SHOW,

    UNSPECIFIED
}
