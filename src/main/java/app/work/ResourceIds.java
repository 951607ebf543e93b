/*
 * Holds a single fixed integer constant named resourceId2.
 */
package app.work;

@SuppressWarnings("unused")
public final class ResourceIds {
    public static final int resourceId2 = 2130968586;
}
