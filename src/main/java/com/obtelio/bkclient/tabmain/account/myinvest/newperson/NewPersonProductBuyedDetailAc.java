/*
 * Shows the detail rows of one purchased product as a list and lets the user act on some of those
 * rows. onCreate reads the product id from the intent, loadBoughtDetail requests the rows under
 * code 110, and onRequestSuccess copies them into ProductDetailAdapter.items. Each row's param_url
 * decides its layout: plain, exit button, link, or change exit way. The exit and change actions go
 * through a dialog and send requests 103 and 104, and the success of either triggers a fresh 110
 * load so the list shows the new state. productId and productName are shared by every request and
 * dialog.
 */
package com.obtelio.bkclient.tabmain.account.myinvest.newperson;

import com.obtelio.bkclient.tabmain.selmenex.LoadHtmlAc;
import android.content.DialogInterface;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.StringUtils;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.model.WanyuanhuParamData;
import com.obtelio.bkclient.tabmain.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 已购买的万元户详情
 * 
 */
public class NewPersonProductBuyedDetailAc extends BaseActivity{
    /**
     * Created in onCreate only after a product id is found; the response handler and the click
     * listeners all read its items list.
     */
    private ProductDetailAdapter adapter;
    private ListView listView;
    /**
     * Set once from the "product_id" extra; every request in this class sends it.
     */
    String productId;
    /**
     * Filled from the "product_name" extra and reused for the title, the page name and the exit
     * confirmation text; it stays empty when no extras arrive.
     */
    String productName="";

    /**
     * 修改退出方式
     */
    void requestChangeExitWay(String exitWay) {
        // Sends request 104 with the chosen exit way code; onRequestSuccess answers it by
        // reloading the detail list.
        TreeMap<String, Object> requestParam = new TreeMap<String, Object>();
        requestParam.put("", productId);
        requestParam.put("exitway", exitWay);
        sendRequest("我的投资-嘉财有道-修改退出方式", requestParam, 104);
    }

    /**
     * 确认退出
     */
    void requestExitConfirm() {
        // Sends request 103, which the user reaches only after accepting the dialog in
        // ExitClickListener; success reloads the list.
        TreeMap<String, Object> requestParam = new TreeMap<String, Object>();
        requestParam.put("", productId);
        sendRequest("我的投资-嘉财有道退出确认", requestParam, 103);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_wan_yuan_hu_history_detail);
        
        // getExtras can return null, in which case productId stays null and the early return below
        // applies.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            productId = bundle.getString("product_id");
            productName=bundle.getString("product_name");
        }

        // Without a product id, no list, adapter, request or title is set up, so the screen stays
        // as the bare layout.
        if (StringUtils.isEmpty(productId)) {
            return;
        }

        listView = (ListView) findViewById(R.id.listview);

        adapter = new ProductDetailAdapter();
        listView.setAdapter(adapter);
        //加载数据
        loadBoughtDetail();
        
        // The title and tracking use productName, which is null if the id extra was present but
        // the name extra was absent.
        setTitleText(productName);
        pageName = "" + productName + "";
        TCAgent.c(this, pageName);
        TrackingUtil.trackPage(pageName);
    }
    /**
     * 加载已购买的万元户信息
     */
    private void loadBoughtDetail(){
        // Request 110 fetches the rows; the result arrives in onRequestSuccess as a list of
        // WanyuanhuParamData.
        TreeMap<String, Object> requestParam = new TreeMap<String, Object>();
        requestParam.put("product_id", productId);
        sendRequest("已购买万元户详情", requestParam, 110);
    }

    @Override
    public final void onRequestSuccess(int type, Object result) {
        super.onRequestSuccess(type, result);
        // Code 110 carries the row list, while 103 and 104 are the exit actions, whose success
        // only needs a reload.
        if (type == 110) {
            List<WanyuanhuParamData> dataList = (List<WanyuanhuParamData>) result;
            // A null or empty answer leaves the rows already shown in place instead of blanking
            // the screen.
            if (dataList != null && dataList.size() > 0) {
                // Clear and then addAll keep the same list instance the adapter reads, and
                // notifyDataSetChanged redraws it with the new rows.
                adapter.items.clear();
                adapter.items.addAll(dataList);
                adapter.notifyDataSetChanged();
            }
        } else if (103 == type || 104 == type) {
            // 退出确认或修改退出方式后重新加载
            loadBoughtDetail();
        }
    }

    /**
     * Adapter over the rows from request 110; each item's param_url sets its row type, and the
     * type picks one of four layouts in getView.
     */
    final class ProductDetailAdapter extends BaseAdapter {
        List<WanyuanhuParamData> items = new ArrayList<WanyuanhuParamData>();

        @Override
        public final int getViewTypeCount() {
            // ListView keeps one recycle pool per view type and needs this count to cover every
            // value getItemViewType returns (0 to 3).
            return 5;
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return getDataItem(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final int getItemViewType(int position) {
            // Example: url "wo_new_exit" gives 1, "change_exit_way" gives 3, any other non-empty
            // url such as a web link gives 2, and an empty url or a missing item gives 0.
            WanyuanhuParamData item = getDataItem(position);
            int viewType = 0;
            if (item != null) {
                String url = item.getParam_url();
                if (!TextUtils.isEmpty(url)) {
                    if ("wo_new_exit".equals(url)) {
                        viewType = 1;
                    } else if ("change_exit_way".equals(url)) {
                        viewType = 3;
                    } else {
                        viewType = 2;
                    }
                }
            }
            return viewType;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // ListView only hands back a recycled view of the same type, so the tag cast below
            // gets a holder built for this layout.
            if (convertView == null) {
                switch (getItemViewType(position)) {
                    case 0:
                        convertView = getLayoutInflater().inflate(
                            R.layout.item_wan_yuan_hu_history_detail_view, null);
                        viewHolder = new ViewHolder();
                        viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_param_name);
                        viewHolder.valueView = (TextView) convertView.findViewById(R.id.tv_param_value);
                        viewHolder.bottomLine = convertView.findViewById(R.id.bottom_line);
                        convertView.setTag(viewHolder);
                        break;
                    case 1:
                        convertView = getLayoutInflater().inflate(
                            R.layout.item_wan_yuan_hu_history_detail_exitview, null);
                        viewHolder = new ViewHolder();
                        viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_param_name);
                        viewHolder.valueView = (TextView) convertView.findViewById(R.id.tv_param_value);
                        viewHolder.exitButton = (Button) convertView.findViewById(R.id.btn_exit);
                        viewHolder.bottomLine = convertView.findViewById(R.id.bottom_line);
                        // The listener takes no position; it only opens the exit confirmation for
                        // the current product.
                        viewHolder.exitButton.setOnClickListener(new ExitClickListener(this));
                        convertView.setTag(viewHolder);
                        break;
                    case 2:
                        convertView = getLayoutInflater().inflate(
                            R.layout.item_wan_yuan_hu_history_detail_view2, null);
                        viewHolder = new ViewHolder();
                        viewHolder.parentLayout = (LinearLayout) convertView.findViewById(R.id.ll_parent);
                        viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_param_name);
                        viewHolder.valueView = (TextView) convertView.findViewById(R.id.tv_param_value);
                        viewHolder.bottomLine = convertView.findViewById(R.id.bottom_line);
                        convertView.setTag(viewHolder);
                        // This listener looks up its row at click time, because the view may later
                        // be recycled for another position.
                        viewHolder.parentLayout.setOnClickListener(new ParentClickListener(this));
                        break;
                    case 3:
                        convertView = getLayoutInflater().inflate(
                            R.layout.item_wan_yuan_hu_history_detail_view3, null);
                        viewHolder = new ViewHolder();
                        viewHolder.parentLayout = (ViewGroup) convertView.findViewById(R.id.ll_parent);
                        viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_param_name);
                        viewHolder.valueView = (TextView) convertView.findViewById(R.id.tv_param_value);
                        viewHolder.bottomLine = convertView.findViewById(R.id.bottom_line);
                        convertView.setTag(viewHolder);
                        // Tapping this row opens the exit way choice, and the chosen way is sent
                        // as request 104.
                        viewHolder.parentLayout.setOnClickListener(new ChangeExitWayClickListener(this, position));
                        break;
                }
            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Text is rebound on every call, including for recycled views, so a reused row never
            // keeps the previous row's values.
            WanyuanhuParamData item = getDataItem(position);
            if (item != null) {
                viewHolder.nameView.setText(item.getParam_name());
                viewHolder.valueView.setText(item.getParam_value());
            }
            // Every row except the last shows its bottom line; with 4 rows, positions 0 to 2 show
            // it and position 3 hides it.
            if (position < getCount() - 1) {
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.bottomLine.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Returns null only when the list is empty; for a non-empty list the position must be
         * within range.
         */
        public final WanyuanhuParamData getDataItem(int position) {
            if (items == null || items.size() == 0) {
                return null;
            }
            return items.get(position);
        }

        /**
         * Holds the views of one row; exitButton is set only for type 1, and parentLayout only for
         * types 2 and 3.
         */
        final class ViewHolder {
            TextView nameView;
            TextView valueView;
            View bottomLine;
            ViewGroup parentLayout;
            Button exitButton;
        }
    }

    /**
     * 退出：确认后提交退出
     */
    final class ExitClickListener implements View.OnClickListener {
        ExitClickListener(ProductDetailAdapter adapter) {
        }

        @Override
        public void onClick(View v) {
            // The dialog names the product; only the positive button sends the exit request, and
            // cancel just closes the dialog.
            new AlertDialog.Builder(NewPersonProductBuyedDetailAc.this).setMessage("确认退出" + productName + "？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestExitConfirm();
                        }
                    }).setNegativeButton("取消", null).show();
        }
    }

    /**
     * 带详情链接的一行：打开链接
     */
    final class ParentClickListener implements View.OnClickListener {
        private final ProductDetailAdapter adapter;

        ParentClickListener(ProductDetailAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // getPositionForView maps the tapped layout back to its current list position, so the
            // right item opens even after the view has been recycled.
            WanyuanhuParamData item = adapter.getDataItem(listView.getPositionForView(v));
            if (item != null) {
                Bundle bundle = new Bundle();
                bundle.putString("web_view_title", item.getParam_name());
                // LoadHtmlAc receives the row name as the page title and the row's param_url as
                // the address.
                bundle.putString("web_view_url", item.getParam_url());
                openActivity(LoadHtmlAc.class, bundle);
            }
        }
    }

    /**
     * 修改退出方式：选好后提交
     */
    final class ChangeExitWayClickListener implements View.OnClickListener {
        ChangeExitWayClickListener(ProductDetailAdapter adapter, int position) {
        }

        @Override
        public void onClick(View v) {
            // The dialog index is 0 or 1; adding one sends "1" for 到期退出 and "2" for 到期续投.
            final String[] ways = {"到期退出", "到期续投"};
            new AlertDialog.Builder(NewPersonProductBuyedDetailAc.this).setTitle("修改退出方式")
                    .setItems(ways, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestChangeExitWay(String.valueOf(which + 1));
                        }
                    }).show();
        }
    }
}
