package app.dao;

import android.content.Context;

import app.db.SqliteBaseDao;

/** The visits kept offline (table engagement). */
public class EngagementDao extends SqliteBaseDao {

    public EngagementDao(Context context) {
        super(context);
    }

    public void clearAll() {
        deleteAllRows("engagement");
    }
}
