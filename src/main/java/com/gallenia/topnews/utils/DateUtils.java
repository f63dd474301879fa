/*
 * Turns millisecond timestamps into display strings: relative ages for lists, fixed date patterns,
 * and a countdown or status for a time window; every formatter uses the China locale.
 */
package com.gallenia.topnews.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化，除 getShortFormatTime 外参数均为毫秒
 */
public class DateUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static String format(String pattern, long time) {
        // A fresh SimpleDateFormat is built on every call, so this non-thread-safe class is never
        // shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 列表中的发布时间：刚刚、N分钟前、N小时前、N天前，更早显示日期
     */
    public static String getShortTime(long time) {
        // A timestamp in the future gives a negative span and so falls into the first branch.
        long span = System.currentTimeMillis() - time;
        if (span < MINUTE) {
            return "刚刚";
        } else if (span < HOUR) {
            return span / MINUTE + "分钟前";
        } else if (span < DAY) {
            // Integer division truncates, so a span of 90 minutes gives "1小时前".
            return span / HOUR + "小时前";
        } else if (span < 4 * DAY) {
            // Spans from one day to just under four days show 1 to 3 days.
            return span / DAY + "天前";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // Years are compared in the device's default time zone; anything four or more days old
        // shows month-day within this year and the full date otherwise.
        return format(now.get(Calendar.YEAR) == then.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd", time);
    }

    public static String getShortDayTime(long time) {
        return format("dd", time);
    }

    public static String getShortMonthTime(long time) {
        return format("MM", time);
    }

    public static String getShortYearTime(long time) {
        return format("yyyy", time);
    }

    /**
     * @param seconds 秒级时间戳，返回 HH:mm
     */
    public static String getShortFormatTime(long seconds) {
        return format("HH:mm", seconds * 1000L);
    }

    public static String getDateFromTimeStamp(long time) {
        return format("yyyy.MM.dd", time);
    }

    public static String getDateFromTimeStamp2(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String toDateStr(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    public static String getToday() {
        return format("yyyy-MM-dd", System.currentTimeMillis());
    }

    /**
     * 宝箱状态：未到开始时间返回距开始的倒计时 HH:mm:ss，在时段内返回"点击开启宝箱"，过了结束时间返回"已过期"
     */
    public static String getTimeExpend(long startTime, long endTime) {
        long now = System.currentTimeMillis();
        // now equal to endTime still counts as inside the window.
        if (now > endTime) {
            return "已过期";
        } else if (now >= startTime) {
            return "点击开启宝箱";
        }
        // Whole seconds left, e.g. 3725 becomes 01:02:05; hours are not wrapped at 24, so 90000
        // seconds shows 25:00:00.
        long left = (startTime - now) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", left / 3600, left % 3600 / 60, left % 60);
    }
}
