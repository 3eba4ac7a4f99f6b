/*
 * Feeds a list view with voucher rows, one per map in the supplied list, where each map carries
 * "money", "name" and "expiration_date" strings. getView inflates a row layout only when no view
 * is recycled, caches its three text views in a holder stored as the view's tag, and then fills
 * them from the map at that position. The row background compares the tendered amount given to the
 * constructor with the row's formatted "name" threshold, and it tints rows whose threshold is
 * higher. Count and item come straight from the list, and the position also serves as the id.
 */
package com.obtelio.bkclient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.CommonMethod;
import com.obtelio.bkclient.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TicketAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private List<Map<String, String>> mList;
    /**
     * Amount the user has tendered, kept as text and parsed again in getView for every row when
     * its background is chosen.
     */
    private String tendered_sum;

    public TicketAdapter(Context c, List<Map<String, String>> list,
            String tendered_sum) {
        this.mList = list;
        this.context = c;
        this.tendered_sum = tendered_sum;
        mInflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 复用
        // 模仿ListView 优化。避免反复从布局资源中加载。
        RecentViewHolder rvh = null;
        if (convertView == null) {
            // Inflated only when the list has no view to recycle; the holder then saves three
            // findViewById lookups on every later bind of this view.
            convertView = mInflater.inflate(R.layout.vouchers_list, null);

            rvh = new RecentViewHolder();
            rvh.list_money = (TextView) convertView.findViewById(R.id.money);
            rvh.list_name = (TextView) convertView.findViewById(R.id.name);
            rvh.list_expiration_date = (TextView) convertView
                    .findViewById(R.id.expiration_date);

            convertView.setTag(rvh);
        } else {
            // A recycled view already carries the holder set in the branch above, so its text
            // views are reused directly.
            rvh = (RecentViewHolder) convertView.getTag();
        }
        if (!CommonMethod.isNullOrEmpty(mList)) {
            // 获得原始map

            HashMap<String, String> projectListParameters = (HashMap<String, String>) mList
                    .get(position);
            if (!CommonMethod.isNullOrEmpty(projectListParameters)) {
                // 页面数据赋值

                // 金额
                String project_money_string = projectListParameters.get(
                        "money").toString();
                if (!TextUtils.isEmpty(project_money_string)) {
                    rvh.list_money.setText(project_money_string + "元");
                } else {
                    rvh.list_money.setText("");
                }
                // 最低投资金额
                String project_minimum_string = Utils
                        .formatMoney(projectListParameters.get("name"));
                if (!TextUtils.isEmpty(project_minimum_string)) {
                    rvh.list_name.setText("投资满" + project_minimum_string + "元可用");

                }
                // 到期日期
                String project_end_string = projectListParameters.get(
                        "expiration_date").toString();
                if (!TextUtils.isEmpty(project_end_string)) {
                    rvh.list_expiration_date
                            .setText(project_end_string + "到期");
                } else {
                    rvh.list_expiration_date.setText("");
                }
                Double tendered_sum_double = CommonMethod
                        .toDouble(tendered_sum);
                Double money_double = CommonMethod
                        .toDouble(project_minimum_string);
                if (tendered_sum_double < money_double) {
                    convertView.setBackgroundColor(context.getResources()
                            .getColor(R.color.ticket_dialog));
                } else {
                    convertView.setBackgroundColor(context.getResources()
                            .getColor(R.color.white));
                }

            }
        }
        return convertView;
    }

    /**
     * Caches one row's three text views; it is kept in the view's tag so the lookups happen once
     * per inflated row.
     */
    private class RecentViewHolder {
        TextView list_money;
        TextView list_name;
        TextView list_expiration_date;
    }

}
