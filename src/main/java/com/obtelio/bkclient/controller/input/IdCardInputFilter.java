/*
 * Filters ID-number input as it is typed or pasted: it keeps only digits and X, turning x into X,
 * and cuts the insertion so the field never exceeds 18 characters.
 */
package com.obtelio.bkclient.controller.input;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 身份证号输入：只接受数字和 X（小写 x 转成大写），最多 18 位
 */
public class IdCardInputFilter implements InputFilter {

    private static final int MAX_LENGTH = 18;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder accepted = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (c >= '0' && c <= '9') {
                accepted.append(c);
            } else if (c == 'x' || c == 'X') {
                accepted.append('X');
            }
        }
        // Room is the limit minus the text that remains once the replaced range is removed; e.g.
        // 17 characters with nothing replaced leaves room 1.
        int room = MAX_LENGTH - (dest.length() - (dend - dstart));
        if (room <= 0) {
            return "";
        }
        if (accepted.length() > room) {
            accepted.setLength(room);
        }
        // Returning null tells the framework to insert the source unchanged, keeping its spans.
        if (accepted.length() == end - start && accepted.toString().equals(source.subSequence(start, end).toString())) {
            // 原样接受
            return null;
        }
        return accepted.toString();
    }
}
