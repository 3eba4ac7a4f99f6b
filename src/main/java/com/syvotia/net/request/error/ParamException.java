/*
 * Unchecked exception carrying a message about parameters that cannot be sent.
 */
package com.syvotia.net.request.error;

/**
 * 请求参数不能发送时抛出，message 交给页面提示
 */
public class ParamException extends RuntimeException {

    public ParamException(String message) {
        super(message);
    }
}
