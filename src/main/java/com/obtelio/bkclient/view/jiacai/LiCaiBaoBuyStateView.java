/*
 * Builds a white vertical panel with a tappable row (a label and an amount text) above a
 * full-width buy button. The constructor creates both children in code. setLiCaiBoDetailInfo
 * rewrites the row text, the row's visibility and the button each time it runs, so a value set
 * with setLcjAmount lasts only until the next call. Click listeners are attached separately to the
 * row and to the button.
 */
package com.obtelio.bkclient.view.jiacai;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelio.bkclient.model.financial.LiCaiBoDetailInfo;

/**
 * 理财宝购买栏: a row to choose the 理财金 (shows the chosen amount) and the buy button, set up from
 * the product's buy state.
 */
public class LiCaiBaoBuyStateView extends LinearLayout {

    /** 购买状态 */
    public static final class BuyState {
        /** 可购买 */
        public static final int CAN_BUY = 0;
        /** 未登录 */
        public static final int NOT_LOGGED_IN = 1;
        /** 理财金不足 */
        public static final int INSUFFICIENT_AMOUNT = 2;
        /** 理财金不足且无可用理财金 */
        public static final int INSUFFICIENT_NO_COUPON = 3;
        /** 已结束 */
        public static final int FINISHED = 4;

        /**
         * Holds constants only and is never instantiated.
         */
        private BuyState() {
        }
    }

    private final TextView lcjText;
    /**
     * Refers to the whole horizontal row, so its click listener covers both the label and the
     * amount, and hiding it hides both.
     */
    private final View lcjRow;
    private final Button buyButton;

    public LiCaiBaoBuyStateView(Context context) {
        this(context, null);
    }

    public LiCaiBaoBuyStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // 12 dp in pixels; for example, density 3 gives 36 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        TextView label = new TextView(context);
        label.setText("理财金");
        label.setTextColor(Color.parseColor("#333333"));
        // Zero width with weight 1 gives the label all the leftover width, which pushes the amount
        // text to the right end.
        row.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        lcjText = new TextView(context);
        lcjText.setTextColor(Color.parseColor("#FF8A00"));
        // Placeholder until setLiCaiBoDetailInfo or setLcjAmount replaces it.
        lcjText.setText("请选择理财金");
        row.addView(lcjText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        lcjRow = row;
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        buyButton = new Button(context);
        buyButton.setText("立即购买");
        addView(buyButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** 按产品购买状态设置理财金行与购买按钮 */
    public void setLiCaiBoDetailInfo(LiCaiBoDetailInfo info) {
        // info must not be null. Any state outside 0 to 3, including 4, falls through to the
        // hiding branch below.
        switch (info.getBuyState()) {
            case BuyState.CAN_BUY:
                lcjRow.setVisibility(View.VISIBLE);
                // For example, a default amount of 100 shows "100元".
                lcjText.setText(info.getDefault_amount() + "元");
                buyButton.setText("立即购买");
                buyButton.setEnabled(true);
                break;
            case BuyState.NOT_LOGGED_IN:
                lcjRow.setVisibility(View.VISIBLE);
                lcjText.setText("登录后选择理财金");
                buyButton.setText("立即购买");
                buyButton.setEnabled(true);
                break;
            case BuyState.INSUFFICIENT_AMOUNT:
                lcjRow.setVisibility(View.VISIBLE);
                // For example, a minimum of 500 shows "理财金不足500元，请选择理财金". The button stays enabled
                // in this state.
                lcjText.setText("理财金不足" + info.getMin_invest_amount() + "元，请选择理财金");
                buyButton.setText("立即购买");
                buyButton.setEnabled(true);
                break;
            case BuyState.INSUFFICIENT_NO_COUPON:
                lcjRow.setVisibility(View.VISIBLE);
                lcjText.setText("暂无可用理财金");
                buyButton.setText("理财金不足");
                // Only this state and the finished or unknown state disable the button.
                buyButton.setEnabled(false);
                break;
            case BuyState.FINISHED:
            default:
                // GONE removes the row from the layout, so the button moves up. The row's old text
                // is left in place, but every visible branch sets it again.
                lcjRow.setVisibility(View.GONE);
                buyButton.setText("已结束");
                buyButton.setEnabled(false);
                break;
        }
    }

    /** 已选理财金金额 */
    public void setLcjAmount(String amount) {
        // Replaced by the next setLiCaiBoDetailInfo call.
        lcjText.setText(amount);
    }

    /** 理财金行点击（选择理财金） */
    public void setLcjChoiceClick(View.OnClickListener listener) {
        lcjRow.setOnClickListener(listener);
    }

    /** 购买按钮点击 */
    public void setLcbBuyClick(View.OnClickListener listener) {
        buyButton.setOnClickListener(listener);
    }
}
