/*
 * Checks whether a whole string is padded standard Base64.
 */
package com.lannovia.recordinterest.utils;

import java.util.regex.Pattern;

/**
 * 字符编码工具
 */
public class UnicodeUtil {

    /**
     * 同 GroupMsgBean / ChatAnswerBean 中的判断：整串是否为标准 Base64
     */
    public static boolean isBase64(String str) {
        // Full groups of four, then a final group of four, three plus "=", or two plus "==": so ""
        // and "QQ=" fail and "QQ==" passes; a null str throws.
        String base64Pattern = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$";
        return Pattern.matches(base64Pattern, str);
    }
}
