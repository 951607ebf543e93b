package cache;

import java.util.Map;

/**
 * One key and its value in a {@link BaseCache}, linked to the entries stored just before and
 * just after it.
 */
public class CacheEntry<K, V> implements Map.Entry<K, V> {
    final K key;
    final V value;
    /**
     * The entry stored just before this one, or null for the oldest.
     */
    CacheEntry<K, V> previous;
    CacheEntry<K, V> next;

    CacheEntry(K key, V value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public K getKey() {
        return key;
    }

    @Override
    public V getValue() {
        return value;
    }

    @Override
    public V setValue(V value) {
        // A stored value is never replaced.
        throw new UnsupportedOperationException();
    }
}
