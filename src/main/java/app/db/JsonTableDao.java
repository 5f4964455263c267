/*
 * Keeps items of one type as Gson JSON text in a single SQLite table, one row per item. Writes go
 * through toValues, which fills the id column when the item has an id and always fills the json
 * column. Reads select only the json column and turn each row back into the type given at
 * construction. Each method opens the database itself and closes it before returning, so no
 * connection is held between calls.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalveno.generic.dto.BaseEntityDTO;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/** A plain SQLite table keeping one Gson JSON row per item (see Schema.JSON_TABLES). */
public class JsonTableDao<T> extends SqliteBaseDao {

    /**
     * Shared by every instance; the same converter writes rows and reads them back.
     */
    protected static final Gson GSON = new Gson();
    protected final String table;
    protected final Class<T> type;

    public JsonTableDao(Context context, String table, Class<T> type) {
        super(context);
        this.table = table;
        this.type = type;
    }

    public void deleteAll() {
        deleteAllRows(table);
    }

    /** Inserts or replaces (by id) every non-null item in one transaction. */
    public void insertAll(List<? extends T> items) {
        if (items == null) {
            return;
        }
        SQLiteDatabase db = openDatabase();
        try {
            db.beginTransaction();
            for (T item : items) {
                if (item != null) {
                    // CONFLICT_REPLACE makes an item whose key is already stored overwrite that
                    // row instead of failing the whole batch.
                    db.insertWithOnConflict(table, null, toValues(item), SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            // Only reached when every insert has returned; endTransaction commits the batch only
            // if this was called first.
            db.setTransactionSuccessful();
            db.endTransaction();
        } finally {
            db.close();
        }
    }

    public List<T> getAll() {
        return query(null, null);
    }

    public T getById(Long id) {
        // The id is bound as a query argument rather than pasted into the SQL; the first matching
        // row wins and no match gives null.
        List<T> list = query("id=?", new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    protected List<T> query(String where, String[] args) {
        List<T> list = new ArrayList<>();
        SQLiteDatabase db = openDatabase();
        // Only the json column is selected, so getString(0) below is that text; rows come back in
        // rowid order.
        Cursor c = db.query(table, new String[]{"json"}, where, args, null, null, "rowid");
        try {
            while (c.moveToNext()) {
                list.add(GSON.fromJson(c.getString(0), type));
            }
        } finally {
            c.close();
            db.close();
        }
        return list;
    }

    static ContentValues toValues(Object item) {
        ContentValues values = new ContentValues();
        // Only a BaseEntityDTO with a non-null id gets the id column; any other item is written
        // with json alone, leaving id to the table.
        if (item instanceof BaseEntityDTO && ((BaseEntityDTO) item).getId() != null) {
            values.put("id", ((BaseEntityDTO) item).getId());
        }
        values.put("json", GSON.toJson(item));
        return values;
    }
}
