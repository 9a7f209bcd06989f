/*
 * Immutable whole-hour deadline with a display label.
 */
package com.evledex.asrsdk.bean.ast;

import java.util.Locale;

/**
 * 分派截止时刻（整点）
 */
public class DispatchHourInfo {
    private final int hour;
    private final String desc;

    public DispatchHourInfo(int hour, String desc) {
        this.hour = hour;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * " HH:00:00"，接在 DispatchDayInfo.getDateStr() 之后
     */
    public String getTimeStr() {
        // The leading space separates it from the date: hour 9 yields " 09:00:00". Hours are not
        // range-checked.
        return String.format(Locale.ROOT, " %02d:00:00", hour);
    }
}
