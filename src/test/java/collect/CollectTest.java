/*
 * Exercises the collect package's base types: Ordering's sorting and composition,
 * IndexedIterator's bounds, and the content-based equality, hashing and toString of
 * AbstractMapEntry and AbstractMultimap. Each test builds minimal anonymous subclasses, so only
 * base-class behavior is checked.
 */
package collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.AbstractMap.SimpleEntry;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;

import org.junit.Test;

public class CollectTest {

    @Test
    public void orderingsSortIntoReadOnlyLists() {
        Ordering<Integer> natural = Ordering.natural();
        List<Integer> sorted = natural.sortedCopy(Arrays.asList(3, 1, 2));
        assertEquals(Arrays.asList(1, 2, 3), sorted);
        // An empty input returns the shared RegularImmutableList.EMPTY instance instead of a new
        // list.
        assertSame(RegularImmutableList.EMPTY, natural.sortedCopy(Collections.<Integer>emptyList()));
        assertThrows(UnsupportedOperationException.class, () -> sorted.add(4));
        // Index 3 is one past the end of the three-element copy.
        assertThrows(IndexOutOfBoundsException.class, () -> sorted.get(3));

        Comparator<String> byLength = (a, b) -> a.length() - b.length();
        Ordering<String> ordering = Ordering.from(byLength);
        // Ordering.from given an Ordering returns that same object rather than wrapping it again.
        assertSame(ordering, Ordering.from(ordering));
        // stable: equal lengths keep their order
        assertEquals(Arrays.asList("b", "a", "cc"), ordering.sortedCopy(Arrays.asList("cc", "b", "a")));
        // onResultOf sorts by the function's result: lengths 2 and 1 put "a" before "bb".
        assertEquals(Arrays.asList("a", "bb"), natural.onResultOf(String::length).sortedCopy(Arrays.asList("bb", "a")));

        Map.Entry<Integer, String> one = new SimpleEntry<>(1, "z");
        Map.Entry<Integer, String> two = new SimpleEntry<>(2, "a");
        // onKeys compares entries by key alone, so key 1 comes first even though its value "z"
        // sorts after "a".
        assertEquals(Arrays.asList(one, two), natural.onKeys().sortedCopy(Arrays.asList(two, one)));
    }

    @Test
    public void indexedIteratorMovesBothWaysAndRejectsChanges() {
        // Size 2 and start 1: next returns index 1 and then nothing remains. previous walks back
        // to 1 and then 0, and one more previous throws.
        ListIterator<String> it = iterator(2, 1);
        assertEquals("x1", it.next());
        assertFalse(it.hasNext());
        assertEquals(1, it.previousIndex());
        assertEquals("x1", it.previous());
        assertEquals("x0", it.previous());
        assertThrows(NoSuchElementException.class, () -> it.previous());
        assertThrows(UnsupportedOperationException.class, () -> it.set("y"));
        // A start position greater than the size, here 3 against 2, is rejected when the iterator
        // is created.
        assertThrows(IndexOutOfBoundsException.class, () -> iterator(2, 3));
    }

    private static ListIterator<String> iterator(int size, int position) {
        // Each element is "x" followed by its index, so the returned values show which positions
        // were read.
        return new IndexedIterator<String>(size, position) {
            @Override
            protected String get(int index) {
                return "x" + index;
            }
        };
    }

    @Test
    public void entriesAndMultimapsCompareByContent() {
        AbstractMapEntry<String, Integer> entry = new AbstractMapEntry<String, Integer>() {
            public String getKey() { return "k"; }
            public Integer getValue() { return 1; }
            public Integer setValue(Integer value) { throw new UnsupportedOperationException(); }
        };
        Map.Entry<String, Integer> same = new SimpleEntry<>("k", 1);
        // Equality and the hash follow the Map.Entry contract, so the entry equals a SimpleEntry
        // with the same key and value.
        assertTrue(entry.equals(same));
        assertEquals(same.hashCode(), entry.hashCode());
        assertFalse(entry.equals(new SimpleEntry<>("k", 2)));
        assertEquals("k=1", entry.toString());

        Map<String, Collection<Integer>> map = new HashMap<>();
        map.put("a", Arrays.asList(1, 2));
        AbstractMultimap<String, Integer> multimap = multimap(map);
        assertTrue(multimap.containsValue(2));
        assertFalse(multimap.containsValue(3));
        // Two multimaps over equal maps are equal, but a plain Map is not treated as equal to the
        // multimap.
        assertTrue(multimap.equals(multimap(new HashMap<>(map))));
        assertFalse(multimap.equals(map));
        // The hash code matches the backing map's, and toString prints the same form as the map.
        assertEquals(map.hashCode(), multimap.hashCode());
        assertEquals("{a=[1, 2]}", multimap.toString());
    }

    private static AbstractMultimap<String, Integer> multimap(Map<String, Collection<Integer>> map) {
        return new AbstractMultimap<String, Integer>() {
            @Override
            public Map<String, Collection<Integer>> asMap() {
                return map;
            }
        };
    }
}
