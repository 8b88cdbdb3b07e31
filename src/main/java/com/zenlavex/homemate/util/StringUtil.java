/*
 * String checks that accept null: null counts as empty, and two nulls count as equal.
 */
package com.zenlavex.homemate.util;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
