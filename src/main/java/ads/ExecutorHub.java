/*
 * Process-wide singleton that forwards disk and main-thread work to a replaceable TaskExecutor,
 * which starts as a DefaultTaskExecutor. The static main and disk Executors look up the singleton
 * on every execute call, so a later setExecutor also redirects work sent through them.
 */
package ads;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import android.arch.core.executor.DefaultTaskExecutor;
import android.arch.core.executor.TaskExecutor;

import java.util.concurrent.Executor;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ExecutorHub extends TaskExecutor {
    private static volatile ExecutorHub instance;
    @NonNull
    private TaskExecutor defaultExecutor = new DefaultTaskExecutor();
    @NonNull
    private TaskExecutor executor;

    @NonNull
    private static final Executor diskExecutor;
    @NonNull
    private static final Executor mainExecutor;

    private ExecutorHub() {
        this.executor = this.defaultExecutor;
    }

    @NonNull
    public static ExecutorHub getInstance() {
        // Double-checked locking: the volatile field makes the unlocked read see a fully built
        // instance, and the second check inside the lock stops two threads from each creating one.
        if (instance != null) {
            return instance;
        } else {
            synchronized (ExecutorHub.class) {
                if (instance == null) {
                    instance = new ExecutorHub();
                }

                return instance;
            }
        }
    }

    public void setExecutor(@Nullable TaskExecutor taskExecutor) {
        // Passing null restores the default, so executor is never null.
        this.executor = taskExecutor == null ? this.defaultExecutor : taskExecutor;
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        this.executor.executeOnDiskIO(runnable);
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        this.executor.postToMainThread(runnable);
    }

    @NonNull
    public static Executor getMainExecutor() {
        return mainExecutor;
    }

    @NonNull
    public static Executor getDiskExecutor() {
        return diskExecutor;
    }

    @Override
    public boolean isMainThread() {
        return this.executor.isMainThread();
    }

    static {
        // Neither executor calls getInstance until execute runs, so building them here does not
        // create the singleton.
        mainExecutor = new Executor() {
            @Override
            public void execute(Runnable runnable) {
                getInstance().postToMainThread(runnable);
            }
        };
        diskExecutor = new Executor() {
            @Override
            public void execute(Runnable runnable) {
                getInstance().executeOnDiskIO(runnable);
            }
        };
    }
}
