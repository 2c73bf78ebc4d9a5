package com.zennotia.feedcalc.interfaces;

/*
Helper interface to let fragments enable or disable the Navigation Drawer
*/
public interface DrawerLocker {
    /**
     * Called by fragments: true enables the navigation drawer, false disables it.
     */
    void setDrawerEnabled(boolean enabled);
}
