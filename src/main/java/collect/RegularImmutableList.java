/*
 * Immutable list backed directly by an array, of which only the first size slots count as
 * elements, always starting at offset 0.
 */
package collect;

import com.google.common.base.Preconditions;

import java.util.Objects;

class RegularImmutableList<E> extends ImmutableList<E> {

    /**
     * Handed out as is by internalArray, so writes to it would show through the list.
     */
    final transient Object[] array;
    private final transient int size;

    RegularImmutableList(Object[] array, int size) {
        this.array = array;
        this.size = size;
    }

    @Override
    int copyIntoArray(Object[] dst, int dstOff) {
        // Copies the size elements into dst from dstOff and returns the next free index; size 3 at
        // dstOff 2 returns 5.
        System.arraycopy(this.array, 0, dst, dstOff, this.size);
        return dstOff + this.size;
    }

    @Override
    Object[] internalArray() {
        return this.array;
    }

    @Override
    int internalArrayLength() {
        return this.size;
    }

    @Override
    public E get(int index) {
        // Rejects indices outside 0..size-1 even when the array is longer than size.
        Preconditions.checkElementIndex(index, this.size);
        // Stored elements are expected to be non-null.
        Object o = this.array[index];
        Objects.requireNonNull(o);
        @SuppressWarnings("unchecked")
        E result = (E) o;
        return result;
    }

    @Override
    int offset() {
        return 0;
    }

    @Override
    public int size() {
        return this.size;
    }

    @Override
    boolean isPartialArray() {
        return false;
    }

    /**
     * One shared empty instance with a zero-length array.
     */
    static final ImmutableList<Object> EMPTY = new RegularImmutableList<Object>(new Object[0], 0);
}
