/*
 * Early-exit form for a plan holding. onCreate fills its own argument Bundle in code instead of
 * reading intent extras. It copies the plan name, held amount and early-exit flag only when both
 * the name and the amount are non-empty. It shows those values and shows or hides the exit row by
 * the flag. A global layout listener swaps the submit button for the fill-all shortcut while the
 * window is taller than the root view by more than 100 px. Submitting sends the trimmed amount the
 * user typed, and an initial request with no parameters goes out at the end of onCreate; both use
 * request code 100.
 */
package com.obtelio.bkclient.tabmain.account.myinvest.jiacaiyoudao;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.StringUtils;
import com.obtelio.bkclient.tabmain.R;

import java.math.BigDecimal;
import java.util.TreeMap;

/**
 * 提前退出<br />
 * Class Name: LiCaiExitAc
 */
public class LiCaiExitAc extends BaseActivity {

    private TextView productName;//项目名称

    private TextView haveAmount;

    private TextView maxAmount;//最大可退出金额

    private TextView earningReturn;//预期收益率

    private TextView beforeExitAmount;//提前退出费用

    private TextView realAmount;//实际账户到账金额

    private RelativeLayout rlExit;

    private TextView allExitView;//全部退出

    EditText etExitAmount;

    private Button btnRequestExit;

    private String fpName;
    /**
     * The amount shown as held and as the maximum. It also fills the input for full exit and sets
     * the longest allowed entry in isValidExitAmount.
     */
    String joinAmount;
    String balance;
    private boolean isBeforeExit = false;

    private LinearLayout getTitleBarLayout() {
        return (LinearLayout) rootView;
    }

    private void parseBalance() {
        new BigDecimal(balance);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_li_cai_exit);

        // 验证
        Bundle argBundle = new Bundle();
        argBundle.putString("FpName", "类似的解放军");
        argBundle.putString("JoinAmount", "");
        argBundle.putBoolean("isBeforeExit", true);
        // Both values must be non-empty. Otherwise fpName and joinAmount stay null and
        // isBeforeExit stays false, which hides the exit row below.
        if (StringUtils.isNotEmpty((String) argBundle.get("FpName"))
                && StringUtils.isNotEmpty((String) argBundle.get("JoinAmount"))) {
            fpName = (String) argBundle.get("FpName");
            joinAmount = (String) argBundle.get("JoinAmount");
            isBeforeExit = (boolean) argBundle.getBoolean("isBeforeExit");
        }
        setTitleText("");

        productName = (TextView) findViewById(R.id.product_name);
        haveAmount = (TextView) findViewById(R.id.have_amount);
        maxAmount = (TextView) findViewById(R.id.max_amount);
        earningReturn = (TextView) findViewById(R.id.earning_return);
        beforeExitAmount = (TextView) findViewById(R.id.before_exit_amount);
        realAmount = (TextView) findViewById(R.id.real_amount);
        rlExit = (RelativeLayout) findViewById(R.id.rl_exit);
        etExitAmount = (EditText) findViewById(R.id.et_exit_amount);
        allExitView = (TextView) findViewById(R.id.all_exit);
        btnRequestExit = (Button) findViewById(R.id.btn_request_exit);

        productName.setText(fpName);
        haveAmount.setText(joinAmount);
        maxAmount.setText(joinAmount);

        if (isBeforeExit) {
            rlExit.setVisibility(View.VISIBLE);
        } else {
            rlExit.setVisibility(View.GONE);
        }

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The window's root height minus this screen's root height. For example,
                        // 1920 minus 1100 gives 820, which is over 100, so the fill-all shortcut
                        // replaces the submit button; at 1920 minus 1880 the gap is 40 and the
                        // button comes back.
                        int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();

                        if (heightDiff > 100) {
                            btnRequestExit.setVisibility(View.GONE);
                            allExitView.setVisibility(View.VISIBLE);
                        } else {
                            allExitView.setVisibility(View.GONE);
                            btnRequestExit.setVisibility(View.VISIBLE);

                        }
                    }
                });

        allExitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Fills the input with the full held amount.
                etExitAmount.setText(joinAmount);
            }
        });

        btnRequestExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TreeMap<String, String> paramDatasOfPost = new TreeMap<String, String>();
                // Sends the entered text with surrounding spaces removed.
                paramDatasOfPost.put("", etExitAmount.getText().toString().trim());
                sendRequest("", paramDatasOfPost, 100);
            }
        });

        // Sent once when the screen opens, with no parameters and the same request code as the
        // submit button.
        sendRequest("", null, 100);
    }

    // 金额至少三位、位数不超过持有金额，且以 00 结尾
    private boolean isValidExitAmount(String amount) {
        // Compares digit counts, not values. With joinAmount "10000", "500" passes: 3 digits, no
        // more than 5, ending in "00". "1250" fails because it ends in "50", and "12" fails for
        // being under 3 digits.
        return amount.length() >= 3 && amount.length() <= joinAmount.length()
                && "00".equals(amount.substring(amount.length() - 2, amount.length()));
    }

}
