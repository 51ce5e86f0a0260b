package com.wellavan.tools;

public class StringUtil {

    public static String join(String[] strs, String separator) {
        return String.join(separator, strs);
    }
}
