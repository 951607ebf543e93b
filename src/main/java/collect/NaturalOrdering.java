package collect;

/**
 * Orders values by their compareTo. It is raw, so Ordering.natural() can hand out the one INSTANCE
 * for every element type.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
final class NaturalOrdering extends Ordering {
    static final NaturalOrdering INSTANCE = new NaturalOrdering();

    @Override
    public int compare(Object left, Object right) {
        return ((Comparable) left).compareTo(right);
    }
}
