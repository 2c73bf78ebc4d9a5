/*
 * Holds one vaccination event for a named animal: the date given, the tag number, and the
 * vaccine's maker and name. Fields are public and mirrored by getters and setters with no checks,
 * so any value, null included, can be stored.
 */
package com.zennotia.feedcalc.room.entites;

import java.util.Date;

public class CowVaccine {
    public int id;
    public String cattleName;
    public Date vaccineDate;
    /**
     * Kept as text, so tag numbers with letters or leading zeros stay unchanged.
     */
    public String tagNo;
    public String vaccineCompany;
    public String vaccineName;

    /**
     * Copies each argument straight into its field; the Date object is shared with the caller, not
     * copied.
     */
    public CowVaccine(int id, String cattleName, Date vaccineDate, String tagNo, String vaccineCompany, String vaccineName) {
        this.id = id;
        this.cattleName = cattleName;
        this.vaccineDate = vaccineDate;
        this.tagNo = tagNo;
        this.vaccineCompany = vaccineCompany;
        this.vaccineName = vaccineName;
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

    public Date getVaccineDate() {
        return vaccineDate;
    }

    public void setVaccineDate(Date vaccineDate) {
        this.vaccineDate = vaccineDate;
    }

    public String getTagNo() {
        return tagNo;
    }

    public void setTagNo(String tagNo) {
        this.tagNo = tagNo;
    }

    public String getVaccineCompany() {
        return vaccineCompany;
    }

    public void setVaccineCompany(String vaccineCompany) {
        this.vaccineCompany = vaccineCompany;
    }

    public String getVaccineName() {
        return vaccineName;
    }

    public void setVaccineName(String vaccineName) {
        this.vaccineName = vaccineName;
    }
}
