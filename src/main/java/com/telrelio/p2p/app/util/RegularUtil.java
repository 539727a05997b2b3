/*
 * Masks phone numbers and email addresses for display by replacing their middle part with
 * asterisks.
 */
package com.telrelio.p2p.app.util;

/**
 * 手机号、邮箱的显示打码（结果含 *，登录时据此换回原值）
 */
public class RegularUtil {

    /**
     * 13812345678 -> 138****5678
     */
    public static String getPhone(String phone) {
        // Anything shorter than 7 characters is returned unchanged, so no overlapping substrings
        // are taken.
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * abcdef@x.com -> ab***@x.com
     */
    public static String getEmail(String email) {
        if (email == null) {
            return null;
        }
        int at = email.indexOf('@');
        // Text with no '@', or with '@' first, is returned unchanged.
        if (at <= 0) {
            return email;
        }
        return email.substring(0, Math.min(2, at)) + "***" + email.substring(at);
    }
}
