package gamedata;

/**
 * Pairs an availability flag with a chapter id. Both are set only in the constructor and have no
 * setters.
 */
public class Availability {

    private int chapterId;
    private boolean available;

    public Availability(boolean available, int chapterId) {
        this.chapterId = chapterId;
        this.available = available;
    }

    public int getChapterId() {
        return chapterId;
    }

    public boolean isAvailable() {
        return this.available;
    }


}
