/*
 * Lists the vouchers usable for a product and amount, and sends the chosen one back to
 * FinancialBuyAc. onCreate reads the product code, the current coupon id and the amount from the
 * extras and requests the list with code 18. onRequestSuccess then builds the adapter with the
 * current coupon id. Tapping a usable row returns that voucher under COUPONINFO, while the
 * title-bar callback returns without one.
 */
package com.obtelio.bkclient.tabmain.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvotia.store.database.Store;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.model.VoucherItemInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.view.TitleBarMenu;
import com.obtelio.bkclient.controller.adapter.VoucherAdapter;
import com.syvotia.ui.base.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 选择抵用券页面
 */
@Deprecated
public class CouponAc extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TitleBarMenu.OnTitleBarClickListener {
    private ListView listView;
    private ArrayList<VoucherItemInfo> vouchers;// 抵用券集合
    /**
     * -1 is used when the caller passes no COUPONID, and the value is handed to the adapter as the
     * selected id.
     */
    private String couponId = "-1";
    private String selectedIndex = "";
    private String productCode = "";
    private String adobeState = "";
    /**
     * Sent as a string in the voucher query; defaults to 0 when the extra is missing.
     */
    private double amount = 0d;
    private VoucherAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_coupon);
        setTitleText("");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            productCode = bundle.getString("");
            adobeState = getIntent().getStringExtra("adobe_state");
            if (bundle.containsKey("COUPONID")) {
                couponId = bundle.getString("COUPONID");
            } else {
                couponId = "-1";
            }
            amount = bundle.getDouble("AMOUNT", 0);
        }

        listView = (ListView) findViewById(R.id.lv_records);
        setRightButton("", this);
        listView.setOnItemClickListener(this);

        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("uid", Store.getUserUid(this));
        params.put("", productCode);
        params.put("amount", String.valueOf(amount));
        // Request code 18 must match the case in onRequestSuccess, where the response is cast to a
        // voucher list.
        sendRequest("可用抵用券列表", params, 18);

        pageName = adobeState + "";
        TCAgent.c(this, pageName);
        TrackingUtil.trackPage(pageName);
    }

    /**
     * Back only closes this page and sends nothing to the purchase page.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Title-bar callback: goes back to the purchase page with no voucher attached.
     */
    @Override
    public void onClick() {
        returnToFinancialBuy(null);
    }

    @Override
    public void onClick(View v) {
        // Only records the click for tracing.
        NBSEventTrace.onClickEvent(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VoucherItemInfo info = vouchers.get(position);
        // Rows that are null, or whose is_use is not "1", ignore taps.
        if (info == null || !"1".equals(info.is_use)) {// 抵用券不可用
            return;
        }

        // The position is passed to the adapter as a string; for example, the third row becomes
        // "2".
        selectedIndex = String.valueOf(position);
        adapter.setSelected(String.valueOf(selectedIndex));

        returnToFinancialBuy(info);
        TCAgent.b(this, pageName, "" + vouchers.get(position).amount + "");
    }

    @Override
    public final void onRequestSuccess(int requestCode, Object obj) {
        super.onRequestSuccess(requestCode, obj);
        switch (requestCode) {
            case 18:
                // The list replaces any earlier one, and a fresh adapter is built with the
                // incoming couponId.
                vouchers = (ArrayList<VoucherItemInfo>) obj;
                adapter = new VoucherAdapter(this, vouchers, couponId);
                listView.setAdapter(adapter);
                break;
        }
    }

    private void returnToFinancialBuy(VoucherItemInfo info) {
        // Both branches reopen FinancialBuyAc with CLEAR_TOP, SINGLE_TOP and coupon=true, so an
        // instance already in the task receives the result; only a chosen voucher adds COUPONINFO.
        if (info == null) {
            Intent intent = new Intent(this, FinancialBuyAc.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("coupon", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, FinancialBuyAc.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("coupon", true);
            Bundle extras = null;
            if (info != null) {
                extras = new Bundle();
                extras.putSerializable("COUPONINFO", info);
                intent.putExtras(extras);
            }
            startActivity(intent);
            TCAgent.b(this, pageName, "购买：抵用券：按钮-不使用");
        }
    }
}
