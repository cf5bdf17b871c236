/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 lowercase hex digits, or "" if MD5 or
 * UTF-8 is unavailable; text must not be null.
 */
package com.lannovia.recordinterest.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * 32位小写md5
     */
    public static String encode(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff reads the byte as unsigned, and a single digit gets a leading
                // zero: byte -1 gives "ff", while byte 10 gives "a", padded to "0a".
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    builder.append('0');
                }
                builder.append(hex);
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }
}
