/*
 * Holds what a periodic worker needs: its class, its repeat interval in milliseconds and its
 * constraints. The Builder collects these, keeping Constraints.NONE until setConstraints is
 * called. build() copies the builder's current values into a request whose fields cannot change.
 */
package ads;

import android.support.annotation.NonNull;

import java.util.concurrent.TimeUnit;

/**
 * A request to run a worker repeatedly, once per interval, under the given constraints.
 */
public final class PeriodicTaskRequest {
    @NonNull
    private final Class<? extends Worker> workerClass;
    private final long intervalMillis;
    @NonNull
    private final Constraints constraints;

    /**
     * Values are read from the builder at build time, so later changes to the builder do not
     * affect a request already built.
     */
    PeriodicTaskRequest(@NonNull Builder builder) {
        this.workerClass = builder.workerClass;
        this.intervalMillis = builder.intervalMillis;
        this.constraints = builder.constraints;
    }

    @NonNull
    public Class<? extends Worker> getWorkerClass() {
        return workerClass;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    @NonNull
    public Constraints getConstraints() {
        return constraints;
    }

    public static final class Builder {
        Class<? extends Worker> workerClass;
        long intervalMillis;
        Constraints constraints = Constraints.NONE;

        public Builder(@NonNull Class<? extends Worker> workerClass, long repeatInterval,
                       @NonNull TimeUnit repeatIntervalTimeUnit) {
            this.workerClass = workerClass;
            // The interval is converted once, here; for example, 15 with TimeUnit.MINUTES becomes
            // 900000 ms, and no minimum is applied.
            this.intervalMillis = repeatIntervalTimeUnit.toMillis(repeatInterval);
        }

        @NonNull
        public Builder setConstraints(@NonNull Constraints constraints) {
            this.constraints = constraints;
            return this;
        }

        @NonNull
        public PeriodicTaskRequest build() {
            return new PeriodicTaskRequest(this);
        }
    }
}
