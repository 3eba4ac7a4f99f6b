/*
 * Runs the recharge screen: onCreate requests the account's recharge info, and onRequestSuccess
 * uses it to show the balance, show or hide the identity fields and fill the card area through
 * showBankInfo. showBankInfo shows either a bound card panel or a card-number input. When the
 * input loses focus, a quota query fills in the bank name and limit. Tapping the card panel opens
 * TradeBankListAc, and a chosen card comes back through onNewIntent; bankId "-1" marks a card
 * added by number, whose full number is kept in bankFullNum. The recharge button checks identity,
 * card and amount in turn, then builds a BuyRequest and hands it to submitRecharge.
 */
package com.obtelio.bkclient.tabmain.recharge;

import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obtelio.bkclient.controller.input.BankCardTextWatcher;
import com.obtelio.bkclient.tabmain.selmenex.LoadHtmlAc;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotia.net.callback.ResultCallback;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.config.AppConfig;
import com.obtelio.bkclient.controller.exception.InputException;
import com.obtelio.bkclient.controller.input.IdCardInputFilter;
import com.obtelio.bkclient.controller.request.BaseRequestAc;
import com.obtelio.bkclient.controller.request.BuyRequest;
import com.obtelio.bkclient.controller.validator.RealNameValidator;
import com.obtelio.bkclient.model.OpenRechargeInfo;
import com.obtelio.bkclient.model.QuotaInfo;
import com.obtelio.bkclient.tabmain.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.util.TreeMap;

/**
 * 充值
 */
public class RechargeAc extends BaseRequestAc {
    /**
     * Request type codes passed to sendRequest and matched in onRequestSuccess: defaultMode loads
     * the page data, quotaMode looks up a typed card.
     */
    private final int defaultMode = 0;
    private final int quotaMode = 2;
    private RelativeLayout bankCardLayout;
    private LinearLayout hasCardLayout;
    private LinearLayout inputBankNumLayout;
    private LinearLayout bankInfoLayout;
    private TextView inputBankMaxAmountView;
    private TextView inputBankNameView;
    private TextView bankNameView;
    private TextView bankNumView;
    private TextView bankMaxAmountView;
    EditText amountEdit;
    private EditText realNameEdit;
    private EditText idNumberEdit;
    EditText cardNumEdit;
    private LinearLayout identityLayout;
    private TextView amountView;
    private LinearLayout parentLayout;
    /**
     * Starts false, so until the page data arrives the recharge button still asks for name and ID
     * number.
     */
    private boolean identityVerified = false;
    OpenRechargeInfo rechargeInfo;
    ImageView bankIconView;
    /**
     * Empty means no card is selected and the typed number is used; "-1" means a card added by
     * number; any other value is a bound card id.
     */
    String bankId = "";
    /**
     * Filled only when bankId is "-1", because the card panel then shows only a masked number.
     */
    private String bankFullNum = "";

    // Looks up the bank name and quota for the typed card number
    static void queryCardQuota(RechargeAc activity) {
        // Request parameters go in a TreeMap, which keeps them ordered by key.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("bankCardNO", MetaDataUtil.getTrimmedText(activity.cardNumEdit));
        activity.sendRequest("", params, activity.quotaMode, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adobeState = "";
        TCAgent.c(this,adobeState);
        TrackingUtil.trackState(adobeState);
        setContentView(R.layout.ac_recharge_v340);
        setTitleText("");
        parentLayout = (LinearLayout) findViewById(R.id.ll_parent);
        bankCardLayout = (RelativeLayout) findViewById(R.id.rl_recharge_bankcard);
        bankCardLayout.requestFocus();
        hasCardLayout = (LinearLayout) findViewById(R.id.ll_has_card);
        bankIconView = (ImageView) findViewById(R.id.iv_image);
        bankNameView = (TextView) findViewById(R.id.tv_bank_name);
        bankNumView = (TextView) findViewById(R.id.tv_bank_num);
        bankMaxAmountView = (TextView) findViewById(R.id.tv_bank_maxamount);
        identityLayout = (LinearLayout) findViewById(R.id.ll_identity_parent);
        realNameEdit = (EditText) findViewById(R.id.et_realname);
        idNumberEdit = (EditText) findViewById(R.id.et_id);
        inputBankNumLayout = (LinearLayout) findViewById(R.id.ll_input_banknum);
        bankInfoLayout = (LinearLayout) findViewById(R.id.ll_bankinfo);
        cardNumEdit = (EditText) findViewById(R.id.et_input_cardnum);
        inputBankNameView = (TextView) findViewById(R.id.tv_input_bankname);
        inputBankMaxAmountView = (TextView) findViewById(R.id.tv_input_bank_maxamount);
        amountEdit = (EditText) findViewById(R.id.et_amount);
        // A View keeps only its last OnFocusChangeListener, so for amountEdit the
        // AmountFocusListener set below replaces this one; FocusListener acts only on cardNumEdit
        // anyway.
        realNameEdit.setOnFocusChangeListener(createFocusListener());
        idNumberEdit.setOnFocusChangeListener(createFocusListener());
        amountEdit.setOnFocusChangeListener(createFocusListener());
        cardNumEdit.setOnFocusChangeListener(createFocusListener());
        amountView = (TextView) findViewById(R.id.tv_amount);
        setRightButton("", new QueryCallback(this));
        // The watcher's constructor reads activity.cardNumEdit, so it must be added after
        // findViewById has assigned that field.
        cardNumEdit.addTextChangedListener(new CardNumWatcher(this));
        amountEdit.setOnFocusChangeListener(new AmountFocusListener(this));
        amountEdit.addTextChangedListener(new AmountWatcher(this));
        idNumberEdit.setFilters(new InputFilter[]{new IdCardInputFilter()});
        // Loads the page data; the reply arrives in onRequestSuccess under defaultMode.
        sendRequest("",null,defaultMode);
    }

    /**
     * RechargeAddBankCardAc and RechargeSuccessAc return here with CLEAR_TOP|SINGLE_TOP, so the
     * existing instance gets their intent here instead of a new one being created.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see these extras.
        setIntent(intent);
        if (intent.getBooleanExtra("isResetBankInfo", false)) {
            String bankIcon = intent.getStringExtra("bank_icon");
            // This local shadows the field; the field itself is set inside showBankInfo.
            String bankId = intent.getStringExtra("bank_id");
            if("-1".equals(bankId)){
                // A card added by number arrives with bank_id "-1"; its full number is kept
                // because bank_num holds only the masked form.
                bankFullNum = intent.getStringExtra("bank_fullnum");
            }
            showBankInfo(bankIcon, bankId, intent.getStringExtra("bank_name"), intent.getStringExtra("bank_num"), intent.getStringExtra("quota"));
        } else if(intent.getBooleanExtra("isNeedFinishAc", false)){
            // Sent by RechargeSuccessAc so this screen closes after a finished recharge.
            finish();
        }
    }

    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.ll_has_card:
            case R.id.rl_recharge_bankcard:
                TCAgent.b(this,adobeState,"");
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                bundle.putSerializable("backAc", RechargeAc.class);
                bundle.putString("bank_id",bankId);
                bundle.putString("adobe_state",adobeState);
                // For a card added by number, the current panel values and full number are passed
                // on so the list can show that card again; showBankInfo always sets a tag on
                // bankIconView when bankId is non-empty, so getTag() is not null here.
                if("-1".equals(this.bankId)){
                    bundle.putString("bank_name",MetaDataUtil.getText(bankNameView));
                    bundle.putString("bank_icon",bankIconView.getTag().toString());
                    bundle.putString("quota",MetaDataUtil.getText(bankMaxAmountView));
                    bundle.putString("bank_num",MetaDataUtil.getText(bankNumView));
                    bundle.putString("bank_fullnum",bankFullNum);
                }
                openActivity(TradeBankListAc.class, bundle);
                break;
            case R.id.tv_recharge:
                // Each failed check shows a toast and breaks out of the switch, so no request is
                // sent.
                if (!identityVerified) {
                    //未认证，判断输入框是否为空
                    try {
                        RealNameValidator.check(MetaDataUtil.getText(realNameEdit));
                        String idString = MetaDataUtil.getTrimmedText(idNumberEdit);
                        if (TextUtils.isEmpty(idString)) {
                            throw new InputException("");
                        }
                        // An ID number is accepted only at 18 or 15 characters.
                        if (idString.length() != 18 && idString.length() != 15) {
                            throw new InputException("");
                        }
                    } catch (InputException e1) {
                        showToast(e1.getMessage());
                        break;
                    }
                }
                //判断银行卡
                if (TextUtils.isEmpty(bankId) && TextUtils.isEmpty(MetaDataUtil.getText(cardNumEdit))) {
                    showToast("请输入银行卡号");
                    break;
                }
                //判断输入内容
                String amount = getAmount();
                if (TextUtils.isEmpty(amount)) {
                    showToast("");
                    break;
                }
                //判断输入数字
                double doubleAmount = MetaDataUtil.toDouble(MetaDataUtil.getText(amountEdit));
                // The minimum of 1 is enforced only in the production environment.
                if (AppConfig.environment == AppConfig.Environment.PRO && doubleAmount < 1) {
                    showToast("充值金额不能小于1元，请重新输入");
                    break;
                }
                try {
                    if(TextUtils.isEmpty(amount)){
                        throw new InputException("");
                    }
                    // Format limits, e.g. "12.345" has 3 decimals and is rejected, "1234567890.5"
                    // has a 10-digit integer part and is rejected, and without a dot more than 12
                    // characters is rejected.
                    int dotPos = amount.indexOf(".");
                    if (dotPos != -1) {
                        String decimal = amount.substring(dotPos + 1);
                        String integer = amount.substring(0, dotPos);
                        if (decimal.length() > 2) {
                            throw new InputException("输入金额有误，小数位不能超过2位");
                        }
                        if (integer.length() > 9) {
                            throw new InputException("充值金额超出单笔上限，请重新输入");
                        }
                    } else {
                        if (amount.length() > 12) {
                            throw new InputException("充值金额超出单笔上限，请重新输入");
                        }
                    }
                } catch (InputException e) {
                    showToast(e.getMessage());
                    break;
                }
                //调借口
                buyRequest = new BuyRequest();
                buyRequest.requestType = BuyRequest.BuyRequestType.doRecharge;
                if (!identityVerified) {
                    buyRequest.realName = MetaDataUtil.getTrimmedText(realNameEdit);
                    buyRequest.idNumber = MetaDataUtil.getTrimmedText(idNumberEdit);
                }
                // With no selected card, the typed number is sent with the grouping spaces
                // removed.
                if (TextUtils.isEmpty(bankId)) {
                    String fullNum = cardNumEdit.getText().toString().trim().replaceAll(" ", "");
                    buyRequest.cardNumber = fullNum;
                } else {
                    if("-1".equals(bankId)){
                        buyRequest.cardNumber = bankFullNum;
                    }else {
                        // The bank number view's tag holds the bank id set by showBankInfo, and
                        // its text is the number as displayed.
                        buyRequest.bankId = MetaDataUtil.getTagString(bankNumView);
                        buyRequest.cardNumber = MetaDataUtil.getText(bankNumView);
                    }

                }
                buyRequest.amount = getAmount();
                buyRequest.payAmount = getAmount();
                submitRecharge(buyRequest);
                break;
        }
    }

    @Override
    public final void onRequestSuccess(int type, Object data) {
        super.onRequestSuccess(type, data);
        // The loading flag is cleared before any branch, including the early return in the quota
        // branch.
        isLoading = false;
        switch (type) {
            case defaultMode:
                parentLayout.setVisibility(View.VISIBLE);
                rechargeInfo = (OpenRechargeInfo) data;
                amountView.setText(rechargeInfo.getBalanceAndUnit());
                //判断是否认证了
                if ("0".equals(rechargeInfo.getCert_identity())) {
                    identityVerified = false;
                    identityLayout.setVisibility(View.VISIBLE);
                } else {
                    identityVerified = true;
                    identityLayout.setVisibility(View.GONE);
                }
                showBankInfo(rechargeInfo.bank_icon,rechargeInfo.bank_id, rechargeInfo.bank_name, rechargeInfo.bank_num, rechargeInfo.quota);
                break;
            case quotaMode:
                QuotaInfo quotaInfo = (QuotaInfo)data;
                // The quota field holds the text to display; when it is empty, the bank info row
                // is hidden.
                String errMsg = quotaInfo.quota;
                if(TextUtils.isEmpty(errMsg)){
                    bankInfoLayout.setVisibility(View.GONE);
                    return;
                }
                bankInfoLayout.setVisibility(View.VISIBLE);
                // Status "1" shows the text in grey together with the bank name; any other status
                // shows it in red and clears the bank name.
                if("1".equals(quotaInfo.getStatus())){
                    SpannableStringBuilder  builder = new SpannableStringBuilder(errMsg);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.tv_color_99));
                    builder.setSpan(colorSpan,0,errMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    inputBankMaxAmountView.setText(builder);
                    inputBankNameView.setText(quotaInfo.getBank_name());
                }else{
                    SpannableStringBuilder  builder = new SpannableStringBuilder(errMsg);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.mc_red));
                    builder.setSpan(colorSpan,0,errMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    inputBankMaxAmountView.setText(builder);
                    inputBankNameView.setText("");
                }
                break;
            default:

                break;
        }
    }

    @Override
    public final void onRequestFailure(int type, ResultCallback errMsg) {
        // Clears the loading state and hides the loading view before the base class handles the
        // failure.
        isLoading = false;
        hideLoading();
        super.onRequestFailure(type, errMsg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected final void onRequestComplete(int type, Object data) {
        super.onRequestComplete(type, data);
    }

    private void showBankInfo(String bank_icon,String bank_id,String bank_name,String bank_num,String bank_quota) {
        // With no card id, the input panel is shown and any earlier quota text and bank name are
        // cleared.
        if(TextUtils.isEmpty(bank_id)){
            bankId = "";
            hasCardLayout.setVisibility(View.GONE);
            inputBankNumLayout.setVisibility(View.VISIBLE);
            inputBankMaxAmountView.setText("");
            inputBankNameView.setText("");
        }else{
            bankId = bank_id;
            hasCardLayout.setVisibility(View.VISIBLE);
            inputBankNumLayout.setVisibility(View.GONE);
            bankNameView.setText(bank_name);
            bankNumView.setText(bank_num);
            // This tag is read back in onClick as the bankId of the request.
            bankNumView.setTag(bank_id);
            bankMaxAmountView.setText(bank_quota);
            if(!TextUtils.isEmpty(bank_icon)){
                // The icon URL is stored as a tag so onClick can pass it on to the bank list; the
                // image itself is set later by BankIconCallback.
                bankIconView.setTag(bank_icon);
                ImageLoader.getInstance().loadImage(bank_icon.trim(),new BankIconCallback(this));
            }else{
                bankIconView.setTag("");
                // With no icon URL, the tag is set to empty and a default icon is shown.
                bankIconView.setImageResource(R.drawable.default_bankicon);
            }
        }

    }

    /**
     * Called on submit and when the amount field loses focus; along with the cleaned value it
     * rewrites the field and moves the cursor to the end.
     */
    private String getAmount() {
        //判断输入内容
        String amount = MetaDataUtil.getText(amountEdit);
        if (amount.endsWith(".")) {
            amount = amount.substring(0, amount.length() - 1);
            amountEdit.setText(amount);
            amountEdit.setSelection(amount.length());
        }
        return amount;
    }

    private View.OnFocusChangeListener createFocusListener() {
        return new FocusListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        finishByCode(99110);
        finishByCode(991101);
        finishByCode(991102);
    }

    /** 标题栏右侧：银行限额表 */
    static final class QueryCallback implements View.OnClickListener {
        private final RechargeAc activity;

        QueryCallback(RechargeAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The tap does nothing until the page data has arrived with a non-empty quota_url.
            if (activity.rechargeInfo != null && !TextUtils.isEmpty(activity.rechargeInfo.quota_url)) {
                LoadHtmlAc.start(activity, activity.rechargeInfo.quota_url);
            }
        }
    }

    /** 银行卡号四位一组 */
    static final class CardNumWatcher extends BankCardTextWatcher {
        CardNumWatcher(RechargeAc activity) {
            super(activity.cardNumEdit);
        }
    }

    /** 离开卡号输入框时查询这张卡的银行和限额 */
    static final class FocusListener implements View.OnFocusChangeListener {
        private final RechargeAc activity;

        FocusListener(RechargeAc activity) {
            this.activity = activity;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Queries only when the card number field loses focus and holds text.
            if (!hasFocus && v == activity.cardNumEdit && !TextUtils.isEmpty(MetaDataUtil.getText(activity.cardNumEdit))) {
                queryCardQuota(activity);
            }
        }
    }

    /** 离开金额输入框时去掉末尾的小数点 */
    static final class AmountFocusListener implements View.OnFocusChangeListener {
        private final RechargeAc activity;

        AmountFocusListener(RechargeAc activity) {
            this.activity = activity;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                // Called only for its side effect of stripping a trailing dot; the returned value
                // is discarded.
                activity.getAmount();
            }
        }
    }

    /** 以小数点开头的金额补上 0 */
    static final class AmountWatcher implements TextWatcher {
        AmountWatcher(RechargeAc activity) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Turns ".5" into "0.5"; the insert runs this method again, but the text then starts
            // with "0", so it does not repeat.
            if (s.toString().startsWith(".")) {
                s.insert(0, "0");
            }
        }
    }

    /** 银行图标加载完后显示 */
    static final class BankIconCallback extends SimpleImageLoadingListener {
        private final RechargeAc activity;

        BankIconCallback(RechargeAc activity) {
            this.activity = activity;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // The bitmap is set on bankIconView directly, not on the view passed into the
            // callback.
            activity.bankIconView.setImageBitmap(loadedImage);
        }
    }
}
