package com.brivofen.core.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number formatting for display: rounding half up and no trailing zeros, e.g. 30.0 gives "30"
 * and 12.50 gives "12.5".
 */
public class NumericFormat {

    /**
     * Rounds to two decimals.
     */
    public static double formatDigit(double value) {
        return formatDigit(value, 2);
    }

    public static double formatDigit(double value, int digits) {
        return round(value, digits).doubleValue();
    }

    /**
     * At most two decimals, e.g. 1200 / 40 gives "30".
     */
    public static String formatDigitToStr(double value) {
        return formatDigitToStr(value, 2);
    }

    public static String formatDigitToStr(double value, int digits) {
        return toPlain(round(value, digits));
    }

    /**
     * At most four decimals, so volumes such as 0.0325 CBM keep their digits.
     */
    public static String formatDouble(double value) {
        return toPlain(round(value, 4));
    }

    /**
     * Inserts "," every three digits of the integer part: "1234567.5" gives "1,234,567.5". A value
     * that is not a plain number is returned unchanged.
     */
    public static String addThousandSeparator(String value) {
        if (StringUtils.isEmpty(value) || !value.matches("-?\\d+(\\.\\d*)?")) {
            return value;
        }
        String sign = value.startsWith("-") ? "-" : "";
        String digits = sign.isEmpty() ? value : value.substring(1);
        int dot = digits.indexOf('.');
        String intPart = dot < 0 ? digits : digits.substring(0, dot);
        String fraction = dot < 0 ? "" : digits.substring(dot);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < intPart.length(); i++) {
            if (i > 0 && (intPart.length() - i) % 3 == 0) {
                sb.append(',');
            }
            sb.append(intPart.charAt(i));
        }
        return sign + sb + fraction;
    }

    private static BigDecimal round(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(Double.toString(value)).setScale(digits, RoundingMode.HALF_UP);
    }

    private static String toPlain(BigDecimal value) {
        if (value.signum() == 0) {
            return "0";
        }
        return value.stripTrailingZeros().toPlainString();
    }
}
