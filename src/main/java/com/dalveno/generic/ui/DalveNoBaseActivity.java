/*
 * Gives screens a shared context, a slot for a progress dialog and a null check for responses.
 * Subclasses override the three empty hooks that initialize() calls.
 */
package com.dalveno.generic.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.exception.MissingDataException;
import app.util.TextFormatter;

/**
 * Base of the screens that set their layout themselves and then call initialize(), which reads
 * the extras, sets up the variables and finds the views, in that order.
 */
public class DalveNoBaseActivity extends AppCompatActivity {
    protected Context context;
    /**
     * Never created in this class, so a subclass must assign it. hideProgress ignores it while it
     * is null or not showing.
     */
    protected Dialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Context is set only after super.onCreate, so subclasses must not read it before calling
        // super.
        context = this;
    }

    protected void initialize() {
        getIntentData();
        initVariables();
        initViews();
    }

    protected void getIntentData() {
    }

    protected void initVariables() {
    }

    protected void initViews() {
    }

    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void showMessageDialog(int titleRes, String message) {
        TextFormatter.showDialog(this, titleRes, message);
    }

    protected void showMessageDialog(int titleRes, int messageRes) {
        TextFormatter.showDialog(this, titleRes, getString(messageRes));
    }

    /**
     * A null response throws MissingDataException labelled "Response"; any non-null object passes
     * unchecked.
     */
    protected void checkResponse(Object response) {
        if (response == null) {
            throw new MissingDataException(context, "Response");
        }
    }
}
