/*
 * Declares the Room database as a set of DAO accessors, one per group of tables. Room supplies the
 * concrete subclass, and DatabaseClient builds the single instance through which the rest of the
 * app reaches each DAO.
 */
package com.zennotia.feedcalc.room;

import androidx.room.RoomDatabase;

import com.zennotia.feedcalc.room.dao.CalfGrowthDao;
import com.zennotia.feedcalc.room.dao.CalfRegisterDao;
import com.zennotia.feedcalc.room.dao.CowDeliveryDao;
import com.zennotia.feedcalc.room.dao.CowVaccineDao;
import com.zennotia.feedcalc.room.dao.CreditDebitDao;
import com.zennotia.feedcalc.room.dao.DewormingDao;
import com.zennotia.feedcalc.room.dao.HeatRegisterDao;
import com.zennotia.feedcalc.room.dao.InseminationDao;
import com.zennotia.feedcalc.room.dao.PartyDao;

/**
 * Every getter returns a DAO bound to this same database, so a write through one DAO is visible to
 * reads through another.
 */
public abstract class AppDatabase extends RoomDatabase {
    public abstract InseminationDao getInseminationDao();

    public abstract DewormingDao getDewormingDao();

    public abstract CowVaccineDao getCowVaccineDao();

    public abstract CowDeliveryDao getCowDeliveryDao();

    public abstract CalfRegisterDao getCalfRegisterDao();

    public abstract PartyDao getPartyDao();

    public abstract CreditDebitDao getCreditDebitDao();

    public abstract CalfGrowthDao getCalfGrowthDao();

    public abstract HeatRegisterDao getHeatRegisterDao();
}
