/*
 * Tests Utility's date helpers on dates from the local calendar, using dd/MM/yyyy for parsing and
 * formatting. The "now" argument is a 15:30 date, so each expected count shows that the time of
 * day is ignored.
 */
package com.zennotia.feedcalc.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * The date texts the register rows show: elapsed years/months/days, months since AI, days to
 * calving and the calving date by animal type.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    /**
     * Parsing "5/3/2024" with this pattern still works, because SimpleDateFormat accepts
     * single-digit day and month numbers when parsing.
     */
    private final SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

    private static Date day(int year, int month, int day) {
        // GregorianCalendar counts months from 0, so month - 1 lets callers write 3 for March.
        return new GregorianCalendar(year, month - 1, day).getTime();
    }

    /** The afternoon of a day: counts go by calendar days, not by the hour. */
    private static Date afternoon(int year, int month, int day) {
        return new GregorianCalendar(year, month - 1, day, 15, 30).getTime();
    }

    @Test
    public void elapsedTimeCounts() {
        assertEquals(day(2024, 3, 5), Utility.getDateFromDateString(df, "5/3/2024"));
        assertEquals("05/03/2024", Utility.getDateStringFromDate(df, day(2024, 3, 5)));

        // From 25 Dec 2022, one year reaches 25 Dec 2023, three months reach 25 Mar 2024, and 7
        // more days reach 1 Apr.
        assertEquals("1 Year 3 Months 7 Days", Utility.getCountOfYear(afternoon(2024, 4, 1), day(2022, 12, 25)));
        // From 31 Jan to 1 Mar is 1 Month 1 Day, but to 29 Feb it is 29 Days; singular words are
        // used for 1, and zero parts are left out unless all are zero.
        assertEquals("1 Month 1 Day", Utility.getCountOfYear(afternoon(2024, 3, 1), day(2024, 1, 31)));
        assertEquals("29 Days", Utility.getCountOfYear(afternoon(2024, 2, 29), day(2024, 1, 31)));
        assertEquals("2 Years", Utility.getCountOfYear(afternoon(2024, 2, 10), day(2022, 2, 10)));
        assertEquals("0 Days", Utility.getCountOfYear(afternoon(2024, 2, 10), day(2024, 2, 10)));

        // The same span as above, with the year folded into months: 12 + 3 = 15.
        assertEquals("15 Months 7 Days", Utility.getCountOfMonth(afternoon(2024, 4, 1), day(2022, 12, 25)));
        // Unlike getCountOfYear, a zero month count is still shown.
        assertEquals("0 Months 1 Day", Utility.getCountOfMonth(afternoon(2024, 2, 11), day(2024, 2, 10)));

        // Only whole months count: 1 Jan to 31 Mar gives 2 and to 1 Apr gives 3.
        assertEquals("2 Months", Utility.getInseminationCountOfMonth(afternoon(2024, 3, 31), day(2024, 1, 1)));
        assertEquals("3 Months", Utility.getInseminationCountOfMonth(afternoon(2024, 4, 1), day(2024, 1, 1)));
    }

    @Test
    public void calvingByAnimalType() {
        Date ai = day(2024, 1, 1);
        // a cow calves 9 months and 10 days after AI, a buffalo 10 months and 10 days
        assertEquals("11/10/2024", Utility.getEstimateCalvingDate(ai, df, "Cow"));
        assertEquals("11/11/2024", Utility.getEstimateCalvingDate(ai, df, "Buffalo"));
        // 1 Apr to the cow date of 11 Oct is 29+31+30+31+31+30+11 = 193 days, and the buffalo date
        // of 11 Nov adds 31, giving 224.
        assertEquals("193 Days", Utility.getCountOfDays(afternoon(2024, 4, 1), ai, "Cow"));
        assertEquals("224 Days", Utility.getCountOfDays(afternoon(2024, 4, 1), ai, "Buffalo"));
        // The day before the due date gives 1 Day, and the due date itself gives 0 Days.
        assertEquals("1 Day", Utility.getCountOfDays(afternoon(2024, 10, 10), ai, "Cow"));
        assertEquals("0 Days", Utility.getCountOfDays(afternoon(2024, 11, 11), ai, "Buffalo"));
    }
}
