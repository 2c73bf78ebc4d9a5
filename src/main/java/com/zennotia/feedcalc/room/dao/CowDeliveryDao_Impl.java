/*
 * Stores and reads CowDelivery rows in the feed_cow_delivery table through a RoomDatabase passed
 * to the constructor. The constructor builds three statement adapters, one each for insert, delete
 * and update. Each write method runs its adapter inside its own transaction on that shared
 * database. getAll runs a plain query and maps each cursor row field by field into a new
 * CowDelivery. It turns the stored delivery_date number into a Date with
 * TimestampConverter.toDate, and the write adapters store it with TimestampConverter.fromDate.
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
import com.zennotia.feedcalc.room.entites.CowDelivery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CowDeliveryDao_Impl implements CowDeliveryDao {
  // The four DAO methods all use this database, and the adapter statements run on it too, so a
  // transaction begun here covers the adapter's work.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CowDelivery> __insertionAdapterOfCowDelivery;

  private final EntityDeletionOrUpdateAdapter<CowDelivery> __deletionAdapterOfCowDelivery;

  private final EntityDeletionOrUpdateAdapter<CowDelivery> __updateAdapterOfCowDelivery;

  public CowDeliveryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCowDelivery = new EntityInsertionAdapter<CowDelivery>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an object whose int id was never set is stored
        // without a fixed key. A non-zero id such as 7 is written as 7. OR ABORT makes a
        // conflicting row throw instead of replacing the existing one.
        return "INSERT OR ABORT INTO `feed_cow_delivery` (`id`,`cattle_name`,`delivery_date`,`lactation_no`,`calf_gender`,`calf_name`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CowDelivery value) {
        // Parameter indexes follow the column list in the query: 1 is id and 6 is calf_name.
        // Reordering one without the other would store values in the wrong columns.
        stmt.bindLong(1, value.id);
        if (value.cattleName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.cattleName);
        }

        // The Date is stored as the number TimestampConverter.fromDate returns; when the converter
        // returns null the column gets NULL.
        final Long _tmp = TimestampConverter.fromDate(value.deliveryDate);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.lactationNo == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.lactationNo);
        }
        if (value.calfGender == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.calfGender);
        }
        if (value.calfName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.calfName);
        }
      }
    };
    this.__deletionAdapterOfCowDelivery = new EntityDeletionOrUpdateAdapter<CowDelivery>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `feed_cow_delivery` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CowDelivery value) {
        // Only the id is bound, so a delete matches on the key alone and ignores the other fields
        // of the object passed in.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfCowDelivery = new EntityDeletionOrUpdateAdapter<CowDelivery>(__db) {
      @Override
      public String createQuery() {
        // id is bound twice, as the new value and in WHERE, both from the same field, so the key
        // never changes. An object whose id matches no row updates nothing.
        return "UPDATE OR ABORT `feed_cow_delivery` SET `id` = ?,`cattle_name` = ?,`delivery_date` = ?,`lactation_no` = ?,`calf_gender` = ?,`calf_name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CowDelivery value) {
        stmt.bindLong(1, value.id);
        if (value.cattleName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.cattleName);
        }

        final Long _tmp = TimestampConverter.fromDate(value.deliveryDate);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.lactationNo == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.lactationNo);
        }
        if (value.calfGender == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.calfGender);
        }
        if (value.calfName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.calfName);
        }
        stmt.bindLong(7, value.id);
      }
    };
  }

  @Override
  public void insert(final CowDelivery cowDelivery) {
    // Fails fast if a suspending transaction is open, because this blocking call cannot join it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCowDelivery.insert(cowDelivery);
      // Marks the transaction for commit. If insert throws, for example on an OR ABORT conflict,
      // this line is skipped and endTransaction in finally rolls the row back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteObj(final CowDelivery cowDelivery) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCowDelivery.handle(cowDelivery);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateObj(final CowDelivery cowDelivery) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCowDelivery.handle(cowDelivery);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CowDelivery> getAll() {
    final String _sql = "SELECT * FROM feed_cow_delivery ORDER BY id DESC";
    // Takes a pooled query with no arguments. It must be released, which the finally block does
    // after closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop, so a missing column throws here
      // rather than partway through the rows.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCattleName = CursorUtil.getColumnIndexOrThrow(_cursor, "cattle_name");
      final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
      final int _cursorIndexOfLactationNo = CursorUtil.getColumnIndexOrThrow(_cursor, "lactation_no");
      final int _cursorIndexOfCalfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "calf_gender");
      final int _cursorIndexOfCalfName = CursorUtil.getColumnIndexOrThrow(_cursor, "calf_name");
      // An empty table yields an empty list, not null. Rows arrive by id DESC, so ids 1, 2, 3 come
      // back as 3, 2, 1.
      final List<CowDelivery> _result = new ArrayList<CowDelivery>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CowDelivery _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpCattleName;
        if (_cursor.isNull(_cursorIndexOfCattleName)) {
          _tmpCattleName = null;
        } else {
          _tmpCattleName = _cursor.getString(_cursorIndexOfCattleName);
        }
        final Date _tmpDeliveryDate;
        final Long _tmp;
        // A NULL delivery_date is passed on as a null Long, and TimestampConverter.toDate decides
        // what Date that becomes.
        if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDeliveryDate);
        }
        _tmpDeliveryDate = TimestampConverter.toDate(_tmp);
        final String _tmpLactationNo;
        if (_cursor.isNull(_cursorIndexOfLactationNo)) {
          _tmpLactationNo = null;
        } else {
          _tmpLactationNo = _cursor.getString(_cursorIndexOfLactationNo);
        }
        final String _tmpCalfGender;
        if (_cursor.isNull(_cursorIndexOfCalfGender)) {
          _tmpCalfGender = null;
        } else {
          _tmpCalfGender = _cursor.getString(_cursorIndexOfCalfGender);
        }
        final String _tmpCalfName;
        if (_cursor.isNull(_cursorIndexOfCalfName)) {
          _tmpCalfName = null;
        } else {
          _tmpCalfName = _cursor.getString(_cursorIndexOfCalfName);
        }
        _item = new CowDelivery(_tmpId,_tmpCattleName,_tmpDeliveryDate,_tmpLactationNo,_tmpCalfGender,_tmpCalfName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty, because the date conversion in this class calls TimestampConverter's static methods
  // directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
