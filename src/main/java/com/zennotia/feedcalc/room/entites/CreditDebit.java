package com.zennotia.feedcalc.room.entites;

import java.util.Date;

/**
 * Plain record for one credit or debit entry of a party. Fields are public and not validated;
 * partyId refers to a Party row by its id, but nothing enforces that such a row exists.
 */
public class CreditDebit {
    public int id;
    public int partyId;
    public Date transDate;
    public double amount;
    public String transType;
    public String note;

    /**
     * The note comes before the transaction type here, the reverse of the table's column order.
     * Both are Strings, so a swapped pair compiles without notice. transDate is kept by reference.
     */
    public CreditDebit(int id, int partyId, Date transDate, double amount, String note, String transType) {
        this.id = id;
        this.partyId = partyId;
        this.transDate = transDate;
        this.amount = amount;
        this.note = note;
        this.transType = transType;
    }

    public int getId() {
        return id;
    }

    public int getPartyId() {
        return partyId;
    }

    public Date getTransDate() {
        return transDate;
    }

    public String getNote() {
        return note;
    }
}
