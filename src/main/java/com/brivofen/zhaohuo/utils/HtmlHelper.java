/*
 * Wraps text in an HTML span with an inline CSS color, red by default. formatColor2 joins two
 * spans: the first text in #666666 and the second in #333333.
 */
package com.brivofen.zhaohuo.utils;

public class HtmlHelper {
    public static String RED = "#F63F49";
    public static String GREEN = "#00B578";
    public static String ORANGE = "#F68B3F";
    public static String GREY = "#333333";
    public static String GREY2 = "#CCCCCC";
    public static String GREY666 = "#666666";

    public static String formatColor(String txt) {
        return formatColor(txt, RED);
    }

    public static String formatColor(String txt, String color) {
        return "<span style='color:" + color + "'>" + txt + "</span>";
    }

    public static String formatColor2(String txt1, String txt2) {
        return formatColor(txt1, GREY666) + formatColor(txt2, GREY);
    }
}
