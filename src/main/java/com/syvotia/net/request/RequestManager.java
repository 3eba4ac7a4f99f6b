package com.syvotia.net.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.ResponseEntity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.syvotia.net.callback.ResultCallback;
import com.syvotia.net.request.config.ConfigItem;
import com.syvotia.store.database.Store;
import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.LogUtil;
import com.obtelio.bkclient.application.App;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 按请求配置发送请求：拼参数，经 FastHttp 发往配置的地址，解析 {"code":"100","message":..,"result":..}，
 * 把 result 转成配置的类型
 */
public class RequestManager {

    public static final String SUCCESS_CODE = "100";

    /** 请求成功但没有 result 时的提示，列表页据此判断没有更多数据 */
    public static final String NO_MORE_DATA = "无更多数据！";

    static final String NETWORK_ERROR = "网络连接失败，请检查网络后重试";

    static final String PARSE_ERROR = "数据解析失败，请稍后重试";

    /**
     * 请求结果的接收方
     */
    public interface ResponseListener {
        void onSuccess(Object result);

        void onFailure(ResultCallback error);

        /** true 时丢弃结果（例如页面已关闭） */
        boolean isCancelled();
    }

    private static RequestManager instance;

    /**
     * Volley's queue, for the uploads (UploadRequest); the other calls go through FastHttp. Its connections, like
     * FastHttp's, go to the system property app.server when it is set.
     */
    public RequestQueue requestQueue;

    private RequestManager() {
        // as Volley.newRequestQueue makes it, without that method's branch for old Androids' Apache HttpClient
        requestQueue = new RequestQueue(new DiskBasedCache(new File(App.getInstance().getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack(FastHttp::rewriteHost)));
        requestQueue.start();
    }

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * 发送一个请求，结果在调用线程的 Looper 上交给 listener
     */
    public static void send(final ConfigItem config, Map<String, ?> params, final ResponseListener listener) {
        LinkedHashMap<String, String> body = new LinkedHashMap<>(buildParams(config, params));
        AjaxCallBack callBack = new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity entity) {
                deliver(config, entity, listener);
            }

            @Override
            public boolean stop() {
                return listener.isCancelled();
            }
        };
        LogUtil.log("request " + config.getUrl() + " " + body);
        if ("GET".equalsIgnoreCase(config.method)) {
            StringBuilder url = new StringBuilder(config.getUrl());
            char separator = url.indexOf("?") < 0 ? '?' : '&';
            for (Map.Entry<String, String> entry : body.entrySet()) {
                url.append(separator).append(entry.getKey()).append('=').append(Uri.encode(entry.getValue()));
                separator = '&';
            }
            FastHttp.ajaxGet(url.toString(), callBack);
        } else {
            FastHttp.ajax(config.getUrl(), body, callBack);
        }
    }

    /**
     * The page's parameters as text, a blank key renamed to the configured name, plus the common
     * ones: the logged-in user's uid (unless the page sent one), channel and app_version.
     */
    public static TreeMap<String, String> buildParams(ConfigItem config, Map<String, ?> params) {
        TreeMap<String, String> body = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                String key = entry.getKey();
                if ((key == null || key.length() == 0) && config.blankParam != null) {
                    key = config.blankParam;
                }
                Object value = entry.getValue();
                body.put(key, value == null ? "" : String.valueOf(value));
            }
        }
        Context context = App.getInstance();
        if (!body.containsKey("uid") && Store.isLogined()) {
            body.put("uid", Store.getUserUid(context));
        }
        body.put("channel", "999");
        body.put("app_version", getVersionName(context));
        return body;
    }

    /** The new family's calls carry no signature (send adds none), so an upload's parameters stay as they are. */
    public static void signParams(ConfigItem config, TreeMap<String, String> params) {
    }

    private static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    static void deliver(ConfigItem config, ResponseEntity entity, ResponseListener listener) {
        String content = entity.getContentAsString();
        if (entity.getStatus() != ResponseEntity.SUCCESS || content == null) {
            listener.onFailure(ResultCallback.create(NETWORK_ERROR));
            return;
        }
        createParser(config, null).parse(content, listener);
    }

    /** The given parser, or one for the configured result type. */
    public static ResponseParser createParser(ConfigItem config, ResponseParser parser) {
        return parser != null ? parser : new ResponseParser(config);
    }

    /**
     * map and list give TreeMap / ArrayList values (see toValue); list:Class gives an ArrayList of
     * that class and any other text is a class name, both read with Gson.
     */
    static Object convert(JsonElement result, String type) throws ClassNotFoundException {
        if (type == null || "map".equals(type) || "list".equals(type)) {
            return toValue(result);
        }
        Gson gson = new Gson();
        if (type.startsWith("list:")) {
            Class<?> itemClass = Class.forName(type.substring("list:".length()));
            return gson.fromJson(result, TypeToken.getParameterized(ArrayList.class, itemClass).getType());
        }
        return gson.fromJson(result, Class.forName(type));
    }

    /**
     * A JSON value as TreeMap (object), ArrayList (array), String, Boolean or a number: a number
     * written without a decimal point is an Integer when it fits, else a Long; others are Double.
     */
    public static Object toValue(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            TreeMap<String, Object> map = new TreeMap<>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toValue(entry.getValue()));
            }
            return map;
        }
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            ArrayList<Object> list = new ArrayList<>(array.size());
            for (JsonElement item : array) {
                list.add(toValue(item));
            }
            return list;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            BigDecimal number = primitive.getAsBigDecimal();
            if (number.scale() <= 0) {
                try {
                    long value = number.longValueExact();
                    if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
                        return (int) value;
                    }
                    return value;
                } catch (ArithmeticException e) {
                    return number.doubleValue();
                }
            }
            return number.doubleValue();
        }
        return primitive.getAsString();
    }

    /** An upload's reply, parsed as its request is configured, goes to the page's onResponse or onRequestFailed. */
    public class SuccessListener {

        private final ConfigItem config;

        private final int actionType;

        private final ResponseParser parser;

        private final BaseActivity page;

        public SuccessListener(ConfigItem config, int actionType, ResponseParser parser, BaseActivity page) {
            this.config = config;
            this.actionType = actionType;
            this.parser = parser;
            this.page = page;
        }

        public void onResponse(String content) {
            createParser(config, parser).parse(content, new ResponseListener() {
                @Override
                public void onSuccess(Object result) {
                    page.onResponse(actionType, result);
                }

                @Override
                public void onFailure(ResultCallback error) {
                    page.onRequestFailed(actionType, RequestError.create(error.message));
                }

                @Override
                public boolean isCancelled() {
                    return page.isFinishing();
                }
            });
        }
    }

    /** An upload that got no reply: the page's onRequestFailed, with the network message. */
    public class ErrorListener implements Response.ErrorListener {

        private final int actionType;

        private final BaseActivity page;

        public ErrorListener(int actionType, BaseActivity page) {
            this.actionType = actionType;
            this.page = page;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            page.onRequestFailed(actionType, RequestError.create(NETWORK_ERROR));
        }
    }
}
