/*
 * Working replacement for the Room backup/restore library's Restore (the library is not served
 * here). Only the members the app calls. It reads a file written by Backup with the same secret
 * and replaces the rows of each table in it, in one transaction.
 */
package ir.androidexception.roomdatabasebackupandrestore;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.Iterator;

/**
 * Entry point: {@code new Restore.Init()}, set its parts, then {@link Init#execute()}.
 */
public class Restore {

    private Restore() {
    }

    /**
     * Builder of one restore.
     */
    public static class Init {
        private RoomDatabase database;
        private String backupFilePath;
        private String secretKey;
        private OnWorkFinishListener onWorkFinishListener;

        public Init() {
        }

        public Init database(RoomDatabase database) {
            this.database = database;
            return this;
        }

        public Init backupFilePath(String backupFilePath) {
            this.backupFilePath = backupFilePath;
            return this;
        }

        /**
         * Secret the backup was encrypted with; a different one fails the restore.
         */
        public Init secretKey(String secretKey) {
            this.secretKey = secretKey;
            return this;
        }

        public Init onWorkFinishListener(OnWorkFinishListener onWorkFinishListener) {
            this.onWorkFinishListener = onWorkFinishListener;
            return this;
        }

        /**
         * Restores on the calling thread, then tells the listener (false and the reason when
         * anything failed; the database is then left as it was).
         */
        public void execute() {
            try {
                String encrypted = new String(Files.readAllBytes(new File(backupFilePath).toPath()), StandardCharsets.UTF_8);
                JSONObject backup = new JSONObject(BackupCipher.decrypt(encrypted, secretKey));
                SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
                db.beginTransaction();
                try {
                    Iterator<String> tables = backup.keys();
                    while (tables.hasNext()) {
                        String table = tables.next();
                        db.delete(table, null, null);
                        JSONArray rows = backup.getJSONArray(table);
                        for (int i = 0; i < rows.length(); i++) {
                            db.insert(table, SQLiteDatabase.CONFLICT_NONE, values(rows.getJSONObject(i)));
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                onWorkFinishListener.finished(true, "Database restored from " + backupFilePath);
            } catch (IOException | GeneralSecurityException | JSONException | RuntimeException e) {
                onWorkFinishListener.finished(false, "Restore failed: " + e);
            }
        }

        private static ContentValues values(JSONObject row) throws JSONException {
            ContentValues values = new ContentValues();
            Iterator<String> columns = row.keys();
            while (columns.hasNext()) {
                String column = columns.next();
                Object value = row.get(column);
                if (value == JSONObject.NULL) {
                    values.putNull(column);
                } else if (value instanceof Integer || value instanceof Long) {
                    values.put(column, ((Number) value).longValue());
                } else if (value instanceof Number) {
                    values.put(column, ((Number) value).doubleValue());
                } else {
                    values.put(column, value.toString());
                }
            }
            return values;
        }
    }
}
