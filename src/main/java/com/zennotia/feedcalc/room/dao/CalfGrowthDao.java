/*
 * Declares insert, delete, update and list-all operations for CalfGrowth records, implemented by
 * CalfGrowthDao_Impl.
 */
package com.zennotia.feedcalc.room.dao;

import com.zennotia.feedcalc.room.entites.CalfGrowth;

import java.util.List;

public interface CalfGrowthDao {

    void insert(CalfGrowth obj);

    void deleteObj(CalfGrowth obj);

    void updateObj(CalfGrowth obj);

    List<CalfGrowth> getAll();
}
