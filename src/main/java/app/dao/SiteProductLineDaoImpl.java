/*
 * Implements the site product line DAO on Room for the site_product_lines table. Inserts go
 * through an INSERT OR REPLACE adapter, and deletes through two shared statements that are
 * acquired, bound, run and released per call; each write runs in its own transaction. replaceAll
 * and replaceBySiteId run the superclass logic inside one transaction. getBySiteId returns
 * LiveData whose query re-runs when the table changes.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.entity.SiteProductLine;

@SuppressWarnings("unchecked")
public final class SiteProductLineDaoImpl extends BaseSiteProductLineDao {
  private final RoomDatabase database;

  /**
   * On a key conflict, INSERT OR REPLACE overwrites the existing row instead of failing.
   * Parameters are bound in column order: `__id` from localId, then id, siteId, productLineId and
   * productLineName.
   */
  private final EntityInsertionAdapter<SiteProductLine> insertionAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  private final SharedSQLiteStatement deleteBySiteStatement;

  public SiteProductLineDaoImpl(RoomDatabase db) {
    this.database = db;
    this.insertionAdapter = new EntityInsertionAdapter<SiteProductLine>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `site_product_lines` (`__id`,`id`,`siteId`,`productLineId`,`productLineName`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SiteProductLine value) {
        // Each boxed field is checked first because bindLong takes a primitive; null is bound as
        // SQL NULL.
        if (value.getLocalId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getLocalId());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getId());
        }
        if (value.getSiteId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getSiteId());
        }
        if (value.getProductLineId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getProductLineId());
        }
        if (value.getProductLineName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProductLineName());
        }
      }
    };
    // Shared statements are compiled once and reused, so each acquire must be paired with a
    // release.
    this.deleteAllStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM site_product_lines";
        return _query;
      }
    };
    this.deleteBySiteStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM site_product_lines WHERE siteId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<SiteProductLine> siteProductLines) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // If any row fails, setTransactionSuccessful is skipped and endTransaction discards the
      // whole list.
      insertionAdapter.insert(siteProductLines);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Released in finally so the statement returns to the pool even when the delete throws.
      deleteAllStatement.release(stmt);
    }
  }

  @Override
  public void deleteBySiteId(Long id) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement stmt = deleteBySiteStatement.acquire();
    // A null id binds NULL, and siteId = NULL matches no row, so nothing is deleted.
    if (id == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, id);
    }
    database.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteBySiteStatement.release(stmt);
    }
  }

  @Override
  public void replaceAll(List<SiteProductLine> lines) {
    // The superclass's steps share this transaction; if it throws, endTransaction runs without the
    // success flag and the changes roll back.
    database.beginTransaction();
    try {
      super.replaceAll(lines);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void replaceBySiteId(Long siteId, List<SiteProductLine> lines) {
    database.beginTransaction();
    try {
      // Commits only if super.replaceBySiteId returns normally.
      super.replaceBySiteId(siteId,lines);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public LiveData<List<SiteProductLine>> getBySiteId(Long id) {
    final String _sql = "SELECT `site_product_lines`.`__id` AS `__id`, `site_product_lines`.`id` AS `id`, `site_product_lines`.`siteId` AS `siteId`, `site_product_lines`.`productLineId` AS `productLineId`, `site_product_lines`.`productLineName` AS `productLineName` FROM site_product_lines WHERE siteId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, id);
    }
    // Only site_product_lines is watched, and the false flag runs the Callable outside a
    // transaction; it runs again whenever that table changes.
    return database.getInvalidationTracker().createLiveData(new String[]{"site_product_lines"}, false, new Callable<List<SiteProductLine>>() {
      @Override
      public List<SiteProductLine> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "__id");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
          final int _cursorIndexOfProductLineId = CursorUtil.getColumnIndexOrThrow(_cursor, "productLineId");
          final int _cursorIndexOfProductLineName = CursorUtil.getColumnIndexOrThrow(_cursor, "productLineName");
          final List<SiteProductLine> _result = new ArrayList<SiteProductLine>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SiteProductLine _item;
            _item = new SiteProductLine();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setLocalId(_tmpId);
            final Long _tmpId_1;
            if (_cursor.isNull(_cursorIndexOfId_1)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
            }
            _item.setId(_tmpId_1);
            final Long _tmpSiteId;
            if (_cursor.isNull(_cursorIndexOfSiteId)) {
              _tmpSiteId = null;
            } else {
              _tmpSiteId = _cursor.getLong(_cursorIndexOfSiteId);
            }
            _item.setSiteId(_tmpSiteId);
            final Long _tmpProductLineId;
            if (_cursor.isNull(_cursorIndexOfProductLineId)) {
              _tmpProductLineId = null;
            } else {
              _tmpProductLineId = _cursor.getLong(_cursorIndexOfProductLineId);
            }
            _item.setProductLineId(_tmpProductLineId);
            final String _tmpProductLineName;
            // SQLite cursors return null from getString for a NULL column, so no isNull check is
            // made.
            _tmpProductLineName = _cursor.getString(_cursorIndexOfProductLineName);
            _item.setProductLineName(_tmpProductLineName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query statement is reused by every re-run, so it is released only when the Callable is
      // garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
