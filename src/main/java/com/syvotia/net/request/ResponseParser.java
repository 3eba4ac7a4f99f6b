/*
 * Turns a reply body into exactly one call on the listener. onFailure carries the parse message,
 * the server's message or the no-more-data text. onSuccess carries the result converted to the
 * configured type. The config supplies the URL for the logs and the result type.
 */
package com.syvotia.net.request;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvotia.net.callback.ResultCallback;
import com.syvotia.net.request.config.ConfigItem;
import com.syvotia.util.LogUtil;

/**
 * 解析服务器的回复 {"code":"100","message":..,"result":..}：code 不是 100 时交回 message，
 * 否则把 result 转成请求配置的类型交给 listener
 */
public class ResponseParser {

    private final ConfigItem config;

    public ResponseParser(ConfigItem config) {
        this.config = config;
    }

    public void parse(String content, RequestManager.ResponseListener listener) {
        LogUtil.log("response " + config.getUrl() + " " + content);
        JsonObject json;
        try {
            // Text that is not JSON, or JSON that is not an object, throws here and becomes
            // PARSE_ERROR.
            json = JsonParser.parseString(content).getAsJsonObject();
        } catch (RuntimeException e) {
            listener.onFailure(ResultCallback.create(RequestManager.PARSE_ERROR));
            return;
        }
        // The code is compared as text, so both "100" and the number 100 pass. A missing code
        // counts as a failure.
        if (!RequestManager.SUCCESS_CODE.equals(getString(json, "code"))) {
            String message = getString(json, "message");
            if (message == null || message.length() == 0) {
                // When message is missing or empty, the messge key is read instead. The message
                // passed on may still be null.
                message = getString(json, "messge");
            }
            listener.onFailure(ResultCallback.create(message));
            return;
        }
        JsonElement result = json.get("result");
        boolean noResult = result == null || result.isJsonNull();
        // The "none" type succeeds even without a result, passing null. With a result it passes
        // the generic value.
        if ("none".equals(config.result)) {
            listener.onSuccess(noResult ? null : RequestManager.toValue(result));
            return;
        }
        if (noResult) {
            // For any other type, an absent or null result fails with NO_MORE_DATA instead of
            // succeeding.
            listener.onFailure(ResultCallback.create(RequestManager.NO_MORE_DATA));
            return;
        }
        Object data;
        try {
            data = RequestManager.convert(result, config.result);
        } catch (RuntimeException | ClassNotFoundException e) {
            LogUtil.error("result of " + config.getUrl() + " can not be read as " + config.result + ": " + e);
            listener.onFailure(ResultCallback.create(RequestManager.PARSE_ERROR));
            return;
        }
        listener.onSuccess(data);
    }

    private static String getString(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
