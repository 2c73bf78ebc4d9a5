/*
 * Implements CalfGrowthDao against the calf_growth table. The constructor prepares three statement
 * adapters on the given database, and each adapter pairs one SQL string with a bind method that
 * copies a CalfGrowth's fields into numbered parameters. insert, deleteObj and updateObj each run
 * one adapter inside its own transaction. getAll reads every row with the highest id first and
 * rebuilds CalfGrowth objects, converting the date column through TimestampConverter.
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
import com.zennotia.feedcalc.room.entites.CalfGrowth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CalfGrowthDao_Impl implements CalfGrowthDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CalfGrowth> __insertionAdapterOfCalfGrowth;

  private final EntityDeletionOrUpdateAdapter<CalfGrowth> __deletionAdapterOfCalfGrowth;

  private final EntityDeletionOrUpdateAdapter<CalfGrowth> __updateAdapterOfCalfGrowth;

  public CalfGrowthDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCalfGrowth = new EntityInsertionAdapter<CalfGrowth>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so SQLite assigns a new id, usually one above the
        // largest, while a non-zero id such as 7 is used as given; OR ABORT makes a clash with an
        // existing id throw and roll back the insert.
        return "INSERT OR ABORT INTO `calf_growth` (`id`,`calf_name`,`date`,`weight`,`notes`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CalfGrowth value) {
        // Parameter numbers follow the column order in the SQL above. Nullable fields bind NULL
        // explicitly, and weight is bound with no null check.
        stmt.bindLong(1, value.id);
        if (value.calfName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.calfName);
        }
        // A null date becomes a NULL column rather than 0.
        final Long _tmp = TimestampConverter.fromDate(value.date);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        stmt.bindLong(4, value.weight);
        if (value.notes == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.notes);
        }
      }
    };
    this.__deletionAdapterOfCalfGrowth = new EntityDeletionOrUpdateAdapter<CalfGrowth>(__db) {
      @Override
      public String createQuery() {
        // The row is found by id alone, so other fields of the passed object are ignored, and an
        // id with no matching row deletes nothing.
        return "DELETE FROM `calf_growth` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CalfGrowth value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfCalfGrowth = new EntityDeletionOrUpdateAdapter<CalfGrowth>(__db) {
      @Override
      public String createQuery() {
        // id is set and matched with the same value, so the key stays the same, while every other
        // column is overwritten, with NULL where the field is null.
        return "UPDATE OR ABORT `calf_growth` SET `id` = ?,`calf_name` = ?,`date` = ?,`weight` = ?,`notes` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CalfGrowth value) {
        stmt.bindLong(1, value.id);
        if (value.calfName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.calfName);
        }
        final Long _tmp = TimestampConverter.fromDate(value.date);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        stmt.bindLong(4, value.weight);
        if (value.notes == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.notes);
        }
        // The sixth parameter is the WHERE id, bound after the five SET values.
        stmt.bindLong(6, value.id);
      }
    };
  }

  @Override
  public void insert(final CalfGrowth obj) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the write back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCalfGrowth.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteObj(final CalfGrowth obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCalfGrowth.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateObj(final CalfGrowth obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCalfGrowth.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CalfGrowth> getAll() {
    // The largest id comes first, so rows 1, 2, 3 are returned as 3, 2, 1.
    final String _sql = "SELECT * FROM calf_growth ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCalfName = CursorUtil.getColumnIndexOrThrow(_cursor, "calf_name");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      // The list is sized to the row count before the loop; an empty table gives an empty list,
      // not null.
      final List<CalfGrowth> _result = new ArrayList<CalfGrowth>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CalfGrowth _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpCalfName;
        if (_cursor.isNull(_cursorIndexOfCalfName)) {
          _tmpCalfName = null;
        } else {
          _tmpCalfName = _cursor.getString(_cursorIndexOfCalfName);
        }
        final Date _tmpDate;
        final Long _tmp;
        // A NULL date column yields a null Date rather than the 1970 epoch.
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = TimestampConverter.toDate(_tmp);
        final int _tmpWeight;
        _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        final String _tmpNotes;
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _tmpNotes = null;
        } else {
          _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        }
        _item = new CalfGrowth(_tmpId,_tmpCalfName,_tmpDate,_tmpWeight,_tmpNotes);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when a column lookup throws for a
      // missing column.
      _cursor.close();
      _statement.release();
    }
  }

  // Reports no converter classes, because TimestampConverter is called directly through its static
  // methods.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
