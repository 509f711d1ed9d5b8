/*
 * Turns a worker class name into a Worker. The default factory loads the class by name and builds
 * it with the given context, so nothing has to be registered ahead of time.
 */
package ads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Creates the worker a scheduled task names. The default factory calls the worker's public
 * (Context) constructor.
 */
public abstract class TaskFactory {

    @Nullable
    public abstract Worker createWorker(@NonNull Context appContext, @NonNull String workerClassName);

    @NonNull
    public static TaskFactory getDefault() {
        return new TaskFactory() {
            @Override
            public Worker createWorker(@NonNull Context appContext, @NonNull String workerClassName) {
                try {
                    // asSubclass throws for a class that is not a Worker, so such a name ends in
                    // the null below instead of returning a wrong type.
                    return Class.forName(workerClassName).asSubclass(Worker.class)
                            .getConstructor(Context.class).newInstance(appContext);
                } catch (Exception e) {
                    // An unknown class, a missing public (Context) constructor or an exception
                    // thrown by that constructor all give null.
                    return null;
                }
            }
        };
    }
}
