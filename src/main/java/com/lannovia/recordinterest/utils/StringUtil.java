/*
 * Holds one private helper that turns a byte count into a short size string using the largest unit
 * the count reaches.
 */
package com.lannovia.recordinterest.utils;

import java.text.DecimalFormat;

class StringUtil {


    /**
     * 将字节转换为KB,MB,GB
     */
    private static String formatKMGByBytes(long lengthLong) {
        StringBuilder strBuf = new StringBuilder();
        // "###.00" always prints two decimals; for example, 1536 bytes gives 1536 / 1024 = 1.5,
        // printed as "1.50KB".
        DecimalFormat decimalFormat = new DecimalFormat("###.00");
        if (lengthLong >= 1024 * 1024 * 1024) {
            strBuf.append(decimalFormat.format(((double) lengthLong) / (1024 * 1024 * 1024)));
            strBuf.append("GB");
        } else if (lengthLong >= 1024 * 1024) {
            strBuf.append(decimalFormat.format(((double) lengthLong) / (1024 * 1024)));
            strBuf.append("MB");
        } else if (lengthLong >= 1024) {
            strBuf.append(decimalFormat.format(((double) lengthLong) / 1024));
            strBuf.append("KB");
        } else if (lengthLong < 1024) {
            // Zero and negative counts both print "0B"; counts from 1 to 1023 print as whole
            // bytes, such as "5B".
            if (lengthLong <= 0) {
                strBuf.append(0).append("B");
            } else {
                strBuf.append((int) lengthLong);
                strBuf.append("B");
            }
        }
        return strBuf.toString();
    }
}
