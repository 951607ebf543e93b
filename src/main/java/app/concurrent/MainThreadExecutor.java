/*
 * Supplies two executors: one runs tasks on the Android main thread by posting them to a Handler
 * bound to the main Looper, and a WorkManager SerialExecutor runs tasks one after another, in
 * submission order, on the executor given to the constructor.
 */
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import androidx.work.impl.utils.SerialExecutor;

public class MainThreadExecutor implements ExecutorProvider {
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            mainHandler.post(command);
        }
    };
    private final SerialExecutor serialExecutor;

    public MainThreadExecutor(Executor executor) {
        this.serialExecutor = new SerialExecutor(executor);
    }

    @Override
    public Executor getMainExecutor() {
        return mainExecutor;
    }

    @Override
    public SerialExecutor getSerialExecutor() {
        return serialExecutor;
    }

}
