/*
 * Gathers the fixed string names for each record area of the app, from breeding and health logs to
 * finances, a blog and notifications.
 */
package com.zennotia.feedcalc.utils;

public class AppConstants {

    public static final String PATH_INSEMINATION = "insemination";
    public static final String PATH_VACCINATION = "vaccination";
    public static final String PATH_DEWORMING = "deworming";
    public static final String PATH_COW_DELIVERY = "cow_delivery";
    public static final String PATH_CALF_REGISTER = "calf_register";
    public static final String PATH_BLOG = "blog";
    public static final String PATH_INCOME_EXPENSE = "income_expense";
    /**
     * The value is "credi_debit", which does not match the constant's name letter for letter;
     * anything keyed by this value must use it exactly.
     */
    public static final String PATH_CREDIT_DEBIT = "credi_debit";
    public static final String PATH_NOTIFICATIONS = "notifications";
}
