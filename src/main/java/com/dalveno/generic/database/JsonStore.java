/*
 * Keeps arbitrary objects as Gson JSON text in a table with id and json columns and reads them
 * back in rowid order. saveAll and deleteAll each run inside their own transaction through a
 * compiled statement. getAll turns every row into the class it is given, and observeAll wraps
 * getAll in Room LiveData that reads again when the invalidation tracker reports a write to the
 * table. The table name goes into the SQL as given, so it must be one of the tables Schema
 * creates.
 */
package com.dalveno.generic.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalveno.generic.dto.BaseEntityDTO;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** A Room-side JSON table (one Gson row per item, keyed by the item's id). */
public class JsonStore {

    /**
     * Gson instances are thread-safe, so one is shared by every store.
     */
    private static final Gson GSON = new Gson();
    protected final AppDatabase database;
    protected final String table;

    public JsonStore(AppDatabase database, String table) {
        this.database = database;
        this.table = table;
    }

    /** Inserts or replaces (by id) every non-null item. */
    public void saveAll(List<?> items) {
        // Null is a no-op; an empty list opens and commits an empty transaction.
        if (items == null) {
            return;
        }
        database.beginTransaction();
        try {
            try (SupportSQLiteStatement stmt = database.compileStatement(
                    "INSERT OR REPLACE INTO `" + table + "` (id, json) VALUES (?, ?)")) {
                for (Object item : items) {
                    if (item == null) {
                        continue;
                    }
                    // Only BaseEntityDTO items carry an id; any other item, or one whose id is
                    // null, is written with a null id.
                    Long id = item instanceof BaseEntityDTO ? ((BaseEntityDTO) item).getId() : null;
                    if (id == null) {
                        stmt.bindNull(1);
                    } else {
                        stmt.bindLong(1, id);
                    }
                    // Whatever fields Gson can serialize are written, so getAll must be given a
                    // class whose fields match these names.
                    stmt.bindString(2, GSON.toJson(item));
                    stmt.executeInsert();
                }
            } catch (IOException e) {
                // The IOException can only come from closing the statement; rethrowing it skips
                // setTransactionSuccessful, so the finally rolls back every insert of this call.
                throw new RuntimeException(e);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void deleteAll() {
        database.beginTransaction();
        try {
            try (SupportSQLiteStatement stmt = database.compileStatement("DELETE FROM `" + table + "`")) {
                stmt.executeUpdateDelete();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public <T> List<T> getAll(Class<T> type) {
        List<T> list = new ArrayList<>();
        // The SQL is built from the table name, with no bound arguments.
        Cursor c = database.query("SELECT json FROM `" + table + "` ORDER BY rowid", null);
        try {
            while (c.moveToNext()) {
                // Gson matches JSON keys to field names; keys the class lacks are ignored and
                // fields missing from the JSON keep their defaults.
                list.add(GSON.fromJson(c.getString(0), type));
            }
        } finally {
            // The cursor is closed even when a row fails to parse and the exception propagates.
            c.close();
        }
        return list;
    }

    /** The items, read again whenever the table changes. */
    public <T> LiveData<List<T>> observeAll(Class<T> type) {
        // false means the query does not run in a transaction; Room runs getAll on its query
        // executor whenever the table is written.
        return database.getInvalidationTracker().createLiveData(new String[]{table}, false, () -> getAll(type));
    }
}
