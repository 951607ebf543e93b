/*
 * Read-only list iterator over indices 0 to size-1 that keeps a cursor between elements and leaves
 * fetching each element to the subclass's get. The cursor alone drives hasNext, hasPrevious and
 * the two index methods.
 */
package collect;

import com.google.common.base.Preconditions;
import com.google.common.collect.UnmodifiableListIterator;

import java.util.NoSuchElementException;

abstract class IndexedIterator<E> extends UnmodifiableListIterator<E> {

    private final int size;
    private int position;

    protected IndexedIterator(int size, int position) {
        // Position may equal size, which starts the cursor after the last element; anything
        // outside 0..size throws.
        Preconditions.checkPositionIndex(position, size);
        this.size = size;
        this.position = position;
    }

    @Override
    public final boolean hasNext() {
        return this.position < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.position > 0;
    }

    @Override
    public final E next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        } else {
            // Post-increment: with position 1, get(1) is returned and the cursor moves to 2.
            return this.get(this.position++);
        }
    }

    @Override
    public final int nextIndex() {
        return this.position;
    }

    @Override
    public final E previous() {
        if (!this.hasPrevious()) {
            throw new NoSuchElementException();
        } else {
            // Pre-decrement: with position 3 and size 3, the cursor moves to 2 and get(2) is
            // returned, so a following next gives that same element again.
            return this.get(--this.position);
        }
    }

    @Override
    public final int previousIndex() {
        return this.position - 1;
    }

    protected abstract E get(int index);
}
