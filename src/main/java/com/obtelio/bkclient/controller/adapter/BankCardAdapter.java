/*
 * Rows for choosing a bank card, built in code instead of inflated: an icon, a text column (bank
 * name with card number, then a quota line), and a check mark. The views are kept in a ViewHolder
 * stored as the row's tag, so recycled rows skip the build. type decides whether the quota line
 * can appear. The check mark shows on the card whose bind_id equals selectedId. Because data is
 * public, the page can swap it and refresh without going through this class.
 */
package com.obtelio.bkclient.controller.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.ScreenUtil;
import com.obtelio.bkclient.model.TradeBankListInfo;
import com.obtelio.bkclient.tabmain.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 充值、购买（type 0）或提现（type 1）时选择银行卡的列表：每行显示银行图标、银行名和卡号尾号，
 * 充值时另显示限额；当前选中的卡（bankId）带“√”
 */
public class BankCardAdapter extends BaseAdapter {
    private Activity activity;
    /** 银行卡，页面收到卡列表后替换并刷新 */
    public List<TradeBankListInfo> data;
    private int type;
    /**
     * bind_id of the card shown as chosen; null leaves every row unchecked.
     */
    private String selectedId;

    public BankCardAdapter(Activity activity, List<TradeBankListInfo> data, int type, String selectedId) {
        this.activity = activity;
        this.data = data;
        this.type = type;
        this.selectedId = selectedId;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The row is built only when there is no recycled view. Otherwise the tag gives back the
        // same four views.
        if (convertView == null) {
            int padding = ScreenUtil.dp2px(10);
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            holder = new ViewHolder();
            holder.icon = new ImageView(activity);
            int size = ScreenUtil.dp2px(32);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);
            iconParams.rightMargin = padding;
            row.addView(holder.icon, iconParams);
            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(LinearLayout.VERTICAL);
            holder.name = new TextView(activity);
            holder.name.setTextColor(activity.getResources().getColor(R.color.text_main));
            holder.name.setTextSize(15);
            texts.addView(holder.name);
            holder.quota = new TextView(activity);
            holder.quota.setTextColor(activity.getResources().getColor(R.color.tv_color_99));
            holder.quota.setTextSize(13);
            texts.addView(holder.quota);
            // Width 0 with weight 1 makes the text column take all the space between the icon and
            // the check mark, so a long name cannot push the check mark out of the row.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            holder.checked = new TextView(activity);
            holder.checked.setTextColor(activity.getResources().getColor(R.color.orange));
            holder.checked.setTextSize(16);
            holder.checked.setText("√");
            row.addView(holder.checked);
            convertView = row;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TradeBankListInfo info = data.get(position);
        // Bank name and card number are joined with one space, each passed through
        // MetaDataUtil.toText first.
        holder.name.setText(MetaDataUtil.toText(info.getBank_name()) + " " + MetaDataUtil.toText(info.getCard_number()));
        // The quota line shows only for type 0 with a non-empty quota. Otherwise it is GONE, so it
        // takes no height.
        if (type == 0 && !TextUtils.isEmpty(info.getQuota())) {
            holder.quota.setVisibility(View.VISIBLE);
            holder.quota.setText(info.getQuota());
        } else {
            holder.quota.setVisibility(View.GONE);
        }
        // Clearing the icon first stops a recycled row from showing the previous card's icon while
        // the new one loads, or when this card has none.
        holder.icon.setImageDrawable(null);
        if (!TextUtils.isEmpty(info.getBank_icon())) {
            ImageLoader.getInstance().displayImage(info.getBank_icon().trim(), holder.icon, MetaDataUtil.getImageOptions(-1, true));
        }
        boolean selected = selectedId != null && selectedId.equals(info.getBind_id());
        // INVISIBLE, not GONE, keeps the check mark's space, so the text column has the same width
        // in every row.
        holder.checked.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView quota;
        TextView checked;
    }
}
