/*
 * Declares the insert, delete, update and list operations Room carries out on feed_cow_vaccine for
 * CowVaccine objects.
 */
package com.zennotia.feedcalc.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.zennotia.feedcalc.room.entites.CowVaccine;

import java.util.List;

@Dao
public interface CowVaccineDao {

    /**
     * With ABORT, an insert that breaks a constraint throws and leaves the existing row in place.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(CowVaccine cowVaccine);

    @Delete
    void deleteObj(CowVaccine cowVaccine);

    @Update
    void updateObj(CowVaccine cowVaccine);


    @Query("SELECT * FROM feed_cow_vaccine ORDER BY id DESC")
    List<CowVaccine> getAll();

}
