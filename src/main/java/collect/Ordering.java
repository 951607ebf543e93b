package collect;

import com.google.common.base.Function;

import java.util.Comparator;
import java.util.Map;

/**
 * A comparator with helpers to build derived orderings.
 */
@SuppressWarnings("unchecked")
public abstract class Ordering<T> implements Comparator<T> {
    protected Ordering() {
    }

    @Override
    public abstract int compare(T left, T right);

    /**
     * Returns {@code elements} as an ImmutableList sorted by this ordering.
     */
    public <E extends T> ImmutableList<E> sortedCopy(Iterable<E> elements) {
        return ImmutableList.sortedCopyOf(this, elements);
    }

    /**
     * Returns an ordering of map entries by their keys.
     */
    <T2 extends T> Ordering<Map.Entry<T2, ?>> onKeys() {
        // Compares entries by their keys using this ordering.
        return onResultOf(Maps.keyFunction());
    }

    /**
     * Returns an ordering that compares the results of {@code function}.
     */
    public <F> Ordering<F> onResultOf(Function<F, ? extends T> function) {
        return new ByFunctionOrdering<>(function, this);
    }

    /**
     * Wraps the comparator as an ordering unless it already is one.
     */
    public static <T> Ordering<T> from(Comparator<T> comparator) {
        // An existing Ordering is returned as is rather than wrapped again. The cast is unchecked,
        // which the class-level annotation allows.
        return comparator instanceof Ordering
                ? (Ordering<T>) comparator
                : new ComparatorOrdering<T>(comparator);
    }

    /**
     * Returns the natural ordering.
     */
    @SuppressWarnings("rawtypes")
    public static <C extends Comparable> Ordering<C> natural() {
        // The one INSTANCE is converted to the caller's element type. This raw, unchecked
        // conversion is why the warnings are suppressed.
        return NaturalOrdering.INSTANCE;
    }
}
