/*
 * Declares insert, delete, update and list-all operations for CalfRegister records, implemented by
 * CalfRegisterDao_Impl.
 */
package com.zennotia.feedcalc.room.dao;

import com.zennotia.feedcalc.room.entites.CalfRegister;

import java.util.List;

public interface CalfRegisterDao {

    void insert(CalfRegister obj);

    void deleteObj(CalfRegister obj);

    void updateObj(CalfRegister obj);

    List<CalfRegister> getAll();
}
