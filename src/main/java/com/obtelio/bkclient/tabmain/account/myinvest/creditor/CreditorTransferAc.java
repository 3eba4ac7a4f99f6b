/*
 * Shows a creditor-rights transfer form for the position id passed in the launching intent, fills
 * it from a server response, and submits the transfer with the user's trade password and a chosen
 * rebate option. onCreate reads the id, binds the views and sends request 1101; onRequestSuccess
 * fills the summary and offers the rebate options. The option currently chosen lives as the tag of
 * rebateLayout, which showRebate writes and the submit button reads, so submitting is refused
 * until an option has been shown. A successful submit (request 1102) ends in a dialog whose
 * confirm button returns result 21 and closes the page.
 */
package com.obtelio.bkclient.tabmain.account.myinvest.creditor;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.net.callback.ResultCallback;
import com.syvotia.util.EncryptUtil;
import com.syvotia.util.LogUtil;
import com.syvotia.util.StringUtils;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.controller.adapter.RebateAdapter;
import com.obtelio.bkclient.model.AccountTransferIndexInfo;
import com.obtelio.bkclient.model.AccountTransferIndexRebateInfo;
import com.obtelio.bkclient.tabmain.selmenex.LoadHtmlAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.info.VerifyIdentityAc;
import com.obtelio.bkclient.view.BankPickerDialog;
import com.obtelio.bkclient.view.dialog.ConfirmDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;
import java.util.TreeMap;

public class CreditorTransferAc extends BaseActivity implements OnClickListener {

    /**
     * Id of the position being transferred, read from the launching intent; while it is null the
     * page binds nothing and sends no request.
     */
    private String argLib = null;
    private TextView agreementUrlText;
    private EditText passwordInput;
    private TextView forgetPasswordText;
    private Button submitButton;
    private TextView lidText;
    private TextView overDeadlineText;
    private TextView transferAgingText;
    private TextView transferAmountText;
    private TextView rebateValueText;
    private TextView factorageText;
    private TextView factAmountText;
    private TextView factorageValueText;
    /**
     * Its tag holds the rebate option currently shown and later submitted; the tag stays null
     * until showRebate runs.
     */
    RelativeLayout rebateLayout;
    ImageView rebateIconImage;
    /**
     * Created on the first open of the picker and reused afterwards, so its adapter keeps the list
     * passed on that first open.
     */
    private BankPickerDialog rebatePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageName = "";
    	TCAgent.c(this, pageName);
       	TrackingUtil.trackPage(pageName);
        setContentView(R.layout.fm_creditor_transfer);

        if (getIntent() != null && getIntent().getExtras() != null) {

            Bundle bundle = getIntent().getExtras();

            if (bundle.containsKey("")) {
                argLib = bundle.getString("");
            }

        }

        // Without an id there is nothing to load, so the views stay unbound, no click listeners
        // are set and only the error is logged.
        if (null == argLib) {
            LogUtil.error("CreditorTransferAc Arg Error! argLib is NULL!");
        } else {
            setTitleText("");
            lidText = (TextView) findViewById(R.id.tv_lid);
            overDeadlineText = (TextView) findViewById(R.id.tv_over_deadline);
            transferAgingText = (TextView) findViewById(R.id.tv_transfer_aging);
            transferAmountText = (TextView) findViewById(R.id.tv_transfer_amount);
            rebateValueText = (TextView) findViewById(R.id.tv_rebate_value);
            rebateLayout = (RelativeLayout) findViewById(R.id.rl_transfer_rebate);
            rebateIconImage = (ImageView) findViewById(R.id.img_transfer_rebate_icon);
            factorageText = (TextView) findViewById(R.id.tv_factorage);
            factorageValueText = (TextView) findViewById(R.id.tv_factorage_value);
            factAmountText = (TextView) findViewById(R.id.tv_fact_amount);
            passwordInput = (EditText) findViewById(R.id.et_transfer_password);
            forgetPasswordText = (TextView) findViewById(R.id.tv_forget_password);
            agreementUrlText = (TextView) findViewById(R.id.tv_agreement_url);
            submitButton = (Button) findViewById(R.id.btn_submit);

            agreementUrlText.setOnClickListener(this);
            forgetPasswordText.setOnClickListener(this);
            submitButton.setOnClickListener(this);

            // The id is shown at once; the other fields wait for the 1101 response.
            lidText.setText(argLib);

            TreeMap<String, Object> map = new TreeMap<String, Object>();
            map.put("", argLib);
            // Request code 1101 routes the response to the first case of onRequestSuccess.
            sendRequest("\u6211\u7684\u6295\u8d44-\u8fdb\u5165\u503a\u6743\u8f6c\u8ba9", map, 1101);


        }

    }

    @Override
    public final void onRequestSuccess(int requestType, Object data) {
        super.onRequestSuccess(requestType, data);

        switch (requestType) {
            // transfer index info loaded
            case 1101:
                AccountTransferIndexInfo info = (AccountTransferIndexInfo) data;
                if(info != null){
                    // The rules button in the title bar is added only when the response carries a
                    // non-empty rule link.
                    if(StringUtils.isNotEmpty(info.getRule_url())){
                        setRightButton("", new RuleClickListener(this, info));
                    }
                    overDeadlineText.setText(info.getOver_deadline());
                    transferAgingText.setText(info.getTransfer_aging());
                    // The agreement link is kept as the view's tag for the click handler; until
                    // this response arrives the tag is null and taps on the link do nothing.
                    agreementUrlText.setTag(info.getAgreement_url());
                    List<AccountTransferIndexRebateInfo> rebateInfoList = info.getRebate_list();
                    // The first option is shown as the default, which also makes it the one
                    // submitted unless the user picks another; with a null or empty list no option
                    // is stored and submit is refused.
                    if(rebateInfoList != null && !rebateInfoList.isEmpty()){
                        showRebate(rebateInfoList.get(0));
                        // The listener captures this list, so the picker offers exactly the
                        // options from this response.
                        rebateLayout.setOnClickListener(new RebateClickListener(rebateInfoList));
                    }
                }
                break;
            // transfer submitted
            case 1102:
                // Made non-cancelable below, so the dialog stays up until its confirm button runs
                // TransferDoneClickListener.
                final ConfirmDialog finishDialog = new ConfirmDialog(this);
                finishDialog.setCanceledOnTouchOutside(false);
                finishDialog.setCancelable(false);
                finishDialog.setContentText("");
                finishDialog.setConfirmButton("", new TransferDoneClickListener(this));
                finishDialog.show();
                break;
        }

    }

    @Override
    public final void onRequestFailure(int requestType,
                            ResultCallback callBack) {
        // Failures are only passed to BaseActivity; this page adds no handling of its own.
        super.onRequestFailure(requestType, callBack);
    }

    /**
     * Displays one rebate option and stores it as rebateLayout's tag, the value the submit button
     * later sends; a null argument changes nothing on screen or in the tag.
     */
    private void showRebate(AccountTransferIndexRebateInfo info){
        if(info != null) {
            rebateLayout.setTag(info);
            transferAmountText.setText(info.getTransfer_amount() +"");
            rebateValueText.setText(info.getRebate_value());
            // The description view is only ever made visible here; this method does not hide it
            // when an option has no description.
            if (StringUtils.isNotEmpty(info.getRebate_desc())) {
                factorageValueText.setText(info.getRebate_desc());
                factorageValueText.setVisibility(View.VISIBLE);
            }
            factorageText.setText(info.getFactorage() + "");
            factAmountText.setText(info.getFact_amount());
        }

    }


    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {

            case R.id.btn_submit: {
                TCAgent.b(CreditorTransferAc.this, pageName,
                           "");

                String pwd = passwordInput.getText().toString();
                // An empty password is rejected with a toast before anything is sent.
                if (pwd == null || TextUtils.isEmpty(pwd)) {
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                } else {
                    // The tag written by showRebate; it is null when the index response had no
                    // rebate options or has not arrived yet.
                    AccountTransferIndexRebateInfo rebateInfo = (AccountTransferIndexRebateInfo)rebateLayout.getTag();
                    if(rebateInfo == null){
                        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                    }else {
                        TreeMap<String, Object> map = new TreeMap<String, Object>();

                        map.put("", argLib);
                        map.put("rebate_key", rebateInfo.getRebate_key());
                        // The password goes through EncryptUtil.encrypt before it is put into the
                        // request map, so the map never holds the typed text.
                        map.put("tradePwd", EncryptUtil.encrypt(pwd));
                        // Code 1102 makes onRequestSuccess show the completion dialog.
                        sendRequest("\u6211\u7684\u6295\u8d44-\u786e\u8ba4\u503a\u6743\u8f6c\u8ba9", map, 1102);
                    }
                }
                break;
            }

            case R.id.tv_forget_password: {
                TCAgent.b(CreditorTransferAc.this, pageName,
                           "");

                VerifyIdentityAc.startWithMode(this, 2);
                break;
            }

            case R.id.tv_agreement_url: {
                TCAgent.b(CreditorTransferAc.this, pageName,
                           "");

                if (agreementUrlText.getTag() != null) {
                    String url = (String) agreementUrlText.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putString("web_view_title", "");
                    bundle.putString("web_view_url", url);
                    bundle.putString("adobeTitle", "");
                    openActivity(LoadHtmlAc.class, bundle);
                }

                break;
            }

        }
    }

    // Opens the rebate picker and applies the selected rebate option.
    final class RebateClickListener implements OnClickListener{
        /**
         * The full option list from the index response; the positions the picker reports index
         * into it.
         */
        private List<AccountTransferIndexRebateInfo> rebateList;

        public RebateClickListener(List<AccountTransferIndexRebateInfo> rebateList){
            this.rebateList = rebateList;
        }

        @Override
        public final void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            TCAgent.b(CreditorTransferAc.this, pageName,
                       "");

            // Disabling the row while the picker is open keeps a second tap from opening it again;
            // the dismiss listener below re-enables it and restores the dropdown icon.
            rebateLayout.setClickable(false);
            rebateIconImage.setImageResource(R.drawable.btn_arrow_down);

            if(rebatePopup == null){
                rebatePopup= new BankPickerDialog(CreditorTransferAc.this);

                RebateAdapter adapter =  new RebateAdapter(CreditorTransferAc.this);
                adapter.items = rebateList;
                rebatePopup.setHeaderText("");
                rebatePopup.setData(rebateList, adapter);
            }

            // Both listeners are set again on every open, replacing the ones from the previous
            // open.
            rebatePopup.setItemClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped view's tag carries its position in rebateList; for example tag 1
                    // shows the second option and makes it the one submitted.
                    int index = (Integer) v.getTag();
                    rebatePopup.dismiss();
                    showRebate(rebateList.get(index));
                }
            });

            rebatePopup.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    rebateLayout.setClickable(true);
                    rebateIconImage.setImageResource(R.drawable.btn_dropdown);
                }
            });
            rebatePopup.showPicker();
        }
    }

    /**
     * 标题栏右侧：转让规则
     */
    static final class RuleClickListener implements OnClickListener {
        /**
         * Holds the activity and the response that supplied the rule link, so the page opened is
         * always the link from the 1101 response that created this listener.
         */
        private final CreditorTransferAc activity;
        private final AccountTransferIndexInfo info;

        RuleClickListener(CreditorTransferAc activity, AccountTransferIndexInfo info) {
            this.activity = activity;
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("web_view_title", "");
            bundle.putString("web_view_url", info.getRule_url());
            activity.openActivity(LoadHtmlAc.class, bundle);
        }
    }

    /**
     * 转让成功的提示：确定后关闭本页
     */
    static final class TransferDoneClickListener implements OnClickListener {
        private final CreditorTransferAc activity;

        TransferDoneClickListener(CreditorTransferAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Result code 21 with isTransfered set to true lets the launching page see that a
            // transfer went through before this page closes.
            activity.setResult(21, new Intent().putExtra("isTransfered", true));
            activity.finish();
        }
    }
}
