/*
 * Writes and reads CreditDebit records in feed_creditdebit on a RoomDatabase supplied by the
 * caller. The constructor prepares insert, delete and update adapters whose bind methods map
 * object fields to numbered SQL parameters. Each write method runs its adapter in a separate
 * transaction that commits only when no exception is thrown. The two read methods map rows the
 * same way. getAll returns every record by id descending, while getAllCreditDebitRecordsOfParty
 * binds one party id and runs a query with no ORDER BY.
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
import com.zennotia.feedcalc.room.entites.CreditDebit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CreditDebitDao_Impl implements CreditDebitDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CreditDebit> __insertionAdapterOfCreditDebit;

  private final EntityDeletionOrUpdateAdapter<CreditDebit> __deletionAdapterOfCreditDebit;

  private final EntityDeletionOrUpdateAdapter<CreditDebit> __updateAdapterOfCreditDebit;

  public CreditDebitDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCreditDebit = new EntityInsertionAdapter<CreditDebit>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL, so the record is stored without a fixed key,
        // while an id like 5 is stored as 5. OR ABORT throws on a constraint conflict.
        return "INSERT OR ABORT INTO `feed_creditdebit` (`id`,`party_id`,`trans_date`,`amount`,`transtype`,`note`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CreditDebit value) {
        stmt.bindLong(1, value.id);
        // partyId and amount are primitives bound directly, so they are never NULL; amount goes in
        // as a double, for example 250.5.
        stmt.bindLong(2, value.partyId);
        // transDate is stored as whatever number TimestampConverter.fromDate gives, or as NULL
        // when it gives null.
        final Long _tmp = TimestampConverter.fromDate(value.transDate);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        stmt.bindDouble(4, value.amount);
        // transType fills parameter 5 and note fills parameter 6, matching the column list order
        // transtype, note.
        if (value.transType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.transType);
        }
        if (value.note == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.note);
        }
      }
    };
    this.__deletionAdapterOfCreditDebit = new EntityDeletionOrUpdateAdapter<CreditDebit>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `feed_creditdebit` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CreditDebit value) {
        // Deletion uses only the id; amount, note and the rest of the object play no part.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfCreditDebit = new EntityDeletionOrUpdateAdapter<CreditDebit>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `feed_creditdebit` SET `id` = ?,`party_id` = ?,`trans_date` = ?,`amount` = ?,`transtype` = ?,`note` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CreditDebit value) {
        // Position 1 sets id and position 7 selects the row by the same id, so an update never
        // moves a record to another key.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.partyId);
        final Long _tmp = TimestampConverter.fromDate(value.transDate);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        stmt.bindDouble(4, value.amount);
        if (value.transType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.transType);
        }
        if (value.note == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.note);
        }
        stmt.bindLong(7, value.id);
      }
    };
  }

  @Override
  public void insert(final CreditDebit creditDebit) {
    // This is a blocking call, so it throws if a suspending transaction is running.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCreditDebit.insert(creditDebit);
      // If insert throws, this line is skipped and endTransaction rolls the transaction back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteObj(final CreditDebit creditDebit) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCreditDebit.handle(creditDebit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateObj(final CreditDebit creditDebit) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCreditDebit.handle(creditDebit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CreditDebit> getAll() {
    final String _sql = "SELECT * FROM feed_creditdebit ORDER BY id DESC";
    // A pooled statement with zero bound arguments, handed back by release() in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once by name, so the mapping does not depend on the column
      // order of SELECT *.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPartyId = CursorUtil.getColumnIndexOrThrow(_cursor, "party_id");
      final int _cursorIndexOfTransDate = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_date");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfTransType = CursorUtil.getColumnIndexOrThrow(_cursor, "transtype");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      // When no rows match, the result is an empty list, never null.
      final List<CreditDebit> _result = new ArrayList<CreditDebit>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CreditDebit _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpPartyId;
        // party_id and amount are read without an isNull check because they map to a primitive int
        // and double.
        _tmpPartyId = _cursor.getInt(_cursorIndexOfPartyId);
        final Date _tmpTransDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfTransDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfTransDate);
        }
        // A NULL trans_date reaches TimestampConverter.toDate as a null Long.
        _tmpTransDate = TimestampConverter.toDate(_tmp);
        final double _tmpAmount;
        _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
        final String _tmpTransType;
        if (_cursor.isNull(_cursorIndexOfTransType)) {
          _tmpTransType = null;
        } else {
          _tmpTransType = _cursor.getString(_cursorIndexOfTransType);
        }
        final String _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
        }
        // The constructor takes the note before the transaction type
        _item = new CreditDebit(_tmpId,_tmpPartyId,_tmpTransDate,_tmpAmount,_tmpNote,_tmpTransType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CreditDebit> getAllCreditDebitRecordsOfParty(final String partyId) {
    final String _sql = "SELECT * FROM feed_creditdebit where party_id=?";
    // The query has one argument slot, filled by the single partyId below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null partyId binds NULL, and party_id = NULL is never true in SQL, so the call then
    // returns an empty list.
    if (partyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, partyId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPartyId = CursorUtil.getColumnIndexOrThrow(_cursor, "party_id");
      final int _cursorIndexOfTransDate = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_date");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfTransType = CursorUtil.getColumnIndexOrThrow(_cursor, "transtype");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      // Rows come back in whatever order SQLite returns them, since this query has no ORDER BY.
      final List<CreditDebit> _result = new ArrayList<CreditDebit>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CreditDebit _item;
        final int _tmpId;
        // The mapping below repeats the one in getAll, so a change to one must be made in both.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpPartyId;
        _tmpPartyId = _cursor.getInt(_cursorIndexOfPartyId);
        final Date _tmpTransDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfTransDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfTransDate);
        }
        _tmpTransDate = TimestampConverter.toDate(_tmp);
        final double _tmpAmount;
        _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
        final String _tmpTransType;
        if (_cursor.isNull(_cursorIndexOfTransType)) {
          _tmpTransType = null;
        } else {
          _tmpTransType = _cursor.getString(_cursorIndexOfTransType);
        }
        final String _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
        }
        _item = new CreditDebit(_tmpId,_tmpPartyId,_tmpTransDate,_tmpAmount,_tmpNote,_tmpTransType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list, because TimestampConverter is reached through direct static calls
  // rather than a registered converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
