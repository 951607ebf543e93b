package collect;

import com.google.common.base.Function;

/**
 * Orders values by what the function gives for them, compared by the ordering.
 */
final class ByFunctionOrdering<F, T> extends Ordering<F> {
    private final Function<F, ? extends T> function;
    private final Ordering<T> ordering;

    ByFunctionOrdering(Function<F, ? extends T> function, Ordering<T> ordering) {
        this.function = function;
        this.ordering = ordering;
    }

    @Override
    public int compare(F left, F right) {
        return ordering.compare(function.apply(left), function.apply(right));
    }
}
