/*
 * Stores Deworming records in feed_deworming_table and reads them back through a shared
 * RoomDatabase. The constructor builds three statement adapters, one each for insert, delete by id
 * and update by id, and each adapter copies a Deworming's fields into bound SQL parameters.
 * insert, deleteObj and updateObj each run one adapter inside a transaction. getAll runs a plain
 * query and rebuilds every row into a Deworming, turning the stored date column back into a Date
 * through TimestampConverter.
 */
package com.zennotia.feedcalc.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zennotia.feedcalc.room.TimestampConverter;
import com.zennotia.feedcalc.room.entites.Deworming;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DewormingDao_Impl implements DewormingDao {
  // Every statement and query in this class runs against this database, and all three adapters are
  // built on the same instance.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Deworming> __insertionAdapterOfDeworming;

  private final EntityDeletionOrUpdateAdapter<Deworming> __deletionAdapterOfDeworming;

  private final EntityDeletionOrUpdateAdapter<Deworming> __updateAdapterOfDeworming;

  public DewormingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // nullif(?, 0) stores NULL instead of an id of 0, and SQLite treats that as a request for a
    // new key when id is an integer primary key. So a Deworming with id 0 gets a fresh key, while
    // a nonzero id is inserted as given. OR ABORT makes a key clash throw instead of replacing the
    // existing row.
    this.__insertionAdapterOfDeworming = new EntityInsertionAdapter<Deworming>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `feed_deworming_table` (`id`,`cattle_name`,`deworming_date`,`company_name`,`deworming_name`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Deworming value) {
        // Parameter positions start at 1 and follow the column list in createQuery: 1 id, 2
        // cattle_name, 3 deworming_date, 4 company_name, 5 deworming_name. Changing one order
        // without the other writes values into the wrong columns.
        stmt.bindLong(1, value.id);
        if (value.cattleName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.cattleName);
        }
        final Long _tmp;
        // The Date is stored as a Long. A null Long must go to bindNull, because passing it to
        // bindLong would unbox it and throw a NullPointerException.
        _tmp = TimestampConverter.fromDate(value.dewormingDate);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.companyName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.companyName);
        }
        if (value.dewormingName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.dewormingName);
        }
      }
    };
    // The delete matches on id alone, so only value.id is read and the other fields of the passed
    // object are ignored. An id with no matching row deletes nothing.
    this.__deletionAdapterOfDeworming = new EntityDeletionOrUpdateAdapter<Deworming>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `feed_deworming_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Deworming value) {
        stmt.bindLong(1, value.id);
      }
    };
    // The update rewrites every column of the row whose id equals value.id. The id is bound both
    // as the new value (parameter 1) and as the WHERE key (parameter 6), so for id 7 the row keyed
    // 7 is rewritten and keeps key 7. If no row matches, nothing changes.
    this.__updateAdapterOfDeworming = new EntityDeletionOrUpdateAdapter<Deworming>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `feed_deworming_table` SET `id` = ?,`cattle_name` = ?,`deworming_date` = ?,`company_name` = ?,`deworming_name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Deworming value) {
        stmt.bindLong(1, value.id);
        if (value.cattleName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.cattleName);
        }
        final Long _tmp;
        _tmp = TimestampConverter.fromDate(value.dewormingDate);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.companyName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.companyName);
        }
        if (value.dewormingName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.dewormingName);
        }
        stmt.bindLong(6, value.id);
      }
    };
  }

  @Override
  public void insert(final Deworming obj) {
    // Each write first checks that it is not running inside a suspending transaction, then wraps
    // the adapter call in a transaction. setTransactionSuccessful is reached only if the call
    // returns, so an exception such as an OR ABORT constraint failure makes endTransaction roll
    // the write back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDeworming.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteObj(final Deworming obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDeworming.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateObj(final Deworming obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDeworming.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Deworming> getAll() {
    // Rows come back with the highest id first. An empty table yields an empty list, never null.
    final String _sql = "SELECT * FROM feed_deworming_table ORDER BY id DESC";
    // The query takes no arguments, hence 0. The statement comes from RoomSQLiteQuery's shared
    // pool and must be released, which the finally block does after closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. A missing column throws here
      // instead of letting the loop read a wrong one.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCattleName = CursorUtil.getColumnIndexOrThrow(_cursor, "cattle_name");
      final int _cursorIndexOfDewormingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "deworming_date");
      final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "company_name");
      final int _cursorIndexOfDewormingName = CursorUtil.getColumnIndexOrThrow(_cursor, "deworming_name");
      // Sizing the list with getCount lets rows be added without the list having to grow.
      final List<Deworming> _result = new ArrayList<Deworming>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Deworming _item;
        final int _tmpId;
        // The id is read as an int, although insert and update bind it as a long.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpCattleName;
        if (_cursor.isNull(_cursorIndexOfCattleName)) {
          _tmpCattleName = null;
        } else {
          _tmpCattleName = _cursor.getString(_cursorIndexOfCattleName);
        }
        final Date _tmpDewormingDate;
        final Long _tmp;
        // The NULL check comes first so that a stored NULL reaches TimestampConverter.toDate as
        // null instead of as a number.
        if (_cursor.isNull(_cursorIndexOfDewormingDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDewormingDate);
        }
        _tmpDewormingDate = TimestampConverter.toDate(_tmp);
        final String _tmpCompanyName;
        if (_cursor.isNull(_cursorIndexOfCompanyName)) {
          _tmpCompanyName = null;
        } else {
          _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        }
        final String _tmpDewormingName;
        if (_cursor.isNull(_cursorIndexOfDewormingName)) {
          _tmpDewormingName = null;
        } else {
          _tmpDewormingName = _cursor.getString(_cursorIndexOfDewormingName);
        }
        _item = new Deworming(_tmpId,_tmpCattleName,_tmpDewormingDate,_tmpCompanyName,_tmpDewormingName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No converter instances are needed, because TimestampConverter is only called through its
  // static methods.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
