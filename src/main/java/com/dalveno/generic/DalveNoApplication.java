package com.dalveno.generic;

import android.app.Application;

import com.dalveno.generic.database.AppDatabase;

/**
 * The application object that screens and services cast getApplication() to.
 */
public class DalveNoApplication extends Application {

    private AppDatabase database;

    /** The local database, opened on first use. */
    public synchronized AppDatabase getDatabase() {
        if (database == null) {
            database = AppDatabase.create(this);
        }
        return database;
    }
}
