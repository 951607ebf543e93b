/*
 * Checks WorkManager's static setup and its single-request enqueue. The first test initializes
 * with an executor that runs tasks directly on the calling thread, then expects getInstance to
 * return the same object as WorkManagerImpl.getInstance. The second test overrides enqueueAll and
 * checks that enqueue wraps its one request in a singleton list.
 */
package app.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkContinuation;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkManagerImpl;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WorkManagerTest {

    @Test
    public void initializeSetsUpTheInstanceThatGetInstanceReturns() {
        Context context = RuntimeEnvironment.getApplication();
        // Runnable::run makes background work run at once on the calling thread, so the test needs
        // no waiting.
        WorkManager.initialize(context, new Configuration.Builder().setExecutor(Runnable::run).build());
        assertSame(WorkManagerImpl.getInstance(context), WorkManager.getInstance(context));
    }

    @Test
    public void enqueuePassesTheOneRequestToEnqueueAll() {
        WorkRequest request = new OneTimeWorkRequest.Builder(ListenableWorker.class).build();
        // A one-element array lets the anonymous subclass record the argument, because inner
        // classes can only capture effectively final locals.
        Object[] passed = new Object[1];
        new WorkManager() {
            @Override
            public WorkContinuation enqueueAll(List<? extends WorkRequest> work) {
                passed[0] = work;
                return null;
            }
        }.enqueue(request);
        assertEquals(Collections.singletonList(request), passed[0]);
    }
}
