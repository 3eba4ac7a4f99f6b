/*
 * Shows a confirmation screen for joining a wealth plan. It fills the amounts, rate and term from
 * the launching Intent, then posts the join request and routes the reply. init either marks
 * coupons as unavailable or requests the user's unused coupons. From those, result picks the
 * largest one whose minimum_amount the join amount meets, and CouponAc can replace or cancel that
 * choice through onActivityResult. myCoupon and myCouponId are shared by these paths:
 * setCouponText shows myCoupon and subtracts it from amount to get the paid figure, and
 * fineWealthAdd sends myCouponId only when it is non-empty.
 */
package com.obtelio.bkclient.tabmain.selmenex.inverst.jiacai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Json;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.selmenex.LoadHtmlAc;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.Utils;
import com.obtelio.bkclient.view.ShowDialog;
import com.tendcloud.tenddata.TCAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 加入有道确认页
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_jiacai_joinconfirm)
public class JiaCaiJoinConfirmAc extends BaseTypeAc {
    private final String TAG = "嘉财有道投资确定";

    @InjectView
    private TextView tv_plan_times, tv_sum, tv_real_amount, tv_apr, tv_times;

    @InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "Click") })
    private TextView tv_agreement, tv_confirm;
    @InjectView
    private CheckBox cb_agree;

    @InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "Click") })
    private TextView tv_coupon;

    /**
     * fp_id identifies the plan in both requests and is passed on to the coupon and result
     * screens; amount is the join amount string from the Intent, shown formatted and sent
     * unchanged as amount_join.
     */
    private String fp_id, amount;
    /**
     * Id of the selected coupon; when it is empty or null, certificate_id is left out of the join
     * request.
     */
    private String myCouponId;
    /**
     * Deduction of the selected coupon as a string; it is set to "0" when the user cancels in
     * CouponAc.
     */
    private String myCoupon;

    private Intent it;
    private String fp_name;
    /**
     * Only the value "1" counts as having coupons; it gates both the automatic coupon lookup and
     * opening CouponAc.
     */
    private String have_certificate;

    @Override
    protected void init() {
        super.init();
        visibleLeftView();
        setTitle(R.string.join_confim);

        AdobeAnalyticsUtil.trackState("你我贷：投资：嘉财：信息：加入确认");

        it = getIntent();
        if (it != null) {
            fp_id = it.getStringExtra("fp_id");
            fp_name = it.getStringExtra("fp_name");

            Utils.setText(tv_plan_times, it.getStringExtra("fp_times")); // 嘉财有道第
            amount = it.getStringExtra("amount");
            Utils.setText(tv_sum,
                    Utils.formateAmount(amount) + "元");
            // The real amount starts equal to the sum and is only lowered later by setCouponText.
            Utils.setText(tv_real_amount,
                    Utils.formateAmount(amount) + "元");

            Utils.setText(tv_apr, it.getStringExtra("apr"));
            Utils.setText(tv_times, it.getStringExtra("times"));

            have_certificate = it.getStringExtra("have_certificate");
            // 如果用户无可用优惠券
            if (!"1".equals(have_certificate)) {
                tv_coupon.setText("暂无可用");
            } else {
                // The reply to this lookup arrives in result under key 1.
                getUnUsedCouponData("https://app-api.lending.example/v3.0/mobile/service/unusedcouponlist");
            }
        }
    }

    private void getUnUsedCouponData(String address) {
        LinkedHashMap<String, String> maps = new LinkedHashMap<String, String>();
        maps.put("uid", Store.getUserUid(getApplicationContext()));
        maps.put("lid", fp_id);

        // Key 1 tags this request so that result routes its reply to the coupon branch.
        httpUtil.ajax(address, maps, false, 1);

        showProgressDialog();
    }

    /**
     * 
     * @description 加入
     */
    private void fineWealthAdd() {

        LinkedHashMap<String, String> maps = new LinkedHashMap<String, String>();
        maps.put("uid", Store.getUserUid(this));
        maps.put("fp_id", fp_id);
        // income_set and channel are fixed values sent with every join.
        maps.put("income_set", "1");
        // 加入时的金额
        maps.put("amount_join", amount);
        // 优惠券字段
        if (!TextUtils.isEmpty(myCouponId)) {
            maps.put("certificate_id", myCouponId);
        }
        maps.put("channel", "999");

        httpUtil.ajax("https://app-api.lending.example/v3.0/mobile/service/v312/fineWealthAdd", maps);
        showProgressDialog();
    }

    @InjectHttp
    void result(ResponseEntity r) {
        dismissProgressDialog();
        // Dismissing first closes the progress dialog for every reply, including replies that
        // return early below.
        switch (r.getKey()) {

        case 0:

            // A failed request status shows a network toast and stops.
            if (!httpUtil.checkRequestStatus(r)) {

                showToast("网络不给力！");

                return;
            }

            try {

                JSONObject json = new JSONObject(r.getContentAsString());
                Object result = json.opt("result");
                String code = json.optString("code");

                // A reply without a code is ignored silently; codes other than 100, 200 and 300
                // also fall through with no action.
                if (TextUtils.isEmpty(code)) {
                    return;
                }

                if (code.equals("100")) {
                    // 100 加入成功
                    // purchaseID 加入成功时的订单ID
                    // amount 加入的金额
                    // force_amount 实际支付的金额
                    Object data = Handler_Json.JsonToCollection(result.toString());

                    HashMap<String, Object> datamap = (HashMap<String, Object>) data;
                    HashMap<String, Object> tgcontext = new HashMap<String, Object>();

                    // Joins the name, id, a count of 1 and the join amount with semicolons; for
                    // fp_name P, fp_id 7 and amount 1000 this gives "P;7;1;1000".
                    tgcontext.put("&&products", fp_name
                            + ";" + fp_id + ";1;"
                            + amount);

                    tgcontext.put("product.purchase", "1");
                    tgcontext.put("product.purchaseID",
                            Utils.getValueFromMap(datamap, "purchaseID"));

                    String first_join = Utils.getValueFromMap(datamap,
                            "first_join");

                    // Only first_join "1" is reported as a first investment; any other value,
                    // including an absent one, is reported as not first.
                    if ("1".equals(first_join)) {
                        tgcontext
                                .put("product.puchase.firstOrNot", "首次投标");
                    } else {
                        tgcontext
                                .put("product.puchase.firstOrNot", "非首次投标");
                    }

                    AdobeAnalyticsUtil.trackAction(
                            "信息：加入确认：状态-加入成功", tgcontext);

                    Bundle b = new Bundle();
                    b.putBoolean("isSuccess", true);
                    b.putString("fp_id", fp_id);

                    // The result screen receives the server's amount, its force_amount as
                    // real_amount, and its balance, rather than the local figures.
                    b.putString("amount", Utils.getValueFromMap(datamap, "amount"));
                    b.putString("real_amount",
                            Utils.getValueFromMap(datamap, "force_amount"));
                    b.putString("balance",
                            Utils.getValueFromMap(datamap, "balance"));

                    b.putString("plan_sign",
                            getIntent().getStringExtra("plan_sign"));
                    startAc(JiaCaiJoinResultAc.class, b);
                    // Finishing here means back from the result screen does not return to this
                    // confirmation.
                    finish();

                } else if (code.equals("200")) {
                    // 200，加入失败
                    Bundle b = new Bundle();
                    // Failure passes only the flag, fp_id and plan_sign, and the result screen
                    // then shows its failure texts.
                    b.putBoolean("isSuccess", false);
                    b.putString("fp_id", fp_id);

                    b.putString("plan_sign",
                            getIntent().getStringExtra("plan_sign"));
                    startAc(JiaCaiJoinResultAc.class, b);
                    finish();

                } else if (code.equals("300")) {
                    // Code 300 keeps the user on this screen and shows the server's message.
                    Object messageobj = json.optString("message");
                    String message = messageobj.toString();
                    // 300，不成功，弹出提醒消息给用户

                    showToast(message);
                }

            } catch (Exception e) {
                // Any parse or cast error is only printed; the screen stays as it was, with the
                // dialog already closed.
                e.printStackTrace();
            }
            break;
        // 获取优惠券
        case 1:

            // A String here is shown as a toast, and a List is treated as a list of coupon maps.
            Object result_ync = httpUtil.getResultDataWithOutCheck(r);

            if (result_ync instanceof String) {

                showToast(Utils.formatString(result_ync));

            } else if (result_ync instanceof List) {

                ArrayList<HashMap<String, Object>> coupondatas = (ArrayList<HashMap<String, Object>>) result_ync;
                if (Utils.isEmptyList(coupondatas)) {
                    showToast("无更多数据");
                    return;
                }
                // Commas are stripped before comparing; for example, "1,000" becomes 1000.0, so a
                // coupon with minimum_amount "500" qualifies and one with "2,000" does not.
                List<HashMap<String, Object>> subList = getValidData(
                        coupondatas,
                        Utils.toDouble(amount.replace(",", "")));
                // 没有满足投资金额条件的优惠券
                if (subList.isEmpty()) {
                    // With no qualifying coupon, tv_coupon keeps its layout text and no coupon is
                    // sent.
                    return;
                }

                // The qualifying coupon with the largest amount is pre-selected and applied.
                HashMap<String, Object> coupon = getMax(subList);
                myCoupon = Utils.getValueFromMap(coupon, "amount");
                myCouponId = Utils.getValueFromMap(coupon, "coupon_id");
                setCouponText();

            }
            break;
        }
    }

    /**
     * Bound by annotation to tv_agreement, tv_confirm and tv_coupon.
     */
    void Click(View v) {

        switch (v.getId()) {
        // 查看嘉财有道协议
        case R.id.tv_agreement:

            TCAgent.onEvent(this, "嘉财有道投资确定", "进入嘉财有道协议");
            AdobeAnalyticsUtil.trackAction("信息：加入确认：文字链-理财协议");

            startAc(LoadHtmlAc.class);
            break;
        // 确定按钮
        case R.id.tv_confirm:

            // The join request is sent only after the agreement box is checked.
            if (!cb_agree.isChecked()) {

                ShowDialog.showOkDialog(JiaCaiJoinConfirmAc.this,
                        "请先同意《嘉财有道协议》！",
                        null);
                return;
            }

            TCAgent.onEvent(this, "嘉财有道投资确定", "投资确定");
            AdobeAnalyticsUtil.trackAction("信息：加入确认：按钮-确定");

            fineWealthAdd();

            break;
        case R.id.tv_coupon:
            TCAgent.onEvent(this, "嘉财有道投资确定", "进入优惠券列表");
            AdobeAnalyticsUtil.trackAction("信息：加入确认：跳转-抵用券");

            // The coupon list opens only when have_certificate is "1".
            if (!"1".equals(have_certificate)) {

                ShowDialog
                        .showOkDialog(
                                context,
                                "您当前暂无可用抵用券！",
                                null);

                return;
            }

            Intent it = new Intent();
            it.putExtra("fp_id", getIntent().getStringExtra("fp_id"));
            // 金额
            it.putExtra("myAmount", amount);

            it.setClass(getApplicationContext(), CouponAc.class);
            // Request code 0 is matched in onActivityResult; the list receives fp_id, and amount
            // as myAmount.
            startActivityForResult(it, 0);
            break;

        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 0:
            // Results other than RESULT_OK, such as backing out, keep the current coupon.
            if (Activity.RESULT_OK == resultCode) {

                // Cancelling clears the coupon and resets the real amount to the full amount;
                // otherwise the chosen coupon's amount and id are applied.
                boolean isCancled = data.getBooleanExtra("isCancled", false);
                if (isCancled) {

                    tv_coupon.setText("不使用");
                    myCoupon = "0";
                    myCouponId = "";

                    tv_real_amount.setText(Utils.formateAmount(amount) + "元");
                } else {
                    myCoupon = data.getStringExtra("amount");
                    myCouponId = data.getStringExtra("coupon_id");
                    setCouponText();
                }

            }
            break;

        default:
            break;
        }
    }

    private void setCouponText() {

        StringBuffer sb = new StringBuffer();
        sb.append("抵扣-");
        sb.append(myCoupon);
        sb.append("元");

        SpannableString spanString = new SpannableString(sb.toString());
        ForegroundColorSpan span = new ForegroundColorSpan(getResources()
                .getColor(
                        R.color.green));
        // The span starts at index 2 and runs to the end; for coupon "10" the text "抵扣-10元" has
        // length 6, so "-10元" is colored.
        spanString.setSpan(span, 2, 2 + myCoupon.length() + 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_coupon.append(spanString);
        tv_coupon.setText(spanString);

        // amount is parsed by BigDecimal as given and the coupon goes through
        // Utils.formateAmountStr; for example, amount 1000 and coupon 50 show 950 as the real
        // amount.
        BigDecimal big_result = new BigDecimal(amount);
        BigDecimal big_mycoupon = new BigDecimal(
                Utils.formateAmountStr(myCoupon));
        big_result = big_result.subtract(big_mycoupon);

        tv_real_amount.setText(Utils.formateAmount(big_result.toString())
                + "元");
    }

    /**
     * 
     * @description 过滤符合条件的优惠卷
     */
    public List<HashMap<String, Object>> getValidData(
            List<HashMap<String, Object>> coupondatas, double amount) {

        // Keeps coupons whose minimum_amount, with commas removed, is at most amount; input order
        // is kept, and an empty input gives an empty list.
        List<HashMap<String, Object>> subList = new ArrayList<HashMap<String, Object>>();

        for (HashMap<String, Object> coupon : coupondatas) {
            double minimun_amount = Double.parseDouble(Utils
                    .getValueFromMap(coupon, "minimum_amount").replaceAll(",",
                            ""));
            if (amount >= minimun_amount) {
                subList.add(coupon);

            }
        }

        return subList;
    }

    /**
     * 
     * @description 获取最大优惠金额
     */

    public HashMap<String, Object> getMax(
            List<HashMap<String, Object>> couponList) {

        // With this ascending comparator, Collections.max returns the coupon with the greatest
        // amount; the list must be non-empty, which result checks before calling.
        CouponComparator comparator = new CouponComparator();
        return Collections.max(couponList, comparator);

    }

    /**
     * 
     * @description 优惠重新排序
     */
    class CouponComparator implements Comparator<HashMap<String, Object>> {

        @Override
        public int compare(HashMap<String, Object> obj1,
                HashMap<String, Object> obj2) {

            // Amounts are read through toString with commas stripped, so "1,200" compares as
            // 1200.0 against "300" as 300.0.
            String amo1 = obj1.get("amount").toString();

            String amo2 = obj2.get("amount").toString();

            amo1 = amo1.replaceAll(",", "");
            amo2 = amo2.replaceAll(",", "");

            double mamounto1 = Double.parseDouble(amo1);
            double mamounto2 = Double.parseDouble(amo2);

            // 从小到大排序
            return mamounto1 > mamounto2 ? 1 : (mamounto1 < mamounto2 ? -1 : 0);
        }
    }

}
