/*
 * Background job that logs its start, hands the application context to DataPuller.pull and reports
 * success once that call returns.
 */
package com.dalveno.generic.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.logging.Logger;

import app.util.DataPuller;

public class BackgroundPullerWorker extends Worker {
    private Context context;

    public BackgroundPullerWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Logger.log("doWork in BackgroundPullerWorker");
        DataPuller.pull(context);
        // No failure or retry is ever reported.
        return ListenableWorker.Result.success();
    }
}
