package app.work;

import android.util.Log;

import androidx.annotation.NonNull;

/**
 * One process-wide logger, fetched through getInstance and swapped through setInstance; every read
 * and write of the instance happens under lock.
 */
public abstract class Logger {

    /**
     * Tags keep at most this many characters after the "WM-" prefix.
     */
    private static final int maxTagLength = 20;
    private static volatile Logger instance = null;
    private static final Object lock = new Object();

    /**
     * Replaces the shared {@link Logger} instance.
     *
     * @param logger The {@link Logger} to use for logging.
     */
    public static void setInstance(Logger logger) {
        // A null logger is accepted; the next getInstance call then creates a fresh LogcatLogger.
        synchronized (lock) {
            instance = logger;
        }
    }

    /**
     * Used for verbose level logging.
     *
     * @param tag     A non-null {@link String} indicating the tag to use for the log statement
     * @param message The {@link String} to log
     */
    public abstract void verbose(@NonNull String tag, @NonNull String message);

    /**
     * Used for verbose level logging.
     *
     * @param tag       A non-null {@link String} indicating the tag to use for the log statement
     * @param message   The {@link String} to log
     * @param throwable The {@link Throwable} to log
     */
    public abstract void verboseWithThrowable(
            @NonNull String tag,
            @NonNull String message,
            Throwable throwable);

    /**
     * Used for debug level logging.
     *
     * @param tag     A non-null {@link String} indicating the tag to use for the log statement.
     * @param message The {@link String} to log
     */
    public abstract void debug(@NonNull String tag, @NonNull String message);

    /**
     * Used for error level logging.
     *
     * @param tag     A non-null {@link String} indicating the tag to use for the log statement.
     * @param message The {@link String} to log
     */
    public abstract void error(@NonNull String tag, @NonNull String message);

    /**
     * Used for error level logging.
     *
     * @param tag       A non-null {@link String} indicating the tag to use for the log statement.
     * @param message   The {@link String} to log
     * @param throwable The {@link Throwable} to log
     */
    public abstract void errorWithThrowable(
            @NonNull String tag,
            @NonNull String message,
            Throwable throwable);

    /**
     * Used for information logging.
     *
     * @param tag     A non-null {@link String} indicating the tag to use for the log statement.
     * @param message The {@link String} to log
     */
    public abstract void info(@NonNull String tag, @NonNull String message);

    /**
     * Used for information logging.
     *
     * @param tag       A non-null {@link String} indicating the tag to use for the log statement.
     * @param message   The {@link String} to log
     * @param throwable The {@link Throwable} to log
     */
    public abstract void infoWithThrowable(
            @NonNull String tag,
            @NonNull String message,
            Throwable throwable);

    /**
     * Used for logging warnings.
     *
     * @param tag     A non-null {@link String} indicating the tag to use for the log statement.
     * @param message The {@link String} to log
     */
    public abstract void warn(@NonNull String tag, @NonNull String message);

    /**
     * Used for logging warnings.
     *
     * @param tag       A non-null {@link String} indicating the tag to use for the log statement.
     * @param message   The {@link String} to log
     * @param throwable The {@link Throwable} to log
     */
    public abstract void warnWithThrowable(
            @NonNull String tag,
            @NonNull String message,
            Throwable throwable);

    /**
     * Prefixes the tag with "WM-" and cuts it to at most {@code maxTagLength} characters.
     *
     * @param tag The unformatted tag
     * @return The formatted value for the tag
     */
    public static String formatTag(@NonNull String tag) {
        // "WM-" plus at most maxTagLength characters
        int length = tag.length();
        // Capacity 23 is the 3-character prefix plus maxTagLength, the longest possible result.
        StringBuilder builder = new StringBuilder(23);
        builder.append("WM-");
        // Example: a 25-character tag gives "WM-" plus its first 20 characters, 23 in all; a
        // 5-character tag gives 8.
        if (length >= maxTagLength) {
            builder.append(tag.substring(0, maxTagLength));
        } else {
            builder.append(tag);
        }
        return builder.toString();
    }

    /**
     * Gets the shared instance of the {@link Logger}, creating a {@link LogcatLogger} if none is set.
     *
     * @return The shared {@link Logger}
     */
    public static Logger getInstance() {
        // The check and the creation share one lock, so concurrent first calls create a single
        // default. A logger set earlier is never replaced here.
        synchronized (lock) {
            if (instance == null) {
                // The default level DEBUG (3) is below INFO (4), WARN (5) and ERROR (6), so all
                // three print.
                instance = new LogcatLogger(Log.DEBUG);
            }
            return instance;
        }
    }

    public Logger(int loggingLevel) {
    }

    /**
     * The default {@link Logger}, which uses {@link Log} and thus logs to {@code logcat}.
     */
    public static class LogcatLogger extends Logger {
        private final int level;

        /**
         * level is the lowest Log priority that prints. Each method prints only when level is at
         * or below its own priority.
         */
        public LogcatLogger(int level) {
            super(level);
            this.level = level;
        }

        @Override
        public void verbose(@NonNull String tag, @NonNull String message) {
        }

        @Override
        public void verboseWithThrowable(
                @NonNull String tag,
                @NonNull String message,
                Throwable throwable) {
        }

        @Override
        public void debug(@NonNull String tag, @NonNull String message) {
        }

        @Override
        public void error(@NonNull String tag, @NonNull String message) {
            if (level <= Log.ERROR) {
                Log.e(tag, message);
            }
        }

        @Override
        public void errorWithThrowable(
                @NonNull String tag,
                @NonNull String message,
                Throwable throwable) {
            if (level <= Log.ERROR) {
                Log.e(tag, message, throwable);
            }
        }

        @Override
        public void info(@NonNull String tag, @NonNull String message) {
            // Example: level WARN (5) prints warnings and errors (6) but drops info (4).
            if (level <= Log.INFO) {
                Log.i(tag, message);
            }
        }

        @Override
        public void infoWithThrowable(
                @NonNull String tag,
                @NonNull String message,
                Throwable throwable) {
            if (level <= Log.INFO) {
                Log.i(tag, message, throwable);
            }
        }

        @Override
        public void warn(@NonNull String tag, @NonNull String message) {
            if (level <= Log.WARN) {
                Log.w(tag, message);
            }
        }

        @Override
        public void warnWithThrowable(
                @NonNull String tag,
                @NonNull String message,
                Throwable throwable) {
            if (level <= Log.WARN) {
                Log.w(tag, message, throwable);
            }
        }
    }
}
