/*
 * Checks the format of user input.
 */
package com.obtelio.bkclient.controller.check;

/**
 * 输入内容的检查
 */
public class InputChecker {

    /**
     * 正整数，例如 "8000"；"0"、"08"、"12.5" 不是
     */
    public static boolean isPositiveInteger(String text) {
        // There is no upper bound, so a twenty-digit string passes even though it fits in no int
        // or long.
        return text != null && text.matches("[1-9]\\d*");
    }
}
