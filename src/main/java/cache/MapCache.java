package cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of {@link BaseCache} that also keeps its entries in a HashMap for direct lookup
 * by key.
 */
public class MapCache<K,V> extends BaseCache<K,V> {

    /**
     * The first value stored for a key wins. put never replaces an existing entry, and remove must
     * clear both this map and the base class.
     */
    private HashMap<K, CacheEntry<K,V>> entries = new HashMap<>();

    /**
     * Checks if a key is present in the cache.
     * @return True if an entry exists for the key, false otherwise.
     */
    public boolean contains( K key ) {
        return entries.containsKey( key );
    }

    @Override
    protected CacheEntry<K,V> findEntry( K key ) {
        return entries.get( key );
    }

    @Override
    public V put( K key, V value ) {
        // If the key already exists, its entry is left unchanged and its current value is
        // returned. The new value is dropped.
        CacheEntry<K,V> entry = findEntry( key );
        if ( entry != null ) {
            return entry.value;
        }

        entries.put( key, createEntry( key, value ) );
        return null;
    }

    @Override
    public V remove( K key ) {
        // The base class goes first, while the key is still in the map, because findEntry reads
        // from this map.
        V value = super.remove( key );
        entries.remove( key );
        return value;
    }

    public Map.Entry<K, V> getPreviousEntry( K key ) {
        // get returns null for a missing key, and reading .previous from that null would throw.
        return contains( key ) ? entries.get( key ).previous : null;
    }
}
