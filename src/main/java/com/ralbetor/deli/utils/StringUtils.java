/*
 * Static helpers for lenient string parsing, null-aware empty and equality checks, and building
 * prefixed keys such as "brand-" plus a value.
 */
package com.ralbetor.deli.utils;

public class StringUtils {

    public static int strToInt(String str) {
        // Everything from the first dot on is dropped before parsing, so "3.7" gives 3. Text that
        // still fails to parse, such as "1a", gives 0.
        if (str.contains(".")) {
            str = str.substring(0, str.indexOf("."));
        }

        try {
            return Integer.parseInt(str);

        } catch (Exception ex) {
            return 0;
        }
    }

    public static boolean isNotEmpty(String str) {
        return (str != null && str.length() != 0);
    }

    public static boolean isEmpty(String str) {
        return !isNotEmpty(str);
    }

    public static boolean isEquals(String str1, String str2) {
        if (str1 == null || str2 == null) {
            return false;
        }
        // Strings of different lengths are rejected before the full comparison. Two nulls count as
        // unequal.
        if (str1.length() != str2.length()) {
            return false;
        }
        return str1.equals(str2);
    }

    public static boolean isEmpty(Object[] objs) {
        return (objs == null || objs.length == 0);
    }

    public static String getBrand(String str) {
        return "brand-" + str;
    }

    public static String getAttribute(String str) {
        return "attribute-" + str;
    }

    public static String getFilter(String str) {
        return "filter-" + str;
    }

    public static String intToString(int n) {
        return String.valueOf(n);
    }

    public static boolean isEmptyObject(Object obj) {
        return obj == null;
    }

    public static boolean isNotEmptyObject(Object obj) {
        return obj != null;
    }
}
