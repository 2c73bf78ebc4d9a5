/*
 * Maps Insemination objects to rows of feed_cal_table and back, using Room over SQLite. The
 * constructor builds three statement adapters, for insert, delete and update, and each one binds
 * an object's fields to positional parameters. insert, deleteObj and updateObj each run one
 * adapter inside its own transaction on the shared RoomDatabase. getAll and getByPregnancyStatus
 * run a query, look up column positions by name, and build one Insemination per cursor row.
 * ai_date is passed through TimestampConverter in both directions: as a Long when written, and
 * back to a Date when read.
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
import com.zennotia.feedcalc.room.entites.Insemination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class InseminationDao_Impl implements InseminationDao {
    // Database shared by all three adapters and every method below; transactions and queries all
    // go through it.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Insemination> __insertionAdapterOfInsemination;

    private final EntityDeletionOrUpdateAdapter<Insemination> __deletionAdapterOfInsemination;

    private final EntityDeletionOrUpdateAdapter<Insemination> __updateAdapterOfInsemination;

    public InseminationDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Insert adapter: bind fills nine parameters in the same column order as the INSERT text,
        // so adding or moving a column means changing the SQL and bind together.
        this.__insertionAdapterOfInsemination = new EntityInsertionAdapter<Insemination>(__db) {
            @Override
            public String createQuery() {
                // nullif sends an id of 0 as NULL, so an object with id 0 is inserted with a NULL
                // id while one with id 7 is inserted as 7. OR ABORT turns a constraint conflict
                // into an exception.
                return "INSERT OR ABORT INTO `feed_cal_table` (`id`,`cattle_name`,`ai_date`,`company_name`,`bull_name`,`tag_no`,`animal_type`,`lactation_no`,`pregnency_status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Insemination value) {
                stmt.bindLong(1, value.id);
                // Each nullable text field is bound as SQL NULL when it is null and as text
                // otherwise; the same pattern repeats for parameters 4 to 9.
                if (value.cattleName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.cattleName);
                }
                // ai_date is stored as the Long returned by TimestampConverter.fromDate, and a
                // null result is bound as NULL.
                final Long _tmp = TimestampConverter.fromDate(value.aiDate);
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
                if (value.bullName == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.bullName);
                }
                if (value.tagNo == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.tagNo);
                }
                if (value.animalType == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.animalType);
                }
                if (value.lactationNo == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.lactationNo);
                }
                if (value.pregnencyStatus == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.pregnencyStatus);
                }
            }
        };
        // Delete adapter binds only the id, so rows are matched by id alone and the object's other
        // fields play no part. An id with no matching row deletes nothing.
        this.__deletionAdapterOfInsemination = new EntityDeletionOrUpdateAdapter<Insemination>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `feed_cal_table` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Insemination value) {
                stmt.bindLong(1, value.id);
            }
        };
        // Update adapter rewrites all nine columns of the row whose id matches. Binding is the
        // same as for insert, plus a tenth parameter for the WHERE clause.
        this.__updateAdapterOfInsemination = new EntityDeletionOrUpdateAdapter<Insemination>(__db) {
            @Override
            public String createQuery() {
                // id is both set and matched, and both parameters carry the same value, so the id
                // itself never changes. OR ABORT makes a constraint conflict throw rather than
                // replace or skip.
                return "UPDATE OR ABORT `feed_cal_table` SET `id` = ?,`cattle_name` = ?,`ai_date` = ?,`company_name` = ?,`bull_name` = ?,`tag_no` = ?,`animal_type` = ?,`lactation_no` = ?,`pregnency_status` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Insemination value) {
                stmt.bindLong(1, value.id);
                if (value.cattleName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.cattleName);
                }
                final Long _tmp = TimestampConverter.fromDate(value.aiDate);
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
                if (value.bullName == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.bullName);
                }
                if (value.tagNo == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.tagNo);
                }
                if (value.animalType == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.animalType);
                }
                if (value.lactationNo == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.lactationNo);
                }
                if (value.pregnencyStatus == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.pregnencyStatus);
                }
                // Must equal parameter 1. If no row has this id, the statement updates nothing and
                // no error is raised.
                stmt.bindLong(10, value.id);
            }
        };
    }

    @Override
    public void insert(final Insemination obj) {
        // Runs the insert in its own transaction. setTransactionSuccessful is reached only if the
        // adapter returns normally, so a failure such as an OR ABORT conflict ends the transaction
        // in finally without committing.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfInsemination.insert(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteObj(final Insemination obj) {
        // Same transaction pattern as insert: handle binds the id and runs the DELETE, and it
        // commits only if that returns normally.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfInsemination.handle(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateObj(final Insemination obj) {
        // Same transaction pattern. handle binds all ten parameters and runs the UPDATE, and an
        // exception leaves the transaction uncommitted.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfInsemination.handle(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Insemination> getAll() {
        // Highest id comes first: rows with ids 1, 3 and 2 are returned as 3, 2, 1.
        final String _sql = "SELECT * FROM feed_cal_table ORDER BY id DESC";
        // Takes a pooled query object with zero bound arguments; it is handed back by release in
        // finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Runs the query on the calling thread; the cursor is closed in finally even if mapping a
        // row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop, and a missing column
            // throws here rather than being read at a wrong index.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCattleName = CursorUtil.getColumnIndexOrThrow(_cursor, "cattle_name");
            final int _cursorIndexOfAiDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ai_date");
            final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "company_name");
            final int _cursorIndexOfBullName = CursorUtil.getColumnIndexOrThrow(_cursor, "bull_name");
            final int _cursorIndexOfTagNo = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_no");
            final int _cursorIndexOfAnimalType = CursorUtil.getColumnIndexOrThrow(_cursor, "animal_type");
            final int _cursorIndexOfLactationNo = CursorUtil.getColumnIndexOrThrow(_cursor, "lactation_no");
            final int _cursorIndexOfPregnencyStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pregnency_status");
            // Sized to the cursor's row count. An empty table gives an empty list, not null.
            final List<Insemination> _result = new ArrayList<Insemination>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Insemination _item;
                final int _tmpId;
                // id is read as an int.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpCattleName;
                // isNull is checked first so that SQL NULL becomes a null field; the same check is
                // repeated for every text column below.
                if (_cursor.isNull(_cursorIndexOfCattleName)) {
                    _tmpCattleName = null;
                } else {
                    _tmpCattleName = _cursor.getString(_cursorIndexOfCattleName);
                }
                final Date _tmpAiDate;
                final Long _tmp;
                // A NULL ai_date becomes a null Long, and that Long, null or not, is passed to
                // TimestampConverter.toDate.
                if (_cursor.isNull(_cursorIndexOfAiDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfAiDate);
                }
                _tmpAiDate = TimestampConverter.toDate(_tmp);
                final String _tmpCompanyName;
                if (_cursor.isNull(_cursorIndexOfCompanyName)) {
                    _tmpCompanyName = null;
                } else {
                    _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
                }
                final String _tmpBullName;
                if (_cursor.isNull(_cursorIndexOfBullName)) {
                    _tmpBullName = null;
                } else {
                    _tmpBullName = _cursor.getString(_cursorIndexOfBullName);
                }
                final String _tmpTagNo;
                if (_cursor.isNull(_cursorIndexOfTagNo)) {
                    _tmpTagNo = null;
                } else {
                    _tmpTagNo = _cursor.getString(_cursorIndexOfTagNo);
                }
                final String _tmpAnimalType;
                if (_cursor.isNull(_cursorIndexOfAnimalType)) {
                    _tmpAnimalType = null;
                } else {
                    _tmpAnimalType = _cursor.getString(_cursorIndexOfAnimalType);
                }
                final String _tmpLactationNo;
                if (_cursor.isNull(_cursorIndexOfLactationNo)) {
                    _tmpLactationNo = null;
                } else {
                    _tmpLactationNo = _cursor.getString(_cursorIndexOfLactationNo);
                }
                final String _tmpPregnencyStatus;
                if (_cursor.isNull(_cursorIndexOfPregnencyStatus)) {
                    _tmpPregnencyStatus = null;
                } else {
                    _tmpPregnencyStatus = _cursor.getString(_cursorIndexOfPregnencyStatus);
                }
                // All nine values go to the constructor in table column order.
                _item = new Insemination(_tmpId,_tmpCattleName,_tmpAiDate,_tmpCompanyName,_tmpBullName,_tmpTagNo,_tmpAnimalType,_tmpLactationNo,_tmpPregnencyStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the statement happen on every path, including when
            // an exception is thrown.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Insemination> getByPregnancyStatus(String status) {
        // Keeps only rows whose pregnency_status exactly equals the argument, with the highest id
        // first.
        final String _sql = "SELECT * FROM feed_cal_table WHERE pregnency_status = ? ORDER BY id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null status binds SQL NULL. Because = NULL is never true in SQL, the query then
        // returns an empty list.
        if (status == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, status);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column lookup and row mapping from here on are the same as in getAll, so a change to
            // one must be copied to the other.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCattleName = CursorUtil.getColumnIndexOrThrow(_cursor, "cattle_name");
            final int _cursorIndexOfAiDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ai_date");
            final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "company_name");
            final int _cursorIndexOfBullName = CursorUtil.getColumnIndexOrThrow(_cursor, "bull_name");
            final int _cursorIndexOfTagNo = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_no");
            final int _cursorIndexOfAnimalType = CursorUtil.getColumnIndexOrThrow(_cursor, "animal_type");
            final int _cursorIndexOfLactationNo = CursorUtil.getColumnIndexOrThrow(_cursor, "lactation_no");
            final int _cursorIndexOfPregnencyStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pregnency_status");
            final List<Insemination> _result = new ArrayList<Insemination>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Insemination _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpCattleName;
                if (_cursor.isNull(_cursorIndexOfCattleName)) {
                    _tmpCattleName = null;
                } else {
                    _tmpCattleName = _cursor.getString(_cursorIndexOfCattleName);
                }
                final Date _tmpAiDate;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfAiDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfAiDate);
                }
                _tmpAiDate = TimestampConverter.toDate(_tmp);
                final String _tmpCompanyName;
                if (_cursor.isNull(_cursorIndexOfCompanyName)) {
                    _tmpCompanyName = null;
                } else {
                    _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
                }
                final String _tmpBullName;
                if (_cursor.isNull(_cursorIndexOfBullName)) {
                    _tmpBullName = null;
                } else {
                    _tmpBullName = _cursor.getString(_cursorIndexOfBullName);
                }
                final String _tmpTagNo;
                if (_cursor.isNull(_cursorIndexOfTagNo)) {
                    _tmpTagNo = null;
                } else {
                    _tmpTagNo = _cursor.getString(_cursorIndexOfTagNo);
                }
                final String _tmpAnimalType;
                if (_cursor.isNull(_cursorIndexOfAnimalType)) {
                    _tmpAnimalType = null;
                } else {
                    _tmpAnimalType = _cursor.getString(_cursorIndexOfAnimalType);
                }
                final String _tmpLactationNo;
                if (_cursor.isNull(_cursorIndexOfLactationNo)) {
                    _tmpLactationNo = null;
                } else {
                    _tmpLactationNo = _cursor.getString(_cursorIndexOfLactationNo);
                }
                final String _tmpPregnencyStatus;
                if (_cursor.isNull(_cursorIndexOfPregnencyStatus)) {
                    _tmpPregnencyStatus = null;
                } else {
                    _tmpPregnencyStatus = _cursor.getString(_cursorIndexOfPregnencyStatus);
                }
                _item = new Insemination(_tmpId,_tmpCattleName,_tmpAiDate,_tmpCompanyName,_tmpBullName,_tmpTagNo,_tmpAnimalType,_tmpLactationNo,_tmpPregnencyStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Returns the statement to its pool; it must not be used after this.
            _cursor.close();
            _statement.release();
        }
    }

    // Lists no converter classes; TimestampConverter is only called here through its static
    // methods.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
