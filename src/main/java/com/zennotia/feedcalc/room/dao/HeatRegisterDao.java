/*
 * Declares the four operations on heat_register records: insert, delete and update matched by
 * primary key, and reading all rows in descending id order.
 */
package com.zennotia.feedcalc.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.zennotia.feedcalc.room.entites.HeatRegister;

import java.util.List;

@Dao
public interface HeatRegisterDao {

    @Insert
    void insert(HeatRegister obj);

    @Delete
    void deleteObj(HeatRegister obj);

    @Update
    void updateObj(HeatRegister obj);

    @Query("SELECT * FROM heat_register ORDER BY id DESC")
    List<HeatRegister> getAll();
}
