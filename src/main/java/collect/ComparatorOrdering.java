package collect;

import java.util.Comparator;

/**
 * An ordering that compares through a plain comparator.
 */
final class ComparatorOrdering<T> extends Ordering<T> {
    private final Comparator<T> comparator;

    ComparatorOrdering(Comparator<T> comparator) {
        this.comparator = comparator;
    }

    @Override
    public int compare(T left, T right) {
        return comparator.compare(left, right);
    }
}
