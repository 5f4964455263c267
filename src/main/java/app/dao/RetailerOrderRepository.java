package app.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.db.JsonTableDao;
import app.entity.OrderSummary;

import java.util.Collections;
import java.util.List;

/**
 * Local table retailer_order: order summaries, one JSON row each. Downloaded summaries are kept as
 * synced; a summary recorded on the device stays unsynced until sync().
 */
public class RetailerOrderRepository extends JsonTableDao<OrderSummary> {

    private static final String SYNCED = "%\"synced\":true%";

    public RetailerOrderRepository(Context context) {
        super(context, "retailer_order", OrderSummary.class);
    }

    /** Removes every summary when deleteAll, else the unsynced ones when unsyncedOnly, else the synced ones. */
    public void clear(boolean unsyncedOnly, boolean deleteAll) {
        if (deleteAll) {
            deleteAll();
            return;
        }
        SQLiteDatabase db = openDatabase();
        try {
            db.delete(table, unsyncedOnly ? "json NOT LIKE ?" : "json LIKE ?", new String[]{SYNCED});
        } finally {
            db.close();
        }
    }

    /** Keeps downloaded summaries, marked synced. */
    @Override
    public void insertAll(List<? extends OrderSummary> items) {
        if (items != null) {
            for (OrderSummary item : items) {
                if (item != null) {
                    item.setSynced(true);
                }
            }
        }
        super.insertAll(items);
    }

    /** Keeps one summary recorded on the device, unsynced. */
    public void insert(OrderSummary summary) {
        summary.setSynced(false);
        super.insertAll(Collections.singletonList(summary));
    }

    /** Marks every kept summary synced. */
    public void sync() {
        SQLiteDatabase db = openDatabase();
        try {
            db.execSQL("UPDATE " + table + " SET json = replace(json, ?, ?)",
                    new Object[]{"\"synced\":false", "\"synced\":true"});
        } finally {
            db.close();
        }
    }
}
