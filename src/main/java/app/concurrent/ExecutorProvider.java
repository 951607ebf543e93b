package app.concurrent;

import androidx.work.impl.utils.SerialExecutor;

import java.util.concurrent.Executor;

/**
 * Hands out an executor for the main thread and one that runs tasks one after another.
 */
public interface ExecutorProvider {
    Executor getMainExecutor();

    SerialExecutor getSerialExecutor();
}
