/*
 * Static equality helper that tolerates a null first argument.
 */
package app.loader;

public final class ObjectUtil {
    public static boolean equalsNullSafe(Object a, Object b) {
        if (a == b) {
            return true;
        }
        // Reached only when a is null and b is not, so the answer is false.
        if (a == null) {
            return false;
        }
        return a.equals(b);
    }
}
