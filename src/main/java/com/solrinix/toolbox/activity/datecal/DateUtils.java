/*
 * Formats the current system time as yyyy-MM-dd in the default time zone, giving each calculator
 * date its starting value.
 */
package com.solrinix.toolbox.activity.datecal;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static String getTime(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }
}
