/*
 * Lets the user enter a card number, grouped in fours as it is typed, and checks it with a quota
 * query. On status "1" it returns to backActivity with the bank's icon, name and quota, bank_id
 * "-1", a masked number and the full number. Any other reply shows the returned quota text as a
 * toast.
 */
package com.obtelio.bkclient.tabmain.recharge;

import com.obtelio.bkclient.controller.input.BankCardTextWatcher;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.TrackingUtil;
import com.syvotia.store.database.Store;
import com.obtelio.bkclient.model.QuotaInfo;
import com.obtelio.bkclient.tabmain.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.TreeMap;

/**
 * 添加银行卡
 */
public class RechargeAddBankCardAc extends BaseActivity {
    EditText cardNumEdit;
    private final int queryType = 2;
    /**
     * The screen to return to, read from the "backAc" extra; the success path builds an Intent
     * with it, so the extra has to be present.
     */
    public Class<?> backActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recharge_addbankcard);
        setTitleText("");
        Intent intent = getIntent();
        backActivity = (Class<?>) intent.getSerializableExtra("backAc");
        if(intent.hasExtra("adobe_state")){
            pageName = intent.getStringExtra("adobe_state") + "：添加银行卡";
        }else {
            pageName = "";
        }
        TCAgent.c(this,pageName);
        TrackingUtil.trackState(pageName);
        cardNumEdit = (EditText) findViewById(R.id.et_input_cardnum);
        cardNumEdit.addTextChangedListener(new BankCardWatcher(this));
        cardNumEdit.setOnFocusChangeListener(new BankCardFocusListener(this));
    }

    public void clicks(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                TCAgent.b(this,"","");
                // Spaces inserted by the grouping watcher are removed before checking and sending
                // the number.
                if (TextUtils.isEmpty(cardNumEdit.getText().toString().trim().replaceAll(" ", ""))) {
                    showToast("请输入银行卡号");
                    break;
                }
                String fullNum = cardNumEdit.getText().toString().trim().replaceAll(" ", "");
                TreeMap<String, String> params = new TreeMap<>();
                params.put("uid", Store.getUserUid(RechargeAddBankCardAc.this));
                params.put("bank_id","");
                params.put("bankCardNO",fullNum);
                sendRequest("",params, queryType);
                break;
        }
    }

    @Override
    public final void onRequestSuccess(int type, Object data) {
        hideLoading();
        switch (type){
            case queryType:
                QuotaInfo quotaInfo = (QuotaInfo)data;
                String errMsg = quotaInfo.quota;
                // A missing status or any value other than "1" counts as a failure, and the quota
                // text is shown as the message.
                if(quotaInfo.status == null || !"1".equals(quotaInfo.status)){
                    showToast(errMsg);
                    return;
                }
                Intent intent = new Intent(RechargeAddBankCardAc.this,backActivity);
                // CLEAR_TOP|SINGLE_TOP brings back the existing instance of backActivity, which
                // then receives these extras in onNewIntent.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("isResetBankInfo",true);
                intent.putExtra("bank_icon",quotaInfo.bank_icon);
                // "-1" tells RechargeAc that the card was added by number, so it pays with
                // bank_fullnum.
                intent.putExtra("bank_id","-1");
                intent.putExtra("bank_name",quotaInfo.bank_name);
                //单笔金额
                intent.putExtra("quota",quotaInfo.quota);
                String fullNum = cardNumEdit.getText().toString().trim().replaceAll(" ", "");
                StringBuffer buffer = new StringBuffer("");

                // Masks the number, e.g. "6222021234567890" becomes "****7890"; with 4 or fewer
                // digits only "****" is sent.
                int length = fullNum.length();
                buffer = buffer.append("****");
                if(!TextUtils.isEmpty(fullNum)){
                    if(length>4){
                        buffer.append(fullNum.substring(length-4,length));
                    }
                }
                intent.putExtra("bank_num",buffer.toString());
                intent.putExtra("bank_fullnum",fullNum);
                startActivity(intent);
                break;
            default:
                break;
        }
    }



    /** 银行卡号四位一组 */
    static final class BankCardWatcher extends BankCardTextWatcher {
        BankCardWatcher(RechargeAddBankCardAc activity) {
            super(activity.cardNumEdit);
        }
    }

    /** 进入卡号输入框时光标放到末尾 */
    static final class BankCardFocusListener implements View.OnFocusChangeListener {
        private final RechargeAddBankCardAc activity;

        BankCardFocusListener(RechargeAddBankCardAc activity) {
            this.activity = activity;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Puts the cursor after the last character whenever the field gains focus.
                activity.cardNumEdit.setSelection(activity.cardNumEdit.length());
            }
        }
    }
}
