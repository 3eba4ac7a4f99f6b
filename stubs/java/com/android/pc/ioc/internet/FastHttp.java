// Stand-in for the LoonAndroid IoC library (com.android.pc.ioc): HTTP requests on a worker thread, reply on the caller's Looper.
package com.android.pc.ioc.internet;

import android.os.Handler;
import android.os.Looper;

import com.android.pc.ioc.app.Ioc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * When the system property app.server is set (e.g. http://127.0.0.1:4567), the scheme://host[:port]
 * part of every URL is replaced by it before the request is sent.
 */
public final class FastHttp {
    private static final int TIMEOUT_MS = 30_000;

    private FastHttp() {
    }

    /** POST without a body (the parameters are already in the URL). */
    public static void ajax(String url, AjaxCallBack callBack) {
        request("POST", url, null, -1, callBack);
    }

    /** POST with params as a form body k=v&amp;k=v (UTF-8, not URL-encoded). */
    public static void ajax(String url, LinkedHashMap<String, String> params, AjaxCallBack callBack) {
        request("POST", url, params, -1, callBack);
    }

    public static void ajaxGet(String url, AjaxCallBack callBack) {
        request("GET", url, null, -1, callBack);
    }

    /**
     * Sends the request on a new thread and delivers the reply through a Handler on the calling
     * thread's Looper (the main Looper when it has none), unless callBack.stop() is true then.
     * For GET the params are appended to the URL as a query string.
     */
    static void request(String method, String url, LinkedHashMap<String, String> params, int key,
            AjaxCallBack callBack) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        Handler handler = new Handler(looper);
        new Thread(() -> {
            ResponseEntity entity = execute(method, url, params, key);
            handler.post(() -> deliver(callBack, entity));
        }, "FastHttp").start();
    }

    private static void deliver(AjaxCallBack callBack, ResponseEntity entity) {
        if (callBack == null || callBack.stop()) {
            return;
        }
        try {
            callBack.callBack(entity);
        } catch (RuntimeException e) {
            Ioc.getIoc().getLogger().e("exception in callBack for " + entity.getUrl(), e);
        }
    }

    static ResponseEntity execute(String method, String url, LinkedHashMap<String, String> params, int key) {
        ResponseEntity entity = new ResponseEntity();
        entity.setUrl(url);
        entity.setParams(params);
        entity.setKey(key);
        String form = formBody(params);
        String target = rewriteHost(url);
        if ("GET".equals(method) && !form.isEmpty()) {
            target += (target.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(escape(target)).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("User-Agent", "FastHttp (Android)");
            conn.setRequestProperty("Connection", "close");
            if ("POST".equals(method)) {
                byte[] body = form.getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            String content;
            try (InputStream in = conn.getInputStream()) {
                content = read(in);
            }
            if (!content.isEmpty()) {
                entity.setContent(content);
                entity.setStatus(ResponseEntity.SUCCESS);
            }
        } catch (IOException | RuntimeException e) {
            Ioc.getIoc().getLogger().e("request failed: " + target + " (" + e + ")");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return entity;
    }

    /** k=v&amp;k=v with raw keys and values, as the library sent them. */
    static String formBody(LinkedHashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
            }
        }
        return sb.toString();
    }

    /** Replaces scheme://host[:port] with the app.server property when it is set. */
    public static String rewriteHost(String url) {
        String server = System.getProperty("app.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*", Matcher.quoteReplacement(server));
    }

    /** Percent-encodes (UTF-8) only characters that may not appear in a URL: spaces, controls, non-ASCII. */
    private static String escape(String url) {
        StringBuilder sb = new StringBuilder(url.length());
        for (int i = 0; i < url.length(); ) {
            int cp = url.codePointAt(i);
            i += Character.charCount(cp);
            if (cp > 0x20 && cp < 0x7f && "\"<>\\^`{|}".indexOf(cp) < 0) {
                sb.append((char) cp);
            } else {
                for (byte b : new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8)) {
                    sb.append('%').append(String.format("%02X", b & 0xff));
                }
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toString(StandardCharsets.UTF_8.name());
    }
}
