package ads;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;

/**
 * Runs unique periodic work through the platform JobScheduler (API 21+): one job per unique work
 * name, handled by TaskJobService. initialize must run once before getInstance.
 */
public final class TaskManager {
    static final String EXTRA_WORKER_CLASS = "worker_class";

    private static TaskManager instance;
    private final Context appContext;
    private final SchedulerConfig config;

    private TaskManager(Context appContext, SchedulerConfig config) {
        this.appContext = appContext;
        this.config = config;
    }

    /**
     * Throws IllegalStateException until initialize has run in this process.
     */
    @NonNull
    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("TaskManager is not initialized; call initialize first.");
        }
        return instance;
    }

    /**
     * The first call wins; later calls keep the existing instance.
     */
    public static synchronized void initialize(@NonNull Context context, @NonNull SchedulerConfig config) {
        if (instance == null) {
            instance = new TaskManager(context.getApplicationContext(), config);
        }
    }

    @NonNull
    public SchedulerConfig getConfiguration() {
        return config;
    }

    @TargetApi(21)
    public void enqueueUniquePeriodicWork(@NonNull String uniqueWorkName, @NonNull ExistingTaskPolicy policy,
                                          @NonNull PeriodicTaskRequest request) {
        JobScheduler scheduler = (JobScheduler) appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        int jobId = getJobId(uniqueWorkName);
        if (policy == ExistingTaskPolicy.KEEP) {
            for (JobInfo job : scheduler.getAllPendingJobs()) {
                if (job.getId() == jobId) {
                    return;
                }
            }
        }
        PersistableBundle extras = new PersistableBundle();
        extras.putString(EXTRA_WORKER_CLASS, request.getWorkerClass().getName());
        Constraints constraints = request.getConstraints();
        JobInfo.Builder job = new JobInfo.Builder(jobId, new ComponentName(appContext, TaskJobService.class))
                .setPeriodic(request.getIntervalMillis())
                .setRequiredNetworkType(toJobNetworkType(constraints.getRequiredNetworkType()))
                .setRequiresCharging(constraints.requiresCharging())
                .setRequiresDeviceIdle(constraints.requiresDeviceIdle())
                .setExtras(extras);
        if (Build.VERSION.SDK_INT >= 26) {
            job.setRequiresBatteryNotLow(constraints.requiresBatteryNotLow())
                    .setRequiresStorageNotLow(constraints.requiresStorageNotLow());
        }
        // Scheduling under an id that is in use replaces that job, which is what REPLACE asks for.
        scheduler.schedule(job.build());
    }

    /**
     * A stable job id for the name, inside the configured job id range.
     */
    int getJobId(String uniqueWorkName) {
        long span = (long) config.getJobIdMax() - config.getJobIdMin();
        return (int) (config.getJobIdMin() + (uniqueWorkName.hashCode() & 0x7fffffffL) % span);
    }

    private static int toJobNetworkType(NetworkType type) {
        switch (type) {
            case CONNECTED:
                return JobInfo.NETWORK_TYPE_ANY;
            case UNMETERED:
                return JobInfo.NETWORK_TYPE_UNMETERED;
            case NOT_ROAMING:
                return JobInfo.NETWORK_TYPE_NOT_ROAMING;
            case METERED:
                return JobInfo.NETWORK_TYPE_METERED;
            default:
                return JobInfo.NETWORK_TYPE_NONE;
        }
    }
}
