package com.dalveno.generic.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.dao.BaseSiteProductLineDao;

/**
 * The local Room database (file Schema.FILE). Room finds the hand-written AppDatabase_Impl by
 * name; lists are kept as JSON rows (JsonStore), site product lines through their Room DAO.
 */
public abstract class AppDatabase extends RoomDatabase {

    public static AppDatabase create(Context context) {
        return Room.databaseBuilder(context, AppDatabase.class, Schema.FILE)
                .allowMainThreadQueries()
                .setJournalMode(JournalMode.TRUNCATE)
                .build();
    }

    public abstract JsonStore marketDao();

    public abstract BaseSiteProductLineDao siteProductLineDao();

    /** The JSON table of that name (one of Schema.JSON_TABLES). */
    public JsonStore table(String name) {
        return new JsonStore(this, name);
    }
}
