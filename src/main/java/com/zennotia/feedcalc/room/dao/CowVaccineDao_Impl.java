/*
 * Persists CowVaccine objects in feed_cow_vaccine and lists them back, using the RoomDatabase
 * passed to the constructor. Three statement adapters, built once in the constructor, hold the
 * insert, delete-by-id and update SQL along with how each object field is bound. insert, deleteObj
 * and updateObj each run one adapter inside its own transaction. getAll reads every row with the
 * highest id first and rebuilds each CowVaccine, turning the stored vaccine_date number back into
 * a Date through TimestampConverter.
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
import com.zennotia.feedcalc.room.entites.CowVaccine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CowVaccineDao_Impl implements CowVaccineDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CowVaccine> __insertionAdapterOfCowVaccine;

  private final EntityDeletionOrUpdateAdapter<CowVaccine> __deletionAdapterOfCowVaccine;

  private final EntityDeletionOrUpdateAdapter<CowVaccine> __updateAdapterOfCowVaccine;

  public CowVaccineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCowVaccine = new EntityInsertionAdapter<CowVaccine>(__db) {
      @Override
      public String createQuery() {
        // nullif sends an id of 0 to the table as NULL, so a fresh object is stored without a
        // fixed key, while an id such as 12 is kept. A constraint conflict aborts the statement
        // and throws.
        return "INSERT OR ABORT INTO `feed_cow_vaccine` (`id`,`cattle_name`,`vaccine_date`,`tag_no`,`vaccine_company`,`vaccine_name`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CowVaccine value) {
        // Bind positions 1 to 6 must match the column order in the query above: id, cattle_name,
        // vaccine_date, tag_no, vaccine_company, vaccine_name.
        stmt.bindLong(1, value.id);
        if (value.cattleName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.cattleName);
        }

        // vaccineDate is stored as the number TimestampConverter.fromDate returns, or as NULL when
        // that is null.
        final Long _tmp = TimestampConverter.fromDate(value.vaccineDate);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.tagNo == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.tagNo);
        }
        if (value.vaccineCompany == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.vaccineCompany);
        }
        if (value.vaccineName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.vaccineName);
        }
      }
    };
    this.__deletionAdapterOfCowVaccine = new EntityDeletionOrUpdateAdapter<CowVaccine>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `feed_cow_vaccine` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CowVaccine value) {
        // The row is found by id alone, so a CowVaccine whose id is not in the table deletes
        // nothing.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfCowVaccine = new EntityDeletionOrUpdateAdapter<CowVaccine>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `feed_cow_vaccine` SET `id` = ?,`cattle_name` = ?,`vaccine_date` = ?,`tag_no` = ?,`vaccine_company` = ?,`vaccine_name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CowVaccine value) {
        // Position 7 is the WHERE id and gets the same id as position 1. An update therefore
        // rewrites the other five columns and leaves the key as it was.
        stmt.bindLong(1, value.id);
        if (value.cattleName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.cattleName);
        }

        final Long _tmp = TimestampConverter.fromDate(value.vaccineDate);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.tagNo == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.tagNo);
        }
        if (value.vaccineCompany == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.vaccineCompany);
        }
        if (value.vaccineName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.vaccineName);
        }
        stmt.bindLong(7, value.id);
      }
    };
  }

  @Override
  public void insert(final CowVaccine cowVaccine) {
    // This is a blocking write, so it is rejected while a suspending transaction is active.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCowVaccine.insert(cowVaccine);
      // Reached only if the adapter did not throw; without this call endTransaction discards the
      // insert.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteObj(final CowVaccine cowVaccine) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCowVaccine.handle(cowVaccine);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateObj(final CowVaccine cowVaccine) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCowVaccine.handle(cowVaccine);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CowVaccine> getAll() {
    final String _sql = "SELECT * FROM feed_cow_vaccine ORDER BY id DESC";
    // The statement comes from a pool and goes back through release() in finally, after the cursor
    // is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails at once if the result has no column of that name.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCattleName = CursorUtil.getColumnIndexOrThrow(_cursor, "cattle_name");
      final int _cursorIndexOfVaccineDate = CursorUtil.getColumnIndexOrThrow(_cursor, "vaccine_date");
      final int _cursorIndexOfTagNo = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_no");
      final int _cursorIndexOfVaccineCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "vaccine_company");
      final int _cursorIndexOfVaccineName = CursorUtil.getColumnIndexOrThrow(_cursor, "vaccine_name");
      // The list is sized to the row count. With no rows the loop is skipped and an empty list is
      // returned.
      final List<CowVaccine> _result = new ArrayList<CowVaccine>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CowVaccine _item;
        final int _tmpId;
        // id is read as an int, the same type passed to the CowVaccine constructor below.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpCattleName;
        if (_cursor.isNull(_cursorIndexOfCattleName)) {
          _tmpCattleName = null;
        } else {
          _tmpCattleName = _cursor.getString(_cursorIndexOfCattleName);
        }
        final Date _tmpVaccineDate;
        final Long _tmp;
        // A NULL stays a null Long, and TimestampConverter.toDate decides the resulting Date.
        if (_cursor.isNull(_cursorIndexOfVaccineDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfVaccineDate);
        }
        _tmpVaccineDate = TimestampConverter.toDate(_tmp);
        final String _tmpTagNo;
        // Text columns are checked with isNull first, so a NULL tag_no, vaccine_company or
        // vaccine_name becomes a null field.
        if (_cursor.isNull(_cursorIndexOfTagNo)) {
          _tmpTagNo = null;
        } else {
          _tmpTagNo = _cursor.getString(_cursorIndexOfTagNo);
        }
        final String _tmpVaccineCompany;
        if (_cursor.isNull(_cursorIndexOfVaccineCompany)) {
          _tmpVaccineCompany = null;
        } else {
          _tmpVaccineCompany = _cursor.getString(_cursorIndexOfVaccineCompany);
        }
        final String _tmpVaccineName;
        if (_cursor.isNull(_cursorIndexOfVaccineName)) {
          _tmpVaccineName = null;
        } else {
          _tmpVaccineName = _cursor.getString(_cursorIndexOfVaccineName);
        }
        _item = new CowVaccine(_tmpId,_tmpCattleName,_tmpVaccineDate,_tmpTagNo,_tmpVaccineCompany,_tmpVaccineName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No converter classes are listed, because dates here go through direct static calls to
  // TimestampConverter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
