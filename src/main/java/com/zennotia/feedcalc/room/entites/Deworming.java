/*
 * Holds one deworming event for a named animal: the date, the company and the product name. Unlike
 * the vaccine record it has no tag number, and values pass through the constructor and setters
 * unchecked.
 */
package com.zennotia.feedcalc.room.entites;

import java.util.Date;

public class Deworming {

    public int id;
    public String cattleName;
    public Date dewormingDate;
    public String companyName;
    public String dewormingName;

    /**
     * Assigns the five arguments in order; swapping two arguments of the same type, such as
     * company and product name, still compiles and silently stores them in the wrong fields.
     */
    public Deworming(int id, String cattleName, Date dewormingDate, String companyName, String dewormingName){
        this.id = id;
        this.cattleName = cattleName;
        this.dewormingDate = dewormingDate;
        this.companyName = companyName;
        this.dewormingName = dewormingName;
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

    public Date getDewormingDate() {
        return dewormingDate;
    }

    public void setDewormingDate(Date dewormingDate) {
        this.dewormingDate = dewormingDate;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDewormingName() {
        return dewormingName;
    }

    public void setDewormingName(String dewormingName) {
        this.dewormingName = dewormingName;
    }

}
