/*
 * Status values of a date: Gson maps the codes "0", "1" and "2" onto the first three constants,
 * while UNSPECIFIED has no code and matches only its own name.
 */
package de.lordafen.app.lordafen.model.dratador.dates;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public enum DrataDorDateState {
    @SerializedName("0")
    SOLD_OUT,
    @SerializedName("1")
    LESS_CARDS,
    @SerializedName("2")
    CARDS_AVAILABLE,
    UNSPECIFIED
}
