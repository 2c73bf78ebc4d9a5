package com.zennotia.feedcalc.model;

/**
 * One row of the need-of-mineral list: a title and the symbols of its minerals, each shown as a
 * chip. Fields stay null until set, and nothing here checks them.
 */
public class MineralModel {
    private String title;
    private String[] minerals;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The array is kept by reference, not copied.
     */
    public String[] getMinerals() {
        return minerals;
    }

    public void setMinerals(String[] minerals) {
        this.minerals = minerals;
    }
}
