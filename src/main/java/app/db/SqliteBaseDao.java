/*
 * Opens the app's SQLite file through a SQLiteOpenHelper that creates the tables from Schema on
 * first use, and holds helpers the subclass DAOs share. The column readers work on the protected
 * cursor field, so a subclass must set cursor to a positioned row before calling them. A column
 * the cursor lacks reads as null, or as false for getBoolean. joinToString and appendCondition
 * build pieces of SQL text for the subclasses' queries.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalveno.generic.database.Schema;

import java.util.List;

/**
 * Base of the plain SQLite DAOs: opens the local database file (the same file AppDatabase uses)
 * and reads columns of the current cursor row by name.
 */
public class SqliteBaseDao {

    protected Context context;
    protected Cursor cursor;
    private final SQLiteOpenHelper helper;

    public SqliteBaseDao(Context context) {
        // The application context lives as long as the app, so the helper does not keep a
        // passed-in screen alive; a context without one is used as is.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.helper = new SQLiteOpenHelper(this.context, Schema.FILE, null, Schema.VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String sql : Schema.createStatements()) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // A version change runs the create statements again on the existing database; no
                // rows are migrated.
                onCreate(db);
            }
        };
    }

    public SQLiteDatabase openDatabase() {
        // getWritableDatabase opens the file, creating or upgrading it on first use; callers close
        // what they get.
        return helper.getWritableDatabase();
    }

    public void deleteAllRows(String table) {
        SQLiteDatabase db = openDatabase();
        try {
            db.delete(table, null, null);
        } finally {
            db.close();
        }
    }

    private int column(String name) {
        // getColumnIndex gives -1 when the cursor has no such column, which each reader below
        // checks.
        return cursor.getColumnIndex(name);
    }

    public Long getLong(String col) {
        int i = column(col);
        return i < 0 || cursor.isNull(i) ? null : cursor.getLong(i);
    }

    public String getString(String col) {
        int i = column(col);
        // Checks only for a missing column, not for SQL NULL as the other readers do.
        return i < 0 ? null : cursor.getString(i);
    }

    public Boolean getBoolean(String col) {
        int i = column(col);
        // Never returns null: a missing column or NULL gives false, any non-zero integer gives
        // true.
        return i >= 0 && !cursor.isNull(i) && cursor.getInt(i) != 0;
    }

    public Boolean getNullableBoolean(String col) {
        int i = column(col);
        // Reads like getBoolean but keeps a missing column or NULL as null; 0 gives false, 2 gives
        // true.
        return i < 0 || cursor.isNull(i) ? null : cursor.getInt(i) != 0;
    }

    public Double getDouble(String col) {
        int i = column(col);
        return i < 0 || cursor.isNull(i) ? null : cursor.getDouble(i);
    }

    /** Comma-separated ids, e.g. [3, 5] gives "3,5"; null or empty gives "". */
    public String joinToString(List<Long> ids) {
        StringBuilder sb = new StringBuilder();
        if (ids != null) {
            for (Long id : ids) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(id);
            }
        }
        return sb.toString();
    }

    /** Adds "column=?" to the condition, joined with AND when the condition is not empty. */
    public String appendCondition(String where, String column) {
        // Example: null gives "status=?", and "a=?" with column b gives "a=? AND b=?"; the caller
        // must add one argument per call, in the same order.
        return (where == null || where.isEmpty() ? "" : where + " AND ") + column + "=?";
    }
}
