/*
 * Builds the Room database file FeedCalcDb once and hands the same AppDatabase to every caller.
 * getInstance creates the client on its first call and returns it after that. The three static
 * migrations are registered on the builder so an older schema on the device is upgraded one step
 * at a time; a file at version 2, for example, runs MIGRATION_2_3 and then MIGRATION_3_4. Date
 * columns in the created tables are INTEGER and hold the epoch-millisecond values that
 * TimestampConverter produces.
 */
package com.zennotia.feedcalc.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/*
To provide single instance of room database for all classes
 */
public class DatabaseClient {

    /**
     * Set once in the constructor and never reassigned.
     */
    private AppDatabase appDatabase;

    private static DatabaseClient mInstance;

    /**
     * The static MIGRATION fields are initialised when the class loads, before any instance
     * exists, so they are already non-null here even though they are declared further down.
     */
    private DatabaseClient(Context context) {
        appDatabase = Room.databaseBuilder(context, AppDatabase.class, "FeedCalcDb").
                addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4).build();

    }

    //for migrate database from version 1 to 2
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Each table uses id INTEGER as its primary key, so a NULL id inserted through the
            // DAOs' nullif(?, 0) gets a fresh id assigned by SQLite.
            database.execSQL("CREATE TABLE feed_deworming_table (id INTEGER NOT NULL, cattle_name TEXT, deworming_date INTEGER, company_name TEXT, deworming_name TEXT, PRIMARY KEY(id));");
            database.execSQL("CREATE TABLE feed_cow_vaccine (id INTEGER NOT NULL, cattle_name TEXT, vaccine_date INTEGER, tag_no TEXT, vaccine_company TEXT, vaccine_name TEXT, PRIMARY KEY(id));");
            database.execSQL("CREATE TABLE feed_cow_delivery (id INTEGER NOT NULL, cattle_name TEXT, delivery_date INTEGER, lactation_no TEXT, calf_gender TEXT, calf_name TEXT, PRIMARY KEY(id));");
            database.execSQL("CREATE TABLE feed_calf_register (id INTEGER NOT NULL, calf_name TEXT, birth_date INTEGER, mother_name TEXT, father_name TEXT, PRIMARY KEY(id));");
        }
    };

    //for migrate database from version 2 to 3
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE feed_cal_table  ADD COLUMN tag_no TEXT");
            database.execSQL("ALTER TABLE feed_cal_table  ADD COLUMN animal_type TEXT");
            database.execSQL("ALTER TABLE feed_cal_table  ADD COLUMN lactation_no TEXT");
            database.execSQL("ALTER TABLE feed_cal_table  ADD COLUMN pregnency_status TEXT");
        }
    };

    //for migrate database from version 3 to 4
    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Creates all five tables in one step with plain CREATE TABLE, which has no IF NOT
            // EXISTS, so a file that already holds any of these tables makes the step fail.
            database.execSQL("CREATE TABLE feed_party (id INTEGER NOT NULL,party_name TEXT, mobile_number TEXT, address TEXT, PRIMARY KEY(id));");
            database.execSQL("CREATE TABLE feed_creditdebit (id INTEGER NOT NULL, party_id INTEGER NOT NULL, trans_date INTEGER, amount REAL NOT NULL, note TEXT,transtype TEXT, PRIMARY KEY(id));");
            database.execSQL("CREATE TABLE calf_growth (id INTEGER NOT NULL, calf_name TEXT, date INTEGER, weight INTEGER NOT NULL, notes TEXT, PRIMARY KEY(id));");
            database.execSQL("CREATE TABLE daily_milk (id INTEGER NOT NULL, cattle_name TEXT, date INTEGER, shift TEXT,milk INTEGER,fat INTEGER, PRIMARY KEY(id));");
            database.execSQL("CREATE TABLE heat_register (id INTEGER NOT NULL, cattle_name TEXT,date INTEGER, symptoms TEXT, diagnosis TEXT, note TEXT,treatment TEXT,result TEXT,cost_of_treatment INTEGER NOT NULL, PRIMARY KEY(id));");
        }
    };

    //to get single instance of room database in whole the application
    public static synchronized DatabaseClient getInstance(Context mCtx) {
        // Because the method is synchronized, two threads cannot both see null and build two
        // databases; the first caller's Context is used, and later arguments are ignored.
        if (mInstance == null) {
            mInstance = new DatabaseClient(mCtx);
        }
        return mInstance;
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }
}
