/*
 * Base multimap that derives value lookup, hash code and string form from the asMap view, so a
 * subclass mainly has to implement asMap.
 */
package collect;

import java.util.Collection;
import java.util.Map;

abstract class AbstractMultimap<K, V> implements Multimap<K, V> {
    public boolean containsValue(Object value) {
        // Scans each key's collection in turn, so the cost grows with the number of keys; an empty
        // multimap gives false.
        for (Collection<V> collection : this.asMap().values()) {
            if (collection.contains(value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object object) {
        return Multimaps.equalsImpl(this, object);
    }

    @Override
    public int hashCode() {
        return this.asMap().hashCode();
    }

    @Override
    public String toString() {
        return this.asMap().toString();
    }

    @Override
    public abstract Map<K, Collection<V>> asMap();
}
