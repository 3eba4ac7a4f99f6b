/*
 * Shows the purchase-success page for a bid. It reads a BalanceBuyResultInfo and a businessType
 * code from the launching intent's extras. Only when that info is present does it send success
 * tracking events, bind the result detail list to BuyResultDetailAdapter and wire the detail and
 * "完成" buttons. The same businessType code then picks the tracking label, the account investment
 * page that onClick opens, and the TabHostMain action that goHome sends, which the 完成 button and
 * the Back key both use.
 */
package com.obtelio.bkclient.tabmain.buy.result;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.StringUtils;
import com.syvotia.util.TrackingUtil;
import com.syvotia.widgets.listview.LinearLayoutForListView;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.controller.adapter.BuyResultDetailAdapter;
import com.obtelio.bkclient.model.BalanceBuyResultInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.myloan.AccountInvestAc;
import com.obtelio.bkclient.tabmain.TabHostMain;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 功能：理财-投标成功页面
 *
 */
@Deprecated
public class FinancialBuyResultOkAc extends BaseActivity implements View.OnClickListener{
    private LinearLayoutForListView resultDetailList;
    private Button detailButton;
    /**
     * Holds a code from "0" to "4" taken from the extras, or null if it was not supplied; a null
     * value fails every equals check below and falls through to the defaults.
     */
    private String businessType;
    private String projectSign;
    private BalanceBuyResultInfo buyResultInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("购买成功");
        setContentView(R.layout.fm_buy_success);
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            if(extra.containsKey("INFO")){
                buyResultInfo = (BalanceBuyResultInfo)extra.get("INFO");
            }
            businessType = extra.getString("businessType");
            projectSign = extra.getString("projectSign");
        }

        // The tracking, view lookup, listeners and list binding below all run only when INFO was
        // supplied.
        if(buyResultInfo != null){
            String businessTypeStr = "理财";
            // Maps the code to a label. For example, "1" gives 债权, so the event id becomes
            // "理财：债权：购买：成功"; null or any unlisted code keeps 理财.
            if("0".equals(businessType)) {
                businessTypeStr = "嘉财";
            } else if("1".equals(businessType)) {
                businessTypeStr = "债权";
            } else if("2".equals(businessType)) {
                businessTypeStr = "转让";
            }else if("3".equals(businessType)){
                businessTypeStr = "新手专区";
            }
            //TalkingData事件：理财：业务类型：购买：成功
            String buyFundsEventId = "理财：" + businessTypeStr + "：购买：成功";
            TCAgent.b(this, buyFundsEventId, buyFundsEventId);
            TrackingUtil.trackEvent(buyFundsEventId);
            Map<String, Object> eventValues = new HashMap<String, Object>();
            StringBuffer sb = new StringBuffer();
            // Builds four semicolon-separated fields: loan type name, purchase ID, a fixed
            // quantity of 1, and amount. For example, a name X, ID 123 and amount 500 give
            // "X;123;1;500".
            sb.append(buyResultInfo.getLoan_type_name()).append(";").append(buyResultInfo.getPurchaseID()).append(";").append("1").append(";").append(buyResultInfo.getAmount());
            eventValues.put("&&products", sb.toString());
            eventValues.put("product.purchase", "1");
            eventValues.put("product.purchaseID", buyResultInfo.getPurchaseID());
            // The default is a first bid; it changes to 非首次投标 when is_first_bid is "0", or
            // otherwise when first_join is "0". For example, is_first_bid null with first_join "0"
            // gives 非首次投标.
            String firstOrNot = "首次投标";
            if (buyResultInfo.getIs_first_bid() != null && "0".equals(buyResultInfo.getIs_first_bid())) {
                firstOrNot = "非首次投标";
            } else if (buyResultInfo.getFirst_join() != null && "0".equals(buyResultInfo.getFirst_join())) {
                firstOrNot = "非首次投标";
            }
            eventValues.put("product.puchase.firstOrNot", firstOrNot);
            // This is the same id as buyFundsEventId, so the plain event and the valued event are
            // recorded under one name.
            String buyFundsEventId1 = "理财：" + businessTypeStr + "：购买：成功";
            TrackingUtil.trackEventValues(buyFundsEventId1, eventValues);


            resultDetailList = (LinearLayoutForListView) findViewById(R.id.list_result_detail);
            detailButton = (Button) findViewById(R.id.btn_detail);
            detailButton.setOnClickListener(this);

            setRightButton("完成", new FuncController() {
                @Override
                public void doFunctionAtOnce() {
                    goHome();
                }
            });

            BuyResultDetailAdapter  buyAdapter = new BuyResultDetailAdapter(this);
            resultDetailList.setAdapter(buyAdapter);
            // The items are assigned after setAdapter, so notifyDataSetChanged is needed for the
            // list to render them.
            buyAdapter.items = buyResultInfo.getDetail_list();
            buyAdapter.notifyDataSetChanged();
            // Sets the app-wide App.isNewHand flag for new-user zone purchases; nothing here
            // resets it.
            if("3".equals(businessType)){
                App.isNewHand = "1";
            }
        }
    }

    @Override
    public void onClick (View v){
        NBSEventTrace.onClickEvent(v);
        if(v == detailButton){
            Intent intent=new Intent();
            // Broadcasts the exit action before opening the account page, so any receiver
            // registered for that action hears it first.
            intent.setAction("com.obtelio.bkclient.tabmain.exitAc");
            sendBroadcast(intent);

            // Chooses the initial tab of AccountInvestAc: "0" gives JiaCai; "1" and "2" give
            // Creditor plus the status name when it is non-empty; "3" gives NewPerson with an
            // Is_new_hand flag. "4" and any other code open nothing.
            if("0".equals(businessType)){
                Bundle bundle = new Bundle();
                bundle.putString("initPageName", "JiaCai");
                openActivity(AccountInvestAc.class, bundle);

            }else if("1".equals(businessType)){
                Bundle bundle = new Bundle();
                bundle.putString("initPageName", "Creditor");
                if (StringUtils.isNotEmpty(buyResultInfo.getStatusName())) {
                    bundle.putString("arg_init_creditor_state_name", buyResultInfo.getStatusName());
                }
                openActivity(AccountInvestAc.class, bundle);
            }else if("2".equals(businessType)){
                Bundle bundle = new Bundle();
                bundle.putString("initPageName", "Creditor");
                if (StringUtils.isNotEmpty(buyResultInfo.getStatusName())) {
                    bundle.putString("arg_init_creditor_state_name", buyResultInfo.getStatusName());
                }
                openActivity(AccountInvestAc.class, bundle);
            }else if("3".equals(businessType)){
                Bundle bundle = new Bundle();
                bundle.putString("initPageName", "NewPerson");
                bundle.putString("Is_new_hand", "1");
                openActivity(AccountInvestAc.class, bundle);
            }else if("4".equals(businessType)){
            }
            // Runs for every branch, including the ones that open nothing, so the detail button
            // always closes this page.
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the default finish does not happen. When TabHostMain is
        // already in the task, goHome's CLEAR_TOP flag removes this page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) ) {
            goHome();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 回到主界面
     */
    final void goHome() {
        Intent intent = new Intent(FinancialBuyResultOkAc.this, TabHostMain.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing TabHostMain and delivers this intent to its
        // onNewIntent instead of creating a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // "1" gives PRODUCT_TWO and "2" gives PRODUCT_THREE; "0", "3", null and everything else
        // give PRODUCT_ONE.
        if("1".equals(businessType)){
            intent.setAction("PRODUCT_TWO");
        }else if("2".equals(businessType)){
            intent.setAction("PRODUCT_THREE");
        }else{
            intent.setAction("PRODUCT_ONE");
        }
        startActivity(intent);
    }
}
