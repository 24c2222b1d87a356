/*
 * Date helpers that format timestamps as yyyy-MM-dd in the device's default time zone. isSameDay
 * compares that string for the given time with today's, so two times on the same local calendar
 * date are equal whatever their hour.
 */
package com.android.sns.sdk;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    public static String getToday() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    public static int getDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isSameDay(long time) {
        if (getToday().equals(formatDate(time))) {
            return true;
        }
        return false;
    }

    public static String formatDate(long time) {
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }
}
