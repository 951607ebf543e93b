/*
 * Checks MapCache's put, remove, contains and getPreviousEntry, which follows the order in which
 * entries were stored.
 */
package cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MapCacheTest {

    @Test
    public void firstValueWinsAndRemoveRelinksEntries() {
        MapCache<String, Integer> cache = new MapCache<>();
        assertNull(cache.put("a", 1));
        assertNull(cache.put("b", 2));
        assertNull(cache.put("c", 3));
        // Putting an existing key returns the stored 1 and keeps it; the next line confirms that
        // the value before b is still 1, not 9.
        assertEquals(Integer.valueOf(1), cache.put("a", 9));
        assertEquals(Integer.valueOf(1), cache.getPreviousEntry("b").getValue());

        // getPreviousEntry gives the entry stored just before the key's own, null for the oldest
        assertNull(cache.getPreviousEntry("a"));
        assertEquals("b", cache.getPreviousEntry("c").getKey());

        // Removing b links a directly to c, and a second remove of b returns null.
        assertEquals(Integer.valueOf(2), cache.remove("b"));
        assertFalse(cache.contains("b"));
        assertNull(cache.getPreviousEntry("b"));
        assertEquals("a", cache.getPreviousEntry("c").getKey());
        assertNull(cache.remove("b"));

        assertEquals(Integer.valueOf(1), cache.remove("a"));
        assertNull(cache.getPreviousEntry("c"));
        // Adding a again after its removal stores it after c, so c becomes its previous entry.
        assertNull(cache.put("a", 4));
        assertEquals("c", cache.getPreviousEntry("a").getKey());
        assertTrue(cache.contains("a"));
    }
}
