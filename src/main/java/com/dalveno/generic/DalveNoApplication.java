package com.dalveno.generic;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.work.Configuration;

import com.dalveno.generic.database.AppDatabase;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

/**
 * The application object that screens and services cast getApplication() to.
 */
public class DalveNoApplication extends Application implements Configuration.Provider {

    private AppDatabase database;

    /** The local database, opened on first use. */
    public synchronized AppDatabase getDatabase() {
        if (database == null) {
            database = AppDatabase.create(this);
        }
        return database;
    }

    private static DalveNoApplication instance;
    private GoogleApiClient googleApiClient;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The bindings of the app's layouts are built through its own mapper.
        DataBindingUtil.setDefaultMapper(new DataBinderMapperImpl());
    }

    /** The running application, for helpers called without a context (LocationUtils). */
    public static DalveNoApplication getInstance() {
        return instance;
    }

    /** The location client LocationUpdateService reads the last fix from, connected on first use. */
    public synchronized GoogleApiClient getGoogleApiClient() {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();
            googleApiClient.connect();
        }
        return googleApiClient;
    }

    /** WorkManager starts on first use with its default settings. */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
