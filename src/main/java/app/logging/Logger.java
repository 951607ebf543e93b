/*
 * Static logging entry points taking a tag and a message; both bodies are empty.
 */
package app.logging;

public class Logger {
    public static void log(String tag, String message) {
    }

    public static void debug(String tag, String message) {
    }
}
