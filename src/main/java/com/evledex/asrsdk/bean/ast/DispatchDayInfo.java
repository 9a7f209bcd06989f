/*
 * Immutable deadline day with a weekday label, formatted so an hour string can be appended.
 */
package com.evledex.asrsdk.bean.ast;

import java.util.Locale;

/**
 * 分派截止日期：月份从 1 开始
 */
public class DispatchDayInfo {
    private final int year;
    private final int month;
    private final int day;
    private final String week;

    public DispatchDayInfo(int year, int month, int day, String week) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.week = week;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public String getWeek() {
        return week;
    }

    /**
     * yyyy-MM-dd，后接 DispatchHourInfo.getTimeStr() 组成 yyyy-MM-dd HH:mm:ss
     */
    public String getDateStr() {
        // Zero-padded: month 3 and day 7 become "03" and "07", and the year pads to four digits.
        // Out-of-range values print as given, with no check.
        return String.format(Locale.ROOT, "%04d-%02d-%02d", year, month, day);
    }
}
