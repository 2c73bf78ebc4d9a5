/*
 * Converts between Date and epoch-millisecond Long values, passing null through unchanged in both
 * directions.
 */
package com.zennotia.feedcalc.room;

import java.util.Date;

public class TimestampConverter {
    public static Date toDate(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }

    public static Long fromDate(Date date) {
        return date == null ? null : date.getTime();
    }
}
