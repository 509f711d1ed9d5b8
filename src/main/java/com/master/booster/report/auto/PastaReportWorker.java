package com.master.booster.report.auto;

import android.content.Context;
import android.support.annotation.NonNull;

import ads.StatsClient;
import ads.Worker;

/**
 * The periodic stats report, run by the scheduler every 3 hours: has the stats client report the
 * events it holds.
 */
public class PastaReportWorker extends Worker {

    public PastaReportWorker(@NonNull Context appContext) {
        super(appContext);
    }

    @NonNull
    @Override
    public Result doWork() {
        StatsClient.report(getApplicationContext());
        return Result.SUCCESS;
    }
}
