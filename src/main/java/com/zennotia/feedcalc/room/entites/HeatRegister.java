package com.zennotia.feedcalc.room.entites;

import java.util.Date;

/**
 * Plain record for one heat or treatment entry. Fields are public and not validated; the cost of
 * treatment is a whole number, 0 when the form left it empty.
 */
public class HeatRegister {
    public int id;
    public String cattleName;
    public String symptoms;
    public Date date;
    public String diagnosis;
    public String note;
    public String treatment;
    public String result;
    public int costOfTreatment;

    /**
     * Nine positional arguments with the date between the Strings, so a swapped pair of Strings
     * compiles without notice. date is kept by reference, not copied.
     */
    public HeatRegister(int id, String cattleName, String symptoms, Date date, String diagnosis, String note, String treatment, String result, int costOfTreatment) {
        this.id = id;
        this.cattleName = cattleName;
        this.symptoms = symptoms;
        this.date = date;
        this.diagnosis = diagnosis;
        this.note = note;
        this.treatment = treatment;
        this.result = result;
        this.costOfTreatment = costOfTreatment;
    }

    public int getId() {
        return id;
    }

    public String getCattleName() {
        return cattleName;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public Date getDate() {
        return date;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getNote() {
        return note;
    }

    public String getTreatment() {
        return treatment;
    }

    public String getResult() {
        return result;
    }

    public int getCostOfTreatment() {
        return costOfTreatment;
    }
}
