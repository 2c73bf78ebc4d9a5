/*
 * Declares insert, delete, update and read-all for Insemination records, plus a lookup filtered by
 * a pregnancy status string.
 */
package com.zennotia.feedcalc.room.dao;

import com.zennotia.feedcalc.room.entites.Insemination;

import java.util.List;

public interface InseminationDao {
    void insert(Insemination obj);

    void deleteObj(Insemination obj);

    void updateObj(Insemination obj);

    List<Insemination> getAll();

    List<Insemination> getByPregnancyStatus (String status);
}
