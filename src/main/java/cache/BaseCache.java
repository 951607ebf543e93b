package cache;

/**
 * Keeps its entries in a list in the order they were stored, the oldest first. Lookups walk the
 * list.
 */
public class BaseCache<K, V> {
    private CacheEntry<K, V> oldest;
    private CacheEntry<K, V> newest;

    protected CacheEntry<K, V> findEntry(K key) {
        CacheEntry<K, V> current = oldest;
        while (current != null && !current.key.equals(key)) {
            current = current.next;
        }
        return current;
    }

    /**
     * Appends a new entry after the newest one and returns it.
     */
    protected CacheEntry<K, V> createEntry(K key, V value) {
        CacheEntry<K, V> created = new CacheEntry<>(key, value);
        if (newest == null) {
            oldest = created;
        } else {
            newest.next = created;
            created.previous = newest;
        }
        newest = created;
        return created;
    }

    /**
     * Stores the value unless the key is present already. Returns the value already stored, or
     * null when the new one was stored.
     */
    public V put(K key, V value) {
        CacheEntry<K, V> current = findEntry(key);
        if (current != null) {
            return current.value;
        }
        createEntry(key, value);
        return null;
    }

    /**
     * Unlinks the key's entry and returns its value, or null when the key is absent.
     */
    public V remove(K key) {
        CacheEntry<K, V> removed = findEntry(key);
        if (removed == null) {
            return null;
        }
        if (removed.previous == null) {
            oldest = removed.next;
        } else {
            removed.previous.next = removed.next;
        }
        if (removed.next == null) {
            newest = removed.previous;
        } else {
            removed.next.previous = removed.previous;
        }
        return removed.value;
    }
}
