package ads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for the SDK's database writes, so they run in order.
 */
final class TaskRunner {
    static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
