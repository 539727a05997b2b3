/*
 * Returns the current system time as text in the yyyy-MM-dd HH:mm:ss pattern.
 */
package com.telrelio.p2p.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间工具类
 */
public class DateTimeUtil {

    // 当前系统时间 yyyy-MM-dd HH:mm:ss
    public static String getSystemDatetime() {
        // A new formatter is made on each call, so this uses the device's default time zone and
        // locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
