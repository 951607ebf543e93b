/*
 * Checks NamedThreadFactory and NamedRunnable. The factory gives each thread the fixed name, runs
 * the task on it and rejects a null name with NullPointerException. NamedRunnable formats its name
 * from a pattern and arguments and sets it on the current thread only while execute() runs. It
 * restores the old name even when execute() throws.
 */
package threads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import concurrent.NamedRunnable;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadsTest {

    @Test
    public void factoryNamesEveryThreadAndRunsTheTask() throws Exception {
        AtomicReference<String> seen = new AtomicReference<>();
        Thread thread = new NamedThreadFactory("worker").newThread(() -> seen.set(Thread.currentThread().getName()));
        assertEquals("worker", thread.getName());
        thread.start();
        // join makes sure the task has run before seen is read.
        thread.join();
        assertEquals("worker", seen.get());
        assertThrows(NullPointerException.class, () -> new NamedThreadFactory(null));
    }

    @Test
    public void namedRunnableRenamesThreadOnlyWhileRunning() {
        String before = Thread.currentThread().getName();
        AtomicReference<String> seen = new AtomicReference<>();
        // The pattern "job %s-%d" with "sync" and 7 gives "job sync-7".
        NamedRunnable failing = new NamedRunnable("job %s-%d", "sync", 7) {
            @Override
            protected void execute() {
                seen.set(Thread.currentThread().getName());
                throw new IllegalStateException();
            }
        };
        // run() is called on the test thread itself, so the rename and the restore apply to it,
        // and the exception must pass through run unchanged.
        assertThrows(IllegalStateException.class, () -> failing.run());
        assertEquals("job sync-7", seen.get());
        assertEquals(before, Thread.currentThread().getName());
    }
}
