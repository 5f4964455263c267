/*
 * Supplies Room with the pieces AppDatabase leaves abstract: an open helper whose create step runs
 * Schema's statements, an invalidation tracker over Schema's tables, a table wipe, and the two
 * DAOs. Schema is the single source of table names and SQL, so a table added there is created,
 * tracked and cleared with no change here.
 */
package com.dalveno.generic.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.BaseSiteProductLineDao;
import app.dao.SiteProductLineDaoImpl;

/** What Room's compiler would generate for AppDatabase, written by hand (no annotation processor). */
public final class AppDatabase_Impl extends AppDatabase {

    private volatile BaseSiteProductLineDao siteProductLineDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema.VERSION is compared with the stored version of the file to decide between
        // onCreate and onUpgrade.
        SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(Schema.VERSION) {
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                for (String sql : Schema.createStatements()) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                // An upgrade runs the same statements as a fresh install, with no steps for each
                // version.
                onCreate(db);
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Both assignments are needed on open: without the tracker set up, Room LiveData
                // such as JsonStore.observeAll would not be told about writes.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        };
        return configuration.sqliteOpenHelperFactory.create(
                SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                        .name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Every table that observeAll watches must be in this list; Room rejects LiveData for a
        // table the tracker does not know.
        return new InvalidationTracker(this, Schema.allTables());
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // All deletes share one transaction, so either every table is emptied or, if one delete
        // throws, none are.
        beginTransaction();
        try {
            for (String table : Schema.allTables()) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public JsonStore marketDao() {
        // Returns a new JsonStore over the "market" table on each call; it holds only the database
        // and the name.
        return table("market");
    }

    @Override
    public BaseSiteProductLineDao siteProductLineDao() {
        // Created on first request and reused afterwards.
        if (siteProductLineDao == null) {
            siteProductLineDao = new SiteProductLineDaoImpl(this);
        }
        return siteProductLineDao;
    }
}
