package dratador;

/**
 * The kind of shop window content a screen shows; passed to fragments as an argument.
 */
public enum DrataDorType {
    GAME,
    EVENT,
    DATES,
    SHOWS,
    LOCATION,
    UNSPECIFIED
}
