package app.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;

import java.util.UUID;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Updates the progress of the work identified by an ID.
 */

public interface ProgressUpdater {
    /**
     * Updates the progress of the given work asynchronously.
     *
     * @param context        The {@link Context}
     * @param workSpecId     The ID of the work whose progress is set
     * @param progress       The progress to set
     * @return A {@link ListenableFuture} that completes when the progress was updated.
     */
    ListenableFuture<Void> updateProgress(@NonNull Context context,
                                    @NonNull UUID workSpecId,
                                    @NonNull Data progress);
}
