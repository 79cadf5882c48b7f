/*
 * Static string helpers: current-time formatting, an emptiness test, and whole-string regex checks
 * for user names, e-mail addresses and mobile numbers.
 */
package com.lorvatro.jn_smartpark.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串工具
 */
public class StringUtils {

    public static String getNowTimeString() {
        // A new formatter is built per call because SimpleDateFormat instances are not
        // thread-safe; the output uses the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static boolean isEmpty(String str) {
        // Only null and zero length count; a string of spaces is not empty.
        return str == null || str.length() == 0;
    }

    // 用户名: 汉字、字母、数字、下划线, 1-16位
    public static boolean isUserName(String str) {
        return str.matches("^[\\u4e00-\\u9fa5A-Za-z0-9_]{1,16}$");
    }

    public static boolean isEmail(String str) {
        // Needs a local part, an at sign and a domain ending in a dot plus two or more letters, so
        // "not-an-email" fails.
        return str.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    }

    // 11位手机号
    public static boolean isPhoneNo(String str) {
        // "13900000009" passes; "12345" fails, as does any number whose second digit is 0 to 2.
        return str.matches("^1[3-9]\\d{9}$");
    }
}
