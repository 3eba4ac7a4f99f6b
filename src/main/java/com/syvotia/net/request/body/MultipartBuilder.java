/*
 * Builds a multipart/form-data body in memory: text parameters first in key order, then files in
 * the order added. Each part opens with the boundary, and a final boundary with trailing dashes
 * closes the body. The header from getContentType must go with this builder's build output, since
 * both use the same boundary.
 */
package com.syvotia.net.request.body;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * multipart/form-data 请求体：文本参数和文件，文件部分以参数名作文件名
 */
public class MultipartBuilder {

    /**
     * Made from the creation time in milliseconds and fixed for this builder.
     */
    private final String boundary = "----MultipartBoundary" + System.currentTimeMillis();

    private TreeMap<String, String> params = new TreeMap<>();

    private final List<Object[]> fileParts = new ArrayList<>();

    public void addFilePart(String name, byte[] data, String mimeType) {
        // Stored as name, bytes and MIME type; the name also serves as the filename.
        fileParts.add(new Object[] {name, data, mimeType});
    }

    public TreeMap<String, String> getParams() {
        return params;
    }

    public void setParams(TreeMap<String, String> params) {
        // Keeps the caller's map itself, so later changes to it show up in build.
        this.params = params;
    }

    public String getContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    public byte[] build() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // For example, key uid with value 7 writes the boundary line, then
            // Content-Disposition: form-data; name="uid", then a blank line, then 7.
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                    + entry.getValue() + "\r\n");
        }
        for (Object[] part : fileParts) {
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part[0] + "\"; filename=\""
                    + part[0] + "\"\r\nContent-Type: " + part[2] + "\r\n\r\n");
            byte[] data = (byte[]) part[1];
            out.write(data, 0, data.length);
            write(out, "\r\n");
        }
        // The closing boundary ends with two dashes.
        write(out, "--" + boundary + "--\r\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        // Headers and text values are written as UTF-8.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }
}
