/*
 * Implements CalfRegisterDao against the feed_calf_register table created in MIGRATION_1_2. The
 * constructor builds insert, delete and update adapters, each holding one SQL statement and a bind
 * method that maps CalfRegister fields to numbered parameters. Each write method wraps its adapter
 * in a transaction that commits only if the adapter returns normally. getAll reads every row with
 * the highest id first, maps NULL columns to null fields, and converts birth_date between epoch
 * milliseconds and Date through TimestampConverter.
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
import com.zennotia.feedcalc.room.entites.CalfRegister;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CalfRegisterDao_Impl implements CalfRegisterDao {
    // Every statement and query in this class runs against this database.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<CalfRegister> __insertionAdapterOfCalfRegister;

    private final EntityDeletionOrUpdateAdapter<CalfRegister> __deletionAdapterOfCalfRegister;

    private final EntityDeletionOrUpdateAdapter<CalfRegister> __updateAdapterOfCalfRegister;

    // The adapters are created once here and reused on every call, so only the bound values change
    // from one call to the next.
    public CalfRegisterDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCalfRegister = new EntityInsertionAdapter<CalfRegister>(__db) {
            @Override
            public String createQuery() {
                // An id of 0 goes through nullif as NULL, so SQLite picks the next id; any other
                // id, such as 12, is stored as is, and if row 12 already exists OR ABORT throws
                // and the insert is rolled back.
                return "INSERT OR ABORT INTO `feed_calf_register` (`id`,`calf_name`,`birth_date`,`mother_name`,`father_name`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CalfRegister value) {
                // Bind positions 1 to 5 must stay in the column order of the INSERT above.
                stmt.bindLong(1, value.id);
                if (value.calfName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.calfName);
                }
                // birth_date is stored as epoch milliseconds, and a null birthDate becomes a NULL
                // column.
                final Long _tmp = TimestampConverter.fromDate(value.birthDate);
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp);
                }
                // The two parent names are bound independently, so either can be null while the
                // other is set.
                if (value.motherName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.motherName);
                }
                if (value.fatherName == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.fatherName);
                }
            }
        };
        this.__deletionAdapterOfCalfRegister = new EntityDeletionOrUpdateAdapter<CalfRegister>(__db) {
            @Override
            public String createQuery() {
                // The row is matched by id only; all other fields of the passed object are
                // ignored.
                return "DELETE FROM `feed_calf_register` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CalfRegister value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfCalfRegister = new EntityDeletionOrUpdateAdapter<CalfRegister>(__db) {
            @Override
            public String createQuery() {
                // Both the SET id and the WHERE id take value.id, so an update never moves a
                // record to another key, and an id with no matching row changes nothing.
                return "UPDATE OR ABORT `feed_calf_register` SET `id` = ?,`calf_name` = ?,`birth_date` = ?,`mother_name` = ?,`father_name` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CalfRegister value) {
                stmt.bindLong(1, value.id);
                if (value.calfName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.calfName);
                }
                final Long _tmp = TimestampConverter.fromDate(value.birthDate);
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp);
                }
                if (value.motherName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.motherName);
                }
                if (value.fatherName == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.fatherName);
                }
                // Position 6 is the WHERE id, bound after the five SET values.
                stmt.bindLong(6, value.id);
            }
        };
    }

    @Override
    public void insert(final CalfRegister obj) {
        // An exception inside try skips setTransactionSuccessful, so endTransaction in the finally
        // block discards the write.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCalfRegister.insert(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteObj(final CalfRegister obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfCalfRegister.handle(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateObj(final CalfRegister obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfCalfRegister.handle(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<CalfRegister> getAll() {
        // The largest id is listed first; for stored ids 4, 9 and 2, the rows come back as 9, 4,
        // 2.
        final String _sql = "SELECT * FROM feed_calf_register ORDER BY id DESC";
        // The query takes no bind arguments, so the count is 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // A missing column makes getColumnIndexOrThrow throw before any row is read, and the
            // finally block still releases the cursor and query.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCalfName = CursorUtil.getColumnIndexOrThrow(_cursor, "calf_name");
            final int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birth_date");
            final int _cursorIndexOfMotherName = CursorUtil.getColumnIndexOrThrow(_cursor, "mother_name");
            final int _cursorIndexOfFatherName = CursorUtil.getColumnIndexOrThrow(_cursor, "father_name");
            // The list is sized to the row count up front, so an empty table returns an empty
            // list, never null.
            final List<CalfRegister> _result = new ArrayList<CalfRegister>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CalfRegister _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpCalfName;
                if (_cursor.isNull(_cursorIndexOfCalfName)) {
                    _tmpCalfName = null;
                } else {
                    _tmpCalfName = _cursor.getString(_cursorIndexOfCalfName);
                }
                final Date _tmpBirthDate;
                final Long _tmp;
                // A NULL birth_date yields a null Date instead of the 1970 epoch.
                if (_cursor.isNull(_cursorIndexOfBirthDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfBirthDate);
                }
                _tmpBirthDate = TimestampConverter.toDate(_tmp);
                final String _tmpMotherName;
                if (_cursor.isNull(_cursorIndexOfMotherName)) {
                    _tmpMotherName = null;
                } else {
                    _tmpMotherName = _cursor.getString(_cursorIndexOfMotherName);
                }
                final String _tmpFatherName;
                if (_cursor.isNull(_cursorIndexOfFatherName)) {
                    _tmpFatherName = null;
                } else {
                    _tmpFatherName = _cursor.getString(_cursorIndexOfFatherName);
                }
                _item = new CalfRegister(_tmpId, _tmpCalfName, _tmpBirthDate, _tmpFatherName, _tmpMotherName);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed first, then the pooled query is returned, on success and on
            // failure.
            _cursor.close();
            _statement.release();
        }
    }

    // Lists no converter classes, because date conversion calls TimestampConverter's static
    // methods directly.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
