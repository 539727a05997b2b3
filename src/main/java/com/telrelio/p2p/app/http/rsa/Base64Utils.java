/*
 * Encodes with the standard alphabet and padding; null input throws.
 */
package com.telrelio.p2p.app.http.rsa;

import java.util.Base64;

/**
 * Base64 编码（不换行）
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
