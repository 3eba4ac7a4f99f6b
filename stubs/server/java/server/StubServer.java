// Stand-in for the lending backend (/v3.0/mobile/service/...): a small server on the JDK's HttpServer.
// Its state lives in memory, seeded from seed.json; handlers answer in the envelope the app reads.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

public class StubServer {
    static final String PREFIX = "/v3.0/mobile/service/";
    static final String SALT = "YOUR_RESPONSE_SIGN_SALT";

    /** One handler a path: reads the params and the state, returns the result or throws Refusal. */
    public interface Handler {
        Object handle(Map<String, String> params, JsonObject state) throws Refusal;
    }

    /** A refusal the app shows: code 200 (or another code) with its message. */
    public static class Refusal extends Exception {
        final String code;

        public Refusal(String message) {
            this("200", message);
        }

        public Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final Map<String, Handler> HANDLERS = new LinkedHashMap<>();
    static JsonObject state;
    static HttpServer server;

    /** Starts the server on 127.0.0.1 (port 0 = a free port) with fresh state; returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        state = seed();
        Handlers.register(HANDLERS);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StubServer::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The in-memory state, for the handlers. */
    public static JsonObject state() {
        return state;
    }

    static JsonObject seed() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        byte[] content = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(content, type.substring(type.indexOf("boundary=") + "boundary=".length()), params);
        } else {
            parse(new String(content, StandardCharsets.UTF_8), params);
        }
        String name = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path.substring(1);
        if (name.endsWith(".png")) {
            image(ex, name);
            return;
        }
        Handler h = HANDLERS.get(name);
        String body;
        int status = 200;
        if (h == null) {
            status = 404;
            body = envelope("200", "没有这个接口: " + name, null);
        } else {
            try {
                Object result;
                // not the class lock: stop() holds that while it waits for the thread that runs this handler
                synchronized (HANDLERS) {
                    result = h.handle(params, state);
                }
                body = envelope("100", "成功", new Gson().toJsonTree(result));
            } catch (Refusal r) {
                body = envelope(r.code, r.getMessage(), null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                body = envelope("200", "服务器错误", null);
            }
        }
        System.out.println("server: " + ex.getRequestMethod() + " " + name + " " + params + " -> " + body);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The address this server answers on, for the image URLs it hands out. */
    public static String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A picture the app loads (a banner): one solid colour a name, drawn here. */
    static void image(HttpExchange ex, String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 24, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
        g.fillRect(0, 0, 64, 24);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, out.size());
        try (OutputStream o = ex.getResponseBody()) {
            out.writeTo(o);
        }
    }

    /** Form and query values arrive without URL-encoding from the app's FastHttp; decode only what decodes. */
    static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    /** A multipart body (an upload): its text parts as values, a file part as its size, e.g. "2048 bytes". */
    static void multipart(byte[] body, String boundary, Map<String, String> into) {
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split < 0 || name < 0 || name > split) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            byte[] content = part.substring(split + 4, Math.max(split + 4, part.length() - 2))
                    .getBytes(StandardCharsets.ISO_8859_1);
            boolean file = part.substring(0, split).contains("filename=");
            into.put(key, file ? content.length + " bytes" : new String(content, StandardCharsets.UTF_8));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static String envelope(String code, String message, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("messge", message);
        if (result != null && !result.isJsonNull()) {
            o.add("result", result);
            o.addProperty("sign", "100".equals(code) ? sign(result) : "");
        }
        return o.toString();
    }

    /** The response sign the app checks: md5 of "100", the result's values in key order, and the salt. */
    static String sign(JsonElement result) {
        TreeMap<String, String> map = new TreeMap<>();
        flatten(result, map);
        StringBuilder sb = new StringBuilder("100");
        map.values().forEach(sb::append);
        sb.append(SALT);
        return md5(sb.toString());
    }

    static void flatten(JsonElement e, TreeMap<String, String> into) {
        if (e.isJsonArray()) {
            if (e.getAsJsonArray().size() > 0) {
                flatten(e.getAsJsonArray().get(0), into);
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (v.isJsonArray()) {
                    JsonArray a = v.getAsJsonArray();
                    if (a.size() > 0 && a.get(0).isJsonObject()) {
                        for (Map.Entry<String, JsonElement> inner : a.get(0).getAsJsonObject().entrySet()) {
                            if (!inner.getValue().isJsonArray()) {
                                into.put(inner.getKey(), text(inner.getValue()));
                            }
                        }
                    }
                } else {
                    into.put(en.getKey(), text(v));
                }
            }
        }
    }

    /** A value as the app's Handler_Json prints it: scalars as text, objects as {k=v, ...}. */
    static String text(JsonElement v) {
        if (v.isJsonNull()) {
            return "null";
        }
        if (v.isJsonPrimitive()) {
            return v.getAsString();
        }
        if (v.isJsonObject()) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<String, JsonElement> en : v.getAsJsonObject().entrySet()) {
                sb.append(sb.length() > 1 ? ", " : "").append(en.getKey()).append('=').append(text(en.getValue()));
            }
            return sb.append('}').toString();
        }
        StringBuilder sb = new StringBuilder("[");
        for (JsonElement el : v.getAsJsonArray()) {
            sb.append(sb.length() > 1 ? ", " : "").append(text(el));
        }
        return sb.append(']').toString();
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the server alone: java server.StubServer [port]. */
    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("server on http://127.0.0.1:" + port);
    }
}
