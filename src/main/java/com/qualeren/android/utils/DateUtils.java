/*
 * Formats and parses timestamps with SimpleDateFormat, and chooses a short label for message times
 * by comparing them with the current date. The singleton's constructor sets the process-wide
 * default time zone to GMT+8, so every Calendar and formatter here, and elsewhere in the process
 * once this enum is touched, uses that zone.
 */
package com.qualeren.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public enum DateUtils {
    /**
     * 单例
     */
    INSTANCE;

    private final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private final String yyyy_MM_dd = "yyyy-MM-dd";
    private final String MM_dd = "MM-dd";
    private final String HH_mm = "HH:mm";

    DateUtils(){
        // Runs once, on first use of INSTANCE; it changes the JVM default, not just this class.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
    }

    /**
     * 获取当前的 年月日
     * @return int[0] : yyyy
     *         int[1] : mm
     *         int[2] : 一年中的第几天
     */
    private int[] getCurrentYMD(){

        // Month is zero-based as Calendar returns it; only year and day-of-year are used for
        // comparison.
        int[] datAry = new int[3];
        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_YEAR);

        datAry[0] = y;
        datAry[1] = m;
        datAry[2] = d;

        return datAry;
    }

    /**
     * 根据格式化类型格式化时间
     * @param format : 时间格式
     */
    public String dateLong2StrByFormat(long timeStamp, String format){
        // A new formatter per call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(new Date(timeStamp));
    }

    public long dateStr2LongByFormat(String dateStr, String format) throws ParseException{
        long timeStamp = 0;
        // A null or empty format falls back to "yyyy-MM-dd HH:mm:ss"; the one-argument overload
        // relies on this by passing "".
        if (format == null || format.length() <= 0){
            format = DEFAULT_FORMAT;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        // Throws ParseException when the start of dateStr does not match the format.
        Date date = simpleDateFormat.parse(dateStr);
        timeStamp = date.getTime();


        return timeStamp;
    }

    public long dateStr2LongByFormat(String dateStr) throws ParseException {

        return dateStr2LongByFormat(dateStr, "");
    }

    /**
     * 获取当前时间戳
     */
    public long getCurrentTime(){

        return new Date().getTime();
    }


    public String getMsgDateFormat(long msgTime){
        long timeStamp = msgTime;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timeStamp));
        int year = calendar.get(Calendar.YEAR);
        int monday = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int ymd[] = getCurrentYMD();

        System.out.println("ymd: " +ymd[0] + ", " + ymd[1] + ", " + ymd[2]);
        System.out.println("year: " + year);
        System.out.println("monday: " + monday);
        System.out.println("day: " + day);

        //不同年份显示完整日期
        if (ymd[0] != year){

            return dateLong2StrByFormat(timeStamp, yyyy_MM_dd);
        }

        //同年不同天显示月日
        if (ymd[2] != day){

            return dateLong2StrByFormat(timeStamp, MM_dd);
        }

        return dateLong2StrByFormat(timeStamp, HH_mm);
    }




}
