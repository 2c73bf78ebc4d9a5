package com.zennotia.feedcalc.room.entites;

import java.util.Date;

/**
 * Plain record for one registered calf. Fields are public and not validated.
 */
public class CalfRegister {
    public int id;
    public String calfName;
    public Date birthDate;
    public String motherName;
    public String fatherName;

    /**
     * The father's name comes before the mother's here, the reverse of the table's column order.
     * Both are Strings, so a swapped pair compiles without notice. birthDate is kept by reference.
     */
    public CalfRegister(int id, String calfName, Date birthDate, String fatherName, String motherName) {
        this.id = id;
        this.calfName = calfName;
        this.birthDate = birthDate;
        this.fatherName = fatherName;
        this.motherName = motherName;
    }

    public int getId() {
        return id;
    }

    public String getCalfName() {
        return calfName;
    }

    public Date getBirthDate() {
        return birthDate;
    }

    public String getMotherName() {
        return motherName;
    }

    public String getFatherName() {
        return fatherName;
    }
}
