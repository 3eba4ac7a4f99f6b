/*
 * Keeps one app-wide controller, built lazily from the application context, plus a static income
 * calculator that shows its result in a dialog.
 */
package com.obtelio.bkclient.controller.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.obtelio.bkclient.model.JiaCaiInfo;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.StringUtils;

import java.math.BigDecimal;

/**
 * 页面共用的控制器，整个应用一个实例
 */
public class CommonController {

    private static CommonController instance;

    private final Context context;

    private CommonController(Context context) {
        // Stores the application context, so the singleton doesn't keep the Activity it was given
        // alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; any context passed on
     * later calls is ignored.
     */
    public static synchronized CommonController getInstance(Context context) {
        if (instance == null) {
            instance = new CommonController(context);
        }
        return instance;
    }

    /**
     * 收益计算器：按投资金额、年化收益率和期限（1 为天，其余按月）算出预期收益并显示
     */
    public static void showIncome(Activity activity, JiaCaiInfo.Calculator calculator, String investAmount) {
        if (calculator == null) {
            return;
        }
        // Commas are removed, and an empty input counts as 0.
        BigDecimal amount = BigDecimal.valueOf(MetaDataUtil.toDouble(
                StringUtils.isEmpty(investAmount) ? "0" : investAmount.replace(",", "")));
        BigDecimal rate = BigDecimal.valueOf(MetaDataUtil.toDouble(calculator.getRate()));
        BigDecimal cycle = BigDecimal.valueOf(MetaDataUtil.toDouble(calculator.getCycle()));
        boolean days = "1".equals(calculator.getCycle_attr());
        // The rate is a percentage. Day terms divide by 36500 and month terms by 1200, truncating
        // to two places: 10000 at 12 for 6 months gives 600.00, and 10000 at 8 for 30 days gives
        // 65.75.
        BigDecimal income = amount.multiply(rate).multiply(cycle)
                .divide(new BigDecimal(days ? 36500 : 1200), 2, BigDecimal.ROUND_DOWN);
        // stripTrailingZeros with toPlainString prints 10000.0 as "10000".
        new AlertDialog.Builder(activity)
                .setTitle(MetaDataUtil.toText(calculator.getProduct_name()))
                .setMessage("投资金额：" + amount.stripTrailingZeros().toPlainString() + "元\n预期年化收益率："
                        + MetaDataUtil.toText(calculator.getRate()) + "%\n期限："
                        + MetaDataUtil.toText(calculator.getCycle()) + (days ? "天" : "个月")
                        + "\n预期收益：" + income.toPlainString() + "元")
                .setPositiveButton("确定", null)
                .show();
    }
}
