/*
 * Static helpers for finding tomorrow, parsing date strings and comparing two Calendars by
 * calendar day only. Each tomorrow helper builds its own Calendar from the current time in the
 * default time zone and adds one day.
 */
package com.meizu.flyme.mall.modules.aftersales.refunds.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public static String getTomorrowDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat SimpleDateFormats = new SimpleDateFormat(
                "yyyy-MM-dd");

        // add carries into month and year, so on the last day of a year the result is the first
        // day of the next year.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return SimpleDateFormats.format(calendar.getTime());
    }

    public static int getTomorrowYear() {
        return getTomorrowCalendar().get(Calendar.YEAR);
    }

    public static int getTomorrowMonth() {
        // Calendar.MONTH is zero-based, so January returns 0, whereas the MM pattern in
        // getTomorrowDate prints 01.
        return getTomorrowCalendar().get(Calendar.MONTH);
    }

    public static int getTomorrowDay() {
        return getTomorrowCalendar().get(Calendar.DATE);
    }

    public static Calendar getTomorrowCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return calendar;
    }

    public static Calendar parseDate(String dateStr, String format)
            throws ParseException {
        Calendar cal = Calendar.getInstance();
        // Uses the default locale and time zone. Input the pattern cannot parse throws
        // ParseException.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date date = formatter.parse(dateStr);

        cal.setTime(date);
        return cal;
    }

    /**
     * @note 比较{@code target}和{@code compare}所代表的时间（具体到天）, 如果{@code target}不早于{@code compare}, 则返回true,
     * 否则返回false
     */
    public static boolean isOnOrAfterDay(Calendar target, Calendar compare) {
        if (target == null || compare == null) {
            throw new NullPointerException(
                    "both target and compare Calendar can not be null");
        }

        // Starts true so that an equal year, month and day falls through every branch and returns
        // true. Time of day is never compared.
        boolean result = true;
        int tYear = target.get(Calendar.YEAR);
        int cYear = compare.get(Calendar.YEAR);
        if (tYear > cYear) {
            result = true;
        } else if (tYear < cYear) {
            result = false;
        } else {
            int tMonth = target.get(Calendar.MONTH);
            int cMonth = compare.get(Calendar.MONTH);
            if (tMonth > cMonth) {
                result = true;
            } else if (tMonth < cMonth) {
                result = false;
            } else {
                // Reached only when year and month match. Day 5 against day 7 gives false, and day
                // 9 against day 7 gives true.
                int tDay = target.get(Calendar.DATE);
                int cDay = compare.get(Calendar.DATE);
                if (tDay > cDay) {
                    result = true;
                } else if (tDay < cDay) {
                    result = false;
                }
            }
        }
        return result;
    }
}
