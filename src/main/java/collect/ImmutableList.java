package collect;

import com.google.common.collect.Lists;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.RandomAccess;

/**
 * A list that cannot be changed: the mutators inherited from AbstractList throw
 * UnsupportedOperationException.
 */
@SuppressWarnings("unchecked")
public abstract class ImmutableList<E> extends AbstractList<E> implements RandomAccess {
    ImmutableList() {
    }

    /**
     * The array behind the list, as RegularImmutableList keeps it.
     */
    abstract int copyIntoArray(Object[] dst, int dstOff);

    abstract Object[] internalArray();

    abstract int internalArrayLength();

    abstract int offset();

    abstract boolean isPartialArray();

    /**
     * Returns the elements sorted by comparator. The sort is stable, so equal elements keep their
     * order.
     */
    static <E> ImmutableList<E> sortedCopyOf(Comparator<? super E> comparator, Iterable<? extends E> elements) {
        Object[] array = Lists.newArrayList(elements).toArray();
        Arrays.sort(array, (Comparator<Object>) comparator);
        return array.length == 0
                ? (ImmutableList<E>) RegularImmutableList.EMPTY
                : new RegularImmutableList<E>(array, array.length);
    }
}
