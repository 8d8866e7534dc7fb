/*
 * Builds a random string by joining the enabled character sets and drawing each of len characters
 * from that pool with SecureRandom.
 */
package com.solrinix.toolbox.activity.genpwd;

import java.security.SecureRandom;

/**
 * 随机密码生成
 */
public class StringUtil {
    private static final String DIGITS = "0123456789";
    private static final String LOWERCASE = "abcdefghijklmnopqrstuvwxyz";
    private static final String UPPERCASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String SYMBOLS = "!@#$%^&*()-_=+[]{};:,.<>/?~";

    /**
     * 从选中的字符类型（至少一种）里随机取 len 个字符
     */
    public static String genRandomNum(int len, boolean includeDigits, boolean includeLowercase,
                                      boolean includeUppercase, boolean includeSymbols) {
        String chars = (includeDigits ? DIGITS : "") + (includeLowercase ? LOWERCASE : "")
                + (includeUppercase ? UPPERCASE : "") + (includeSymbols ? SYMBOLS : "");
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            // Each draw is uniform over the pool: digits plus lowercase give 36 characters, so
            // each position uses nextInt(36). With no set enabled the pool is empty and nextInt
            // throws IllegalArgumentException.
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
