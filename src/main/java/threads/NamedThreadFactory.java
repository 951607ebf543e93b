package threads;

import android.os.Process;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.google.common.base.Preconditions;

/**
 * {@link ThreadFactory} that gives each new thread that it creates a defined
 * name.
 *
 */
public class NamedThreadFactory implements ThreadFactory {

    /**
     * The delegate supplies the thread group and the non-daemon, normal-priority defaults before
     * the name is replaced.
     */
    private final ThreadFactory delegate = Executors.defaultThreadFactory();
    private final String name;

    /**
     * Creates a new factory.
     */
    public NamedThreadFactory(final String name) {

        // A null name fails here rather than later at thread creation.
        Preconditions.checkNotNull(name, "Name must not be null");

        this.name = name;
    }

    @Override
    public final Thread newThread(final Runnable runnable) {

        final Thread result = delegate.newThread(new PriorityRunnable(runnable, Process.THREAD_PRIORITY_DEFAULT));

        // Every thread from this factory gets the same name, replacing the delegate's numbered
        // name.
        result.setName(this.name);

        return result;
    }

}
