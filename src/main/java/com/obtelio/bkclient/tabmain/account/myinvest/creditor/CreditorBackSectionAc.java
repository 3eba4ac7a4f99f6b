/*
 * Shows the repayment progress list for one creditor claim. onCreate reads the ids and an
 * AccountLoanDetailInfo from the extras. If at least one id is non-null, it binds the list, sends
 * request 2001 and gives the detail object to CreditorBackSectionAdapter. CreditorInfoAc's
 * progress row opens this screen and passes the detail it last loaded. onRequestSuccess then
 * replaces the adapter's items with the response list.
 */
package com.obtelio.bkclient.tabmain.account.myinvest.creditor;

import android.os.Bundle;
import android.widget.ListView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.LogUtil;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.controller.adapter.CreditorBackSectionAdapter;
import com.obtelio.bkclient.model.AccountLoanDetailInfo;
import com.obtelio.bkclient.tabmain.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;
import java.util.TreeMap;

// 债权回款信息详情
public class CreditorBackSectionAc extends BaseActivity {
    private String lid;// 标ID
    private String tpld;// 第微金ID
    /**
     * Null when the extra is absent, and also when CreditorInfoAc opened this screen before its
     * own detail response arrived.
     */
    private AccountLoanDetailInfo loanDetailInfo;

    private ListView listView;
    private CreditorBackSectionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fm_creditor_back_section);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle getBundle = getIntent().getExtras();
            if (getBundle.containsKey("")) {
                lid = getBundle.getString("");
            }
            if (getBundle.containsKey("")) {
                tpld = getBundle.getString("");
            }
            if (getBundle.containsKey("argAccountLoanDetailInfo")) {
                loanDetailInfo = (AccountLoanDetailInfo) getBundle.getSerializable("argAccountLoanDetailInfo");
            }
        }

        // With both ids null, only an error is logged. The list, adapter and request are all
        // skipped.
        if (lid == null && tpld == null) {
            LogUtil.error("CreditorBackSectionAc Arg Error! argLid and argTpld is ALL NULL! ");
        } else {
            setTitleText("");

            listView = (ListView) findViewById(R.id.listview_back_section);

            TreeMap<String, String> params = new TreeMap<>();
            params.put("", lid);
            params.put("", tpld);
            // Code 2001 ties this request to the branch in onRequestSuccess that fills the
            // adapter.
            sendRequest("我的投资-回款进度", params, 2001);

            adapter = new CreditorBackSectionAdapter(CreditorBackSectionAc.this);
            // The detail object is handed to the adapter as is, including null.
            adapter.loanDetailInfo = loanDetailInfo;

            listView.setAdapter(adapter);

            pageName = "";
            TCAgent.c(this, pageName);
            TrackingUtil.trackPage(pageName);
        }
    }


    @SuppressWarnings("unchecked")
    @Override
    public final void onRequestSuccess(int argWhat, Object objResponse) {
        super.onRequestSuccess(argWhat, objResponse);
        if (2001 == argWhat) {
            // The raw List replaces the adapter's items in full rather than being appended, and
            // notifyDataSetChanged redraws the rows.
            List data = (List) objResponse;
            adapter.items = data;
            adapter.notifyDataSetChanged();
        }
    }
}
