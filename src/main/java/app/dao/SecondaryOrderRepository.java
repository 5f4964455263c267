package app.dao;

import android.content.Context;

import app.db.JsonTableDao;


/** Local table secondary_order: the downloaded list, one JSON row each. */
public class SecondaryOrderRepository extends JsonTableDao<Object> {

    public SecondaryOrderRepository(Context context) {
        super(context, "secondary_order", Object.class);
    }

    public void clearAll() {
        deleteAll();
    }
}
