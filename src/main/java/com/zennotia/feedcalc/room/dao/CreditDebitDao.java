/*
 * Declares the Room operations on feed_creditdebit: insert, delete, update, a full list by id
 * descending, and a list filtered by party.
 */
package com.zennotia.feedcalc.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.zennotia.feedcalc.room.entites.CreditDebit;

import java.util.List;

@Dao
public interface CreditDebitDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(CreditDebit creditDebit);

    @Delete
    void deleteObj(CreditDebit creditDebit);

    @Update
    void updateObj(CreditDebit creditDebit);


    @Query("SELECT * FROM feed_creditdebit ORDER BY id DESC")
    List<CreditDebit> getAll();

    /**
     * The partyId parameter is a String, so it is bound as text when compared against party_id.
     */
    @Query("SELECT * FROM feed_creditdebit where party_id=:partyId")
    List<CreditDebit> getAllCreditDebitRecordsOfParty(String partyId);

}
