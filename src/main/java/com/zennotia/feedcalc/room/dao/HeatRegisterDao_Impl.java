/*
 * Stores HeatRegister records in the heat_register table and reads them back through a shared
 * RoomDatabase. The constructor builds statement adapters for insert, delete by id and update by
 * id, and each adapter binds a HeatRegister's nine fields in column order. The write methods each
 * run one adapter inside a transaction that commits only if the adapter returns. getAll maps each
 * row back into a HeatRegister, restoring the date through TimestampConverter and reading the cost
 * as an int.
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
import com.zennotia.feedcalc.room.entites.HeatRegister;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HeatRegisterDao_Impl implements HeatRegisterDao {
  // Every statement and query in this class runs against this database, and all three adapters are
  // built on the same instance.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HeatRegister> __insertionAdapterOfHeatRegister;

  private final EntityDeletionOrUpdateAdapter<HeatRegister> __deletionAdapterOfHeatRegister;

  private final EntityDeletionOrUpdateAdapter<HeatRegister> __updateAdapterOfHeatRegister;

  public HeatRegisterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // nullif(?, 0) turns an id of 0 into NULL, and SQLite treats that as a request for a new key
    // when id is an integer primary key, so a record with id 0 gets a fresh id. OR ABORT makes a
    // key clash throw instead of overwriting the row.
    this.__insertionAdapterOfHeatRegister = new EntityInsertionAdapter<HeatRegister>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `heat_register` (`id`,`cattle_name`,`symptoms`,`date`,`diagnosis`,`note`,`treatment`,`result`,`cost_of_treatment`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HeatRegister value) {
        // Parameters are numbered from 1 in the order of the column list: 1 id, 2 cattle_name, 3
        // symptoms, 4 date, 5 diagnosis, 6 note, 7 treatment, 8 result, 9 cost_of_treatment.
        // Changing one list without the other silently misplaces values.
        stmt.bindLong(1, value.id);
        if (value.cattleName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.cattleName);
        }
        if (value.symptoms == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.symptoms);
        }
        final Long _tmp;
        // The date becomes a Long. A null Long is sent to bindNull, because unboxing it for
        // bindLong would throw a NullPointerException.
        _tmp = TimestampConverter.fromDate(value.date);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.diagnosis == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.diagnosis);
        }
        if (value.note == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.note);
        }
        if (value.treatment == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.treatment);
        }
        if (value.result == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.result);
        }
        // costOfTreatment is bound with no null check, since bindLong accepts it directly as a
        // number. getAll later reads it back with getInt.
        stmt.bindLong(9, value.costOfTreatment);
      }
    };
    // The delete matches on id only, so the remaining fields of the passed object play no part. An
    // unknown id removes nothing.
    this.__deletionAdapterOfHeatRegister = new EntityDeletionOrUpdateAdapter<HeatRegister>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `heat_register` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HeatRegister value) {
        stmt.bindLong(1, value.id);
      }
    };
    // The update rewrites all nine columns of the row whose id equals value.id. For id 12,
    // parameters 1 and 10 are both 12, so the row keeps key 12 and the other columns take the
    // object's values. If no row matches, nothing changes.
    this.__updateAdapterOfHeatRegister = new EntityDeletionOrUpdateAdapter<HeatRegister>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `heat_register` SET `id` = ?,`cattle_name` = ?,`symptoms` = ?,`date` = ?,`diagnosis` = ?,`note` = ?,`treatment` = ?,`result` = ?,`cost_of_treatment` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HeatRegister value) {
        stmt.bindLong(1, value.id);
        if (value.cattleName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.cattleName);
        }
        if (value.symptoms == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.symptoms);
        }
        final Long _tmp;
        _tmp = TimestampConverter.fromDate(value.date);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.diagnosis == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.diagnosis);
        }
        if (value.note == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.note);
        }
        if (value.treatment == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.treatment);
        }
        if (value.result == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.result);
        }
        stmt.bindLong(9, value.costOfTreatment);
        // The WHERE key takes the tenth position, after the nine SET values.
        stmt.bindLong(10, value.id);
      }
    };
  }

  @Override
  public void insert(final HeatRegister obj) {
    // The call first checks that it is not inside a suspending transaction, then opens a
    // transaction. If the adapter throws, for example on an OR ABORT conflict,
    // setTransactionSuccessful is skipped and endTransaction rolls the write back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHeatRegister.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteObj(final HeatRegister obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfHeatRegister.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateObj(final HeatRegister obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfHeatRegister.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<HeatRegister> getAll() {
    // Rows are returned with the highest id first. An empty table gives an empty list rather than
    // null.
    final String _sql = "SELECT * FROM heat_register ORDER BY id DESC";
    // The query takes no arguments. The pooled statement is released in the finally block, after
    // the cursor is closed, even when mapping a row throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All nine column indexes are looked up once by name. A missing column throws at this point
      // instead of letting the loop read a wrong position.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCattleName = CursorUtil.getColumnIndexOrThrow(_cursor, "cattle_name");
      final int _cursorIndexOfSymptoms = CursorUtil.getColumnIndexOrThrow(_cursor, "symptoms");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDiagnosis = CursorUtil.getColumnIndexOrThrow(_cursor, "diagnosis");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfTreatment = CursorUtil.getColumnIndexOrThrow(_cursor, "treatment");
      final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfCostOfTreatment = CursorUtil.getColumnIndexOrThrow(_cursor, "cost_of_treatment");
      // Sizing the list with getCount lets rows be added without the list having to grow.
      final List<HeatRegister> _result = new ArrayList<HeatRegister>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HeatRegister _item;
        final int _tmpId;
        // The id is read as an int, although the write adapters bind it as a long.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpCattleName;
        if (_cursor.isNull(_cursorIndexOfCattleName)) {
          _tmpCattleName = null;
        } else {
          _tmpCattleName = _cursor.getString(_cursorIndexOfCattleName);
        }
        final String _tmpSymptoms;
        if (_cursor.isNull(_cursorIndexOfSymptoms)) {
          _tmpSymptoms = null;
        } else {
          _tmpSymptoms = _cursor.getString(_cursorIndexOfSymptoms);
        }
        final Date _tmpDate;
        final Long _tmp;
        // Checking for NULL first lets a missing date reach TimestampConverter.toDate as null
        // instead of as a number.
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = TimestampConverter.toDate(_tmp);
        final String _tmpDiagnosis;
        if (_cursor.isNull(_cursorIndexOfDiagnosis)) {
          _tmpDiagnosis = null;
        } else {
          _tmpDiagnosis = _cursor.getString(_cursorIndexOfDiagnosis);
        }
        final String _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
        }
        final String _tmpTreatment;
        if (_cursor.isNull(_cursorIndexOfTreatment)) {
          _tmpTreatment = null;
        } else {
          _tmpTreatment = _cursor.getString(_cursorIndexOfTreatment);
        }
        final String _tmpResult;
        if (_cursor.isNull(_cursorIndexOfResult)) {
          _tmpResult = null;
        } else {
          _tmpResult = _cursor.getString(_cursorIndexOfResult);
        }
        final int _tmpCostOfTreatment;
        // The cost is read with getInt to match the int value handed to the constructor.
        _tmpCostOfTreatment = _cursor.getInt(_cursorIndexOfCostOfTreatment);
        // The constructor arguments follow the entity's field order, not the cursor's index order,
        // so a new column must be added to both this call and the index lookups.
        _item = new HeatRegister(_tmpId,_tmpCattleName,_tmpSymptoms,_tmpDate,_tmpDiagnosis,_tmpNote,_tmpTreatment,_tmpResult,_tmpCostOfTreatment);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No converter instances are required, because TimestampConverter is only used through static
  // calls.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
