/*
 * Base Map.Entry whose equality, hash and string form come only from getKey and getValue, so
 * subclasses supply just those two. It compares equal to any Map.Entry whose key and value are
 * equal.
 */
package collect;

import com.google.common.base.Objects;

import java.util.Map;

abstract class AbstractMapEntry<K, V> implements Map.Entry<K, V> {
    @Override
    public boolean equals(Object object) {
        if (object instanceof Map.Entry) {
            Map.Entry<?, ?> that = (Map.Entry<?, ?>) object;
            return Objects.equal(this.getKey(), that.getKey()) && Objects.equal(this.getValue(), that.getValue());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        K k = this.getKey();
        V v = this.getValue();
        // XOR of the key and value hashes, with null counting as 0, as the Map.Entry contract
        // requires; an entry whose key and value are equal therefore hashes to 0.
        return (k == null ? 0 : k.hashCode()) ^ (v == null ? 0 : v.hashCode());
    }

    @Override
    public String toString() {
        return this.getKey() + "=" + this.getValue();
    }
}
