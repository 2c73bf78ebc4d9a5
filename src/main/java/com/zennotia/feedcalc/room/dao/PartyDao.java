/*
 * Contract for storing Party objects: insert, delete, update and list all, implemented by
 * PartyDao_Impl.
 */
package com.zennotia.feedcalc.room.dao;

import com.zennotia.feedcalc.room.entites.Party;

import java.util.List;

public interface PartyDao {

  public void insert(Party obj);

  public void deleteObj(Party obj);

  public void updateObj(Party obj);

  public List<Party> getAll();
}
