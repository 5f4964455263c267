/*
 * Background job that asks the server for this app's organization record by package name and saves
 * the reply to the session. doWork starts the request with the worker itself as listener, and
 * onResult handles the reply.
 */
package com.dalveno.generic.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.util.SessionUtils;

import com.dalveno.generic.dto.OrganizationDTO;

import app.base.ErrorResponse;
import app.base.ResultListener;
import app.base.ApiResponse;

import app.util.StringUtils;

import app.organization.UpdateRequest;

public class AppUpdateWorker extends Worker implements ResultListener {
    private Context context;

    public AppUpdateWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @Override
    public void onResult(ApiResponse response) {
        if (response == null) {
            return;
        }
        if (StringUtils.isEqual(response.getTag(), UpdateRequest.TAG)) {
            try {
                // An error payload is thrown into the catch so it is only logged and nothing is
                // saved; a payload that is not an OrganizationDTO fails the cast and ends up there
                // too.
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                OrganizationDTO dto = (OrganizationDTO) response.getData();
                SessionUtils.saveOrganization(context, dto);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        UpdateRequest request = new UpdateRequest(context, this);
        request.loadOrganization(context.getPackageName());
        // Success is reported once loadOrganization returns, whatever onResult later receives.
        return ListenableWorker.Result.success();
    }
}
