/*
 * Lets the user add a new bank card or change an existing one. The action extra picks the mode: 1
 * adds a card and 2 modifies one, and in modify mode the card's current details are requested
 * first and then filled into the form. `cardInfo` is the shared form state, and it is filled from
 * four places: the bank picker, the region result that arrives through `onNewIntent`, the text
 * fields, and the detail response. The Next button checks the fields in a fixed order and submits
 * them. On success the activity returns to `backActivityClass` and asks it to refresh its data.
 */
package com.obtelio.bkclient.tabmain.account.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvotia.store.database.DBHelper;
import com.syvotia.store.database.Store;
import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.controller.adapter.BankListAdapter;
import com.obtelio.bkclient.model.AddressInfo;
import com.obtelio.bkclient.model.BankCardDetailInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.view.BankPickerDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class AddOrModifyBankCardAc extends BaseActivity {

    /**
     * Request codes passed to `sendRequest` and matched in `onRequestSuccess`; add and modify both
     * submit with `codeAdd`, so its success branch looks at `action` to tell them apart.
     */
    private final int codeAdd = 1;
    private final int codeBankList = 4;
    private final int codeBankDetail = 5;

    /**
     * Set to 1 (add) or 2 (modify) from extras; if the intent has no extras it stays 0, and then
     * no title is set, no detail is loaded and Next sends no request.
     */
    private int action;
    private int sourceType;
    private String verifyCode;
    private String bindId;
    /**
     * Where the activity goes after a successful submit; it is only set when the caller puts it in
     * the extras.
     */
    private Class<?> backActivityClass = null;


    // UI 控件
    Button chooseCardButton;
    private Button chooseRegionButton;
    private TextView nameText;
    private EditText cardNumberEdit;
    private EditText branchEdit;

    /**
     * Stays null until the bank list response arrives. A request is only sent while it is null, so
     * once any list has arrived, even an empty one, later taps send no new request.
     */
    private List<TreeMap<String, String>> bankList;
    private BankPickerDialog bankPickerDialog;

    /**
     * Replaced as a whole by the detail response in modify mode, so later edits and the submit
     * work on the server's copy.
     */
    BankCardDetailInfo cardInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_add_bank_card);

        // Starts empty so that in add mode every check on Next fails until the user fills it in,
        // and so the picker and region callbacks have an object to write into.
        cardInfo = new BankCardDetailInfo();

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            sourceType = extras.getInt("");
            // Add mode is the default when extras exist but carry no action.
            action = extras.getInt("EXTRA_ACTION", 1);
            verifyCode = extras.getString("EXTRA_VERIFY_CODE");
            bindId = extras.getString("EXTRA_BIND_ID");
            backActivityClass = (Class<?>) getIntent().getSerializableExtra("EXTRA_BACK_ACTIVITY_CLASS");
        }

        switch (action) {
            case 1:
                setTitleText("");
                pageName = "";
                break;
            case 2:
                pageName = "";
                setTitleText("");

                // Modify mode loads the existing card by `bind_id`; the reply fills the form in
                // the `codeBankDetail` branch of `onRequestSuccess`.
                TreeMap<String, String> param = new TreeMap<String, String>();
                param.put("bind_id", bindId);
                sendRequest("银行卡基本信息", param,
                        codeBankDetail);

                break;

            default:
                break;
        }


        // `pageName` is assigned in the switch above, so page tracking must come after it.
        TCAgent.onPageStart(this, pageName);
        TrackingUtil.trackPage(pageName);
    }

    @Override
    protected final void initViews() {

        chooseCardButton = (Button) findViewById(R.id.btn_chose_card);

        chooseRegionButton = (Button) findViewById(R.id.btn_chose_region);

        nameText = (TextView) findViewById(R.id.tv_name);

        cardNumberEdit = (EditText) findViewById(R.id.et_card_number);

        branchEdit = (EditText) findViewById(R.id.et_branch);


        // The holder name comes from the stored real name and is only displayed; it is never put
        // into the submit parameters.
        nameText.setText(MetaDataUtil.formatName(Store
                .getUserReal_name(this)));

        nameText.setText(MetaDataUtil.formatName(Store
                .getUserReal_name(this)));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        AddressInfo data = (AddressInfo) intent
                .getSerializableExtra("EXTRA_DATA");

        if (data != null) {
            cardInfo.setProvince(data.getProvincesId());
            cardInfo.setCity(data.getCityId());

            chooseRegionButton.setText(data.getProvincesName() + " "
                    + data.getCityName());
        }
    }

    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {

            case R.id.btn_chose_card:

                if (MetaDataUtil.isEmpty(bankList)) {

                    if (bankList == null) {

                        TreeMap<String, String> param = new TreeMap<String, String>();
                        // Gives a six-digit number: `Math.random()` is in [0,1), so the product is
                        // floored to 0..899998, and adding 100000 gives 100000..999998.
                        param.put("", String
                                .valueOf((long) (Math.random() * 899999L) + 100000L));
                        sendRequest("",
                                param, codeBankList);
                    }

                } else {

                    // A list is already cached, so the picker opens without another request.
                    showBankPicker();
                }

                break;

            case R.id.btn_chose_region:
                // `CityListAc` records this class as the caller, and the chosen region comes back
                // through `onNewIntent`.
                CityListAc.startBankProvinceSelect(this, 0);
                break;

            case R.id.btn_next:
                // The text fields are copied into `cardInfo` first, so the checks below see what
                // is on screen now.
                cardInfo.setCard_number(MetaDataUtil.getText(cardNumberEdit));
                cardInfo.setBranch(MetaDataUtil.getText(branchEdit));

                // The checks run in order: bank, card number, province, city, branch. Only the
                // first failing one shows a toast, and no request is sent.
                if (TextUtils.isEmpty(cardInfo.getBank_id())) {
                    showToast(
                            "请选择银行名称");
                } else if (TextUtils.isEmpty(cardInfo.getCard_number())) {
                    showToast(
                            "银行卡号不能为空");
                } else if (TextUtils.isEmpty(cardInfo.getProvince())) {
                    showToast("");
                } else if (TextUtils.isEmpty(cardInfo.getCity())) {
                    showToast("");
                } else if (TextUtils.isEmpty(cardInfo.getBranch())) {
                    showToast(
                            "开户支行不能为空");
                } else {
                    TreeMap<String, String> param = new TreeMap<String, String>();
                    param.put("bank_id", cardInfo.getBank_id());
                    param.put("card_number", cardInfo.getCard_number());
                    param.put("branch", cardInfo.getBranch());
                    param.put("province", cardInfo.getProvince());
                    param.put("city", cardInfo.getCity());
                    // `verifyCode` comes from the extras unchanged.
                    param.put("verification_code", verifyCode);

                    switch (action) {
                        case 1:

                            sendRequest("",
                                    param, codeAdd);

                            TCAgent.onEvent(this, pageName,
                                    "添加：卡信息：按钮-下一步；");

                            break;
                        case 2:
                            // Modify also sends `bind_id` to name the card being changed.
                            param.put("bind_id", bindId);

                            sendRequest("",
                                    param, codeAdd);

                            TCAgent.onEvent(this, pageName,
                                    "修改：卡信息：按钮-下一步");

                            break;

                        default:
                            break;
                    }

                }

                // This event is logged whenever Next is tapped in add mode with source type 1,
                // even if a check above failed.
                if (sourceType == 1
                        && action == 1) {
                    TCAgent.onEvent(this, "选择银行卡：绑卡",
                            "");
                }

                break;

            default:
                break;
        }
    }

    @Override
    public final void onRequestSuccess(int eventId,
                                       Object dataObj) {
        super.onRequestSuccess(eventId, dataObj);
        switch (eventId) {
            case codeAdd:
                if (action == 1) {
                    showToast("银行卡添加成功！");

                    TCAgent.onEvent(this, pageName,
                            "");
                } else {
                    showToast("您的银行卡修改成功！");

                }

                // Removes the stored verify-time record, whose key is a fixed prefix plus the
                // user's phone number.
                Store.removeVerifyTime(AddOrModifyBankCardAc.this,
                        "RECORD_CURR_OBTAIN_TIME17"
                                + Store.getUserPhone(this));

                // Clear-top with single-top returns to an existing instance of the target, and the
                // extra tells it to reload.
                Intent intent = new Intent(this, backActivityClass);

                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                intent.putExtra("EXTRA_REQUIRE_UPDATE_DATA", true);
                startActivity(intent);

                break;
            case codeBankDetail:

                // The response replaces the form state, so its `bank_id` is what the picker later
                // preselects.
                cardInfo = (BankCardDetailInfo) dataObj;

                if (cardInfo != null) {
                    chooseCardButton.setText(cardInfo.getBank_name());
                    cardNumberEdit.setText(cardInfo.getCard_number());
                    branchEdit.setText(cardInfo.getBranch());

                    if (!MetaDataUtil.isEmpty(cardInfo.getProvince())
                            && !MetaDataUtil.isEmpty(cardInfo.getCity())) {

                        // Province and city names are looked up in the local database by the ids
                        // from the response.
                        chooseRegionButton.setText(DBHelper.getInstance()
                                .getProvinceName(cardInfo.getProvince())
                                + " "
                                + DBHelper.getInstance().getCityName(
                                cardInfo.getCity()));
                    }

                }
                break;

            case codeBankList:

                // Cached so that later taps open the picker straight away.
                bankList = (ArrayList<TreeMap<String, String>>) dataObj;

                showBankPicker();
                break;


            default:
                break;
        }
    }

    /**
     * The dialog is created once and reused; the preselected index and the listener are set again
     * on every call.
     */
    private synchronized void showBankPicker() {

        if (!MetaDataUtil.isEmpty(bankList)) {
            if (bankPickerDialog == null) {
                bankPickerDialog = new BankPickerDialog(this);

                bankPickerDialog.setHeaderText("");
                bankPickerDialog
                        .setData(bankList, new BankListAdapter(this,
                                bankList, "bname",
                                MetaDataUtil.ItemType.BANK));
            }

            // 预选与当前银行卡相同的银行，找不到时选第一个
            int position = 0;
            // Looks for the first bank entry whose value matches the card's bank id. For example,
            // a match at index 3 opens the picker on 3; no match, or no bank id, opens it on 0.
            if (bankList != null && cardInfo != null && !MetaDataUtil.isEmpty(cardInfo.getBank_id())) {

                for (int currIndex = 0; currIndex < bankList.size(); currIndex++) {
                    TreeMap<String, String> currBank = bankList.get(currIndex);

                    if (currBank != null
                            && cardInfo.getBank_id().equals(
                            currBank.get(""))) {
                        position = currIndex;
                        break;
                    }
                }
            }

            bankPickerDialog.selectedIndex = position;


            bankPickerDialog.setOnPickListener(new BankPickListener(this));

            // Skips showing when the dialog is already up or the activity is finishing.
            if (!bankPickerDialog.isShowing() && !isFinishing()) {
                bankPickerDialog.showPicker();
            }
        }
    }

    /**
     * 选中银行：记下银行的 id 和名称，显示在选择银行的按钮上
     */
    private static final class BankPickListener implements BankPickerDialog.OnPickListener {

        /**
         * `onPick` reads `activity.bankList` at the picked index, so the index must fall within
         * the list the dialog was given.
         */
        private final AddOrModifyBankCardAc activity;

        BankPickListener(AddOrModifyBankCardAc activity) {
            this.activity = activity;
        }

        @Override
        public void onPick(int index) {
            TreeMap<String, String> bank = activity.bankList.get(index);
            activity.cardInfo.setBank_id(bank.get("bid"));
            activity.cardInfo.setBank_name(bank.get("bname"));
            activity.chooseCardButton.setText(bank.get("bname"));
        }
    }

}
