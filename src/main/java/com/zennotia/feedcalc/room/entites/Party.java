package com.zennotia.feedcalc.room.entites;

/**
 * Plain record for one party of the credit/debit ledger. Fields are public and not validated.
 */
public class Party {
    public int id;
    public String partyName;
    /**
     * Not set by the constructor. PartyDao_Impl assigns these two fields directly after building
     * the record, so both stay public and non-final.
     */
    public String mobileNumber;
    public String address;

    public Party(int id, String partyName) {
        this.id = id;
        this.partyName = partyName;
    }

    public int getId() {
        return id;
    }

    public String getPartyName() {
        return partyName;
    }
}
