package com.baidu.android.sdk.tools;

public class TextTool {

    /** Strips spaces, dashes and the +86 prefix, so numbers from the phone book and the server match. */
    public static String normalizePhone(String phone) {
        if (phone == null) {
            return null;
        }
        String p = phone.replaceAll("[\\s\\-()]", "");
        if (p.startsWith("+86")) {
            p = p.substring(3);
        }
        return p;
    }

    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    /** A typed query that can be dialled: digits, at least three of them, an optional leading +. */
    public static boolean isPhoneNumber(String s) {
        return s != null && s.matches("\\+?\\d{3,}");
    }

    /** False only for 'a'..'z', the letters a section index turns to upper case. */
    public static boolean isUpperCase(char c) {
        return c < 'a' || c > 'z';
    }
}
