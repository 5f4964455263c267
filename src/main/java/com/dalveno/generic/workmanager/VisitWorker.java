/*
 * Background job that also listens for visit responses; its doWork only logs and reports success,
 * sending no request itself.
 */
package com.dalveno.generic.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.base.ErrorResponse;
import app.base.ResultListener;
import app.base.ApiResponse;

import java.util.HashMap;

import app.logging.Logger;

import visit.VisitConstants;
import app.util.StringUtils;

public class VisitWorker extends Worker implements ResultListener {
    public VisitWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public void onResult(ApiResponse response) {
        if (response == null) {
            return;
        }
        // Null responses and responses with any other tag are ignored.
        if (StringUtils.isEqual(response.getTag(), VisitConstants.KEY_VISIT)) {
            try {
                // An error payload becomes an exception so its stack trace is printed; any other
                // payload passes with no further action.
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Logger.log("doWork in VisitWorker");
        new HashMap<>();
        return ListenableWorker.Result.success();
    }
}
