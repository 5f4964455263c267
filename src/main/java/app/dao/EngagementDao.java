/*
 * Reads and writes visit rows in the engagement table with plain SQLite. Each method opens the
 * database, does one query or change and closes it in a finally block. getByType keeps its cursor
 * in the inherited cursor field, which getLong and getString read by column name, so those helpers
 * only work inside that loop.
 */
package app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.db.SqliteBaseDao;
import visit.VisitFilterParams;

/** The visits kept offline (table engagement). */
public class EngagementDao extends SqliteBaseDao {

    public EngagementDao(Context context) {
        super(context);
    }

    public void clearAll() {
        deleteAllRows("engagement");
    }

    /** The kept visits for whom (a VisitFor name), oldest first. */
    public List<VisitFilterParams> getByType(String visitFor) {
        List<VisitFilterParams> list = new ArrayList<>();
        SQLiteDatabase db = openDatabase();
        // Selects rows whose visit_for equals the argument, ordered by id, which puts the oldest
        // rows first.
        cursor = db.query("engagement", null, "visit_for=?", new String[]{visitFor}, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                VisitFilterParams row = new VisitFilterParams();
                row.setId(getLong("id"));
                row.setVisitFor(getString("visit_for"));
                row.setCreatedAt(getLong("created_at"));
                row.setJson(getString("json"));
                list.add(row);
            }
        } finally {
            // The cursor is closed before the database it reads from.
            cursor.close();
            db.close();
        }
        return list;
    }

    public List<VisitFilterParams> getByVisitFor(String visitFor) {
        return getByType(visitFor);
    }

    /** Keeps a new row (the id is given by the table) and returns its id. */
    public long insert(VisitFilterParams row) {
        SQLiteDatabase db = openDatabase();
        try {
            // Returns the new row id, or -1 when SQLite refuses the insert.
            return db.insert("engagement", null, values(row));
        } finally {
            db.close();
        }
    }

    public void update(VisitFilterParams row) {
        SQLiteDatabase db = openDatabase();
        try {
            db.update("engagement", values(row), "id=?", new String[]{String.valueOf(row.getId())});
        } finally {
            db.close();
        }
    }

    public void delete(Long id) {
        SQLiteDatabase db = openDatabase();
        try {
            db.delete("engagement", "id=?", new String[]{String.valueOf(id)});
        } finally {
            db.close();
        }
    }

    public void deleteEngagement(Long id) {
        delete(id);
    }

    /**
     * The id is left out, so insert lets the table assign it and update never changes it; update
     * finds the row through row.getId() in its where clause instead.
     */
    private static ContentValues values(VisitFilterParams row) {
        ContentValues values = new ContentValues();
        values.put("visit_for", row.getVisitFor());
        values.put("created_at", row.getCreatedAt());
        values.put("json", row.getJson());
        return values;
    }
}
