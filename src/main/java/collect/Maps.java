package collect;

import com.google.common.base.Function;

import java.util.Map;

final class Maps {
    /**
     * Returns the function that gives an entry's key.
     */
    static <K> Function<Map.Entry<K, ?>, K> keyFunction() {
        return new Function<Map.Entry<K, ?>, K>() {
            @Override
            public K apply(Map.Entry<K, ?> entry) {
                return entry.getKey();
            }
        };
    }
}
