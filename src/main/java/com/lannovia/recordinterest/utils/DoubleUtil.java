/*
 * Formats a double with at most two decimal places and no trailing zeros.
 */
package com.lannovia.recordinterest.utils;

import java.math.BigDecimal;

public class DoubleUtil {

    /**
     * 去掉多余的0，如 10.50 -> "10.5"，10.0 -> "10"
     */
    public static String doubleToString(double value) {
        // Rounds half up to two places first: 3.14159 gives "3.14", and 2.005, read as "2.005",
        // gives "2.01".
        BigDecimal decimal = new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP);
        decimal = decimal.stripTrailingZeros();
        // Any value that rounds to zero returns "0".
        return decimal.compareTo(BigDecimal.ZERO) == 0 ? "0" : decimal.toPlainString();
    }
}
