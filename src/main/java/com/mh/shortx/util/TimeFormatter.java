/*
 * Turns a Unix timestamp in seconds into a relative label in Chinese.
 */
package com.mh.shortx.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {
    public static String formatTime(long seconds){
        long time = System.currentTimeMillis()/1000L - seconds;
        int minus = (int) time/ 60;
        // Under an hour it shows minutes, with a minimum of 1, so 20 seconds ago, or a future
        // time, reads 1 minute. Under 24 hours it shows hours; anything older is shown as
        // month-day hour:minute.
        if(minus<60){
            return Math.max(minus,1)+"分钟前";
        }

        int hours = minus/60;
        if(hours<24){
            return Math.max(hours,1)+"小时前";
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        return simpleDateFormat.format(new Date(seconds * 1000));
    }

}
