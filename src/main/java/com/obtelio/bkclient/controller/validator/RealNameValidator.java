/*
 * Rejects a null or empty name by throwing an InputException that carries the prompt to show.
 */
package com.obtelio.bkclient.controller.validator;

import android.text.TextUtils;

import com.obtelio.bkclient.controller.exception.InputException;

/**
 * 真实姓名的检查
 */
public class RealNameValidator {

    public static void check(String realName) throws InputException {
        if (TextUtils.isEmpty(realName)) {
            throw new InputException("请输入真实姓名");
        }
    }
}
