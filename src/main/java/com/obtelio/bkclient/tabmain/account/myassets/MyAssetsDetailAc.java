/*
 * Shows a paged, pull-to-refresh list of income records for one income type, with an animated
 * total above it and a popup to switch the type. onCreate asks for page 1 with request type 100,
 * and each successful reply increments pageCount, so requestPage always asks for pageCount + 1.
 * The first page of a type sets the total and replaces the list, while later pages are appended.
 * Choosing a type in the popup resets pageCount and the list and asks for page 1 again. The popup
 * is built from the type list in the latest reply, so it opens only after a reply has arrived.
 */
package com.obtelio.bkclient.tabmain.account.myassets;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.net.callback.ResultCallback;
import com.syvotia.util.StringUtils;
import com.syvotia.util.TrackingUtil;
import com.syvotia.util.collection.CollectionUtils;
import com.obtelio.bkclient.controller.adapter.EarnDetailAdapter;
import com.obtelio.bkclient.model.MyAssetsDetailListInfo;
import com.obtelio.bkclient.model.MyAssetsIncomeTypeInfo;
import com.obtelio.bkclient.model.MyEarnDetailInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.view.textview.AnimationNumberView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 我的资产(收益)详情
 */
public class MyAssetsDetailAc extends BaseActivity {
    
    private View titleLayout;
    View topBgView;
    private TextView titleText;
    private AnimationNumberView totalText;
    /**
     * 5 is the default type: it is used when no extra is given and for a popup entry with no type
     * code, and in onRequestSuccess it selects the total-income figure instead of the per-type
     * one.
     */
    int incomeType = 5;
    IncomeTypeAdapter incomeTypeAdapter;
    private PullToRefreshListView listView;
    /**
     * The latest successful reply; while it is null, tapping the title opens no popup.
     */
    MyAssetsDetailListInfo detailInfo;
    /**
     * Ensures the empty view is inflated and attached only the first time an empty page arrives.
     */
    private boolean emptyViewShown = false;//是否显示空视图
    EarnDetailAdapter listAdapter;
    /**
     * It is raised only in onRequestSuccess, so after a failed request the next one asks for the
     * same page number again.
     */
    int pageCount = 0;//已加载页数
    PopupWindow popupWindow;// 收益类型弹出窗口
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "";
        TCAgent.c(this, pageName);
        TrackingUtil.trackPage(pageName);
        setContentView(R.layout.ac_my_assets_detail);
        // The drop-down arrow beside the title is shown, marking the title as the switch for the
        // type popup.
        rootView.findViewById(R.id.my_assets_tab_drop_down_text_image).setVisibility(View.VISIBLE);
        
        Bundle params = getIntent().getExtras();
        if (params != null) {
            incomeType = params.getInt("incomeType", 5);
            if (incomeType == 0) {
                setTitle("");
            } else if (incomeType == 1) {
                setTitle("稳盈宝收益");
            } else if (incomeType == 2) {
                setTitle("");
            } else if (incomeType == 3) {
                setTitle("");
            } else if (incomeType == 4) {
                setTitle("");
            } else if (incomeType == 6) {
                setTitle("");
            } else if (incomeType == 7) {
                setTitle("");
            } else if (incomeType == 8) {
                setTitle("");
            } else {
                setTitle("");
            }
            
        } else {
            setTitle("");
        }
        
        titleText = (TextView) findViewById(R.id.main_title_name);
        topBgView = findViewById(R.id.bgview_top);
        titleLayout = findViewById(R.id.ll_title);
        totalText = (AnimationNumberView) findViewById(R.id.top_total_text);
        
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        ((ListView)listView.getRefreshableView()).setDivider(null);
        // BOTH allows pulling from the top to refresh and from the bottom to load the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        
        titleLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else if (detailInfo != null) {
                    initPopupWindow();
                    popupWindow.showAsDropDown(titleLayout);
                }
            }
        });
        
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    // Example: after 3 pages, a pull from the top resets the count and requests
                    // pageNo 1, whose reply replaces the list, while a pull from the bottom
                    // requests pageNo 4.
                    pageCount = 0;
                }
                requestPage(false);
            }
        });
        
        listAdapter = new EarnDetailAdapter(getApplicationContext(), new ArrayList<MyEarnDetailInfo>());
        listView.setAdapter(listAdapter);
        
        // Equivalent to requestPage with pageCount 0 but through the three-argument sendRequest.
        TreeMap<String,String> requestParams = new TreeMap<String,String>();
        requestParams.put("pageNo", "1");//页码
        requestParams.put("incomeType", String.valueOf(incomeType));
        sendRequest("", requestParams, 100);
    }
    
    /**
     * 请求下一页数据
     */
    private void requestPage(boolean showLoading) {
        TreeMap<String,String> params = new TreeMap<String,String>();
        // pageCount counts replies received, e.g. 2 loaded pages give pageNo "3".
        params.put("pageNo", String.valueOf(pageCount + 1));
        params.put("incomeType", String.valueOf(incomeType));
        sendRequest("", params, 100, showLoading);
    }
    
    /**
     * 创建收益类型弹出窗口
     */
    private void initPopupWindow() {
        View contentView = getLayoutInflater().inflate(R.layout.popup_window_my_assets, null);
        ListView typeListView = (ListView) contentView.findViewById(R.id.listview);
        // The popup is rebuilt on every opening, so it always lists the types from the most recent
        // reply.
        incomeTypeAdapter = new IncomeTypeAdapter(getApplicationContext(), detailInfo.getIncomeTypeList());
        typeListView.setAdapter(incomeTypeAdapter);
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int arg2, long arg3) {
                MyAssetsIncomeTypeInfo item = (MyAssetsIncomeTypeInfo) incomeTypeAdapter.getItem(arg2);
                String incomeTypeString = item.getIncomeType();
                // An entry without a type code falls back to the default type 5.
                if (incomeTypeString == null) {
                    incomeType = 5;
                    setTitle("");
                } else {
                    // Integer.parseInt throws NumberFormatException if the code is not a plain
                    // integer.
                    incomeType = Integer.parseInt(incomeTypeString);
                    setTitle(item.getIncomeName());
                }
                // The counter and list are cleared before the request, so rows of the old type
                // never mix with the new one and the reply is treated as page 1.
                pageCount = 0;
                listAdapter.dataList.clear();
                listAdapter.notifyDataSetChanged();
                requestPage(true);
                
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // Tapping the popup's content view outside the list dismisses it.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // The popup fills the screen, so a tap anywhere outside the type list reaches the content
        // view's click listener.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    
    @Override
    public final void onRequestSuccess(int requestType, Object object) {
        super.onRequestSuccess(requestType, object);
        if (requestType == 100) {
            // Incremented before the checks below, so the first reply after a reset makes
            // pageCount 1.
            pageCount ++;
            detailInfo = (MyAssetsDetailListInfo)object;
            if (1 == pageCount) {
                // Type 5 shows the overall total income; any other type shows that type's income
                // value, both animated up from 0.
                if (incomeType == 5) {
                    totalText.animateNumber(0, detailInfo.getTotalIncomOriginalValue(), R.dimen.text_size_28, R.dimen.text_size_18);
                } else {
                    totalText.animateNumber(0, detailInfo.getIncomeOriginalValue(), R.dimen.text_size_28, R.dimen.text_size_18);
                }
            }
            List<MyEarnDetailInfo> incomeDetailList = detailInfo.getIncomeDetailList();
            
            // Only a non-empty page ends the refresh indicator here; an empty page goes to the
            // other branch.
            if (incomeDetailList != null && incomeDetailList.size() > 0) {
                listView.onRefreshComplete();
                if (1 == pageCount) {
                    // The first page replaces the current rows, which covers a pull-to-refresh
                    // from the top.
                    listAdapter.dataList.clear();
                }
                listAdapter.dataList.addAll(incomeDetailList);
                listAdapter.notifyDataSetChanged();
            } else {
                listView.b("没有更多数据");
                // The empty view is inflated and attached only once, on the first empty page.
                if (!emptyViewShown) {
                    emptyViewShown = true;
                    View emptyView = getLayoutInflater().inflate(R.layout.item_listview_no_data2, null);
                    TextView noDataText = (TextView) emptyView.findViewById(R.id.tv_no_data);
                    noDataText.setText("暂无收益明细记录");
                    listView.setEmptyView(emptyView);
                }
            }
        }
    }
    
    @Override
    public final void onRequestFailure(int requestType, ResultCallback callback) {
        super.onRequestFailure(requestType, callback);
        
        // On failure only the refresh indicator is stopped; pageCount and the list stay unchanged.
        if (requestType == 100) {
            listView.onRefreshComplete();
        }
    }
    
    /**
     * Lists the income types in the popup and colours the entry whose name matches the current
     * title.
     */
    final class IncomeTypeAdapter extends BaseAdapter{
        private List<MyAssetsIncomeTypeInfo> incomeTypes;
        private Context context;
        public IncomeTypeAdapter(Context context,List<MyAssetsIncomeTypeInfo> incomeTypes) {
            this.context=context;
            this.incomeTypes=incomeTypes;
        }

        @Override
        public final int getCount() {
            // A null or empty type list gives no rows instead of throwing.
            if (CollectionUtils.isEmpty(incomeTypes)){
                return 0;
            } else {
                return incomeTypes.size();
            }
        }

        @Override
        public final Object getItem(int position) {
            return incomeTypes.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // Every row reports id 0; rows are identified by position, as onItemClick does.
            return 0;
        }

        @Override
        public final View getView(int position, View convertView,
                ViewGroup parent) {
            // A recycled row view is reused, and its text and colour are reset below for the new
            // position.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_my_assets_detail_popup_window_list, null);
            }
            MyAssetsIncomeTypeInfo item = (MyAssetsIncomeTypeInfo) getItem(position);
            TextView itemTitleText = (TextView) convertView.findViewById(R.id.item_title_text);
            itemTitleText.setText(item.getIncomeName());
            // The entry whose name equals the current title text is drawn in text_blue, and every
            // other entry in tv_color_33.
            if (StringUtils.equals(item.getIncomeName(), titleText.getText().toString())) {
                itemTitleText.setTextColor(context.getResources().getColor(R.color.text_blue));
            } else {
                itemTitleText.setTextColor(context.getResources().getColor(R.color.tv_color_33));
            }
            return convertView;
        }
    }
}
