/*
 * Binds a list of string-keyed maps to rows of the item_loan_list layout, for either a loan list
 * or a transfer list chosen by the type passed to the constructor. getView reuses rows through a
 * ViewHolder stored as the row's tag. It fills the title with an icon from setLoanImage, plus the
 * amount, rate, cycle with its unit and a progress ring picked by state. Only in the loan list
 * does it add the bid count written by setCount. The type also decides whether a discount icon can
 * appear.
 */
package com.obtelio.bkclient.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.Utils;
import com.obtelio.bkclient.view.RoundProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

public class LoanListAdapter extends BaseAdapter {
    /**
     * The two values accepted for the type argument; any other value behaves like neither list, so
     * no discount icon and no bid count are shown.
     */
    public static final int TYPE_LOAN_LIST = 0;
    public static final int TYPE_TRANSFER_LIST = 1;

    private Context context;
    /**
     * Each map is one row, read by keys such as "title", "amount", "rate", "cycle" and "state";
     * the list is kept by reference, not copied.
     */
    private ArrayList<HashMap<String, Object>> data;

    /**
     * Checked in getView: TYPE_TRANSFER_LIST enables the discount icon, TYPE_LOAN_LIST shows the
     * bid count.
     */
    private int type;

    public LoanListAdapter(Context context, ArrayList<HashMap<String, Object>> data, int type) {
        super();
        this.context = context;
        this.data = data;
        this.type = type;
    }

    public int getCount() {
        // A null list is treated as empty, so the list view shows no rows instead of throwing.
        return (data == null) ? 0 : data.size();
    }

    public HashMap<String, Object> getItem(int position) {
        // Returns null only when the whole list is null; with a non-null list a position outside
        // its range makes ArrayList.get throw.
        return (data == null) ? null : data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The view lookups happen once per newly inflated row; recycled rows reuse the holder
            // read back from the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_loan_list, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.tv_rate = (TextView) convertView.findViewById(R.id.tv_rate);
            holder.tv_cycle = (TextView) convertView.findViewById(R.id.tv_cycle);

            holder.tv_transfer = (TextView) convertView.findViewById(R.id.tv_transfer);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);

            holder.rpb_schedule = (RoundProgressBar) convertView.findViewById(R.id.rpb_schedule);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HashMap<String, Object> item = getItem(position);
        // A null map skips all binding, so a recycled row keeps whatever the previous item put in
        // it.
        if (item != null) {
            holder.tv_title.setText(Utils.formatString(item.get("title")));
            boolean zhe = false;
            if (TYPE_TRANSFER_LIST == this.type) {
                // Only transfer rows can get the discount icon, and only when discount_flg reads
                // "0"; in the loan list zhe stays false.
                zhe = ("0".equals(Utils.formatString(item.get("discount_flg")))) ? true : false;
            }
            setLoanImage(holder.tv_title, Utils.formatString(item.get("image_id")), zhe);
            holder.tv_amount.setText(Utils.formatMoney(item.get("amount")) + "元");
            holder.tv_rate.setText(item.get("rate") + "%");

            // The cycle text is the whole-number cycle followed by a unit: cycle 6 with
            // loan_cycle_attr "0" gives "6个月", cycle 15 with "1" gives "15天", and any other attr
            // gives just the number.
            StringBuffer buffer = new StringBuffer();
            buffer.append(Utils.toInt(item.get("cycle")));
            String loan_cycle_attr = Utils.formatString(item.get("loan_cycle_attr"));
            if ("0".equals(loan_cycle_attr)) {
                buffer.append("个月");
            } else if ("1".equals(loan_cycle_attr)) {
                buffer.append("天");
            }
            holder.tv_cycle.setText(buffer.toString());

            // States 3 and 4 draw a full ring, passing the state as the first argument. Every
            // other state draws the real progress with mode 1 and empty text, e.g. state 2 with
            // progress 45.5 calls setProgress(1, 45.5).
            int state = Utils.toInt(item.get("state"));
            double progress =  Utils.toDouble(item.get("progress"));
            switch (state) {
                case 3:
                    holder.rpb_schedule.setProgress(3, 100.0);
                    break;
                case 4:
                    holder.rpb_schedule.setProgress(4, 100.0);
                    break;
                default:
                    holder.rpb_schedule.setProgress(1, progress);
                    holder.rpb_schedule.setText("");
                    break;
            }
            
            // Both branches set visibility because rows are recycled; a tag of "0" shows the
            // transfer marker and anything else hides it.
            if ("0".equals(Utils.formatString(item.get("tag")))) {
                holder.tv_transfer.setVisibility(View.VISIBLE);
            } else {
                holder.tv_transfer.setVisibility(View.GONE);
            }
            //投标人数只在借款列表中显示
            if (type == TYPE_LOAN_LIST) {
                holder.tv_count.setVisibility(View.VISIBLE);
                setCount(holder.tv_count, Utils.toInt(item.get("bid_num")));
            } else {
                holder.tv_count.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Maps the five known image ids to icons; an empty or unknown id leaves the title's compound
     * drawables as they were. image_id must not be null because its length is read.
     */
    private void setLoanImage(TextView textView, String image_id, boolean zhe) {
        if (textView != null && image_id.length() > 0) {
            int resId = 0;
            if (image_id.equals("12100")) {
                resId = R.drawable.icon_12100;
            } else if (image_id.equals("12101")) {
                resId = R.drawable.icon_12101;
            } else if (image_id.equals("12102")) {
                resId = R.drawable.icon_12102;
            } else if (image_id.equals("12103")) {
                resId = R.drawable.icon_12103;
            } else if (image_id.equals("12104")) {
                resId = R.drawable.icon_12104;
            }
            if (resId > 0) {
                // Icons are sized to the text height plus 3 pixels, e.g. 42 px text gives 45×45
                // bounds; setCompoundDrawables draws nothing unless bounds are set.
                int size = (int) textView.getTextSize() + 3;
                Drawable left = context.getResources().getDrawable(resId);
                left.setBounds(0, 0, size, size);

                Drawable right = null;
                if (zhe) {
                    right = context.getResources().getDrawable(R.drawable.icon_zhe);
                    right.setBounds(0, 0, size, size);
                }
                // When zhe is false, right is null, which removes any discount icon left from a
                // recycled row.
                textView.setCompoundDrawables(left, null, right, null);
            }
        }
    }

    /**
     * 设置投标人数,数字高亮显示
     */
    private void setCount(TextView textView, int count) {
        if (textView != null) {
            // The span starts right after "有" and ends at "人", so it covers only the number: count
            // 12 gives "已有12人投标" with the span on indexes 2 to 4, which colours "12" orange.
            String str = "已有" + count + "人投标";
            SpannableStringBuilder    builder =    new    SpannableStringBuilder(str);
            ForegroundColorSpan    span =    new    ForegroundColorSpan(context.getResources().getColor(R.color.orange));
            builder.setSpan(span,    str.indexOf("有") + 1,    str.indexOf("人"),    33);

            textView.setText(builder);
        }
    }

    /**
     * Caches a row's child views so each bind skips findViewById; it is attached to the row with
     * setTag.
     */
    static class ViewHolder{
        TextView tv_title;
        TextView tv_amount;
        TextView tv_rate;
        TextView tv_cycle;

        TextView tv_transfer;
        TextView tv_count;

        RoundProgressBar rpb_schedule;
    }
}
