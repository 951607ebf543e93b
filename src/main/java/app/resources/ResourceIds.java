/*
 * Three fixed int identifiers, each a compile-time constant read through the class name.
 */
package app.resources;

public final class ResourceIds {
    public static final int drawableIdA = 2131755012;
    public static final int drawableIdB = 2131755337;
    public static final int drawableIdC = 2131755349;
}
