/*
 * Stores Party objects in the feed_party table and reads them back, using Room. The constructor
 * creates insert, delete and update adapters that bind the id, party name, mobile number and
 * address to positional parameters. insert, deleteObj and updateObj each run one adapter in its
 * own transaction on the shared RoomDatabase. getAll reads every row, highest id first, and builds
 * each Party from its id and name, then sets mobile number and address on the object it built.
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

import com.zennotia.feedcalc.room.entites.Party;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PartyDao_Impl implements PartyDao {
    // Database used by all three adapters and by every method below.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Party> __insertionAdapterOfParty;

    private final EntityDeletionOrUpdateAdapter<Party> __deletionAdapterOfParty;

    private final EntityDeletionOrUpdateAdapter<Party> __updateAdapterOfParty;

    public PartyDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfParty = new EntityInsertionAdapter<Party>(__db) {
            @Override
            public String createQuery() {
                // nullif sends an id of 0 as NULL, while a nonzero id such as 5 is inserted as
                // given. OR ABORT turns a constraint conflict into an exception.
                return "INSERT OR ABORT INTO `feed_party` (`id`,`party_name`,`mobile_number`,`address`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Party value) {
                stmt.bindLong(1, value.id);
                // Text fields are bound as NULL when they are null. Parameter order must match the
                // column list in the INSERT text.
                if (value.partyName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.partyName);
                }
                if (value.mobileNumber == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.mobileNumber);
                }
                if (value.address == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.address);
                }
            }
        };
        this.__deletionAdapterOfParty = new EntityDeletionOrUpdateAdapter<Party>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `feed_party` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Party value) {
                // Only the id is bound, so the row is found by id alone, and an id with no row
                // deletes nothing.
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfParty = new EntityDeletionOrUpdateAdapter<Party>(__db) {
            @Override
            public String createQuery() {
                // The id is bound to both parameter 1 and parameter 5, so the row is found by id
                // and its id stays the same.
                return "UPDATE OR ABORT `feed_party` SET `id` = ?,`party_name` = ?,`mobile_number` = ?,`address` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Party value) {
                stmt.bindLong(1, value.id);
                if (value.partyName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.partyName);
                }
                if (value.mobileNumber == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.mobileNumber);
                }
                if (value.address == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.address);
                }
                // The WHERE parameter repeats the id. If no row has it, nothing is updated.
                stmt.bindLong(5, value.id);
            }
        };
    }

    @Override
    public void insert(final Party obj) {
        // setTransactionSuccessful runs only if the adapter returns normally. Otherwise
        // endTransaction in finally closes the transaction without committing.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfParty.insert(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteObj(final Party obj) {
        // Same transaction pattern as insert, around the DELETE.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfParty.handle(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateObj(final Party obj) {
        // Same transaction pattern, around the UPDATE.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfParty.handle(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Party> getAll() {
        // Rows come back with the highest id first; an empty table gives an empty list.
        final String _sql = "SELECT * FROM feed_party ORDER BY id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once before the loop, and a missing column throws
            // here.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPartyName = CursorUtil.getColumnIndexOrThrow(_cursor, "party_name");
            final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_number");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final List<Party> _result = new ArrayList<Party>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Party _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpPartyName;
                if (_cursor.isNull(_cursorIndexOfPartyName)) {
                    _tmpPartyName = null;
                } else {
                    _tmpPartyName = _cursor.getString(_cursorIndexOfPartyName);
                }
                // The constructor takes only id and name, so mobile number and address are set on
                // the object after it is built, with NULL mapped to null.
                _item = new Party(_tmpId,_tmpPartyName);
                if (_cursor.isNull(_cursorIndexOfMobileNumber)) {
                    _item.mobileNumber = null;
                } else {
                    _item.mobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
                }
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _item.address = null;
                } else {
                    _item.address = _cursor.getString(_cursorIndexOfAddress);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the statement happen on every path, including
            // exceptions.
            _cursor.close();
            _statement.release();
        }
    }

    // Lists no converter classes; nothing in this class calls a type converter.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
