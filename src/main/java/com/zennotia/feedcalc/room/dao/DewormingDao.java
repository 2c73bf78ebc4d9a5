/*
 * Lists the operations on Deworming rows in feed_deworming_table: an insert that aborts on
 * conflict, delete and update by object, and a full listing.
 */
package com.zennotia.feedcalc.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.zennotia.feedcalc.room.entites.Deworming;

import java.util.List;

/**
 * Room builds the implementation of this DAO for feed_deworming_table.
 */
@Dao
public interface DewormingDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(Deworming deworming);

    @Delete
    void deleteObj(Deworming deworming);

    @Update
    void updateObj(Deworming deworming);


    /**
     * Rows come back with the highest ids first: ids 4, 9 and 2 come back as 9, 4, 2.
     */
    @Query("SELECT * FROM feed_deworming_table ORDER BY id DESC")
    List<Deworming> getAll();

}
