/*
 * Checked exception, so every method that throws it must declare it and its callers must handle
 * it.
 */
package com.obtelio.bkclient.controller.exception;

/**
 * 输入有误：message 是给用户看的提示
 */
public class InputException extends Exception {

    public InputException(String message) {
        super(message);
    }
}
