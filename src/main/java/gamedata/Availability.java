package gamedata;

/**
 * Pairs an availability flag with a count. Both are set only in the constructor and have no
 * setters.
 */
public class Availability {

    private int count;
    private boolean available;

    public Availability(boolean available, int count) {
        this.count = count;
        this.available = available;
    }

    public int getCount() {
        return count;
    }

    public boolean isAvailable() {
        return this.available;
    }


}
