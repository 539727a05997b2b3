/*
 * Orders keys by String.compareTo, so uppercase letters sort before lowercase and a null key
 * throws.
 */
package com.telrelio.p2p.app.http;

import java.util.Comparator;

/**
 * 按 key 的字典序排序
 */
public class MapKeyComparator implements Comparator<String> {

    @Override
    public int compare(String str1, String str2) {
        return str1.compareTo(str2);
    }
}
