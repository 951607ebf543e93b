/*
 * Runnable that gives the running thread a formatted name while execute runs, then puts the old
 * name back.
 */
package concurrent;

import okhttp3.internal.Util;

public abstract class NamedRunnable implements Runnable {
    protected final String name;

    public NamedRunnable(String format, Object... args) {
        this.name = Util.format(format, args);
    }

    @Override
    public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(this.name);
        try {
            this.execute();
        } finally {
            // Done in finally so the old name returns even when execute throws; a reused thread
            // would otherwise keep this name.
            Thread.currentThread().setName(oldName);
        }
    }

    protected abstract void execute();
}
