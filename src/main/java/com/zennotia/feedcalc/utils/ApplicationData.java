/*
 * Lazily creates one shared instance and keeps static flags for whether an ad is shown on each
 * record screen.
 */
package com.zennotia.feedcalc.utils;

public class ApplicationData {

    private static ApplicationData sharedInstance = null;

    /**
     * These flags are static, so they belong to the class rather than the shared instance, and all
     * of them start false.
     */
    public static boolean isAdShowInInsemination=false;
    public static boolean isAdShowInVaccination=false;
    public static boolean isAdShowInDeworming=false;
    public static boolean isAdShowInCowDelivery=false;
    public static boolean isAdShowInCalfRegister=false;

    private ApplicationData() {
    }

    public static ApplicationData getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new ApplicationData();
            sharedInstance.initialize();
        }
        return sharedInstance;
    }

    private void initialize() {
    }
}
