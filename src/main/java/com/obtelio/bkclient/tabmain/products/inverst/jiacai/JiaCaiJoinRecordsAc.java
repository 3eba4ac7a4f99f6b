/*
 * Shows one product's join records as a paged list, with a purchase bar at the bottom. onCreate
 * reads the product, button state and flags from the intent, then requests page 1. A page-1 result
 * replaces the adapter contents and the count, and later pages append. The shared page field is
 * increased by the pull listener before each request and decreased again when a later-page request
 * fails. Bar clicks store the state and amount, then send the user to phone login or to
 * handleBuyClick; a STATE_LOGINED intent later replays the purchase with the stored state.
 */
package com.obtelio.bkclient.tabmain.products.inverst.jiacai;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.TextView;

import com.syvotia.net.callback.ResultCallback;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.TrackingUtil;
import com.syvotia.store.database.Store;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.controller.adapter.JoinRecordAdapter;
import com.obtelio.bkclient.model.JiaCaiInfo;
import com.obtelio.bkclient.model.JiaCaiJoinInfo;
import com.obtelio.bkclient.model.JiaCaiJoinItemInfo;
import com.obtelio.bkclient.model.parcel.ButtonStatusContainer;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.financial.jiacai.JiaCaiBaseAc;
import com.obtelio.bkclient.tabmain.login.InputPhoneNumAc;
import com.obtelio.bkclient.view.JiaCaiBottomLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class JiaCaiJoinRecordsAc extends JiaCaiBaseAc implements JiaCaiBottomLayout.JiaCaiBottomListener {

    private PullToRefreshListView recordList;
    private JoinRecordAdapter adapter;
    private TextView countView;
    private JiaCaiInfo info;
    JiaCaiBottomLayout bottomLayout;
    private JiaCaiBottomLayout.ButtonState btnStatus;
    private boolean showAddOrReduceBtn;
    int page = 1;
    private List<JiaCaiJoinItemInfo> records = new ArrayList<>();
    private String amountRangeDesc;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        info = (JiaCaiInfo) getIntent().getSerializableExtra("INFO");
        amountRangeDesc = getIntent().getStringExtra("amountRangeDesc");

        // The intent must carry a ButtonStatusContainer under BUTTONSTATUS, because the cast
        // result is dereferenced at once.
        btnStatus = ((ButtonStatusContainer) getIntent().getParcelableExtra("BUTTONSTATUS")).getBtnStatus();

        paramValue = getIntent().getStringExtra("");
        // When the extra is absent the plus/minus buttons default to visible.
        showAddOrReduceBtn = getIntent().getBooleanExtra("isShowAddOrReduceBtn", true);
        setContentView(R.layout.ac_join_records);
        setTitleText("");
        // Runs after setContentView, so the list and adapter built in initViews exist when the
        // response arrives.
        loadRecords(page, true);

        // Page tracking is skipped when no product info was passed.
        if (info != null){
            pageName = "" + info.getFp_name() + "";
            TCAgent.c(this, pageName);
            TrackingUtil.trackPage(pageName);
        }
    }

    /**
     * Both requests use the same request code, so onRequestSuccess tells them apart by the page
     * field, not by this parameter. For example, after two pulls the field is 3 and the request
     * carries count "3".
     */
    private void loadRecords(int page, boolean showWaiting) {
        TreeMap<String, String> data = new TreeMap<>();

        data.put("", paramValue);
        if (page > 1) {
            data.put("count", String.valueOf(page));
            sendRequest("\u5609\u8d22\u6709\u9053\u52a0\u5165\u8bb0\u5f55\u5206\u9875", data, 538247465, showWaiting);
        } else {
            sendRequest("\u5609\u8d22\u6709\u9053\u52a0\u5165\u8bb0\u5f55", data, 538247465, showWaiting);
        }
    }

    @Override
    public final void onRequestSuccess(int requestcode, Object result) {
        super.onRequestSuccess(requestcode, result);
        if (requestcode == 538247465){
            // The list stays hidden from initViews until the first successful records response
            // makes it visible.
            recordList.onRefreshComplete();
            recordList.setVisibility(View.VISIBLE);

            // The response type depends on the page: page 1 returns a JiaCaiJoinInfo wrapper with
            // a count, and later pages return a bare list of items.
            if (page == 1){
                adapter.items.clear();
                adapter.notifyDataSetChanged();
                JiaCaiJoinInfo info =(JiaCaiJoinInfo) result;
                // The count from the intent is kept unless the response gives a non-empty one.
                if (info.add_count != null && !"".equals(info.add_count)) countView.setText(info.add_count);
                // When fund_record is null or empty the adapter stays cleared, so the empty view
                // shows.
                records = info.fund_record;
                if (records != null && records.size() > 0)
                    adapter.addItems(records);
            }else {
                ArrayList<JiaCaiJoinItemInfo> tempItems = (ArrayList<JiaCaiJoinItemInfo>)result;
                // An empty later page adds nothing, and page is not rolled back here, so the next
                // pull asks for the page after it.
                if (!MetaDataUtil.isEmpty(tempItems)){
                    adapter.addItems(tempItems);
                }
            }
        } else if (requestcode == 100) {
            // Worked cases: vstaus "2" with is_appointment "1" gives HAVE_APPOINTMENT, and vstaus
            // "1" gives NOT_FILL_TO_CAPACITY whatever the appointment flag. Any other pair leaves
            // btnStatus as it was.
            JiaCaiInfo info1 = (JiaCaiInfo)result;

            // map the product status and appointment flag to the bottom button state
            if (info1.getVstaus().equals("0") && info1.getIs_appointment().equals("0"))
                btnStatus = JiaCaiBottomLayout.ButtonState.NOT_TO_DATE;
            else if (info1.getVstaus().equals("2") && info1.getIs_appointment().equals("0"))
                btnStatus = JiaCaiBottomLayout.ButtonState.HAVE_FULL_TO_CAPACITY;
            else if ((info1.getVstaus().equals("0") || info1.getVstaus().equals("2")) && info1.getIs_appointment().equals("1"))
                btnStatus = JiaCaiBottomLayout.ButtonState.HAVE_APPOINTMENT;
            else if (info1.getVstaus().equals("1"))
                btnStatus = JiaCaiBottomLayout.ButtonState.NOT_FILL_TO_CAPACITY;

            bottomLayout.setData(info1);
            bottomLayout.setStatus(btnStatus);
        }
    }

    @Override
    public final void onRequestFailure(final int requestcode, ResultCallback resultCallback) {
        super.onRequestFailure(requestcode, resultCallback);
        recordList.onRefreshComplete();
        // Rolling back lets the next pull retry the same failed page; page 1 is never decremented,
        // and failures under other codes only stop the refresh indicator.
        if (requestcode == 538247465 && page > 1) page--;
    }

    @Override
    public final void initViews() {
        recordList = (PullToRefreshListView) findViewById(R.id.lv_records);
        countView = (TextView) findViewById(R.id.tv_num);
        adapter = new JoinRecordAdapter(this, records);


        String count = getIntent().getStringExtra("COUNT");
        if (count.contains("")){
            count = count.substring(0, count.length()-1);
            countView.setText(count);
        }else {
            countView.setText(count);
        }
        recordList.setVisibility(View.GONE);
        // Only pulling up from the end is enabled, so the list loads the next page and never
        // reloads page 1 by pull.
        recordList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        recordList.setAdapter(adapter);
        recordList.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_listview_no_data_jiacai_loan, null));
        recordList.setOnRefreshListener(new RecordsRefreshListener(this));


        bottomLayout = (JiaCaiBottomLayout) findViewById(R.id.bottomLayout);
        // amountHint may already be set from an earlier onAmountHint call.
        bottomLayout.setAmount(amountHint);
        bottomLayout.setData(info);
        bottomLayout.setJiaCaiBottomListener(this);
        bottomLayout.setStatus(btnStatus);
        bottomLayout.setPlusMinusVisible(showAddOrReduceBtn);
        bottomLayout.setAmountRangeDesc(amountRangeDesc);

        // The listener runs on every layout pass of the root view, keeping the bar in step with
        // the soft keyboard.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new RecordsLayoutListener(this));
    }

    @Override
    public final void onStatusClick(JiaCaiBottomLayout.ButtonState buttonState) {
        // The state is kept so that onNewIntent can replay the purchase after login.
        btnStatus = buttonState;
        if (!App.getInstance().isLoggedIn()) {
            InputPhoneNumAc.start(this);
        }else {
            handleBuyClick(buttonState, info);
        }
    }

    @Override
    public final void onShowMessage(String pageTitle) {
        setTitleText(pageTitle);
    }

    @Override
    public final void onStatusClick(JiaCaiBottomLayout.ButtonState buttonState, String amount) {
        // The entered amount is stored before any login redirect, so it survives until the
        // purchase is handled.
        investAmount = amount;
        btnStatus = buttonState;
        if (!App.getInstance().isLoggedIn()) {
            InputPhoneNumAc.start(this);
        }else {
            handleBuyClick(buttonState, info);
        }
    }

    @Override
    public final void onAmountHint(String amountHint) {
        this.amountHint = amountHint;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Writes the stored hint back into the bar, for example after returning from the login
        // screen.
        if (bottomLayout != null) {
            bottomLayout.setAmount(amountHint);
        }
    }

    @Override
    public final void onRefresh() {
        TreeMap<String, String> data = new TreeMap<>();
        data.put("", paramValue);
        // Adds the current user's uid to the detail request; the result comes back under code 100.
        data.put("uid", Store.getUserUid(this));
        sendRequest("\u5609\u8d22\u6709\u9053\u8be6\u60c5", data, 100, true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the activity's intent so that later getIntent calls read this one.
        setIntent(intent);

        // Only the STATE_LOGINED action replays the purchase, using the button state saved in
        // onStatusClick.
        if (intent !=null && "STATE_LOGINED".equals(intent.getAction())) {
            handleBuyClick(btnStatus, info);
        }
    }

    /** 上拉加载下一页记录 */
    static final class RecordsRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        private final JiaCaiJoinRecordsAc activity;

        RecordsRefreshListener(JiaCaiJoinRecordsAc activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // The field is increased before the request and undone by onRequestFailure if that
            // page fails.
            activity.page++;
            activity.loadRecords(activity.page, false);
        }
    }

    /** 软键盘弹出时把底部购买栏移到键盘上方，收起时复原 */
    static final class RecordsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final JiaCaiJoinRecordsAc activity;

        RecordsLayoutListener(JiaCaiJoinRecordsAc activity) {
            this.activity = activity;
        }

        @Override
        public void onGlobalLayout() {
            if (activity.bottomLayout.isFocusInEditext()) {
                int screenHeight = activity.rootView.getRootView().getHeight();
                Rect r = new Rect();
                activity.rootView.getWindowVisibleDisplayFrame(r);
                // Keyboard height is the root height minus the visible frame. For example, a root
                // of 1920 with a frame from 50 to 1100 gives 1920 - 1050 = 870.
                activity.bottomLayout.setKeyboardHeight(screenHeight - (r.bottom - r.top));
            } else {
                // Without editing focus the offset is reset and the bottom button is shown again.
                activity.bottomLayout.setKeyboardHeight(0);
                activity.bottomLayout.showBottomButton();
            }
        }
    }
}
