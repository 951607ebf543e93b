package version;

/**
 * Provides the text form of a value from a class that may be missing at runtime.
 */
public final class BuildInfo {

    /**
     * @return The value's text, or null when its class is not available.
     */
    public static String getKotlinVersion() {
        try {
            // The class loads on first access here, so if it is missing, this line throws
            // NoClassDefFoundError.
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch ( NoClassDefFoundError e ) {
            return null;
        }
    }
}
