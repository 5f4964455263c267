package app.dao;

import android.content.Context;

import app.db.JsonTableDao;


/** Local table customer_distributor: the downloaded list, one JSON row each. */
public class DataSync extends JsonTableDao<Object> {

    public DataSync(Context context) {
        super(context, "customer_distributor", Object.class);
    }

    public void clearAll() {
        deleteAll();
    }
}
