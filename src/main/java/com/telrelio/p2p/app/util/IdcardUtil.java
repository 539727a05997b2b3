/*
 * Checks resident ID numbers. An 18-character number needs a real birth date and a matching
 * weighted check character, and a 15-digit number needs only a real birth date.
 */
package com.telrelio.p2p.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 居民身份证号校验
 */
public class IdcardUtil {

    // 18 位号码前 17 位的加权因子
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    // 加权和模 11 后对应的校验码
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 18 位（含校验码）或 15 位号码，出生日期须有效
     */
    public static boolean validateCard(String card) {
        if (card == null) {
            return false;
        }
        // Trimming and upper-casing let a lowercase x check digit and surrounding spaces pass.
        card = card.trim().toUpperCase();
        if (card.matches("\\d{17}[0-9X]")) {
            // Characters 6 to 13 of an 18-digit number hold the birth date as yyyyMMdd.
            if (!isValidDate(card.substring(6, 14))) {
                return false;
            }
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (card.charAt(i) - '0') * WEIGHTS[i];
            }
            // The weighted sum of the first 17 digits, modulo 11, indexes CHECK_CODES. A remainder
            // of 2 expects 'X' as the final character.
            return CHECK_CODES[sum % 11] == card.charAt(17);
        }
        if (card.matches("\\d{15}")) {
            // A 15-digit number stores a six-digit yyMMdd birth date, which is read as 19yyMMdd.
            return isValidDate("19" + card.substring(6, 12));
        }
        return false;
    }

    private static boolean isValidDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects out-of-range fields, such as a month of 13 or a day of 32,
        // instead of rolling them over.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            // The date is also rejected if it is later than now or its year is below 1900.
            return !date.after(new Date()) && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }
}
