/*
 * Static logging helpers that put TRuntime. before each tag, ask Log.isLoggable whether the level
 * is enabled, and only then format the message, so a disabled level skips the formatting.
 */
package logging;

import android.os.Build;
import android.util.Log;

public final class RuntimeLog {
    private static String makeTag(String tag) {
        // Releases before O get the prefixed tag cut to a length limit; from O on the full
        // prefixed tag is used.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? truncateTag("TRuntime.", tag) : "TRuntime." + tag;
    }

    public static void info(String tag, String msg, Object arg) {
        tag = makeTag(tag);
        // msg is a String.format pattern with one argument; a pattern that needs more arguments
        // throws here.
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format(msg, arg));
        }
    }

    public static void debug(String tag, String msg, Object arg) {
        tag = makeTag(tag);
        if (Log.isLoggable(tag, Log.DEBUG)) {
            String.format(msg, arg);
        }
    }

    public static void warn(String tag, String msg, Object arg) {
        tag = makeTag(tag);
        if (Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, String.format(msg, arg));
        }
    }

    public static void debugArgs(String tag, String msg, Object... args) {
        tag = makeTag(tag);
        if (Log.isLoggable(tag, Log.DEBUG)) {
            String.format(msg, args);
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        tag = makeTag(tag);
        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, msg, tr);
        }
    }

    private static String truncateTag(String prefix, String tag) {
        String result = prefix + tag;
        // 0x17 is 23 characters, the tag length that older Log.isLoggable versions accept; the
        // 9-character prefix plus a 20-character tag makes 29 and is cut to 23.
        if (result.length() > 0x17) {
            return result.substring(0, 0x17);
        }
        return result;
    }
}
