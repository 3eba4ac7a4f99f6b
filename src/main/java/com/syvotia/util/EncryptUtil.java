/*
 * Produces the password and gesture-pattern digests sent to the server by delegating to CorytTool,
 * and a separate self-inverse character transform; digest only forwards to encrypt, so the two
 * methods always return the same string for the same input.
 */
package com.syvotia.util;

import com.obtelio.bkclient.utils.CorytTool;

/**
 * 密码和手势图案的摘要
 */
public class EncryptUtil {

    /**
     * 密码摘要（MD5，与旧版页面的 CorytTool 相同，服务器保存的就是它），发送给服务器
     */
    public static String encrypt(String text) {
        return CorytTool.ecodeByMD5(text);
    }

    /**
     * 手势图案的摘要，与 encrypt 相同，这样与 Store.savePattern 保存的值一致
     */
    public static String digest(String text) {
        return encrypt(text);
    }

    /**
     * 可逆变换：每个字符与 't' 异或，同一个字符串变换两次得到原文
     */
    public static String convert(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // XOR with the same char twice restores the bits: 'a' (0x61) ^ 't' (0x74) gives 0x15,
            // and 0x15 ^ 0x74 gives 0x61 again.
            chars[i] = (char) (chars[i] ^ 't');
        }
        return new String(chars);
    }
}
