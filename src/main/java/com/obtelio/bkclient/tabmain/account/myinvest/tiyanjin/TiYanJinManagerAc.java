/*
 * Lists an account's status entries followed by its product records, and can be refreshed by
 * pulling down. onCreate shows a loader and sends request 100. onRequestSuccess hides the loader
 * and flattens the response into one mixed list for ItemAdapter: status entries first, then a
 * "Title" string marker, then the product items. ItemAdapter picks each row's layout from the
 * element's class. Pulling down repeats request 100, and tapping a product row opens
 * FinancialGoldDetailsAc with that product's id and name.
 */
package com.obtelio.bkclient.tabmain.account.myinvest.tiyanjin;

import android.widget.ListView;
import android.widget.AdapterView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.StringUtils;
import com.syvotia.util.TrackingUtil;
import com.syvotia.util.collection.CollectionUtils;
import com.obtelio.bkclient.model.financial.AccountCenterLiCaiBoDetailInfo;
import com.obtelio.bkclient.model.financial.AccountCenterLiCaiBoDetailInfo.LiCaiBoProItemInfo;
import com.obtelio.bkclient.model.financial.AccountCenterLiCaiBoDetailInfo.LiCaiBoStatusInfo;
import com.obtelio.bkclient.tabmain.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 体验金界面
 * 
 */
public class TiYanJinManagerAc extends BaseActivity {
    private PullToRefreshListView refreshListView;
    private LayoutInflater inflater;
    /**
     * Shared with onRequestSuccess, which replaces its items after each request 100.
     */
    ItemAdapter adapter;
    /**
     * Holds the last response; the rows are built from it, but the adapter keeps its own list.
     */
    public AccountCenterLiCaiBoDetailInfo detailInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "";
        TCAgent.c(this, pageName);
        TrackingUtil.trackPage(pageName);
        setContentView(R.layout.ac_tiyanjin_manager);
        // The loader stays until a non-null request 100 result arrives.
        showLoading();

        setTitleText("");
        inflater = LayoutInflater.from(this);
        refreshListView = (PullToRefreshListView) findViewById(R.id.listview_tiyanbao_home);
        // Pulling is allowed only from the top, which starts RefreshListener's reload.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new ItemAdapter();
        refreshListView.setAdapter(adapter);
        // First load; a pull refresh sends the same request with an extra false argument.
        sendRequest("账户中心理财宝", null, 100);

        refreshListView.setOnRefreshListener(new RefreshListener(this));
        refreshListView.setOnItemClickListener(new ItemClickListener(this));
    }

    @Override
    public final void onRequestSuccess(int type, Object result) {
        super.onRequestSuccess(type, result);
        switch (type) {
            case 100:
                if (result != null) {
                    hideLoading();
                    refreshListView.b("");
                    detailInfo = (AccountCenterLiCaiBoDetailInfo) result;
                    AccountCenterLiCaiBoDetailInfo infos = detailInfo;
                    // 状态列表在前，产品列表前插入标题分隔
                    List list = new ArrayList();
                    if (CollectionUtils.isNotEmpty(infos.getLcbStatusList())) {
                        list.addAll(infos.getLcbStatusList());
                    }
                    if (CollectionUtils.isNotEmpty(infos.getLcbList())) {
                        list.add("Title");
                        list.addAll(infos.getLcbList());
                    }
                    // The list is swapped for a new instance each time, so a refresh fully
                    // replaces the earlier rows.
                    adapter.items = list;
                    adapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }


    final class ItemAdapter extends BaseAdapter {
        /**
         * Raw list mixing String markers, LiCaiBoStatusInfo and LiCaiBoProItemInfo; it is null
         * until the first response.
         */
        List items;

        @Override
        public final int getViewTypeCount() {
            // The three layouts match the three element kinds that getItemViewType returns.
            return 3;
        }

        @Override
        public final int getCount() {
            // Null or empty items give zero rows, so the methods that index items are not called
            // before data arrives.
            return CollectionUtils.isEmpty(items) ? 0 : items.size();
        }

        @Override
        public final int getItemViewType(int position) {
            // The marker string maps to 0, status entries to 1 and product items to 2; any other
            // class falls back to the base type.
            if (items.get(position) instanceof String) {
                return 0;
            }
            else if (items.get(position) instanceof LiCaiBoStatusInfo) {
                return 1;
            }
            else if (items.get(position) instanceof LiCaiBoProItemInfo) {
                return 2;
            }
            return super.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView,
                ViewGroup parent) {
            StatusViewHolder statusHolder = null;
            ProItemViewHolder proHolder = null;

            int viewType = getItemViewType(position);
            // Marker rows have no holder and need no binding; only types 1 and 2 attach a holder
            // as the tag.
            if (convertView == null) {
                if (viewType == 0) {
                    convertView = inflater.inflate(R.layout.item_account_tiyanjin_item_split, null);
                }
                else if (1 == viewType) {
                    convertView = inflater.inflate(R.layout.item_account_tiyanjin_states, null);
                    statusHolder = new StatusViewHolder();
                    statusHolder.nameView = (TextView) convertView.findViewById(R.id.content_name);
                    statusHolder.valueView = (TextView) convertView.findViewById(R.id.content_value);
                    statusHolder.iconView = (ImageView) convertView.findViewById(R.id.content_img);
                    statusHolder.divider = convertView.findViewById(R.id.view);
                    statusHolder.fullDivider = convertView.findViewById(R.id.full_view);
                    convertView.setTag(statusHolder);
                }
                else if (2 == viewType) {
                    convertView = inflater.inflate(R.layout.item_account_tiyanjin_proitem, null);
                    proHolder = new ProItemViewHolder();
                    proHolder.nameView = (TextView) convertView.findViewById(R.id.name_expgold);
                    proHolder.timeView = (TextView) convertView.findViewById(R.id.time_expgold);
                    proHolder.goldView = (TextView) convertView.findViewById(R.id.gold_expgold);
                    proHolder.stateView = (TextView) convertView.findViewById(R.id.state_expgold);
                    proHolder.divider = convertView.findViewById(R.id.view);
                    proHolder.fullDivider = convertView.findViewById(R.id.full_view);
                    convertView.setTag(proHolder);
                }
            }
            else {
                // Recycled views come from the same type's pool, so the tag matches the holder
                // class for this type.
                if (1 == viewType) {
                    statusHolder = (StatusViewHolder) convertView.getTag();
                }
                else if (2 == viewType) {
                    proHolder = (ProItemViewHolder) convertView.getTag();
                }
            }
            if (1 == viewType) {
                LiCaiBoStatusInfo info = (LiCaiBoStatusInfo) getItem(position);
                statusHolder.nameView.setText(info.getNote());
                statusHolder.valueView.setText(info.getValue());
                // The icon shows only for status entries that carry a schema.
                if (StringUtils.isEmpty(info.getSchema())) {
                    statusHolder.iconView.setVisibility(View.GONE);
                }
                else {
                    statusHolder.iconView.setVisibility(View.VISIBLE);
                }
                
                // The last row gets the full-width divider, a row just before the "Title" marker
                // gets none because the marker row separates them, and every other row gets the
                // short divider. Example: with status entries at 0 and 1 and the marker at 2, row
                // 0 shows the short divider and row 1 shows neither.
                if (position == getCount() - 1) {
                    statusHolder.divider.setVisibility(View.GONE);
                    statusHolder.fullDivider.setVisibility(View.VISIBLE);
                }
                else if(position < getCount() - 1 && getItem(position + 1) instanceof String){
                    statusHolder.divider.setVisibility(View.GONE);
                    statusHolder.fullDivider.setVisibility(View.GONE);
                }
                else {
                    statusHolder.divider.setVisibility(View.VISIBLE);
                    statusHolder.fullDivider.setVisibility(View.GONE);
                }
            }
            else if (2 == viewType) {
                LiCaiBoProItemInfo info = (LiCaiBoProItemInfo) getItem(position);
                proHolder.nameView.setText(info.getProduct_name());
                proHolder.goldView.setText(info.getCapital());
                proHolder.stateView.setText(info.getStatus());
                proHolder.timeView.setText(info.getEnd_time());

                // When the status equals the compared literal, all four texts use tv_color_99;
                // otherwise the name and amount use tv_color_33 and the state and time use
                // tv_color_66. Both branches set every color because the view may be recycled from
                // a row in the other state.
                if ("".equals(info.getStatus())) {
                    proHolder.nameView.setTextColor(getResources().getColor(R.color.tv_color_99));
                    proHolder.goldView.setTextColor(getResources().getColor(R.color.tv_color_99));
                    proHolder.stateView.setTextColor(getResources().getColor(R.color.tv_color_99));
                    proHolder.timeView.setTextColor(getResources().getColor(R.color.tv_color_99));
                }
                else {
                    proHolder.nameView.setTextColor(getResources().getColor(R.color.tv_color_33));
                    proHolder.goldView.setTextColor(getResources().getColor(R.color.tv_color_33));
                    proHolder.stateView.setTextColor(getResources().getColor(R.color.tv_color_66));
                    proHolder.timeView.setTextColor(getResources().getColor(R.color.tv_color_66));
                }
                
                // Products sit at the end of the list, so only the last one gets the full divider.
                if (position == getCount() - 1) {
                    proHolder.divider.setVisibility(View.GONE);
                    proHolder.fullDivider.setVisibility(View.VISIBLE);
                }
                else {
                    proHolder.divider.setVisibility(View.VISIBLE);
                    proHolder.fullDivider.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        @Override
        public Object getItem(int position) {

            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the click listener reads the item itself rather than the
            // id.
            return 0;
        }

        private final class ProItemViewHolder {
            TextView nameView;
            TextView timeView;
            TextView goldView;
            TextView stateView;
            View divider;
            View fullDivider;
        }

        private final class StatusViewHolder {
            TextView nameView;
            TextView valueView;
            ImageView iconView;
            View divider;
            View fullDivider;
        }
    }

    /**
     * 下拉重新加载
     */
    static final class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        /**
         * Holds the activity so that a refresh can call its sendRequest.
         */
        private final TiYanJinManagerAc activity;

        RefreshListener(TiYanJinManagerAc activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Reuses request 100, so onRequestSuccess rebuilds the list and hides the loader just
            // as on the first load.
            activity.sendRequest("账户中心理财宝", null, 100, false);
        }
    }

    /**
     * 点开一笔体验金项目的记录详情
     */
    static final class ItemClickListener implements AdapterView.OnItemClickListener {
        private final TiYanJinManagerAc activity;

        ItemClickListener(TiYanJinManagerAc activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getItemAtPosition asks the list for the tapped element; only product items open the
            // detail, so taps on status and marker rows do nothing.
            Object item = parent.getItemAtPosition(position);
            if (item instanceof LiCaiBoProItemInfo) {
                LiCaiBoProItemInfo info = (LiCaiBoProItemInfo) item;
                Bundle bundle = new Bundle();
                // FinancialGoldDetailsAc reads "name" as its title, and the product id is passed
                // alongside it.
                bundle.putString("", info.getId());
                bundle.putString("name", info.getProduct_name());
                activity.openActivity(FinancialGoldDetailsAc.class, bundle);
            }
        }
    }
}
