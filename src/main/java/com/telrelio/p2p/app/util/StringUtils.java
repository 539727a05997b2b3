/*
 * String helpers: emptiness checks, number parsing that falls back to 0, query-string joining and
 * several masking formats for names and ID numbers.
 */
package com.telrelio.p2p.app.util;

import java.util.Map;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * null、空白串或 "null" 视为空
     */
    public static boolean isEmpty(String str) {
        // "null" in any case and with surrounding spaces also counts as empty.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    public static double toDouble(String str) {
        // Catching Exception also covers null input (a NullPointerException from trim), so null
        // and malformed text both give 0. For example, " 2.5 " gives 2.5.
        try {
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int toInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long toLong(String str) {
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float toFloat(String str) {
        try {
            return Float.parseFloat(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A narrowing cast, so precision beyond a float is lost.
     */
    public static float toFloat(double value) {
        return (float) value;
    }

    /**
     * 把（已按 key 排序的）map 拼接成 k1=v1&k2=v2
     */
    public static String splicingMap(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return sb.toString();
    }

    /**
     * returnInfo 没有可用数据时返回 true
     */
    public static boolean isDataDisable(String data) {
        if (isEmpty(data)) {
            return true;
        }
        String str = data.trim();
        // Apart from empty text, only an empty JSON array or object, after trimming, counts as
        // having no data.
        return "[]".equals(str) || "{}".equals(str);
    }

    /**
     * 用户名打码：保留首尾字符，中间用 * 代替
     */
    public static String replaceStar(String name) {
        // Single characters, and empty or "null" text, are returned unchanged.
        if (isEmpty(name) || name.length() < 2) {
            return name;
        }
        if (name.length() == 2) {
            return name.charAt(0) + "*";
        }
        // "abcd" becomes "a**d": the first and last characters stay, and length - 2 stars fill the
        // middle.
        return name.charAt(0) + stars(name.length() - 2) + name.charAt(name.length() - 1);
    }

    /**
     * 真实姓名打码：只显示最后一个字
     */
    public static String getUName(String name) {
        if (isEmpty(name) || name.length() < 2) {
            return name;
        }
        // "abc" becomes "**c".
        return stars(name.length() - 1) + name.substring(name.length() - 1);
    }

    /**
     * 手机号打码，同 RegularUtil.getPhone
     */
    public static String getPhone(String phone) {
        return RegularUtil.getPhone(phone);
    }

    /**
     * 身份证号打码：保留前4位和后4位
     */
    public static String getIDCard(String card) {
        // At least 9 characters are needed so that at least one star appears. An 18-character
        // number keeps 4 + 4 characters around 10 stars.
        if (isEmpty(card) || card.length() < 9) {
            return card;
        }
        return card.substring(0, 4) + stars(card.length() - 8) + card.substring(card.length() - 4);
    }

    private static String stars(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append('*');
        }
        return sb.toString();
    }
}
