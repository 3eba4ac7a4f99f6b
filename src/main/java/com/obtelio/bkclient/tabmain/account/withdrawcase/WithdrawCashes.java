/*
 * Lets the user whose uid is read from Store withdraw money from their account balance to a bound
 * bank card. On creation, one request loads the balance and the bound card, and its reply in
 * handler fills the labels and sets balance, bankId and bankCard. The amount field keeps at most
 * two decimals. Leaving that field or pressing submit checks the amount against balance and the
 * more-than-5 floor, then shows the net amount. Submitting sends uid and the encoded trade
 * password to a check request, after which handlerpwd opens WithdrawCasehesAskFor with the
 * collected values; this screen closes when that one returns result code 1.
 */
package com.obtelio.bkclient.tabmain.account.withdrawcase;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.BaseAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.CorytTool;
import com.obtelio.bkclient.utils.RequestFraudApi;
import com.obtelio.bkclient.utils.RequestServiceInterface;
import com.obtelio.bkclient.view.BkProgressDialog;
import com.obtelio.bkclient.view.ToastShow;
import com.tendcloud.tenddata.TCAgent;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：用户提现申请提交
 */
public class WithdrawCashes extends BaseAc implements View.OnClickListener {
    /**
     * 提示信息文本
     */
    private TextView tv_notice;
    /**
     * 提款银行卡
     */
    private TextView txtRechargeType;
    private Button back;
    private ImageButton imagebtTip;
    /**
     * 提现按钮
     */
    private Button btRecharge;
    /**
     * 原始提款金额
     */
    private TextView txtRechargeMoneytitle;
    /**
     * 实际提款金额
     */
    private TextView txtRechargeRealitytitle;
    /**
     * 交易密码整行
     */
    private LinearLayout lypwd;
    /**
     * 可用余额
     */
    private TextView txtMoney;
    /**
     * 提款原始金额
     */
    private EditText edAmount;
    /**
     * 交易密码
     */
    private EditText edPwd;
    /**
     * 手续费
     */
    private TextView txtPoundage;
    /**
     * 实际提款
     */
    private TextView txtReality;
    /**
     * txtchange is set to 更换 only once the load reply shows a bound card.
     */
    private TextView txtchange, txtTitle;
    /**
     * 用户的id
     */
    private String uid = "";

    /**
     * 提示框
     */
    private ToastShow toastShow;
    /**
     * Gate for the submit button. It starts true and is cleared by handler when loading fails or
     * no card is bound. It is set true again only when the bank chooser returns a card.
     */
    private Boolean isSuess = true;
    /**
     * Bind id of the card to withdraw to. It comes from bind_id in the load reply or from the
     * chooser result, and is passed to the fraud call and to the next screen.
     */
    private String bankId = "";
    /**
     * Trimmed trade password from the last submit, kept so handlerpwd can pass it on; it is read
     * from edPwd just before the check request.
     */
    private String pwd = "";
    /**
     * txtReality里的的钱，例如1000
     */
    private String cashesAmount = "";

    private LinearLayout llChooseBank;
    /**
     * Full card number as received. Only its first and last four characters are shown, and it is
     * passed whole to WithdrawCasehesAskFor.
     */
    private String bankCard = "";
    /**
     * 进度条
     */
    private BkProgressDialog bkProgressDialog;
    /**
     * Null until the bank chooser returns; from then on it holds the chooser's extras bundle,
     * which handlerpwd reuses and adds to. Otherwise handlerpwd creates it once with bankId and
     * bankCard.
     */
    private Bundle bundles = null;
    /**
     * 可提现金额
     */
    private double balance;
    private TextView tv_note;
    /**
     * 点击时获取焦点，使金额输入框失去焦点
     */
    private LinearLayout ll;
    /**
     * 提现注意事项
     */
    private String cashNotes = "• 严禁利用充值功能进行信用卡套现、转账、洗钱等行为，一经发现，资金将退回原卡。\n\n• 请确保您银行帐号信息准确无误，否则会导致提现失败。\n\n• 提现申请提交成功后，我们将尽快为您处理，资金预计在1-2个工作日（双休日或法定节假日顺延）到账，请您注意查收。";

    /**
     * initView must run first. It resolves every view the listeners below touch, sets uid, which
     * the load request sends, and shows the progress dialog that handler dismisses when the reply
     * comes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initView();
        TCAgent.onEvent(this, "进入提现界面", "事件标签");
        AdobeAnalyticsUtil.trackState("我的账户：提现");

        imagebtTip.setOnClickListener(this);
        back.setOnClickListener(this);
        llChooseBank.setOnClickListener(this);
        btRecharge.setOnClickListener(this);
        // Load request for balance and bound card; its reply goes to handler, whose field
        // initializer has already run by this point.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("uid", uid);
        RequestServiceInterface.getThreadValue(
                "https://app-api.lendapp.example/v3.0/mobile/service/openwithdrawscash", params, handler);
        edAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                // Runs only when the field loses focus, for instance when a touch on ll takes
                // focus. Empty text is ignored, and text that does not parse returns without
                // touching any label.
                if (!arg1) {
                    String amount = edAmount.getText().toString();
                    if (amount != null && !amount.equals("")) {
                        try {
                            Double.parseDouble(amount);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        double popmoney = getProcedureMoney(Double
                                .parseDouble(amount));
                        String pounage = String.valueOf(popmoney);
                        // Checks run in this order: over balance first, then not more than 5, so
                        // exactly 5 is rejected and 5.01 accepted. Example with balance 1000: 1200
                        // shows 余额不足, while 300 shows fee 0.0元 and net 300.0元.
                        if (balance < Double.parseDouble(amount)) {
                            txtReality.setText("0.00元");
                            toastShow.show("余额不足！");
                        } else {
                            if (Double.parseDouble(amount) <= 5) {
                                txtReality.setText("0.00元");
                                toastShow.show("提现金额必须大于5元");
                            } else {
                                txtPoundage.setText(pounage + "元");
                                // BigDecimal keeps the subtraction exact. valueOf goes through
                                // Double.toString, which is why 300 typed becomes 300.0 in
                                // cashesAmount.
                                cashesAmount = BigDecimal.valueOf(
                                        Double.parseDouble(amount))
                                        .subtract(BigDecimal.valueOf(popmoney)).toString();
                                txtReality.setText(cashesAmount + "元");
                            }
                        }
                    }
                }
            }
        });
        edAmount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                // 删除“.”后面超过2位后的数据
                String temp = edt.toString();

                // A dot at index 0 (as in .123) or no dot at all (-1) returns here, so such text
                // is not trimmed.
                int posDot = temp.indexOf(".");
                if (posDot <= 0) {
                    return;
                }
                // Deletes one character, the first one past the second decimal: 12.345 has its dot
                // at 2 and three decimals, so index 5 goes and 12.34 remains. The delete calls
                // this method again, so a pasted 1.23456 is trimmed one character per call until
                // two decimals remain.
                if (temp.length() - posDot - 1 > 2) {
                    edt.delete(posDot + 3, posDot + 4);
                }
            }
        });

    }

    /**
     * Called only for touches that no view consumed; hides the keyboard opened for edAmount and
     * still lets the default handling run.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edAmount.getWindowToken(), 0);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onRestart() {
        // Makes the amount field focusable again when the user comes back to this screen, before
        // the base restart logic runs.
        edAmount.setFocusable(true);
        super.onRestart();
    }

    /**
     * 根据输入的金额计算手续费，目前始终返回0
     */
    public double getProcedureMoney(double money) {
        if (money > 0) {
            double num = money / 50000;
            // 金额超过50000时，每五万块计5块手续费（计算结果未被使用）
            if (!(num <= 1)) {
                int positn = String.valueOf(num).indexOf(".");
                double popNumber = 5 + (Double.parseDouble(String.valueOf(num - 0.000000001)
                        .substring(0, positn))) * 5;
            }
        }
        // Callers subtract this value, so the net amount shown and sent is the entered amount,
        // e.g. 300 gives 300.0.
        return 0;
    }

    /**
     * Resolves the views and puts withdraw texts over the recharge layout. The card row starts
     * with the not-bound text, which handler replaces once a bank name arrives.
     */
    public void initView() {
        txtTitle = (TextView) findViewById(R.id.main_title_name);

        txtRechargeType = (TextView) findViewById(R.id.txt_account_recharge);
        back = (Button) findViewById(R.id.cancle);
        imagebtTip = (ImageButton) findViewById(R.id.imgbt_recharge_tip);
        // Hidden from the start, so the fee dialog in onClick cannot be reached through this
        // button while it stays invisible.
        imagebtTip.setVisibility(View.INVISIBLE);
        btRecharge = (Button) findViewById(R.id.bt_recharge);
        txtRechargeMoneytitle = (TextView) findViewById(R.id.txt_recharge_moneytitle);
        txtRechargeRealitytitle = (TextView) findViewById(R.id.txt_recharge_realitytitle);
        lypwd = (LinearLayout) findViewById(R.id.ll_account_rechargepwd);
        llChooseBank = (LinearLayout) findViewById(R.id.ll_account_recharge);
        txtMoney = (TextView) findViewById(R.id.txt_recharge_balance);
        edAmount = (EditText) findViewById(R.id.ed_recharge_money);
        txtchange = (TextView) findViewById(R.id.txt_account_rechargechage);
        tv_note = (TextView) findViewById(R.id.tv_note);
        tv_note.setText(cashNotes);
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        tv_notice.getPaint().setFakeBoldText(true);//设置该属性，一次性加粗
        edAmount.setHint("提现金额须大于5元");
        ll = (LinearLayout) findViewById(R.id.ll);
        ll.setFocusable(true);
        ll.setFocusableInTouchMode(true);
        // Touching the background moves focus to ll, which takes focus from edAmount and so
        // triggers the amount check in onFocusChange. Returning false leaves the touch unconsumed.
        ll.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                ll.setFocusable(true);
                ll.setFocusableInTouchMode(true);
                ll.requestFocus();
                return false;
            }
        });
        edPwd = (EditText) findViewById(R.id.txt_recharge_rechargepwd);
        txtPoundage = (TextView) findViewById(R.id.txt_recharge_poundage);
        txtReality = (TextView) findViewById(R.id.txt_recharge_reality);

        // uid must be set here before onCreate builds the load request.
        uid = Store.getUserUid(this);

        txtTitle.setText("提现");
        btRecharge.setText("提现");
        txtRechargeMoneytitle.setText("提现金额");
        txtRechargeType.setText("尚未绑定银行卡,请点击这里绑定");
        txtRechargeRealitytitle.setText("实际提现金额：");

        back.setVisibility(View.VISIBLE);
        lypwd.setVisibility(View.VISIBLE);
        toastShow = new ToastShow(this);
        // The dialog shown here stays up until handler or handlerpwd receives a message.
        bkProgressDialog = BkProgressDialog.getInstance(this);
        bkProgressDialog.show();
        bkProgressDialog.setContentText("加载中，请稍后……");
    }

    /**
     * Receives the load reply on the thread that built it. Every message dismisses the progress
     * dialog first. For what 273 it shows the generic error and blocks submission; for what 546 it
     * parses the JSON in the result extra; other values do nothing more.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            bkProgressDialog.dismiss();// 取消进度条
            if (msg.what == 273) {
                isSuess = false;
                toastShow
                        .show(getResources().getString(R.string.trhow));
            } else if (msg.what == 546) {
                Bundle bundle = msg.getData();

                try {
                    JSONObject json = new JSONObject(bundle.getString("result"));
                    String errorcode = json.getString("code");

                    // A code of 200 is handled as a refusal here: the server message is shown and
                    // submission is blocked. Any other code reads the result object.
                    if (errorcode.equals("200")) {
                        isSuess = false;

                        toastShow.show(json.getString("message"));
                    } else {
                        JSONObject result = json.getJSONObject("result");

                        // Without a bank name there is no card to pay out to, so submission stays
                        // blocked. The balance is still shown and stored so the amount checks
                        // work.
                        if (result.getString("bank_name") == null
                                || "".equals(result.getString("bank_name"))) {
                            isSuess = false;
                            toastShow.show("请先绑定银行卡");
                            txtRechargeType.setText("尚未绑定银行卡,请点击这里绑定");
                            txtMoney.setText("￥"
                                    + CorytTool.valueIsNull(result
                                    .getString("balance")));
                            // Commas are stripped before parsing, so 1,234.50 becomes 1234.5.
                            balance = Double.parseDouble(CorytTool
                                    .valueIsNull(result.getString("balance"))
                                    .replaceAll(",", ""));
                        } else {
                            txtchange.setText("更换");
                            bankCard = CorytTool.valueIsNull(result
                                    .getString("card_number"));
                            // Masks the card as its first four characters, eight stars, then its
                            // last four after the bank name: 1234567812345678 shows as
                            // 1234********5678. Both substrings need the number to have at least
                            // four characters.
                            if (bankCard != null && !bankCard.equals("")) {
                                txtRechargeType.setText(result
                                        .getString("bank_name")
                                        + "("
                                        + bankCard.substring(0, 4)
                                        + "********"
                                        + bankCard.substring(
                                        bankCard.length() - 4,
                                        bankCard.length()) + ")");
                            }
                            // getString throws JSONException if bind_id is absent, which leads to
                            // the catch below and the generic error.
                            bankId = result.getString("bind_id");
                            txtMoney.setText("￥"
                                    + CorytTool.valueIsNull(result
                                    .getString("balance")));
                            balance = Double.parseDouble(CorytTool
                                    .valueIsNull(result.getString("balance"))
                                    .replaceAll(",", ""));


                        }
                    }
                } catch (JSONException e) {
                    toastShow
                            .show(getResources().getString(R.string.trhow));
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Receives the password check reply. As in handler, code 200 shows the server message. Any
     * other code with a result key opens WithdrawCasehesAskFor; without that key only the dialog
     * closes.
     */
    private Handler handlerpwd = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            bkProgressDialog.dismiss();// 取消进度条
            if (msg.what == 273) {
                toastShow
                        .show(getResources().getString(R.string.trhow));
            } else if (msg.what == 546) {
                Bundle bundle = msg.getData();

                try {
                    JSONObject json = new JSONObject(bundle.getString("result"));

                    String errorcode = json.getString("code");

                    if (errorcode.equals("200")) {
                        toastShow.show(json.getString("message"));
                    } else {

                        if (json.has("result")) {
                            Intent in = new Intent(WithdrawCashes.this,
                                    WithdrawCasehesAskFor.class);
                            // A new bundle is made only when the chooser never returned. Otherwise
                            // the chooser's extras, which already hold bankId and bankCard, are
                            // reused.
                            if (bundles == null) {
                                bundles = new Bundle();
                                bundles.putString("bankId", bankId);
                                bundles.putString("bankCard", bankCard);

                            }
                            bundles.putString("pwd", pwd);
                            bundles.putString("cashesAmount", cashesAmount);

                            // cashesAmount is the net amount after the fee, and cashesAmount1 is
                            // the raw text typed in edAmount; with a zero fee they differ only in
                            // format, e.g. 300.0 and 300.
                            bundles.putString("cashesAmount1", edAmount
                                    .getText().toString());
                            bundles.putString("uid", uid);
                            in.putExtras(bundles);
                            // Request code 1 is the one onActivityResult checks before closing
                            // this screen.
                            startActivityForResult(in, 1);
                        }
                    }
                } catch (JSONException e) {
                    toastShow
                            .show(getResources().getString(R.string.trhow));
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 银行选择返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Bank chooser result. With data, it adopts the new card, re-enables submission and shows
        // the bank name and masked number on two lines; without data nothing changes. The card
        // again needs at least four characters.
        if (requestCode == 0
                && resultCode == 0) {
            if (data != null) {
                bundles = data.getExtras();
                bankCard = bundles.getString("bankCard");
                bankId = bundles.getString("bankId");
                isSuess = true;
                txtRechargeType.setText(bundles.getString("bankName") + "\n"
                        + bankCard.substring(0, 4) + "********"
                        + bankCard.substring(bankCard.length() - 4, bankCard.length()));
            }

        }
        // When the confirmation screen returns result code 1, the withdrawal flow is over and this
        // screen closes too.
        if (requestCode == 1
                && resultCode == 1) {

            WithdrawCashes.this.finish();
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.ll_account_recharge:// 选择银行卡
                TCAgent.onEvent(this, "提现界面-选择银行按钮", "事件标签");
                // Request code 0 routes the chosen card back to onActivityResult.
                Intent intent = new Intent(this,
                        WithdrawCasehesChooseBankActivity.class);
                intent.putExtra("activiyt_type", "accountcash");
                startActivityForResult(intent, 0);
                break;
            case R.id.imgbt_recharge_tip:// 手续费
                TCAgent.onEvent(this, "提现界面-提现手续费按钮", "事件标签");
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("0~50000元，手续费5元 \n50001元~100000元\n手续费10元，以此类推")
                        .setPositiveButton("确定", null).show();
                break;
            case R.id.bt_recharge:// 提现
                AdobeAnalyticsUtil.trackAction("我的账户：提现：按钮-提现");
                // Submit does nothing while isSuess is false.
                if (isSuess) {
                    TCAgent.onEvent(this, "提现界面-提现按钮", "事件标签");
                    Double amount;
                    // Empty text counts as 0.0. Text that does not parse shows the enter-amount
                    // prompt and stops.
                    try {
                        amount = edAmount.getText().toString().equals("") ? 0.0
                                : Double.parseDouble(edAmount
                                .getText().toString().trim());
                    } catch (NumberFormatException e) {
                        toastShow.show("请输入提现金额");
                        break;
                    }
                    // This first block only refreshes the fee and net labels, repeating the
                    // focus-loss checks; the chain below decides whether to submit.
                    if (amount != null && !amount.equals("")) {
                        double popmoney = getProcedureMoney(amount);
                        if (balance < amount) {
                            txtReality.setText("0.00元");
                            toastShow.show("余额不足！");
                        } else {
                            if (amount <= 5) {
                                txtReality.setText("0.00元");
                                toastShow.show("提现金额必须大于5元");
                            } else {
                                txtPoundage.setText(popmoney + "元");
                                cashesAmount = BigDecimal.valueOf(
                                        amount).subtract(
                                        BigDecimal.valueOf(popmoney))
                                        .toString();
                                txtReality.setText(cashesAmount + "元");
                            }
                        }
                    }
                    // Checks run in order: empty text, amount not above zero, empty password, over
                    // balance, not more than 5. The first failure shows its message and nothing is
                    // sent.
                    if (edAmount.getText().toString().equals("")) {
                        toastShow.show("请输入提现金额");
                    } else {
                        if (amount <= 0) {

                            toastShow.show("提现金额必须大于零");
                        } else if (edPwd.getText().toString().equals("")
                                || edPwd.getText() == null) {

                            toastShow.show("请输入交易密码");
                        } else if (amount == null || amount.equals("")) {
                            if (bankId == null || "".equals(bankId)) {
                                toastShow.show("请先绑定银行卡");
                            }
                        } else {

                            if (balance < amount) {
                                txtReality.setText("0.00元");
                                toastShow.show("余额不足！");
                            } else {
                                if (amount <= 5) {
                                    txtReality.setText("0.00元");
                                    toastShow.show("提现金额必须大于5元");
                                } else {
                                    // pwd is stored before sending so handlerpwd can forward it.
                                    // The request carries uid and the password as returned by
                                    // CorytTool.ecodeByMD5.
                                    pwd = edPwd.getText().toString().trim();
                                    LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                                    params.put("uid", uid);
                                    params.put("tradePwd",
                                            CorytTool.ecodeByMD5(pwd));

                                    RequestServiceInterface.getThreadValue(
                                            "https://app-api.lendapp.example/v3.0/mobile/service/checkTransferPwd",
                                            params, handlerpwd);
                                    // Called right after the check request starts, without waiting
                                    // for its reply, with bankId and the label withdraw.
                                    RequestFraudApi.requestFraudApi(WithdrawCashes.this, bankId, "withdraw");

                                }
                            }
                        }
                    }
                }
                break;
            case R.id.cancle:

                WithdrawCashes.this.finish();
                break;

            default:
                break;
        }

    }

    /**
     * super.onResume runs before TCAgent.onResume, and onPause calls TCAgent.onPause after its
     * super call, so each visible span gets one resume and one pause call.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 告知 TalkingData 需要进行统计的页面
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 告知 TalkingData 结束该页面的统计
        TCAgent.onPause(this);

    }
}
