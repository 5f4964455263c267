package dao;

import android.content.Context;

import app.db.JsonTableDao;


/** Local table daily_shift: the downloaded list, one JSON row each. */
public class DailyShiftDao extends JsonTableDao<Object> {

    public DailyShiftDao(Context context) {
        super(context, "daily_shift", Object.class);
    }
}
