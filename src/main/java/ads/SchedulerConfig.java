/*
 * Holds scheduling settings built by SchedulerConfig.Builder: the executor and task factory, a
 * minimum logging level, the job id range and a limit on jobs handed to the system scheduler. All
 * fields are final. The constructor fills a missing executor with a small fixed thread pool and a
 * missing task factory with TaskFactory.getDefault(). The Builder's setters check the id range and
 * the limit before storing them.
 */
package ads;

import android.os.Build;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class SchedulerConfig {

    public static final int MIN_JOB_SCHEDULER_JOBS = 20;
    @NonNull
    private final Executor executor;
    @NonNull
    private final TaskFactory taskFactory;
    private final int minimumLoggingLevel;
    private final int jobIdMin;
    private final int jobIdMax;
    private final int maxSchedulerLimit;

    SchedulerConfig(@NonNull SchedulerConfig.Builder builder) {
        if (builder.executor == null) {
            this.executor = this.createDefaultExecutor();
        } else {
            this.executor = builder.executor;
        }

        if (builder.taskFactory == null) {
            this.taskFactory = TaskFactory.getDefault();
        } else {
            this.taskFactory = builder.taskFactory;
        }

        this.minimumLoggingLevel = builder.minimumLoggingLevel;
        this.jobIdMin = builder.jobIdMin;
        this.jobIdMax = builder.jobIdMax;
        this.maxSchedulerLimit = builder.maxSchedulerLimit;
    }

    @NonNull
    public Executor getExecutor() {
        return this.executor;
    }

    @NonNull
    public TaskFactory getTaskFactory() {
        return this.taskFactory;
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public int getMinimumLoggingLevel() {
        return this.minimumLoggingLevel;
    }

    public int getJobIdMin() {
        return this.jobIdMin;
    }

    public int getJobIdMax() {
        return this.jobIdMax;
    }

    @IntRange(
            from = 20L,
            to = 50L
    )
    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public int getMaxSchedulerLimit() {
        // API 23 gets half the stored limit: the default 20 reads as 10, and a limit of 50 reads
        // as 25; other API levels get the limit as stored.
        return Build.VERSION.SDK_INT == 23 ? this.maxSchedulerLimit / 2 : this.maxSchedulerLimit;
    }

    @NonNull
    private Executor createDefaultExecutor() {
        // Pool size is one less than the processor count, clamped to 2..4: 8 processors give
        // min(7, 4) = 4 threads, 2 processors give max(2, 1) = 2.
        return Executors.newFixedThreadPool(Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)));
    }

    public static final class Builder {

        Executor executor;
        /**
         * Defaults: logging level 4, ids from 0 to Integer.MAX_VALUE and a limit of 20; a null
         * executor or factory is replaced in the SchedulerConfig constructor.
         */
        int minimumLoggingLevel = 4;
        int jobIdMin = 0;
        int jobIdMax = Integer.MAX_VALUE;
        int maxSchedulerLimit = MIN_JOB_SCHEDULER_JOBS;
        TaskFactory taskFactory;

        public Builder() {
        }

        @NonNull
        public SchedulerConfig.Builder setTaskFactory(@NonNull TaskFactory taskFactory) {
            this.taskFactory = taskFactory;
            return this;
        }

        @NonNull
        public SchedulerConfig.Builder setExecutor(@NonNull Executor executor) {
            this.executor = executor;
            return this;
        }

        @NonNull
        public SchedulerConfig.Builder setJobIdRange(int min, int max) {
            // Needs at least 1000 ids between the bounds: (0, 1000) is accepted, while (0, 999)
            // throws and leaves the previous range in place.
            if (max - min < 1000) {
                throw new IllegalArgumentException("WorkManager needs a range of at least 1000 job ids.");
            } else {
                this.jobIdMin = min;
                this.jobIdMax = max;
                return this;
            }
        }

        @NonNull
        public SchedulerConfig.Builder setMaxSchedulerLimit(int limit) {
            // Below 20 throws; larger values are capped at 50, so 30 stays 30 and 80 becomes 50.
            if (limit < MIN_JOB_SCHEDULER_JOBS) {
                throw new IllegalArgumentException("WorkManager needs to be able to schedule at least 20 jobs in JobScheduler.");
            } else {
                this.maxSchedulerLimit = Math.min(limit, 50);
                return this;
            }
        }

        @NonNull
        public SchedulerConfig.Builder setMinimumLoggingLevel(int level) {
            this.minimumLoggingLevel = level;
            return this;
        }

        @NonNull
        public SchedulerConfig build() {
            return new SchedulerConfig(this);
        }
    }
}
