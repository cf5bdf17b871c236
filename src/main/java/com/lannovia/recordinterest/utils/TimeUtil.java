/*
 * Turns a message timestamp in seconds into a short label, measured against the device's current
 * local time and written in its default locale.
 */
package com.lannovia.recordinterest.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * 聊天消息时间：今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd HH:mm"
     *
     * @param timeStamp 秒
     */
    public static String getChatTimeStr(long timeStamp) {
        Date date = new Date(timeStamp * 1000);
        Calendar msgTime = Calendar.getInstance();
        msgTime.setTime(date);
        Calendar now = Calendar.getInstance();

        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        Calendar yesterdayStart = (Calendar) todayStart.clone();
        // add on DAY_OF_MONTH rolls across month and year boundaries, so on the first of a month
        // this lands on the last day of the month before.
        yesterdayStart.add(Calendar.DAY_OF_MONTH, -1);

        // Branches run newest first. Anything at or after midnight today, future times included,
        // shows only the time. A message at 23:30 the day before shows "昨天 23:30". Older messages
        // drop the year only when their year matches the current year.
        if (!msgTime.before(todayStart)) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        } else if (!msgTime.before(yesterdayStart)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        } else if (msgTime.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
        } else {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
        }
    }
}
