/*
 * Sends debug, warning and error messages to the Android log under one tag, and prints arrays to
 * standard output, but only while production mode is off.
 */
package com.zennotia.feedcalc.utils;

import android.util.Log;

public class AppDebugLog {
    /**
     * Starts true, so every print method stays silent until setProductionMode(false) is called.
     */
    public static boolean isProductionMode =true;
    private static boolean isFileLogMode;

    public AppDebugLog() {

    }

    public static void setProductionMode(boolean isProd){
        isProductionMode = isProd;
    }

    public static void setFileLogMode(boolean isFileLog){
        isFileLogMode = isFileLog;
    }

    public static void print(String message){
        if(!isProductionMode){
            Log.d("AppDebug : "," Debug :"+message);
        }
    }

    public static void printWarning(String message) {
        if(!isProductionMode){
            Log.w("AppDebug : "," Warning Debug:"+message);
        }
    }

    public static void printError(String message) {
        if(!isProductionMode){
            Log.e("AppDebug : "," Error Debug:"+message);
        }
    }

    /**
     * Prints each element on its own line through System.out instead of Log; a null array throws
     * NullPointerException only when production mode is off, because the check runs first.
     */
    public static void printArray(Object[] objects) {
        if(!isProductionMode){
            for (Object obj:objects ) {
                System.out.println(obj);
            }
        }
    }
}
