/*
 * Holds one calving record for a named animal: the delivery date, the lactation number and the
 * calf's gender and name. All fields are public and also reachable through matching getters and
 * setters, so either path changes the same state, and nothing is checked on the way in.
 */
package com.zennotia.feedcalc.room.entites;

import java.util.Date;

public class CowDelivery {
    public int id;
    public String cattleName;
    public Date deliveryDate;
    public String lactationNo;
    public String calfGender;
    public String calfName;

    /**
     * Stores each argument as given, nulls included; the Date is kept by reference, so later
     * changes to the caller's Date object show up in this record.
     */
    public CowDelivery(int id, String cattleName, Date deliveryDate, String lactationNo, String calfGender, String calfName) {
        this.id = id;
        this.cattleName = cattleName;
        this.deliveryDate = deliveryDate;
        this.lactationNo = lactationNo;
        this.calfGender = calfGender;
        this.calfName = calfName;

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCattleName() {
        return cattleName;
    }

    public void setCattleName(String cattleName) {
        this.cattleName = cattleName;
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getLactationNo() {
        return lactationNo;
    }

    public void setLactationNo(String lactationNo) {
        this.lactationNo = lactationNo;
    }

    public String getCalfGender() {
        return calfGender;
    }

    public void setCalfGender(String calfGender) {
        this.calfGender = calfGender;
    }

    public String getCalfName() {
        return calfName;
    }

    public void setCalfName(String calfName) {
        this.calfName = calfName;
    }
}
