package com.zennotia.feedcalc.room.entites;

import java.util.Date;

/**
 * Plain record for one calf weighing. Fields are public and not validated; weight is a whole
 * number, 0 when the form left it empty.
 */
public class CalfGrowth {
    public int id;
    public String calfName;
    public Date date;
    public int weight;
    public String notes;

    /**
     * date is kept by reference, so later changes to the caller's Date show up here.
     */
    public CalfGrowth(int id, String calfName, Date date, int weight, String notes) {
        this.id = id;
        this.calfName = calfName;
        this.date = date;
        this.weight = weight;
        this.notes = notes;
    }

    public int getId() {
        return id;
    }

    public String getCalfName() {
        return calfName;
    }

    public Date getDate() {
        return date;
    }

    public int getWeight() {
        return weight;
    }

    public String getNotes() {
        return notes;
    }
}
