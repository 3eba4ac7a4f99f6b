/*
 * Reformats a card-number EditText after every edit: afterTextChanged strips spaces, regroups the
 * characters in fours and writes the result back. The formatting flag stops the nested callback
 * that its own replace triggers from formatting again.
 */
package com.obtelio.bkclient.controller.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 银行卡号输入：每 4 位数字后加一个空格，例如 6222 0212 3456 7890
 */
public class BankCardTextWatcher implements TextWatcher {

    private final EditText editText;

    /**
     * True only while afterTextChanged is rewriting the text, so the nested call fired by
     * s.replace returns at once.
     */
    private boolean formatting = false;

    public BankCardTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String digits = s.toString().replace(" ", "");
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before each index that is a multiple of 4, except 0; e.g. 6222021234
            // becomes 6222 0212 34.
            if (i > 0 && i % 4 == 0) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
        }
        if (!formatted.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), formatted.toString());
            // After any rewrite the cursor goes to the end, even if the user was typing in the
            // middle.
            editText.setSelection(s.length());
            formatting = false;
        }
    }
}
