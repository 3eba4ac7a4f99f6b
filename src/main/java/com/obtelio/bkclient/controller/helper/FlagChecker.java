/*
 * Validates option values as unsigned digit strings.
 */
package com.obtelio.bkclient.controller.helper;

/**
 * 资产信息里的选项值：选择框的序号，例如 "0"、"1"
 */
public class FlagChecker {

    public static boolean isValidFlag(String value) {
        // One or more digits are required: "01" passes, while "", "-1" and null fail.
        return value != null && value.matches("\\d+");
    }
}
