package app.work;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.WorkContinuation;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkManagerImpl;

import java.util.Collections;
import java.util.List;

@SuppressLint("AddedAbstractMethod")
@SuppressWarnings({"unused", "UnusedReturnValue", "ConstantConditions"})
public abstract class WorkManager {

    protected WorkManager() {
    }

    /**
     * Initializes the {@link WorkManager} singleton with the given configuration.
     *
     * @param context       A {@link Context} used for initialization
     * @param configuration The {@link Configuration} used to set up {@link WorkManager}
     */
    public static void initialize(@NonNull Context context, @NonNull Configuration configuration) {
        // Delegates to WorkManagerImpl, which owns the singleton that getInstance returns.
        WorkManagerImpl.initialize(context, configuration);
    }

    /**
     * Gets the singleton instance of {@link WorkManager}.
     *
     * @param context A {@link Context} used to look up the instance
     * @return The singleton application {@link WorkManager}
     */
    @NonNull
    public static androidx.work.WorkManager getInstance(@NonNull Context context) {
        //noinspection ConstantConditions
        return WorkManagerImpl.getInstance(context);
    }

    /**
     * Enqueues one item for background processing.
     *
     * @param work The {@link WorkRequest} to enqueue
     * @return The resulting {@link WorkContinuation}
     */
    public final @NonNull
    WorkContinuation enqueue(@NonNull WorkRequest work) {
        // Wraps the request in an immutable single-element list, so enqueueAll must not modify the
        // list it is given.
        return enqueueAll(Collections.singletonList(work));
    }

    /**
     * Enqueues a list of items for background processing.
     *
     * @param work A {@link List} of {@link WorkRequest}s to enqueue
     * @return The resulting {@link WorkContinuation}
     */
    public abstract @NonNull
    WorkContinuation enqueueAll(@NonNull List<? extends WorkRequest> work);

}
