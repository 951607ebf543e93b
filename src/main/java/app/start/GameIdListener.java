package app.start;

/**
 * Callback through which the host receives the numeric id of a selected game.
 */
public interface GameIdListener {
    void onGameSelected(int id);
}
