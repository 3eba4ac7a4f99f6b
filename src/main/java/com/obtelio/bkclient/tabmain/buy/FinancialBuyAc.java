/*
 * Shows a purchase confirmation page for one product and submits the order. onCreate reads the
 * product, amount and business type from the launch extras, binds the views and requests the page
 * data; onRequestSuccess keeps that reply in mOpenRecharge and rebuilds the identity, coupon, Lcj,
 * fee, card, balance and still-to-pay rows from it. Choices made on the card list, coupon list and
 * Lcj ticket pages come back through onNewIntent, which updates the shared fields and recomputes
 * the same rows. The buy button either sends a direct TAG_reqBuy request when nothing is left to
 * pay or goes through submitBuy, which validates input and submits a BuyRequest. A successful
 * purchase reply opens the result page and finishes this one, and business type "4" replaces the
 * amount and coupon rows with Lcj rows priced from the ticket fees.
 */
package com.obtelio.bkclient.tabmain.buy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotia.net.callback.ResultCallback;
import com.syvotia.util.LogUtil;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.NumberUtil;
import com.syvotia.util.StringUtils;
import com.syvotia.util.TrackingUtil;
import com.syvotia.util.CommonUtil;
import com.syvotia.util.collection.CollectionUtils;
import com.obtelio.bkclient.config.AppConfig;
import com.obtelio.bkclient.controller.base.BaseRequestAc;
import com.obtelio.bkclient.controller.base.BuyRequest;
import com.obtelio.bkclient.controller.input.BankCardTextWatcher;
import com.obtelio.bkclient.controller.input.IdCardInputFilter;
import com.obtelio.bkclient.model.OpenRechargeInfo;
import com.obtelio.bkclient.model.VoucherItemInfo;
import com.obtelio.bkclient.model.buy.ProductBuySuccessInfo;
import com.obtelio.bkclient.model.coupon.CouponInfo;
import com.obtelio.bkclient.model.coupon.CouponInfo.TicketItemInfo;
import com.obtelio.bkclient.tabmain.selmenex.LoadHtmlAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.coupon.SelectLiCaiJinAc;
import com.obtelio.bkclient.tabmain.buy.result.ProductBuyResultOkAc;
import com.obtelio.bkclient.tabmain.recharge.TradeBankListAc;
import com.obtelio.bkclient.view.dialog.ConfirmDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 理财购买页
 */
public class FinancialBuyAc extends BaseRequestAc implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Identity input group. onRequestSuccess hides it when the reply's cert_identity is "1", and
     * submitBuy reads and checks its two fields only when cert_identity is "0".
     */
    private LinearLayout mLinearLayoutIdentifier;
    private EditText mEditTextRealName;
    private EditText mEditTextidCard;

    /**
     * Outer bank card panel. updateBankCardVisibility hides it when no card payment is needed;
     * otherwise showUnbindCard or showBindCard makes one of the two inner groups below visible.
     */
    private LinearLayout mLinearLayoutCardInfo;
    private LinearLayout mLinearLayoutNotBindCard; // 未绑卡
    private EditText mEditTextBankCardNum;
    private LinearLayout mLinearLayoutBindCard;
    private ImageView mImageViewBankIcon;
    private TextView mTextViewBindCard;
    private TextView mTextViewBankTag;

    /**
     * The amount and coupon rows serve every business type except "4", for which the Lcj row and
     * its amount text are shown instead.
     */
    private ViewGroup mRowLayoutAmount;
    private TextView mTextViewAmount;
    private LinearLayout mLinearLayoutRowCoupon;
    private TextView mTextViewCoupon;
    private LinearLayout mLayoutRowLiCaiJin;
    private TextView mTextViewLiCaiJinAmount;
    private LinearLayout mLinearLayoutBalance;
    private TextView mTextViewBalance;
    /**
     * Its checked state decides whether the balance is subtracted in updateFundsNeed and
     * updateBankCardVisibility, and it is sent as isUserBalance; each change re-requests the page
     * data.
     */
    private CheckBox mCheckBoxUseBalance;
    private LinearLayout mLinearLayoutFees;
    private TextView mTextViewFees;
    private TextView mTextViewNoticeNeedPayMoney;
    private LinearLayout mLayoutRowAgree;
    private TextView mTextViewAgree;
    private CheckBox mCheckBoxAgree;
    private Button mButtonBuy;

    /**
     * Read from the launch extras and put into every request map and into the bundles for the
     * coupon and Lcj pickers.
     */
    private String mProductId;
    /** 总投资金额(购买金额) **/
    private String mAmount;
    private String mPlanSign;
    /** 订单原始金额,因为可能会再改mAmount的值,所以备份一下 **/
    private String mOrginAmount;
    /** 实际的支付金额 **/
    private String mPayAmount;
    /**
     * Still-to-pay amount without fees, written next to mPayAmount by updateFundsNeed or
     * updateLcjFundsNeed and sent as payAmountExceptFees for business types other than "4".
     */
    private String mPayAmountExceptFees;
    /**
     * Request codes passed to sendRequest and matched in onRequestSuccess: TAG_reqLoadInfo is the
     * first page-data load, TAG_reqOpen the reload after the balance box changes, and TAG_reqBuy a
     * purchase.
     */
    private static final int TAG_reqLoadInfo = 545;
    private final static int TAG_reqOpen = 561;
    private final static int TAG_reqBuy = 532770;
    /**
     * Used only in tracking strings; onCreate overwrites it for business types "1" and "2" before
     * building mAdobeState.
     */
    String mProductName = "";
    /**
     * Latest page-data reply. It stays null until the first load or reload succeeds, and the
     * refresh, click and submit code reads balance, fees, card, coupon and identity state from it.
     */
    OpenRechargeInfo mOpenRecharge;
    /**
     * Empty means no bound card, so a card number must be typed. "-1" means a card whose full
     * number is kept in mBankFullNum and sent without a bank id; any other value is sent as
     * bankId.
     */
    private String mBankId = ""; // 绑定银行卡Id
    private String mBankIcon = "";
    private String mBankName = "";
    private String mBankFullNum = ""; // 卡号
    private String mBankNum = "";
    private String mQuota = "";

    /** 优惠券列表 **/
    private ArrayList<TicketItemInfo> mTicketCoupons = new ArrayList<TicketItemInfo>();
    /**
     * An empty protocol URL hides the agreement row, and a hidden row lets the buy button skip the
     * agreement check.
     */
    private String mProtocolUrl;
    private String mProtocolName;
    private ConfirmDialog mConfirmDialog;
    /**
     * Compared as a string. "4" selects the Lcj ticket flow, while "0", "1" and "2" only change
     * agreement texts, the product name and prompts.
     */
    private String mBusinessType;

    // 测试
    private boolean mIsTestOrder = false;

    /** 理财金使用 **/
    private ArrayList<String> mLcjTicketIdList;
    /**
     * Lcj amount chosen for business type "4". It is sent as the request amount through
     * String.valueOf, so 500 becomes "500.0".
     */
    private double mLcjAmount;
    /**
     * Fees of the chosen Lcj tickets. For business type "4" a value of zero sends the purchase
     * directly and a positive value routes it through submitBuy with card data.
     */
    private double mLcjTicketFees;
    /** 理财金起用金额 */
    private double mLcjMinAmount;

    /**
     * The exit receiver is registered before any early exit, so the unconditional unregister in
     * onDestroy always has a matching registration. The rest of the page is built only for
     * business type "4" or a non-blank amount; otherwise the views stay unbound and no request is
     * sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_jiacai_joinconfirm_new);
        setTitleText("");

        // 注册退出广播
        IntentFilter exitIntentFilter = new IntentFilter();
        exitIntentFilter.addAction("com.obtelio.bkclient.tabmain.exitAc");
        registerReceiver(mExitReceiver, exitIntentFilter);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mProductId = bundle.getString("");
            if (bundle.containsKey("productName")) {
                mProductName = bundle.getString("productName");
            }
            mPlanSign = bundle.getString("plan_sign");
            mBusinessType = bundle.getString("businessType");
            mAmount = bundle.getString("AMOUNT");
            mOrginAmount = mAmount;
            if (bundle.containsKey("AGREEMENT_URL")) {
                mProtocolUrl = bundle.getString("AGREEMENT_URL");
            }
            if (bundle.containsKey("AGREEMENT_NAME")) {
                mProtocolName = bundle.getString("AGREEMENT_NAME");
            }

            // Lcj extras are read only for business type "4"; for other types the Lcj fields keep
            // their defaults of null and zero.
            if (StringUtils.isEqual("4", mBusinessType)) {
                if (bundle.containsKey("LcjTicketIdList")) {
                    this.mLcjTicketIdList = bundle.getStringArrayList("LcjTicketIdList");
                }
                if (bundle.containsKey("LcjAmount")) {
                    this.mLcjAmount = bundle.getDouble("LcjAmount");
                }
                if (bundle.containsKey("LcjTicketFees")) {
                    this.mLcjTicketFees = bundle.getDouble("LcjTicketFees");
                }
                if (bundle.containsKey("LcjMinAmount")) {
                    this.mLcjMinAmount = bundle.getDouble("LcjMinAmount");
                }
            }
        }

        if (StringUtils.isEqual("4", mBusinessType) || !StringUtils.isBlank(mAmount)) {
            // The loading indicator is hidden in onRequestSuccess only when a load or reload reply
            // carries a non-null result.
            showLoading();
            mLinearLayoutIdentifier = (LinearLayout) findViewById(R.id.ll_identifier);
            mEditTextRealName = (EditText) findViewById(R.id.edt_real_name);
            mEditTextidCard = (EditText) findViewById(R.id.edt_card);

            mLinearLayoutCardInfo = (LinearLayout) findViewById(R.id.ll_card_info);
            mLinearLayoutNotBindCard = (LinearLayout) findViewById(R.id.ll_not_bindCard);
            mEditTextBankCardNum = (EditText) findViewById(R.id.edt_card_num);
            mLinearLayoutBindCard = (LinearLayout) findViewById(R.id.ll_bindCard);
            mImageViewBankIcon = (ImageView) findViewById(R.id.iv_bank_icon);
            mTextViewBindCard = (TextView) findViewById(R.id.tv_bindCard);
            mTextViewBankTag = (TextView) findViewById(R.id.tv_bank_tag);

            mRowLayoutAmount = (ViewGroup) findViewById(R.id.ll_product_buy_amount);
            mTextViewAmount = (TextView) findViewById(R.id.tv_amount);
            mLinearLayoutRowCoupon = (LinearLayout) findViewById(R.id.ll_coupon);
            mTextViewCoupon = (TextView) findViewById(R.id.tv_coupon);

            mLayoutRowLiCaiJin = (LinearLayout) findViewById(R.id.ll_lcj_row);
            mTextViewLiCaiJinAmount = (TextView) findViewById(R.id.tv_lcj_amount);

            mLinearLayoutBalance = (LinearLayout) findViewById(R.id.ll_balance);
            mTextViewBalance = (TextView) findViewById(R.id.tv_balance);
            mCheckBoxUseBalance = (CheckBox) findViewById(R.id.box_state);

            mLinearLayoutFees = (LinearLayout) findViewById(R.id.ll_fees);
            mTextViewFees = (TextView) findViewById(R.id.tv_factorage);
            mTextViewNoticeNeedPayMoney = (TextView) findViewById(R.id.tv_funds_need);
            mLayoutRowAgree = (LinearLayout) findViewById(R.id.ll_agree);
            mTextViewAgree = (TextView) findViewById(R.id.tv_agreement);
            mCheckBoxAgree = (CheckBox) findViewById(R.id.cb_agree);
            mButtonBuy = (Button) findViewById(R.id.btn_buy);

            // 协议
            mLayoutRowAgree.setVisibility(View.VISIBLE);
            // This visibility is the only switch the buy button checks: with no URL the row is
            // gone and no agreement is demanded.
            if (MetaDataUtil.isEmpty(mProtocolUrl)) {
                mLayoutRowAgree.setVisibility(View.GONE);
            } else {
                if (StringUtils.isNotEmpty(mProtocolName)) {
                    if (mProtocolName.startsWith("")) {
                        mTextViewAgree.setText(mProtocolName);
                    } else {
                        mTextViewAgree.setText("" + mProtocolName + "");
                    }
                } else {
                    if ("0".equals(mBusinessType)) {
                        mTextViewAgree.setText("《嘉财有道协议》");
                    } else {
                        if ("1".equals(mBusinessType)) {
                            mTextViewAgree.setText("");
                        } else {
                            if ("2".equals(mBusinessType)) {
                                mTextViewAgree.setText("");
                            }
                        }
                    }
                }
            }

            // A single dialog is reused for every agreement prompt raised by the buy button.
            mConfirmDialog = new ConfirmDialog(this);
            mLinearLayoutRowCoupon.setOnClickListener(this);
            mButtonBuy.setOnClickListener(this);
            // Each toggle reloads the page data with TAG_reqOpen and the new isUserBalance value;
            // the rows are recomputed only when that reply arrives.
            mCheckBoxUseBalance.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    requestInfo(TAG_reqOpen);
                }
            });

            // 焦点监听
            mEditTextRealName.setOnFocusChangeListener(this);
            mEditTextidCard.setFilters(new InputFilter[] { new IdCardInputFilter() });// 身份证验证
            mEditTextidCard.setOnFocusChangeListener(this);
            // The listener is already attached here, so if the layout leaves the box unchecked,
            // this call fires it and a TAG_reqOpen request is sent before the TAG_reqLoadInfo
            // request below. Both replies go through onRequestSuccess, but only the load reply
            // copies bank and best-coupon data.
            mCheckBoxUseBalance.setChecked(true);
            mEditTextBankCardNum.setOnFocusChangeListener(this);
            // submitBuy and the card-requirement check read this field through
            // getTextWithoutSpaces, so any spaces in the field are dropped before sending.
            mEditTextBankCardNum.addTextChangedListener(new BankCardTextWatcher(mEditTextBankCardNum));

            mTextViewAgree.setOnClickListener(this);

            mLayoutRowLiCaiJin.setOnClickListener(this);

            // 初始化 数据
            String localAmount = mAmount;

            // For type "4" the amount row is replaced by the Lcj row showing the launch amount as
            // a double string, e.g. "500.0".
            if (StringUtils.isEqual("4", mBusinessType)) {
                mRowLayoutAmount.setVisibility(View.GONE);
                mLayoutRowLiCaiJin.setVisibility(View.VISIBLE);
                mTextViewLiCaiJinAmount.setText(mLcjAmount + "");
            } else {
                mLayoutRowLiCaiJin.setVisibility(View.GONE);
                mRowLayoutAmount.setVisibility(View.VISIBLE);
                if (!localAmount.contains("")) {
                    localAmount += "";
                }
                mTextViewAmount.setText(localAmount);
            }

            // First data load; the identity, coupon, fee, card and balance rows are filled only
            // when its reply arrives.
            requestInfo(TAG_reqLoadInfo);

            if ("1".equals(mBusinessType)) {
                this.mProductName = "";
            } else if ("2".equals(mBusinessType)) {
                this.mProductName = "";
            }
            // Built after the product name override and reused by every later tracking call; it is
            // also passed to the coupon, card and result pages.
            mAdobeState = "" + mProductName + "";
            TCAgent.c(FinancialBuyAc.this, mAdobeState);
            TrackingUtil.trackState(mAdobeState);
        }

    }

    /**
     * 充值待交易信息
     */
    private void requestInfo(final int TAG) {
        // A TreeMap keeps the parameters sorted by key. Load and reload send the same map and
        // differ only in TAG, which is how onRequestSuccess tells them apart.
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("", mProductId);
        map.put("businessType", mBusinessType);
        if ("4".equals(mBusinessType)) {
            map.put("amount", String.valueOf(mLcjAmount));
        } else {
            map.put("amount", mAmount);
        }
        // The checkbox is read at send time; onCreate binds it before any call reaches this
        // method.
        map.put("isUserBalance", mCheckBoxUseBalance.isChecked() ? "1" : "0");
        sendRequest("", map, TAG);
    }

    /** 新Intent 可以理解为重启onCreate() **/
    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return the new intent. The branches are checked in
        // order, so a card reset flag wins over the coupon and Lcj flags when several are set.
        super.onNewIntent(intent);
        setIntent(intent);
        Bundle bundle = intent.getExtras();
        if (intent.getBooleanExtra("isResetBankInfo", false)) {
            // 表示更换银行卡后返回的新Intent
            if (bundle != null) {
                mBankId = bundle.getString("bank_id");
                // With id "-1" the full and display numbers come from separate extras; for any
                // other id, both are taken from bank_num.
                if ("-1".equals(mBankId)) {
                    mBankFullNum = bundle.getString("bank_fullnum");
                    mBankNum = bundle.getString("bank_num");
                } else {
                    mBankFullNum = bundle.getString("bank_num");
                    mBankNum = bundle.getString("bank_num");
                }
                mBankName = bundle.getString("bank_name");
                mBankIcon = bundle.getString("bank_icon");
                mQuota = bundle.getString("quota");
                // 更新额度标签
                mTextViewBankTag.setText(mQuota);
                // Only the bound-card text and quota tag are refreshed; updateBankCardVisibility
                // is not called, so which card group is shown stays as before.
                showBankCard(mBankName, intent.getStringExtra("bank_num"), mBankIcon);
            }
        } else if (intent.getBooleanExtra("coupon", false)) {
            /** 优惠券处理 **/
            if (bundle != null) {
                if (bundle.containsKey("COUPONINFO")) {
                    // A chosen voucher replaces the whole list with one checked ticket in state
                    // "0"; a missing extra clears the list, meaning no coupon. If the intent has
                    // no extras at all, the list is kept.
                    mTicketCoupons = toTicketCoupons((VoucherItemInfo) bundle.getSerializable("COUPONINFO"));
                } else {
                    mTicketCoupons.clear();
                }
            }
            BigDecimal curentCoupon = new BigDecimal(0);
            if (CollectionUtils.isNotEmpty(mTicketCoupons)) {
                TicketItemInfo coupon = mTicketCoupons.get(0);
                // Only a usable ticket (state "0") changes the rows. Type "99" shows a rate and
                // leaves the deduction at zero, so balance and still-to-pay are computed as if no
                // amount coupon were used.
                if (StringUtils.isEqual("0", coupon.getState())) {

                    if (StringUtils.isEqual("99", coupon.getType())) {
                        mTextViewCoupon.setText("" + CouponInfo.caleMaxCheckedRate(mTicketCoupons));

                    } else {
                        // Trailing zeros are stripped before the value is formatted and passed on
                        // as the deduction.
                        curentCoupon = BigDecimal.valueOf(CouponInfo.caleMaxCheckedAmont(mTicketCoupons)).stripTrailingZeros();
                        mTextViewCoupon.setText("" + NumberUtil.format(NumberUtil.MONEY_FORMAT, curentCoupon) + "");
                    }
                    mTextViewBalance.setText(String.format(getString(R.string.balance_to_pay),
                            calcBalanceToPay(mOpenRecharge.getBalanceDecimal(), curentCoupon)));
                    updateFundsNeed(mOpenRecharge.getBalanceDecimal(), mOpenRecharge.factorage, curentCoupon);

                }

            } else {
                mTextViewCoupon.setText("不使用优惠券");
                mTextViewBalance.setText(String.format(getString(R.string.balance_to_pay),
                        calcBalanceToPay(mOpenRecharge.getBalanceDecimal(), new BigDecimal(0))));
                updateFundsNeed(mOpenRecharge.getBalanceDecimal(), mOpenRecharge.factorage, new BigDecimal(0));
            }

            // Card visibility is recomputed with the same deduction used for the balance and
            // still-to-pay rows, which is zero for a rate coupon or an empty list.
            updateBankCardVisibility(mOpenRecharge.getBalanceDecimal(), curentCoupon);

        } else if (intent.getBooleanExtra("LCJTICKET", false) && intent.hasExtra("LCJIDList")) {
            // A total below the product minimum only shows a toast and keeps the previous ids,
            // amount and fees; e.g. a minimum of 100 rejects a pick of 50.
            if (intent.getDoubleExtra("LCJAmount", 0.0) < mLcjMinAmount) {
                showToast("该产品最少使用：" + mLcjMinAmount + "");
            } else {
                mLcjTicketIdList = intent.getStringArrayListExtra("LCJIDList");
                mLcjAmount = intent.getDoubleExtra("LCJAmount", 0.0);
                mTextViewLiCaiJinAmount.setText(NumberUtil.formatAmount(mLcjAmount) + "");
                mLcjTicketFees = intent.getDoubleExtra("LCJFees", 0.0);
                updateFeesRow();
                // For business type "4", updateBankCardVisibility ignores both arguments and looks
                // only at mLcjTicketFees, so zeros are passed.
                updateBankCardVisibility(new BigDecimal(0), new BigDecimal(0));
                // Recomputes mPayAmount as the new ticket fees plus the server factorage from the
                // last reply.
                updateLcjFundsNeed(new BigDecimal(mLcjTicketFees), mOpenRecharge.getFactorageDecimal());
            }
        }

    }

    /**
     * Clears mIsRequesting after base handling. A load or reload reply with a result rebuilds the
     * rows in a fixed order: identity, coupon or Lcj, fees, card, balance, then still-to-pay. A
     * null result leaves the loading indicator up and the rows as they were.
     */
    @Override
    public final void onRequestSuccess(int requestCode, Object resultObject) {
        super.onRequestSuccess(requestCode, resultObject);
        mIsRequesting = false;
        if ((requestCode == TAG_reqLoadInfo || requestCode == TAG_reqOpen) && (resultObject != null)) {
            hideLoading(); // 隐藏加载框
            mOpenRecharge = (OpenRechargeInfo) resultObject;
            // Only the first load copies the bank fields and best coupons; reloads keep whatever
            // card and coupon onNewIntent has chosen since.
            if (requestCode == TAG_reqLoadInfo) {
                mBankId = mOpenRecharge.bank_id;
                mBankFullNum = mOpenRecharge.bank_num;
                mBankNum = mOpenRecharge.bank_num;
                mBankName = mOpenRecharge.bank_name;
                mBankIcon = mOpenRecharge.bank_icon;
                mQuota = mOpenRecharge.getQuota();
                if (mOpenRecharge.getBestCoupons() != null) {

                    // A fresh list receives the reply's coupons, so a later clear() in onNewIntent
                    // empties this list and not the one held by mOpenRecharge.
                    mTicketCoupons = new ArrayList<TicketItemInfo>();
                    mTicketCoupons.addAll(mOpenRecharge.getBestCoupons());
                }
            }

            if (StringUtils.isEqual("1", mOpenRecharge.getCert_identity())) { // 实名认证过
                mLinearLayoutIdentifier.setVisibility(View.GONE);
            } else {
                mLinearLayoutIdentifier.setVisibility(View.VISIBLE);
            }

            /** 计算首页银行卡刷新 **/
            BigDecimal curentCoupon = new BigDecimal(0);
            if (StringUtils.isEqual("4", mBusinessType)) {
                mLayoutRowLiCaiJin.setVisibility(View.VISIBLE);
                mLinearLayoutRowCoupon.setVisibility(View.GONE);
            } else {
                mLinearLayoutRowCoupon.setVisibility(View.VISIBLE);
                mLayoutRowLiCaiJin.setVisibility(View.GONE);

                // 初始化为  不使用优惠券
                curentCoupon = new BigDecimal(0);
                if (CollectionUtils.isEmpty(mTicketCoupons)) {
                    mLinearLayoutRowCoupon.setVisibility(View.VISIBLE);
                    mTextViewCoupon.setText("不使用优惠券");
                } else {
                    TicketItemInfo coupon = mTicketCoupons.get(0);
                    // State "0" shows the coupon rate or amount, "1" hides the row, "2" shows it
                    // with an empty text, and "3" shows a not-usable message. The same codes
                    // decide what a tap on the row does in onClick.
                    if ("0".equals(coupon.getState())) {
                        mLinearLayoutRowCoupon.setVisibility(View.VISIBLE);
                        if (StringUtils.isEqual("99", coupon.getType())) {
                            mTextViewCoupon.setText("" + CouponInfo.caleMaxCheckedRate(mTicketCoupons));
                        } else {
                            Double caleMaxCheckedAmont = CouponInfo.caleMaxCheckedAmont(mTicketCoupons);
                            curentCoupon = BigDecimal.valueOf(caleMaxCheckedAmont).stripTrailingZeros();
                            mTextViewCoupon.setText("" + NumberUtil.format(NumberUtil.MONEY_FORMAT, curentCoupon) + "");

                        }

                    } else if ("1".equals(coupon.getState())) {
                        mLinearLayoutRowCoupon.setVisibility(View.GONE);
                        mTextViewCoupon.setText("无可用优惠券 ");
                    } else if ("2".equals(coupon.getState())) {
                        mLinearLayoutRowCoupon.setVisibility(View.VISIBLE);
                        mTextViewCoupon.setText("");
                    } else if ("3".equals(coupon.getState())) {
                        mLinearLayoutRowCoupon.setVisibility(View.VISIBLE);
                        mTextViewCoupon.setText("优惠券不可用");
                    }
                }
            }

            // 服务费用计算
            updateFeesRow();

            // Uses the reply's balance and the deduction chosen above, so the card panel hides
            // when the balance or coupon already covers the amount.
            updateBankCardVisibility(mOpenRecharge.getBalanceDecimal(), curentCoupon);

            if (StringUtils.isEqual("4", mBusinessType)) {
                mLinearLayoutBalance.setVisibility(View.GONE);
            } else {
                // A balance of zero or less hides the balance row; a positive balance shows the
                // part calcBalanceToPay says will be used.
                if (mOpenRecharge.getBalanceDecimal().doubleValue() <= 0) {
                    mLinearLayoutBalance.setVisibility(View.GONE);
                } else {
                    mLinearLayoutBalance.setVisibility(View.VISIBLE);
                    mTextViewBalance.setText(String.format(getString(R.string.balance_to_pay),
                            calcBalanceToPay(mOpenRecharge.getBalanceDecimal(), curentCoupon)));
                }
            }

            // The still-to-pay row comes last because it writes mPayAmount and
            // mPayAmountExceptFees, which the buy button and submitBuy read.
            if (StringUtils.isEqual("4", mBusinessType)) {
                updateLcjFundsNeed(new BigDecimal(mLcjTicketFees), mOpenRecharge.getFactorageDecimal());
            } else {
                updateFundsNeed(mOpenRecharge.getBalanceDecimal(), mOpenRecharge.factorage, curentCoupon);
            }
        } else if (requestCode == TAG_reqBuy) {
            // On purchase success the result page receives the info, business type, plan sign and
            // tracking state, and finish() removes this page so Back does not return to the filled
            // form.
            ProductBuySuccessInfo info = (ProductBuySuccessInfo) resultObject;
            if (info != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("INFO", info);
                bundle.putString("businessType", mBusinessType);
                bundle.putString("projectSign", mPlanSign);
                bundle.putString("adobe_state", mAdobeState);
                openActivity(ProductBuyResultOkAc.class, bundle);
                TCAgent.b(FinancialBuyAc.this, "" + mProductName + "：购买：成功", "" + mProductName + "");
                finish();
            }
        }
    }

    @Override
    public final void onRequestFailure(int requestCode, ResultCallback error) {
        // The flag is cleared on failure as on success, so it never stays set after a reply.
        mIsRequesting = false;
        super.onRequestFailure(requestCode, error);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.edt_real_name:// 真实姓名
                TCAgent.b(FinancialBuyAc.this, mAdobeState, mProductName + "");
                break;
            case R.id.edt_card:// 身份证
                TCAgent.b(FinancialBuyAc.this, mAdobeState, mProductName + "");
                break;
            case R.id.edt_card_num:// 银行卡号
                TCAgent.b(FinancialBuyAc.this, mAdobeState, mProductName + "");
                break;
            default:
                break;
        }
    }

    private void submitBuy() {
        // Blacklist code "602" shows the server message, and confirming the dialog closes the
        // page; no purchase request is sent in that case.
        if ("602".equals(mOpenRecharge.blackUserFlag)) {
            // 黑名单用户
            ConfirmDialog dialog = new ConfirmDialog(FinancialBuyAc.this);
            dialog.setMessage(MetaDataUtil.toText(mOpenRecharge.blackErrorMsg));
            dialog.setPositiveButton("", new BlackUserDialogListener(this));
            dialog.show();
        } else {
            // Identity checks run only for cert_identity "0". Each failure shows a toast, focuses
            // the field and returns before any request; e.g. a one-character name or a
            // sixteen-character name is rejected.
            boolean dataOk = true;
            if ("0".equals(mOpenRecharge.getCert_identity())) { // 没实名认证过
                String realName = mEditTextRealName.getText().toString();
                if ((realName == null) || (realName.trim().equals(""))) {
                    showToast("");
                    mEditTextRealName.requestFocus();
                    dataOk = false;
                } else if (realName.length() < 2) {
                    dataOk = false;
                    showToast("真实姓名不能少于2个字符");
                    mEditTextRealName.requestFocus();
                } else if (realName.length() > 15) {
                    dataOk = false;
                    showToast("真实姓名不能超过15个字符");
                    mEditTextRealName.requestFocus();
                } else if (!CommonUtil.isValidName(realName)) {
                    dataOk = false;
                    showToast("");
                    mEditTextRealName.requestFocus();
                }
                if (!dataOk) {
                    return;
                }

                if (TextUtils.isEmpty(MetaDataUtil.getTrimmedText(mEditTextidCard))) {
                    dataOk = false;
                    showToast("");
                    mEditTextidCard.requestFocus();
                } else if (MetaDataUtil.getTrimmedText(mEditTextidCard).length() != 18) {
                    dataOk = false;
                    showToast("");
                    mEditTextidCard.requestFocus();
                }
                if (!dataOk) {
                    return;
                }
            }

            // A typed card number is required only when there is no bound card id.
            if (TextUtils.isEmpty(mBankId)
                    && (MetaDataUtil.isEmpty(MetaDataUtil.getTextWithoutSpaces(mEditTextBankCardNum)))) {
                showToast("请填写银行卡账号");
            } else {
                // mBuyRequest is filled here and handed to submitRequest at the end; returns above
                // leave it untouched.
                mBuyRequest = new BuyRequest();
                mBuyRequest.type = BuyRequest.BuyRequestType.doBuyRecharge;
                mBuyRequest.planSign = mPlanSign;
                mBuyRequest.businessType = mBusinessType;
                mBuyRequest.productId = mProductId;

                if ("0".equals(mOpenRecharge.getCert_identity())) {// 未实名认证
                    mBuyRequest.realName = MetaDataUtil.getTextWithoutSpaces(mEditTextRealName);
                    mBuyRequest.identity = MetaDataUtil.getTextWithoutSpaces(mEditTextidCard);
                }

                if (TextUtils.isEmpty(mBankId)) {// 未绑定银行卡
                    String bankFullNum = MetaDataUtil.getTextWithoutSpaces(mEditTextBankCardNum);
                    mBuyRequest.bankCardNum = bankFullNum;
                } else {
                    // A "-1" card sends only its full number, while a bound card sends both its id
                    // and number.
                    if ("-1".equals(mBankId)) {
                        mBuyRequest.bankCardNum = mBankFullNum;
                    } else {
                        mBuyRequest.bankId = mBankId;
                        mBuyRequest.bankCardNum = mBankFullNum;
                    }
                }

                // Type "4" needs at least one Lcj ticket id. The ids are joined with commas, e.g.
                // ["a","b"] becomes "a,b", and the coupon type is fixed at "4".
                if ("4".equals(mBusinessType)) {
                    if (!CollectionUtils.isNotEmpty(mLcjTicketIdList)) {
                        showToast("");
                        return;
                    } else {
                        mBuyRequest.couponType = "4"; // 券类型
                        mBuyRequest.couponId = CollectionUtils.join(mLcjTicketIdList, ","); // 券id
                    }
                } else {
                    // For other types a coupon is attached only when the first ticket is usable
                    // (state "0"); its type and checked id are sent.
                    if (CollectionUtils.isNotEmpty(mTicketCoupons)) {
                        if (StringUtils.isEqual("0", mTicketCoupons.get(0).getState())) {
                            mBuyRequest.couponType = mTicketCoupons.get(0).getType();// 券类型
                            mBuyRequest.couponId = CouponInfo.getCheckedCouponId(mTicketCoupons);// ticket_id
                        }
                    }
                }

                // Type "4" sends the Lcj amount as both amounts and the ticket fees as all three
                // pay values, without the server factorage that updateLcjFundsNeed adds to
                // mPayAmount. Other types send mOrginAmount and the pay values from the last
                // updateFundsNeed.
                if ("4".equals(mBusinessType)) {
                    mBuyRequest.amount = String.valueOf(mLcjAmount);
                    mBuyRequest.originalAmount = String.valueOf(mLcjAmount);// 原始金额
                    mBuyRequest.payAmount = String.valueOf(mLcjTicketFees);
                    mBuyRequest.actualPayAmount = String.valueOf(mLcjTicketFees);
                    mBuyRequest.payAmountExceptFees = String.valueOf(mLcjTicketFees);
                } else {
                    mBuyRequest.amount = mOrginAmount;
                    mBuyRequest.originalAmount = mOrginAmount;// 原始金额
                    mBuyRequest.payAmount = mPayAmount;
                    mBuyRequest.actualPayAmount = mPayAmount;
                    mBuyRequest.payAmountExceptFees = mPayAmountExceptFees;
                }

                // 非正式环境下的测试订单按0.01支付
                if (AppConfig.Environment.PRO != AppConfig.environment && mIsTestOrder) {
                    mBuyRequest.payAmount = "0.01";
                    mBuyRequest.actualPayAmount = "0.01";
                    mBuyRequest.payAmountExceptFees = "0.01";
                }

                LogUtil.log("" + mBuyRequest.toString());
                submitRequest(mBuyRequest);// 提交订单
            }

        }// end if
    }

    /** 计算还需支付的金额并刷新提示 **/
    private void updateFundsNeed(BigDecimal disPostAmount, String factorage, BigDecimal coupon) {
        // The amount is parsed from mOrginAmount. An empty factorage counts as "0", and commas are
        // removed before parsing, e.g. "1,250.00" becomes "1250.00", which new BigDecimal can
        // read.
        mTextViewNoticeNeedPayMoney.setVisibility(View.VISIBLE);
        BigDecimal amount = new BigDecimal(mOrginAmount);
        if (StringUtils.isEmpty(factorage)) {
            factorage = "0";
        } else {
            factorage = factorage.replaceAll(",", "");
        }
        BigDecimal factorageDecimal = new BigDecimal(factorage);
        BigDecimal funds;
        BigDecimal funds1;
        // Example: amount 1000, coupon 50, balance 300, factorage 2.50. Checked gives funds 652.50
        // and funds1 650; unchecked gives 952.50 and 950.
        if (mCheckBoxUseBalance.isChecked()) {
            funds = amount.subtract(coupon).subtract(disPostAmount).add(factorageDecimal);
            funds1 = amount.subtract(coupon).subtract(disPostAmount);
        } else {
            funds = amount.subtract(coupon).add(factorageDecimal);
            funds1 = amount.subtract(coupon);
        }
        // 实际支付金额：各种费用
        mPayAmount = funds.toString();
        // 实际支付金额：不产生各种费用
        mPayAmountExceptFees = funds1.toString();

        // With the balance in use and nothing left to pay, the notice is hidden but mPayAmount
        // still holds the zero or negative value, which sends the buy button down the
        // direct-purchase path.
        if (mCheckBoxUseBalance.isChecked() && (0 >= funds.doubleValue())) {
            mTextViewNoticeNeedPayMoney.setVisibility(View.GONE);
        } else {

            boolean isNoCoupon = false;
            if (CollectionUtils.isEmpty(mTicketCoupons)) {
                isNoCoupon = true;
            } else {
                // Only an empty list or a first ticket in state "1" or "3" counts as no coupon;
                // state "2" counts as a coupon even though it brings no deduction.
                isNoCoupon = "1".equals(mTicketCoupons.get(0).getState()) || "3".equals(mTicketCoupons.get(0).getState());
            }

            // The notice hides only when there is no coupon, no balance deduction and no fee.
            // Otherwise funds is inserted into the balance_funds_need text inside a colored font
            // span rendered by Html.fromHtml.
            if (isNoCoupon && (!mCheckBoxUseBalance.isChecked() || 0 == disPostAmount.doubleValue())
                    && 0 == factorageDecimal.doubleValue()) {
                // 没有优惠券、没有余额抵扣也没有费用时不显示
                mTextViewNoticeNeedPayMoney.setVisibility(View.GONE);
            } else {
                mTextViewNoticeNeedPayMoney.setVisibility(View.VISIBLE);
                mTextViewNoticeNeedPayMoney.setText(
                        android.text.Html.fromHtml(String.format(getString(
                                R.string.balance_funds_need),
                                "<font color='#ff6600'>" + funds.toString() + "</font>")));
            }
        }
    }

    /** 更新理财金的费用情况 **/
    private void updateLcjFundsNeed(BigDecimal feesDecimal, BigDecimal factorageDecimal) {

        // Example: fees 5 and factorage 1.50 give mPayAmount "6.50" and mPayAmountExceptFees "5".
        // The server factorage is added only to the first value.
        BigDecimal payFunds = new BigDecimal(0);
        BigDecimal payFunds1 = new BigDecimal(0);

        payFunds = payFunds.add(feesDecimal).add(factorageDecimal);
        payFunds1 = payFunds1.add(feesDecimal);
        // 实际支付金额：各种费用
        mPayAmount = payFunds.toString();
        // 实际支付金额：不产生各种费用
        mPayAmountExceptFees = payFunds1.toString();

        // A total of zero hides the notice; any other total is shown in the same colored format as
        // updateFundsNeed.
        if (0 == payFunds.doubleValue()) {
            mTextViewNoticeNeedPayMoney.setVisibility(View.GONE);
        } else {
            mTextViewNoticeNeedPayMoney.setVisibility(View.VISIBLE);
            mTextViewNoticeNeedPayMoney
                    .setText(android.text.Html.fromHtml(String.format(
                            getString(R.string.balance_funds_need),
                            "<font color='#ff6600'>" + payFunds.toString() + "</font>")));
        }
    }

    /**
     * @param balance 账户余额
     * @param coupon 优惠券抵扣金额
     * @return 余额抵扣，最终使用的金额
     */
    private String calcBalanceToPay(BigDecimal balance, BigDecimal coupon) {
        // Reads mAmount, not mOrginAmount, and treats an empty amount as 0. Example: amount 1000,
        // balance 300, coupon 50 gives 1000 ≥ 350, so "300" is returned; amount 200 with the same
        // balance and coupon gives 200 < 350, so "150" is returned.
        BigDecimal toBePaidAmount = null;
        if (StringUtils.isEmpty(mAmount)) {
            toBePaidAmount = new BigDecimal("0");
        } else {
            toBePaidAmount = new BigDecimal(mAmount);
        }
        if (toBePaidAmount.compareTo(balance.add(coupon)) >= 0) {
            return balance.toString();
        } else {
            return toBePaidAmount.subtract(coupon).toString();
        }

    }

    /**
     * 显示已有卡信息
     * 
     * @param bankName
     * @param bankNum 银行卡号，自然格式
     * @param bankIcon 银行Icon
     */
    private void showBankCard(String bankName, String bankNum, String bankIcon) {
        // The name and number are joined with one space; ImageLoader loads the icon into the view
        // asynchronously, using the options from MetaDataUtil.getImageOptions.
        mTextViewBindCard.setText(bankName + " " + bankNum);
        ImageLoader.getInstance().displayImage(bankIcon, mImageViewBankIcon, MetaDataUtil.getImageOptions(-1, true));
    }

    @Override
    public void onClick(View v) {
        // Every click is passed to NBSEventTrace before dispatch, and the handler matches the view
        // by reference.
        NBSEventTrace.onClickEvent(v);
        if (v == mLinearLayoutRowCoupon) {
            // 优惠券
            if (mOpenRecharge != null) {
                // With no chosen tickets, the decision falls back to the reply's best coupons and
                // its own state: "0" and "2" open the picker, while "1" and "3" show the reply's
                // ticket_mark.
                if (CollectionUtils.isEmpty(mTicketCoupons)) {
                    if (CollectionUtils.isEmpty(mOpenRecharge.getBestCoupons())) {
                        if ("0".equals(mOpenRecharge.getState())) {
                            openCouponList();
                        } else if ("1".equals(mOpenRecharge.getState())) {
                            showToast(mOpenRecharge.getTicket_mark());

                        } else if ("2".equals(mOpenRecharge.getState())) {
                            openCouponList();
                        } else if ("3".equals(mOpenRecharge.getState())) {
                            showToast(mOpenRecharge.getTicket_mark());

                        }
                    } else {
                        openCouponList();
                    }
                } else {
                    // With chosen tickets, the first ticket's state applies the same mapping, and
                    // the toast shows that ticket's mark.
                    TicketItemInfo coupon = mTicketCoupons.get(0);
                    if ("0".equals(coupon.getState())) {
                        openCouponList();
                    } else if ("1".equals(coupon.getState())) {
                        showToast(coupon.getTicket_mark());

                    } else if ("2".equals(coupon.getState())) {
                        openCouponList();
                    } else if ("3".equals(coupon.getState())) {
                        showToast(coupon.getTicket_mark());
                    }
                }
            }
            TCAgent.b(FinancialBuyAc.this, mAdobeState, mProductName + "");

        } else if (v == mButtonBuy) {
            // Agreement acceptance is demanded only while the row is visible.
            if ((mLayoutRowAgree.getVisibility() == View.VISIBLE) && (!mCheckBoxAgree.isChecked())) {
                // A server name and URL that are both present give the message from the name;
                // otherwise the business type selects a fixed prompt.
                if (!MetaDataUtil.isEmpty(mProtocolName) && !MetaDataUtil.isEmpty(mProtocolUrl)) {
                    // 返回或后台配置的就显示服务端返回的
                    mConfirmDialog.setMessage("" + mProtocolName);
                } else {
                    if ("0".equals(mBusinessType)) {
                        mConfirmDialog.setMessage("请先同意嘉财有道协议");
                    } else if ("1".equals(mBusinessType)) {
                        mConfirmDialog.setMessage("请先同意借款协议");
                    } else if ("2".equals(mBusinessType)) {
                        mConfirmDialog.setMessage("");
                    } else {
                        // 异常统一默认协议名
                        mConfirmDialog.setMessage("请先同意协议");
                    }
                }

                mConfirmDialog.setPositiveButton("", null);
                mConfirmDialog.show();
            } else {
                // An empty mPayAmount, e.g. before updateFundsNeed has run, counts as "0" before
                // it is parsed.
                if (MetaDataUtil.isEmpty(mPayAmount)) {
                    mPayAmount = "0";
                }
                BigDecimal moneyPay = new BigDecimal(mPayAmount);
                // Type "4" decides by mLcjTicketFees alone: zero sends a direct request, and a
                // positive value goes through submitBuy with card data.
                if ("4".equals(mBusinessType)) {
                    if (0 == mLcjTicketFees) {
                        // The direct request carries the product id, amount, business type, the
                        // identity fields when the user is not verified, and the coupon, but no
                        // bank card fields.
                        TreeMap<String, String> map = new TreeMap<String, String>();
                        map.put("", mProductId);
                        if ("4".equals(mBusinessType)) {
                            map.put("amount", String.valueOf(mLcjAmount));
                        } else {
                        map.put("amount", mAmount);
                        }
                        map.put("businessType", mBusinessType);

                        if ("0".equals(mOpenRecharge.getCert_identity())) {
                            map.put("realname", MetaDataUtil.getTrimmedText(mEditTextRealName));
                            map.put("identity", MetaDataUtil.getTrimmedText(mEditTextidCard));
                        }

                        // liCaiJin
                        if ("4".equals(mBusinessType)) {
                            // An empty Lcj id list shows a toast and sends nothing.
                            if (!CollectionUtils.isNotEmpty(mLcjTicketIdList)) {
                                showToast("");
                            } else {
                                map.put("couponType", "4"); // 券类型
                                map.put("couponId", CollectionUtils.join(mLcjTicketIdList, ",")); // 券id
                                sendRequest("余额足够下的购买", map, TAG_reqBuy);
                            }

                        } else {
                            if (CollectionUtils.isNotEmpty(mTicketCoupons)) {
                                if (StringUtils.isEqual("0", mTicketCoupons.get(0).getState())) {
                                    map.put("couponType", mTicketCoupons.get(0).getType()); // 券类型
                                    map.put("couponId", CouponInfo.getCheckedCouponId(mTicketCoupons));
                                }
                            }

                            sendRequest("余额足够下的购买", map, TAG_reqBuy);
                        }

                    } else {
                        // 有商品费用，先提交购买接口
                        submitBuy();
                    }

                } else {
                    // Other types go through submitBuy only when mPayAmount is positive; e.g.
                    // amount 1000, coupon 50, balance 950 in use and no fee give "0", so the
                    // direct request is sent.
                    if (moneyPay.doubleValue() > 0) {// 需支付
                        submitBuy();
                    } else {// 不需支付的处理
                        TreeMap<String, String> map = new TreeMap<String, String>();
                        map.put("", mProductId);
                        if ("4".equals(mBusinessType)) {
                            map.put("amount", String.valueOf(mLcjAmount));
                        } else {
                        map.put("amount", mAmount);
                        }
                        map.put("businessType", mBusinessType);

                        if ("0".equals(mOpenRecharge.getCert_identity())) {
                            map.put("realname", MetaDataUtil.getTrimmedText(mEditTextRealName));
                            map.put("identity", MetaDataUtil.getTrimmedText(mEditTextidCard));
                        }

                        // liCaiJin
                        if ("4".equals(mBusinessType)) {
                            if (!CollectionUtils.isNotEmpty(mLcjTicketIdList)) {
                                showToast("");
                            } else {
                                map.put("couponType", "4"); // 券类型
                                map.put("couponId", CollectionUtils.join(mLcjTicketIdList, ",")); // 券id
                                sendRequest("余额足够下的购买", map, TAG_reqBuy);
                            }
                        } else {
                            // The coupon is attached under the same rule as in submitBuy: only for
                            // a first ticket in state "0".
                            if (CollectionUtils.isNotEmpty(mTicketCoupons)) {
                                if (StringUtils.isEqual("0", mTicketCoupons.get(0).getState())) {
                                    map.put("couponType", mTicketCoupons.get(0).getType()); // 券类型
                                    map.put("couponId", CouponInfo.getCheckedCouponId(mTicketCoupons));
                                }
                            }

                            sendRequest("余额足够下的购买", map, TAG_reqBuy);
                        }

                    }
                }
                // The tracking call runs even when submitBuy or the Lcj check stopped without
                // sending.
                TCAgent.b(FinancialBuyAc.this, mAdobeState, mProductName + "");
                new StringBuilder().append(mProductName).append("");
            }
        } else if (v == mLinearLayoutBindCard) {
            // 更换银行卡
            Bundle bundle = new Bundle();
            // Opens the card list with type 0 and this class as backAc. For a "-1" card the
            // current name, quota and numbers are passed along, and onNewIntent's isResetBankInfo
            // branch reads the same keys on return.
            bundle.putInt("type", 0);
            bundle.putSerializable("backAc", FinancialBuyAc.class);
            bundle.putString("adobe_state", mAdobeState);
            bundle.putString("bank_id", mBankId);
            if ("-1".equals(mBankId)) {
                bundle.putString("bank_name", mBankName);
                bundle.putString("quota", mQuota);
                bundle.putString("bank_num", mBankNum);
                bundle.putString("bank_fullnum", mBankFullNum);
                bundle.putString("bank_icon", mBankIcon);
            }

            openActivity(TradeBankListAc.class, bundle);
            
            TCAgent.b(FinancialBuyAc.this, mAdobeState, mProductName + "");
        } else if (v == mTextViewAgree) {

            Bundle bundle = new Bundle();
            // The title comes from mProtocolName when set, otherwise from the business type. The
            // agreement page opens only when mProtocolUrl is not null.
            if (StringUtils.isNotEmpty(mProtocolName)) {
                bundle.putString("web_view_title",
                        mProtocolName.replace("", "").replace("", ""));
            } else {
                if (mBusinessType.equals("0")) {
                    bundle.putString("web_view_title", "嘉财有道协议");
                } else {
                    if (mBusinessType.equals("1")) {
                        bundle.putString("web_view_title", "");
                    } else {
                        if (mBusinessType.equals("2")) {
                            bundle.putString("web_view_title", "");
                        }
                    }
                }
            }

            if (mProtocolUrl != null) {
                bundle.putString("web_view_url", mProtocolUrl);
                bundle.putBoolean("isDefault", false);
                Intent intent = new Intent(getApplicationContext(), LoadHtmlAc.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else if (v == mLayoutRowLiCaiJin) {

            // Passes the current Lcj ids, product, minimum and name; onNewIntent's Lcj branch
            // reads LCJIDList, LCJAmount and LCJFees.
            Intent intent = new Intent(this, SelectLiCaiJinAc.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("LCJIDList", mLcjTicketIdList);
            bundle.putString("product_id", mProductId);
            bundle.putDouble("LcjMinAmount", mLcjMinAmount);
            bundle.putString("product_name", mProductName);
            bundle.putString("fromClassName", this.getClass().getName());
            intent.putExtras(bundle);
            startActivity(intent);
            TCAgent.b(FinancialBuyAc.this, mAdobeState, mProductName + "");
        }

    }

    /** 调用我的优惠卷列表 **/
    private void openCouponList() {
        // The amount is passed as a double through NumberUtil.parseDouble. The current list and
        // its checked coupon id are added only when the list is not empty.
        Bundle bundle = new Bundle();
        bundle.putString("", mProductId);
        bundle.putString("argBusinesstype", mBusinessType);
        bundle.putDouble("AMOUNT", NumberUtil.parseDouble(mAmount));
        bundle.putString("adobe_state", mAdobeState);
        if (CollectionUtils.isNotEmpty(mTicketCoupons)) {
            bundle.putParcelableArrayList("localTicketList", mTicketCoupons);
            bundle.putString("COUPONID", CouponInfo.getCheckedCouponId(mTicketCoupons));
        }
        openActivity(CouponAc.class, bundle);

    }

    /** CouponAc 选中的抵用券，转成购买页使用的已选优惠券列表 **/
    private static ArrayList<TicketItemInfo> toTicketCoupons(VoucherItemInfo info) {
        // Builds a single checked ticket in state "0", so the rows and submit code treat the
        // chosen voucher as usable. Its amount is stored as an add-interest rate when
        // isJiaXiType() is true, otherwise as a deduction amount.
        TicketItemInfo ticket = new TicketItemInfo();
        ticket.setTicket_id(info.coupon_id);
        ticket.setType(info.type);
        ticket.setState("0");
        if (info.isJiaXiType()) {
            ticket.setAddinterest_rate(info.amount);
        } else {
            ticket.setDeduction_amount(info.amount);
        }
        ticket.setChecked(true);
        ArrayList<TicketItemInfo> list = new ArrayList<TicketItemInfo>();
        list.add(ticket);
        return list;
    }

    /** 更新费用信息 **/
    private void updateFeesRow() {

        // Adds the positive server factorage and, for type "4", the positive ticket fees, e.g. 1.5
        // + 5.0 = 6.5. Appending "" turns the Html.fromHtml result into a plain String, so the
        // text is just the number, e.g. "6.5".
        Double factorage = new Double(0);
        if (mOpenRecharge.getFactorageDecimal().doubleValue() > 0) {
            factorage = factorage + mOpenRecharge.getFactorageDecimal().doubleValue();
        }
        // 理财金有商品费用
        if (StringUtils.isEqual("4", mBusinessType) && mLcjTicketFees > 0) {
            factorage = factorage + mLcjTicketFees;
        }

        if (factorage > 0) {
            mLinearLayoutFees.setVisibility(View.VISIBLE);
            mTextViewFees.setText(android.text.Html.fromHtml("<font color=''>" + factorage + "</font>") + "");
        } else {
            mLinearLayoutFees.setVisibility(View.GONE);
        }
    }

    /** 刷新银行卡信息的显示 **/
    private void updateBankCardVisibility(BigDecimal balance, BigDecimal coupon) {
        // For type "4" the card panel shows only when the ticket fees are positive, and the
        // reply's bank_id picks between the typed-number and bound-card groups.
        if (StringUtils.isEqual("4", mBusinessType)) {
            // 存在商品费用，显示银行卡
            if (mLcjTicketFees > 0) {
                if (StringUtils.isBlank(mOpenRecharge.bank_id)) {
                    // 未绑卡，显示卡号输入
                    showUnbindCard();
                } else {
                    // 已绑卡，显示绑卡信息
                    showBindCard();
                }
            } else {
                mLinearLayoutCardInfo.setVisibility(View.GONE);
            }
        } else {
            // Example: amount 1000, coupon 50, balance 950 with the box checked gives 950 ≥ 950,
            // so the panel hides; a balance of 900 shows it. The coupon test is reached only for a
            // positive balance, e.g. an unchecked box with coupon 1000 against amount 1000 hides
            // the panel. The choice between the two groups uses the reply's bank_id, not mBankId.
            BigDecimal amount = new BigDecimal(mAmount);
            // 只有当账户余额大于0，才可能出现使用余额的情况，才有不显示银行卡信息的可能
            if (balance.compareTo(new BigDecimal(0)) > 0) {
                // 判断要不要显示银行卡所有的费用信息
                if (mCheckBoxUseBalance.isChecked() && balance.compareTo(amount.subtract(coupon)) >= 0) {
                    mLinearLayoutCardInfo.setVisibility(View.GONE);
                    return;
                } else if (coupon.compareTo(amount) >= 0) {
                    // 优惠券覆盖了所有金额，不需要银行卡
                    mLinearLayoutCardInfo.setVisibility(View.GONE);
                    return;
                }
            }
            // 其他情况，要么是从根本上就没有使用余额，要么就是没有用来全部抵扣
            if (StringUtils.isBlank(mOpenRecharge.bank_id)) {
                // 未绑卡，显示卡号输入
                showUnbindCard();
            } else {
                // 已绑卡，显示绑卡信息
                showBindCard();
            }
        }
    }

    /** 显示未绑卡时的卡号输入 **/
    private void showUnbindCard() {
        mLinearLayoutCardInfo.setVisibility(View.VISIBLE);
        mLinearLayoutNotBindCard.setVisibility(View.VISIBLE);
        mLinearLayoutBindCard.setVisibility(View.GONE);
    }

    /** 显示 已绑定的信息 **/
    private void showBindCard() {
        mLinearLayoutCardInfo.setVisibility(View.VISIBLE);
        mLinearLayoutNotBindCard.setVisibility(View.GONE);
        mLinearLayoutBindCard.setVisibility(View.VISIBLE);
        // The click listener is attached only here, so the bound-card row opens the card list only
        // after it has been shown once.
        mLinearLayoutBindCard.setOnClickListener(this);
        mTextViewBankTag.setText(mQuota);
        mTextViewBankTag.setVisibility(View.VISIBLE);
        showBankCard(mBankName, mBankNum, mBankIcon);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the start of onCreate.
        unregisterReceiver(mExitReceiver);
    }

    /**
     * Initialized when the instance is created, before onCreate runs, so registerReceiver always
     * receives this object.
     */
    protected BroadcastReceiver mExitReceiver = new ExitReceiver(this);

    /** 黑名单用户提示框的确定：结束购买页 */
    static final class BlackUserDialogListener implements View.OnClickListener {
        private final FinancialBuyAc activity;

        BlackUserDialogListener(FinancialBuyAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // Confirming the blacklist message only finishes the page; no request is made.
            activity.finish();
        }
    }

    /** 购买完成（结果页发出 exitAc 广播）时结束购买页 */
    static final class ExitReceiver extends BroadcastReceiver {
        private final FinancialBuyAc activity;

        ExitReceiver(FinancialBuyAc activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in onCreate holds only this action, so any broadcast it
            // delivers finishes the page.
            if ("com.obtelio.bkclient.tabmain.exitAc".equals(intent.getAction())) {
                activity.finish();
            }
        }
    }
}
