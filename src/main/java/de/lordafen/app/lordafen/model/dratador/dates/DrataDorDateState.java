package de.lordafen.app.lordafen.model.dratador.dates;

import androidx.annotation.Keep;

import l4.c_2;

@Keep
public enum DrataDorDateState {
    @c_2("0")
    SOLD_OUT,
    @c_2("1")
    LESS_CARDS,
    @c_2("2")
    CARDS_AVAILABLE,
    UNSPECIFIED
}
