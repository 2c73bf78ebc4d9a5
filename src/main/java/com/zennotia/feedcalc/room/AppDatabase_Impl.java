/*
 * Sets up the SQLite database behind the app's nine record tables (inseminations, deliveries,
 * vaccines, deworming, calf register, heat register, calf growth, credit/debit entries and
 * parties) and hands out one data-access object per table. When the database is opened,
 * createOpenHelper's delegate creates, drops or validates the tables. It also forwards lifecycle
 * events to any registered callbacks and starts invalidation tracking. createInvalidationTracker
 * lists the same nine table names so that changes to them can be observed. The getters build each
 * DAO lazily from this instance and cache it, and clearAllTables empties every table in one
 * transaction.
 */
package com.zennotia.feedcalc.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zennotia.feedcalc.room.dao.CalfGrowthDao;
import com.zennotia.feedcalc.room.dao.CalfGrowthDao_Impl;
import com.zennotia.feedcalc.room.dao.CalfRegisterDao;
import com.zennotia.feedcalc.room.dao.CalfRegisterDao_Impl;
import com.zennotia.feedcalc.room.dao.CowDeliveryDao;
import com.zennotia.feedcalc.room.dao.CowDeliveryDao_Impl;
import com.zennotia.feedcalc.room.dao.CowVaccineDao;
import com.zennotia.feedcalc.room.dao.CowVaccineDao_Impl;
import com.zennotia.feedcalc.room.dao.CreditDebitDao;
import com.zennotia.feedcalc.room.dao.CreditDebitDao_Impl;
import com.zennotia.feedcalc.room.dao.DewormingDao;
import com.zennotia.feedcalc.room.dao.DewormingDao_Impl;
import com.zennotia.feedcalc.room.dao.HeatRegisterDao;
import com.zennotia.feedcalc.room.dao.HeatRegisterDao_Impl;
import com.zennotia.feedcalc.room.dao.InseminationDao;
import com.zennotia.feedcalc.room.dao.InseminationDao_Impl;
import com.zennotia.feedcalc.room.dao.PartyDao;
import com.zennotia.feedcalc.room.dao.PartyDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Suppresses unchecked and deprecation warnings for the whole class, so new warnings raised by
 * edits here will not be reported either.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is filled on the first call to its getter, then reused. Being
  // volatile, a fully built DAO written under the lock is visible to threads that read the field
  // without taking the lock.
  private volatile InseminationDao _inseminationDao;

  private volatile CowDeliveryDao _cowDeliveryDao;

  private volatile CowVaccineDao _cowVaccineDao;

  private volatile CalfRegisterDao _calfRegisterDao;

  private volatile DewormingDao _dewormingDao;

  private volatile HeatRegisterDao _heatRegisterDao;

  private volatile CalfGrowthDao _calfGrowthDao;

  private volatile CreditDebitDao _creditDebitDao;

  private volatile PartyDao _partyDao;

  // Builds the open helper that the base class uses for every connection. Table creation,
  // destructive migration and schema validation all run through the callback built here, so a
  // change to any table must be made in createAllTables, dropAllTables, onValidateSchema and
  // createInvalidationTracker together.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The Delegate's argument 4 is the schema version handed to RoomOpenHelper. The first string
    // passed after the delegate is the identity hash that RoomOpenHelper checks against the value
    // stored in room_master_table, and the second is the legacy hash it also accepts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Each CREATE uses IF NOT EXISTS, so running it on a database that already has the table
        // leaves that table and its rows untouched. Only the id column, plus the columns marked
        // NOT NULL, reject nulls. Every other text and date column can hold null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `feed_cal_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cattle_name` TEXT, `ai_date` INTEGER, `company_name` TEXT, `bull_name` TEXT, `tag_no` TEXT, `animal_type` TEXT, `lactation_no` TEXT, `pregnency_status` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `feed_cow_delivery` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cattle_name` TEXT, `delivery_date` INTEGER, `lactation_no` TEXT, `calf_gender` TEXT, `calf_name` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `feed_cow_vaccine` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cattle_name` TEXT, `vaccine_date` INTEGER, `tag_no` TEXT, `vaccine_company` TEXT, `vaccine_name` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `feed_deworming_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cattle_name` TEXT, `deworming_date` INTEGER, `company_name` TEXT, `deworming_name` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `feed_calf_register` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `calf_name` TEXT, `birth_date` INTEGER, `mother_name` TEXT, `father_name` TEXT)");
        // cost_of_treatment is the one non-key NOT NULL column in heat_register, so an insert that
        // leaves it null fails. onValidateSchema expects notNull true for it as well.
        db.execSQL("CREATE TABLE IF NOT EXISTS `heat_register` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cattle_name` TEXT, `symptoms` TEXT, `date` INTEGER, `diagnosis` TEXT, `note` TEXT, `treatment` TEXT, `result` TEXT, `cost_of_treatment` INTEGER NOT NULL)");
        // weight is declared INTEGER NOT NULL, while date and the text columns may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `calf_growth` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `calf_name` TEXT, `date` INTEGER, `weight` INTEGER NOT NULL, `notes` TEXT)");
        // party_id is a NOT NULL integer but has no FOREIGN KEY clause, so SQLite does not check
        // that a matching feed_party row exists. amount is REAL, so it holds fractional values.
        db.execSQL("CREATE TABLE IF NOT EXISTS `feed_creditdebit` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `party_id` INTEGER NOT NULL, `trans_date` INTEGER, `amount` REAL NOT NULL, `transtype` TEXT, `note` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `feed_party` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `party_name` TEXT, `mobile_number` TEXT, `address` TEXT)");
        // The master table holds one row whose identity_hash must equal the first hash given to
        // RoomOpenHelper. INSERT OR REPLACE with a fixed id overwrites that row instead of adding
        // a second one.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '48d1971cd8ce5492650ced845b0a06ab')");
      }

      // Drops all nine data tables but not room_master_table, then notifies callbacks of a
      // destructive migration. Callbacks therefore see the database after the tables are gone.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `feed_cal_table`");
        db.execSQL("DROP TABLE IF EXISTS `feed_cow_delivery`");
        db.execSQL("DROP TABLE IF EXISTS `feed_cow_vaccine`");
        db.execSQL("DROP TABLE IF EXISTS `feed_deworming_table`");
        db.execSQL("DROP TABLE IF EXISTS `feed_calf_register`");
        db.execSQL("DROP TABLE IF EXISTS `heat_register`");
        db.execSQL("DROP TABLE IF EXISTS `calf_growth`");
        db.execSQL("DROP TABLE IF EXISTS `feed_creditdebit`");
        db.execSQL("DROP TABLE IF EXISTS `feed_party`");
        // mCallbacks may be null when no callbacks were registered, so the loop is skipped in that
        // case.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs after the tables are first created and only forwards the event to registered
      // callbacks, in registration order.
      @Override
      protected void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Called each time a connection is opened.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase must be set before the tracker is initialised and before callbacks run, so
        // that anything they do through this database uses the connection just opened.
        mDatabase = db;
        // Sets up change tracking on this connection for the tables listed in
        // createInvalidationTracker.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Before any migration step runs, this removes the sync triggers that the library keeps for
      // full-text-search tables.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing is needed after a migration completes, so this hook is left empty.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Checks each of the nine tables in turn by building the expected layout, reading the actual
      // one with TableInfo.read and comparing the two. It returns a failed result at the first
      // mismatch, so later tables are not checked and the message names only that one table. The
      // expected columns here must match the CREATE statements exactly in name, type, nullability
      // and primary-key position.
      @Override
      @NonNull
      protected RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // The map's capacity hint of 9 is the number of columns put into it below.
        final HashMap<String, TableInfo.Column> _columnsFeedCalTable = new HashMap<String, TableInfo.Column>(9);
        // The Column arguments are the name, the declared type, notNull, the position in the
        // primary key (0 for none, 1 for the first key column), the default value and where the
        // definition came from. For id, notNull is true and the key position is 1, which matches
        // INTEGER PRIMARY KEY ... NOT NULL.
        _columnsFeedCalTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedCalTable.put("cattle_name", new TableInfo.Column("cattle_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedCalTable.put("ai_date", new TableInfo.Column("ai_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedCalTable.put("company_name", new TableInfo.Column("company_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedCalTable.put("bull_name", new TableInfo.Column("bull_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedCalTable.put("tag_no", new TableInfo.Column("tag_no", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedCalTable.put("animal_type", new TableInfo.Column("animal_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedCalTable.put("lactation_no", new TableInfo.Column("lactation_no", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedCalTable.put("pregnency_status", new TableInfo.Column("pregnency_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected table declares no foreign keys and no indices, matching the bare CREATE
        // statement above.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeedCalTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeedCalTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeedCalTable = new TableInfo("feed_cal_table", _columnsFeedCalTable, _foreignKeysFeedCalTable, _indicesFeedCalTable);
        // This reads the table as it exists on disk, including its column types, nullability and
        // keys, so that it can be compared with the expected layout.
        final TableInfo _existingFeedCalTable = TableInfo.read(db, "feed_cal_table");
        if (!_infoFeedCalTable.equals(_existingFeedCalTable)) {
          // The failure message gives the table name and entity class, followed by the expected
          // and found layouts, so the differing column can be read off directly.
          return new RoomOpenHelper.ValidationResult(false, "feed_cal_table(com.zennotia.feedcalc.room.entites.Insemination).\n"
                  + " Expected:\n" + _infoFeedCalTable + "\n"
                  + " Found:\n" + _existingFeedCalTable);
        }
        // feed_cow_delivery is checked the same way, against six expected columns.
        final HashMap<String, TableInfo.Column> _columnsFeedCowDelivery = new HashMap<String, TableInfo.Column>(6);
        _columnsFeedCowDelivery.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedCowDelivery.put("cattle_name", new TableInfo.Column("cattle_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedCowDelivery.put("delivery_date", new TableInfo.Column("delivery_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedCowDelivery.put("lactation_no", new TableInfo.Column("lactation_no", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedCowDelivery.put("calf_gender", new TableInfo.Column("calf_gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedCowDelivery.put("calf_name", new TableInfo.Column("calf_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeedCowDelivery = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeedCowDelivery = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeedCowDelivery = new TableInfo("feed_cow_delivery", _columnsFeedCowDelivery, _foreignKeysFeedCowDelivery, _indicesFeedCowDelivery);
        final TableInfo _existingFeedCowDelivery = TableInfo.read(db, "feed_cow_delivery");
        if (!_infoFeedCowDelivery.equals(_existingFeedCowDelivery)) {
          return new RoomOpenHelper.ValidationResult(false, "feed_cow_delivery(com.zennotia.feedcalc.room.entites.CowDelivery).\n"
                  + " Expected:\n" + _infoFeedCowDelivery + "\n"
                  + " Found:\n" + _existingFeedCowDelivery);
        }
        // feed_cow_vaccine is checked the same way, against six expected columns.
        final HashMap<String, TableInfo.Column> _columnsFeedCowVaccine = new HashMap<String, TableInfo.Column>(6);
        _columnsFeedCowVaccine.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedCowVaccine.put("cattle_name", new TableInfo.Column("cattle_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedCowVaccine.put("vaccine_date", new TableInfo.Column("vaccine_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedCowVaccine.put("tag_no", new TableInfo.Column("tag_no", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedCowVaccine.put("vaccine_company", new TableInfo.Column("vaccine_company", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedCowVaccine.put("vaccine_name", new TableInfo.Column("vaccine_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeedCowVaccine = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeedCowVaccine = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeedCowVaccine = new TableInfo("feed_cow_vaccine", _columnsFeedCowVaccine, _foreignKeysFeedCowVaccine, _indicesFeedCowVaccine);
        final TableInfo _existingFeedCowVaccine = TableInfo.read(db, "feed_cow_vaccine");
        if (!_infoFeedCowVaccine.equals(_existingFeedCowVaccine)) {
          return new RoomOpenHelper.ValidationResult(false, "feed_cow_vaccine(com.zennotia.feedcalc.room.entites.CowVaccine).\n"
                  + " Expected:\n" + _infoFeedCowVaccine + "\n"
                  + " Found:\n" + _existingFeedCowVaccine);
        }
        // feed_deworming_table is checked the same way, against five expected columns.
        final HashMap<String, TableInfo.Column> _columnsFeedDewormingTable = new HashMap<String, TableInfo.Column>(5);
        _columnsFeedDewormingTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedDewormingTable.put("cattle_name", new TableInfo.Column("cattle_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedDewormingTable.put("deworming_date", new TableInfo.Column("deworming_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedDewormingTable.put("company_name", new TableInfo.Column("company_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedDewormingTable.put("deworming_name", new TableInfo.Column("deworming_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeedDewormingTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeedDewormingTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeedDewormingTable = new TableInfo("feed_deworming_table", _columnsFeedDewormingTable, _foreignKeysFeedDewormingTable, _indicesFeedDewormingTable);
        final TableInfo _existingFeedDewormingTable = TableInfo.read(db, "feed_deworming_table");
        if (!_infoFeedDewormingTable.equals(_existingFeedDewormingTable)) {
          return new RoomOpenHelper.ValidationResult(false, "feed_deworming_table(com.zennotia.feedcalc.room.entites.Deworming).\n"
                  + " Expected:\n" + _infoFeedDewormingTable + "\n"
                  + " Found:\n" + _existingFeedDewormingTable);
        }
        // feed_calf_register is checked the same way, against five expected columns.
        final HashMap<String, TableInfo.Column> _columnsFeedCalfRegister = new HashMap<String, TableInfo.Column>(5);
        _columnsFeedCalfRegister.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedCalfRegister.put("calf_name", new TableInfo.Column("calf_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedCalfRegister.put("birth_date", new TableInfo.Column("birth_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedCalfRegister.put("mother_name", new TableInfo.Column("mother_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedCalfRegister.put("father_name", new TableInfo.Column("father_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeedCalfRegister = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeedCalfRegister = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeedCalfRegister = new TableInfo("feed_calf_register", _columnsFeedCalfRegister, _foreignKeysFeedCalfRegister, _indicesFeedCalfRegister);
        final TableInfo _existingFeedCalfRegister = TableInfo.read(db, "feed_calf_register");
        if (!_infoFeedCalfRegister.equals(_existingFeedCalfRegister)) {
          return new RoomOpenHelper.ValidationResult(false, "feed_calf_register(com.zennotia.feedcalc.room.entites.CalfRegister).\n"
                  + " Expected:\n" + _infoFeedCalfRegister + "\n"
                  + " Found:\n" + _existingFeedCalfRegister);
        }
        // heat_register has nine columns, and cost_of_treatment is the only non-key one expected
        // to be NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsHeatRegister = new HashMap<String, TableInfo.Column>(9);
        _columnsHeatRegister.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHeatRegister.put("cattle_name", new TableInfo.Column("cattle_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHeatRegister.put("symptoms", new TableInfo.Column("symptoms", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHeatRegister.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHeatRegister.put("diagnosis", new TableInfo.Column("diagnosis", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHeatRegister.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHeatRegister.put("treatment", new TableInfo.Column("treatment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHeatRegister.put("result", new TableInfo.Column("result", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull true here mirrors cost_of_treatment INTEGER NOT NULL. If only one of the two is
        // changed, validation fails on every open.
        _columnsHeatRegister.put("cost_of_treatment", new TableInfo.Column("cost_of_treatment", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHeatRegister = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHeatRegister = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHeatRegister = new TableInfo("heat_register", _columnsHeatRegister, _foreignKeysHeatRegister, _indicesHeatRegister);
        final TableInfo _existingHeatRegister = TableInfo.read(db, "heat_register");
        if (!_infoHeatRegister.equals(_existingHeatRegister)) {
          return new RoomOpenHelper.ValidationResult(false, "heat_register(com.zennotia.feedcalc.room.entites.HeatRegister).\n"
                  + " Expected:\n" + _infoHeatRegister + "\n"
                  + " Found:\n" + _existingHeatRegister);
        }
        // calf_growth is checked against five columns, and weight is expected to be NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsCalfGrowth = new HashMap<String, TableInfo.Column>(5);
        _columnsCalfGrowth.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalfGrowth.put("calf_name", new TableInfo.Column("calf_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalfGrowth.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalfGrowth.put("weight", new TableInfo.Column("weight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalfGrowth.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCalfGrowth = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCalfGrowth = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCalfGrowth = new TableInfo("calf_growth", _columnsCalfGrowth, _foreignKeysCalfGrowth, _indicesCalfGrowth);
        final TableInfo _existingCalfGrowth = TableInfo.read(db, "calf_growth");
        if (!_infoCalfGrowth.equals(_existingCalfGrowth)) {
          return new RoomOpenHelper.ValidationResult(false, "calf_growth(com.zennotia.feedcalc.room.entites.CalfGrowth).\n"
                  + " Expected:\n" + _infoCalfGrowth + "\n"
                  + " Found:\n" + _existingCalfGrowth);
        }
        // feed_creditdebit is checked against six columns. party_id and amount are the non-key
        // columns expected to be NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsFeedCreditdebit = new HashMap<String, TableInfo.Column>(6);
        _columnsFeedCreditdebit.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedCreditdebit.put("party_id", new TableInfo.Column("party_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedCreditdebit.put("trans_date", new TableInfo.Column("trans_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // amount is expected with type REAL, matching its CREATE statement. An INTEGER here would
        // not equal the table read from disk.
        _columnsFeedCreditdebit.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedCreditdebit.put("transtype", new TableInfo.Column("transtype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedCreditdebit.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeedCreditdebit = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeedCreditdebit = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeedCreditdebit = new TableInfo("feed_creditdebit", _columnsFeedCreditdebit, _foreignKeysFeedCreditdebit, _indicesFeedCreditdebit);
        final TableInfo _existingFeedCreditdebit = TableInfo.read(db, "feed_creditdebit");
        if (!_infoFeedCreditdebit.equals(_existingFeedCreditdebit)) {
          return new RoomOpenHelper.ValidationResult(false, "feed_creditdebit(com.zennotia.feedcalc.room.entites.CreditDebit).\n"
                  + " Expected:\n" + _infoFeedCreditdebit + "\n"
                  + " Found:\n" + _existingFeedCreditdebit);
        }
        // feed_party is the last table checked and has four columns, all nullable apart from id.
        final HashMap<String, TableInfo.Column> _columnsFeedParty = new HashMap<String, TableInfo.Column>(4);
        _columnsFeedParty.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedParty.put("party_name", new TableInfo.Column("party_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedParty.put("mobile_number", new TableInfo.Column("mobile_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedParty.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeedParty = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeedParty = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeedParty = new TableInfo("feed_party", _columnsFeedParty, _foreignKeysFeedParty, _indicesFeedParty);
        final TableInfo _existingFeedParty = TableInfo.read(db, "feed_party");
        if (!_infoFeedParty.equals(_existingFeedParty)) {
          return new RoomOpenHelper.ValidationResult(false, "feed_party(com.zennotia.feedcalc.room.entites.Party).\n"
                  + " Expected:\n" + _infoFeedParty + "\n"
                  + " Found:\n" + _existingFeedParty);
        }
        // Reaching this point means all nine tables matched, so the result is valid and carries no
        // message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "48d1971cd8ce5492650ced845b0a06ab", "eaa260e384f8445b6803983220e27d9c");
    // The helper configuration takes the context and database name from the Room configuration and
    // attaches the callback built above, so every open passes through that delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the configuration, so the actual SQLite helper implementation is
    // chosen by whoever built the database and not by this class.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Change tracking covers exactly the nine data tables. Both maps are empty because none of these
  // tables has a full-text-search shadow table and no database views are defined.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "feed_cal_table","feed_cow_delivery","feed_cow_vaccine","feed_deworming_table","feed_calf_register","heat_register","calf_growth","feed_creditdebit","feed_party");
  }

  // Deletes every row from all nine tables while keeping the tables themselves.
  @Override
  public void clearAllTables() {
    // This throws when called on the main thread, because the deletes and VACUUM below can block
    // for a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // All nine deletes run in a single transaction, so if one fails, endTransaction rolls back the
    // rest and no table is left half-cleared.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `feed_cal_table`");
      _db.execSQL("DELETE FROM `feed_cow_delivery`");
      _db.execSQL("DELETE FROM `feed_cow_vaccine`");
      _db.execSQL("DELETE FROM `feed_deworming_table`");
      _db.execSQL("DELETE FROM `feed_calf_register`");
      _db.execSQL("DELETE FROM `heat_register`");
      _db.execSQL("DELETE FROM `calf_growth`");
      _db.execSQL("DELETE FROM `feed_creditdebit`");
      _db.execSQL("DELETE FROM `feed_party`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint writes logged pages back to the main database file. The returned cursor is
      // closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot run VACUUM inside a transaction. When the caller already holds an outer
      // transaction, the rows are deleted but the file is not compacted.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file to release the space freed by the deletes.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the type converter classes its implementation says it needs. The
  // base class uses this map to check that those converters were supplied.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(InseminationDao.class, InseminationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CowDeliveryDao.class, CowDeliveryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CowVaccineDao.class, CowVaccineDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CalfRegisterDao.class, CalfRegisterDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DewormingDao.class, DewormingDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HeatRegisterDao.class, HeatRegisterDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CalfGrowthDao.class, CalfGrowthDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CreditDebitDao.class, CreditDebitDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PartyDao.class, PartyDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No automatic migrations are declared, so moving from an older schema version relies on
  // migrations supplied in the configuration or on a destructive rebuild.
  @NonNull
  protected List<Migration> getAutoMigrations() {
    return Arrays.asList(new Migration[0]);
  }

  // Double-checked lazy creation: the unlocked read returns the cached DAO quickly, and the second
  // null check inside the lock ensures that two threads arriving together create only one
  // instance.
  @Override
  public InseminationDao getInseminationDao() {
    if (_inseminationDao != null) {
      return _inseminationDao;
    } else {
      // The lock is this database object. All nine getters share it, so first-time creation of
      // different DAOs is serialised as well.
      synchronized(this) {
        if(_inseminationDao == null) {
          // The DAO is given this database, so its queries run on the connection that this object
          // opens and share its transactions.
          _inseminationDao = new InseminationDao_Impl(this);
        }
        return _inseminationDao;
      }
    }
  }

  // The delivery DAO is created on first use and cached in the same way as the insemination DAO.
  @Override
  public CowDeliveryDao getCowDeliveryDao() {
    if (_cowDeliveryDao != null) {
      return _cowDeliveryDao;
    } else {
      synchronized(this) {
        if(_cowDeliveryDao == null) {
          _cowDeliveryDao = new CowDeliveryDao_Impl(this);
        }
        return _cowDeliveryDao;
      }
    }
  }

  // The vaccine DAO is created on first use with the same locking as the getters above.
  @Override
  public CowVaccineDao getCowVaccineDao() {
    if (_cowVaccineDao != null) {
      return _cowVaccineDao;
    } else {
      synchronized(this) {
        if(_cowVaccineDao == null) {
          _cowVaccineDao = new CowVaccineDao_Impl(this);
        }
        return _cowVaccineDao;
      }
    }
  }

  // The calf register DAO is built once under the shared lock and reused after that.
  @Override
  public CalfRegisterDao getCalfRegisterDao() {
    if (_calfRegisterDao != null) {
      return _calfRegisterDao;
    } else {
      synchronized(this) {
        if(_calfRegisterDao == null) {
          _calfRegisterDao = new CalfRegisterDao_Impl(this);
        }
        return _calfRegisterDao;
      }
    }
  }

  // The deworming DAO follows the same lazy, locked creation.
  @Override
  public DewormingDao getDewormingDao() {
    if (_dewormingDao != null) {
      return _dewormingDao;
    } else {
      synchronized(this) {
        if(_dewormingDao == null) {
          _dewormingDao = new DewormingDao_Impl(this);
        }
        return _dewormingDao;
      }
    }
  }

  // The heat register DAO follows the same lazy, locked creation.
  @Override
  public HeatRegisterDao getHeatRegisterDao() {
    if (_heatRegisterDao != null) {
      return _heatRegisterDao;
    } else {
      synchronized(this) {
        if(_heatRegisterDao == null) {
          _heatRegisterDao = new HeatRegisterDao_Impl(this);
        }
        return _heatRegisterDao;
      }
    }
  }

  // The calf growth DAO follows the same lazy, locked creation.
  @Override
  public CalfGrowthDao getCalfGrowthDao() {
    if (_calfGrowthDao != null) {
      return _calfGrowthDao;
    } else {
      synchronized(this) {
        if(_calfGrowthDao == null) {
          _calfGrowthDao = new CalfGrowthDao_Impl(this);
        }
        return _calfGrowthDao;
      }
    }
  }

  // The credit/debit DAO follows the same lazy, locked creation. Its rows refer to parties only
  // through the unchecked party_id column.
  @Override
  public CreditDebitDao getCreditDebitDao() {
    if (_creditDebitDao != null) {
      return _creditDebitDao;
    } else {
      synchronized(this) {
        if(_creditDebitDao == null) {
          _creditDebitDao = new CreditDebitDao_Impl(this);
        }
        return _creditDebitDao;
      }
    }
  }

  // The party DAO is the last one and is created on first use under the same lock as the others.
  @Override
  public PartyDao getPartyDao() {
    if (_partyDao != null) {
      return _partyDao;
    } else {
      synchronized(this) {
        if(_partyDao == null) {
          _partyDao = new PartyDao_Impl(this);
        }
        return _partyDao;
      }
    }
  }
}
