package ads;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * Runs the worker of a job that TaskManager scheduled, on the scheduler's executor.
 */
@TargetApi(21)
public class TaskJobService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters params) {
        String workerClass = params.getExtras().getString(TaskManager.EXTRA_WORKER_CLASS);
        SchedulerConfig config = TaskManager.getInstance().getConfiguration();
        final Worker worker = workerClass == null ? null
                : config.getTaskFactory().createWorker(getApplicationContext(), workerClass);
        if (worker == null) {
            return false;
        }
        config.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Worker.Result result = worker.doWork();
                jobFinished(params, result == Worker.Result.RETRY);
            }
        });
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // The next period runs the work again, so a stopped run is not rescheduled on its own.
        return false;
    }
}
