/*
 * Background job that fetches the notice status with no progress indicator and, when the reply is
 * true, marks the notice as read in local preferences; handleNotice is the request's callback.
 */
package com.dalveno.generic.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.logging.Logger;

import notice.NoticeRequest;

import app.util.NoticePrefs;

import app.base.ErrorResponse;
import app.base.ApiResponse;

import app.util.StringUtils;

public class NoticeWorker extends Worker {
    private Context context;

    public NoticeWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    private void handleNotice(ApiResponse response) {
        try {
            // An error payload is thrown into the catch so it is only logged and the flag stays as
            // it was.
            if (response.getData() instanceof ErrorResponse) {
                throw new Exception();
            }
            // Only a Boolean true sets the flag; false or any other type leaves it unchanged, and
            // nothing here sets it back to false.
            if ((response.getData() instanceof Boolean) && StringUtils.isTrue((Boolean) response.getData())) {
                NoticePrefs.setNoticeRead(context, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Logger.log("doWork in NoticeWorker");
        NoticeRequest noticeRequest = new NoticeRequest(context, this::handleNotice);
        noticeRequest.setShowProgress(false);
        noticeRequest.fetch();
        return ListenableWorker.Result.success();
    }
}
