package com.obtelio.bkclient.view.textview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.obtelio.bkclient.application.App;

/**
 * 资金托管说明: one line of text from the app config (fundTrust_text) under a product or a card list;
 * a tap goes to the listener (the screen opens the fund trust page).
 */
public class FundTrustView extends TextView {

    public FundTrustView(Context context) {
        this(context, null);
    }

    public FundTrustView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.parseColor("#999999"));
        setTextSize(12);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        String text = App.getInstance().getFundTrust().getText();
        setText(TextUtils.isEmpty(text) ? "招商银行资金托管" : text);
    }

    public void setClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}
