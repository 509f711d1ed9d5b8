package ads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

/**
 * A unit of scheduled work. Subclasses need a public (Context) constructor, so TaskFactory can
 * create them, and do their work synchronously in doWork, which runs off the main thread.
 */
public abstract class Worker {

    public enum Result {
        SUCCESS,
        FAILURE,
        /** Asks the scheduler to run the work again later. */
        RETRY
    }

    @NonNull
    private final Context appContext;

    public Worker(@NonNull Context appContext) {
        this.appContext = appContext;
    }

    @NonNull
    public final Context getApplicationContext() {
        return appContext;
    }

    @NonNull
    @WorkerThread
    public abstract Result doWork();
}
