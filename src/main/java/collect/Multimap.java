package collect;

import java.util.Collection;
import java.util.Map;

/**
 * Maps each key to a collection of values.
 */
interface Multimap<K, V> {
    Map<K, Collection<V>> asMap();
}
