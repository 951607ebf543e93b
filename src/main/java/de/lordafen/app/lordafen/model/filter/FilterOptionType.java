package de.lordafen.app.lordafen.model.filter;

import androidx.annotation.Keep;

import l4.c_2;

@Keep
public enum FilterOptionType {
    @c_2("game")
    GAME,

    @c_2("date")
    DATE,

    @c_2("event")
    EVENT,

    @c_2("hotel")
    HOTEL,

    @c_2("show")
    SHOW,

    /**
     * Has no annotation. getOptionType substitutes it when no type is set.
     */
    UNSPECIFIED
}
