/*
 * True only for one or more ASCII digits: "-1", "1.5", "" and null give false.
 */
package com.zendetor.job.utils;

public class NumberUtils {

    public static boolean isNumber(String text) {
        return text != null && text.matches("\\d+");
    }
}
