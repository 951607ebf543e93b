package threads;

import android.os.Process;

/**
 * Runs a {@link Runnable} after setting the thread priority to the default priority.
 */
final class PriorityRunnable implements Runnable {

    private final Runnable runnable;

    @Override
    public final void run() {

        // This is set inside run so it applies to the worker thread itself. Without a thread id,
        // setThreadPriority changes the calling thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);

        this.runnable.run();
    }

    /**
     * Creates a new instance.
     *
     * @param runnable the {@link Runnable} that will be executed
     * @param priority not used; the default priority is always applied
     */
    public PriorityRunnable(final Runnable runnable, final int priority) {

        this.runnable = runnable;
    }

}
