/*
 * Carries one insemination record between JSON and Java objects. Gson fills the public fields by
 * the keys given in each @SerializedName, and code builds a record through the all-argument
 * constructor or the setters. Every field except the Date is a String, including id and lactation
 * number, and nothing is validated, so a missing key leaves its field null.
 */
package com.zennotia.feedcalc.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/*
Model for Insemination Data
 */
public class InseminationModel {
    /**
     * Gson reads and writes the annotation value as the JSON key, not the field name, so a field
     * can be renamed freely but changing a key breaks matching with incoming data.
     */
    @SerializedName("id")
    public String id;

    @SerializedName("cattle_name")
    public String cattleName;

    @SerializedName("ai_date")
    public Date aiDate;

    @SerializedName("company_name")
    public String companyName;

    @SerializedName("bull_name")
    public String bullName;

    @SerializedName("tag_no")
    public String tagNo;

    @SerializedName("animal_type")
    public String animalType;

    @SerializedName("lactation_no")
    public String lactationNo;

    /**
     * The key keeps the spelling pregnency_status, the same as the column added in MIGRATION_2_3;
     * changing it here alone stops Gson from reading data sent under this key.
     */
    @SerializedName("pregnency_status")
    public String pregnencyStatus;

    /**
     * Arguments follow field order, and eight of the nine are Strings, so swapping two of them,
     * such as companyName and bullName, still compiles but fills the wrong fields.
     */
    public InseminationModel(String id, String cattleName, Date aiDate, String companyName, String bullName, String tagNo, String animalType, String lactationNo, String pregnencyStatus) {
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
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
