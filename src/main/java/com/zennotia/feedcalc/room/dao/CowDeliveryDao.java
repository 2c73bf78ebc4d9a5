/*
 * Declares insert, delete, update and fetch-all operations for CowDelivery records.
 */
package com.zennotia.feedcalc.room.dao;

import com.zennotia.feedcalc.room.entites.CowDelivery;

import java.util.List;

public interface CowDeliveryDao {
    void insert(CowDelivery obj);

    void deleteObj(CowDelivery obj);

    void updateObj(CowDelivery obj);

    List<CowDelivery> getAll();
}
