// Stand-in for the Sina wallet pay SDK's signing helper: a plain MD5 of the content followed by the key.
package com.sinawqd.comm.sign;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class RequestParameterUtil {

    private RequestParameterUtil() {
    }

    /** Lower-case hex MD5 of content + key (UTF-8). The stand-in signs with MD5 whatever the sign type. */
    public static String getSign(String content, String signType, String key) {
        String input = (content == null ? "" : content) + (key == null ? "" : key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD5 is not available", e);
        }
    }

    /** True only when sign is the MD5 signature getSign gives for content and key. */
    public static boolean checkMd5Sign(String content, String sign, String key) {
        return sign != null && sign.equalsIgnoreCase(getSign(content, "MD5", key));
    }
}
