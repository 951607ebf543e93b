package collect;

final class Multimaps {
    /**
     * Two multimaps are equal when their asMap() views are.
     */
    static boolean equalsImpl(Multimap<?, ?> multimap, Object object) {
        if (object == multimap) {
            return true;
        }
        if (object instanceof Multimap) {
            return multimap.asMap().equals(((Multimap<?, ?>) object).asMap());
        }
        return false;
    }
}
