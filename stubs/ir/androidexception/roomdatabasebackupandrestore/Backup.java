/*
 * Working replacement for the Room backup/restore library's Backup (the library is not served
 * here). Only the members the app calls. It writes every table of the Room database, all rows, as
 * JSON ({"table": [{"column": value, ...}, ...], ...}), encrypted (see BackupCipher), to one file.
 */
package ir.androidexception.roomdatabasebackupandrestore;

import android.database.Cursor;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Entry point: {@code new Backup.Init()}, set its parts, then {@link Init#execute()}.
 */
public class Backup {
    /**
     * Tables of Android and Room themselves, never backed up.
     */
    private static final List<String> INTERNAL_TABLES =
            Arrays.asList("android_metadata", "sqlite_sequence", "room_master_table");

    private Backup() {
    }

    /**
     * Builder of one backup.
     */
    public static class Init {
        private RoomDatabase database;
        private String path;
        private String fileName;
        private String secretKey;
        private OnWorkFinishListener onWorkFinishListener;

        public Init() {
        }

        public Init database(RoomDatabase database) {
            this.database = database;
            return this;
        }

        /**
         * Folder the backup file is written to.
         */
        public Init path(String path) {
            this.path = path;
            return this;
        }

        public Init fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        /**
         * Secret the file is encrypted with; Restore needs the same one.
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
         * Writes the backup on the calling thread, then tells the listener (false and the reason
         * when anything failed).
         */
        public void execute() {
            try {
                File file = new File(path, fileName);
                String encrypted = BackupCipher.encrypt(export().toString(), secretKey);
                Files.write(file.toPath(), encrypted.getBytes(StandardCharsets.UTF_8));
                onWorkFinishListener.finished(true, "Backup written to " + file.getAbsolutePath());
            } catch (IOException | GeneralSecurityException | JSONException | RuntimeException e) {
                onWorkFinishListener.finished(false, "Backup failed: " + e);
            }
        }

        private JSONObject export() throws JSONException {
            SupportSQLiteDatabase db = database.getOpenHelper().getReadableDatabase();
            List<String> tables = new ArrayList<>();
            try (Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'table'")) {
                while (cursor.moveToNext()) {
                    if (!INTERNAL_TABLES.contains(cursor.getString(0))) {
                        tables.add(cursor.getString(0));
                    }
                }
            }
            JSONObject export = new JSONObject();
            for (String table : tables) {
                JSONArray rows = new JSONArray();
                try (Cursor cursor = db.query("SELECT * FROM `" + table + "`")) {
                    while (cursor.moveToNext()) {
                        JSONObject row = new JSONObject();
                        for (int i = 0; i < cursor.getColumnCount(); i++) {
                            row.put(cursor.getColumnName(i), value(cursor, i));
                        }
                        rows.put(row);
                    }
                }
                export.put(table, rows);
            }
            return export;
        }

        private static Object value(Cursor cursor, int column) {
            switch (cursor.getType(column)) {
                case Cursor.FIELD_TYPE_NULL:
                    return JSONObject.NULL;
                case Cursor.FIELD_TYPE_INTEGER:
                    return cursor.getLong(column);
                case Cursor.FIELD_TYPE_FLOAT:
                    return cursor.getDouble(column);
                default:
                    return cursor.getString(column);
            }
        }
    }
}
