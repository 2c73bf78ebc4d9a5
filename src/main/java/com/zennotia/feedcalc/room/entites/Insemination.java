/*
 * Holds one artificial insemination record: which animal, when, which bull and its supplier, plus
 * the animal's tag, type, lactation number and pregnancy status. Everything except the id and date
 * is free text. The fields are public alongside their getters and setters, so callers can bypass
 * the accessors.
 */
package com.zennotia.feedcalc.room.entites;

import java.util.Date;

public class Insemination {
    public int id;
    public String cattleName;
    public Date aiDate;
    public String companyName;
    public String bullName;
    public String tagNo;
    public String animalType;
    /**
     * Text rather than a number, so comparing or sorting by lactation needs a parse first, and a
     * blank or non-numeric value is accepted as is.
     */
    public String lactationNo;
    /**
     * No fixed set of values is enforced here; any string, including null, can be stored.
     */
    public String pregnencyStatus;

    /**
     * Takes nine arguments, seven of them Strings in a row, so a swapped pair compiles without
     * error; the Date is stored by reference.
     */
    public Insemination(int id, String cattleName, Date aiDate, String companyName, String bullName, String tagNo, String animalType, String lactationNo, String pregnencyStatus) {
        this.id = id;
        this.cattleName = cattleName;
        this.aiDate = aiDate;
        this.companyName = companyName;
        this.bullName = bullName;
        this.tagNo = tagNo;
        this.animalType = animalType;
        this.lactationNo = lactationNo;
        this.pregnencyStatus = pregnencyStatus;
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

    public Date getAiDate() {
        return aiDate;
    }

    public void setAiDate(Date aiDate) {
        this.aiDate = aiDate;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBullName() {
        return bullName;
    }

    public void setBullName(String bullName) {
        this.bullName = bullName;
    }

    public String getTagNo() {
        return tagNo;
    }

    public void setTagNo(String tagNo) {
        this.tagNo = tagNo;
    }

    public String getAnimalType() {
        return animalType;
    }

    public void setAnimalType(String animalType) {
        this.animalType = animalType;
    }

    public String getLactationNo() {
        return lactationNo;
    }

    public void setLactationNo(String lactationNo) {
        this.lactationNo = lactationNo;
    }

    public String getPregnencyStatus() {
        return pregnencyStatus;
    }

    public void setPregnencyStatus(String pregnencyStatus) {
        this.pregnencyStatus = pregnencyStatus;
    }

}
