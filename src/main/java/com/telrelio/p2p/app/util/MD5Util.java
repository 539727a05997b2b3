/*
 * Hashes a string with MD5 over its UTF-8 bytes and returns 32 lowercase hex characters.
 */
package com.telrelio.p2p.app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具类
 */
public class MD5Util {

    /**
     * 32 位小写 MD5（UTF-8 编码）
     */
    public static String get32MD5Str(String str) {
        try {
            // String.valueOf turns a null argument into the text "null", so null input is hashed
            // instead of throwing.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(str).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes from sign-extending, and %02x pads, so
                // the 16 bytes always give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
