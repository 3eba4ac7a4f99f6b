/*
 * InputFilter that keeps only printable ASCII characters other than space, dropping the rest from
 * typed or pasted text.
 */
package com.syvotia.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 密码输入：只接受字母、数字和英文符号，空格、汉字和表情等字符不能输入
 */
public class ContentInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder accepted = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            // Range 0x21 to 0x7E; both halves of an emoji's surrogate pair fall outside it and are
            // dropped.
            if (c > ' ' && c <= '~') {
                accepted.append(c);
            }
        }
        if (accepted.length() == end - start) {
            // 原样接受
            return null;
        }
        // The kept text replaces the whole inserted range, so pasting "a b" inserts "ab".
        return accepted.toString();
    }
}
