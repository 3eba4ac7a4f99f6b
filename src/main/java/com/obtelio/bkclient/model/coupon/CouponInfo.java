/*
 * Models two groups of coupons, addInterestList and mopointsList, plus a TicketBest suggestion,
 * along with static helpers that turn a list of selected tickets into a deduction total, a rate
 * string or ticket ids. Ticket amounts and rates are stored as strings and parsed on demand by the
 * *Double getters, which fall back to 0 on bad input, so one unparsable amount counts as 0 instead
 * of aborting a sum. TicketItemInfo adds a local checked flag and implements Parcelable, writing
 * and reading its fields in one fixed order.
 */
package com.obtelio.bkclient.model.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.syvotia.util.LogUtil;
import com.syvotia.util.StringUtils;
import com.syvotia.util.collection.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CouponInfo implements Serializable {

    private List<TicketItemInfo> addInterestList; // 加息券

    private List<TicketItemInfo> mopointsList; // 理财券
    private TicketBest ticketBest;   // 此参数代表建议用券的情况

    public TicketBest getTicketBest() {
        return ticketBest;
    }

    public void setTicketBest(TicketBest ticketBest) {
        this.ticketBest = ticketBest;
    }

    /**
     * Each call returns a fresh ArrayList filled element by element, so a caller may add or remove
     * entries without touching mopointsList. The TicketItemInfo objects themselves are shared, so
     * setChecked on one is visible here. A null field gives an empty list, never null.
     */
    public ArrayList<TicketItemInfo> getMopointsList() {
        ArrayList<TicketItemInfo> list = new ArrayList<CouponInfo.TicketItemInfo>();
        if (mopointsList != null) {
            Iterator<TicketItemInfo> it = mopointsList.iterator();
            while (it.hasNext()) {
                list.add(it.next());
            }
        }
        return list;
    }

    public void setMopointsList(List<TicketItemInfo> mopointsList) {
        this.mopointsList = mopointsList;
    }

    /**
     * Follows the same copying rules as getMopointsList: each call returns a new list with shared
     * elements, and an empty list when addInterestList is null.
     */
    public ArrayList<TicketItemInfo> getAddInterestList() {
        ArrayList<TicketItemInfo> list = new ArrayList<CouponInfo.TicketItemInfo>();
        if (addInterestList != null) {
            Iterator<TicketItemInfo> it = addInterestList.iterator();
            while (it.hasNext()) {
                list.add(it.next());
            }
        }
        return list;
    }

    public void setAddInterestList(List<TicketItemInfo> addInterestList) {
        this.addInterestList = addInterestList;
    }

    /**
     * 计算选中项的抵扣总金额
     * 
     * @param list
     *            选中项
     */
    public static Double caleMaxCheckedAmont(List<TicketItemInfo> list) {
        // The sum starts at 0, so a null list returns 0.0. Each item adds
        // getDeductionAmountDouble, which counts an unparsable amount as 0; for amounts "5", "abc"
        // and "10.5" the result is 15.5. A null element in the list throws NullPointerException.
        Double maxAmont = new Double(0);
        if (list != null) {
            for (TicketItemInfo item : list) {
                maxAmont += item.getDeductionAmountDouble();
            }
        }
        return maxAmont;
    }

    /**
     * 计算选中项的最高加息利率(返回第一项的利率)
     * 
     * @param list
     *            选中项
     */
    public static String caleMaxCheckedRate(List<TicketItemInfo> list) {

        // No comparison is made: for rates "+1%" then "+2%" this returns "+1%", so the caller's
        // ordering decides which rate is shown. When CollectionUtils.isNotEmpty is false, the
        // result is the empty string.
        return CollectionUtils.isNotEmpty(list) ? list.get(0).getAddinterest_rate() : "";
    }

    /**
     * 从选中的优惠卷列表中拼接出以逗号分隔的优惠卷ID字符串
     */
    public static String getCheckedCouponId(List<TicketItemInfo> list) {
        // Each id is followed by a comma, and the last comma is removed afterwards: ids "a" and
        // "b" build "a,b," and then "a,b". The removal sits inside the non-empty branch, so an
        // empty list returns "" without calling deleteCharAt on an empty buffer. A null id is
        // appended as "null".
        StringBuffer buffer = new StringBuffer();

        if (CollectionUtils.isNotEmpty(list)) {
            for (TicketItemInfo item : list) {
                buffer.append(item.getTicket_id());
                buffer.append(",");
            }
            buffer.deleteCharAt(buffer.length() - 1);
        }

        return buffer.toString();
    }

    /**
     * 将优惠卷列表转化为Id LIST.
     */
    public static ArrayList<String> toCheckedTickIdList(List<TicketItemInfo> list) {
        // Unlike the other helpers, this one has no emptiness check guarding the loop. An empty
        // list gives an empty result, but a null list throws NullPointerException. Order matches
        // the input and duplicates are kept.
        ArrayList<String> idArryList = new ArrayList<String>();
        for (TicketItemInfo item : list) {
            idArryList.add(item.getTicket_id());
        }
        return idArryList;
    }

    /**
     * One coupon entry. The string fields are set from outside, while checked is local selection
     * state that is also written to the Parcel, so it survives a round trip through one.
     */
    public static class TicketItemInfo implements Parcelable {
        private String ticket_id;
        private String ticket_mark; // 标记
        private String min_invest_amount; // 最低投资金额
        private String deduction_amount; // 抵扣面值
        private String addinterest_rate; // 加息利率
        private String use_time; // 使用期限
        private String is_use; // 是否可用
        private String type; // 优惠券类型
        private String state; // 优惠券状态

        private boolean checked; // 本地标记优惠卷是否勾选

        /**
         * 获取使用期限
         */
        public String getTvTicketUsefulLife() {
            // use_time gets no suffix when it already contains "期", so text that already carries
            // that word is not doubled. A null use_time is appended by StringBuffer as "null".
            StringBuffer buffer = new StringBuffer();
            buffer.append(use_time);
            if (!StringUtils.contains(use_time, "期")) {
                buffer.append(" 到期");
            }
            return buffer.toString();
        }

        public String getTicket_id() {
            return ticket_id;
        }

        public void setTicket_id(String ticket_id) {
            this.ticket_id = ticket_id;
        }

        public String getTicket_mark() {
            return ticket_mark;
        }

        public void setTicket_mark(String ticket_mark) {
            this.ticket_mark = ticket_mark;
        }

        public String getMin_invest_amount() {
            return min_invest_amount;
        }

        public double getMinInvestAmountDouble() {
            // The result starts at 0, so a null or unparsable amount, which makes parseDouble
            // throw, is logged and reported as 0 instead of propagating.
            double result = 0;
            try {
                result = Double.parseDouble(min_invest_amount);
            } catch (Exception e) {
                LogUtil.error(e.getMessage());
            }
            return result;
        }

        public void setMin_invest_amount(String min_invest_amount) {
            this.min_invest_amount = min_invest_amount;
        }

        public String getDeduction_amount() {
            return deduction_amount;
        }

        public double getDeductionAmountDouble() {
            // Uses the same fallback as getMinInvestAmountDouble: a parse failure is logged and
            // yields 0, which is what caleMaxCheckedAmont adds for that ticket.
            double result = 0;
            try {
                result = Double.parseDouble(deduction_amount);
            } catch (Exception e) {
                LogUtil.error(e.getMessage());
            }
            return result;
        }

        public String getAddinterest_rate() {
            return addinterest_rate;
        }

        public double getAddinterestRateDouble() {
            double result = 0;
            // Only a value containing "%" is parsed, with "%" and "+" stripped first, so "+1.5%"
            // becomes 1.5. A plain "1.5" without "%" returns 0 with no parse attempt. The plus is
            // escaped because replaceAll takes a regular expression.
            if (StringUtils.isNotEmpty(addinterest_rate) && StringUtils.contains(addinterest_rate, "%")) {
                try {
                    result = Double.parseDouble(addinterest_rate.replaceAll("%", "").replaceAll("\\+", ""));
                } catch (Exception e) {
                    LogUtil.error(e.getMessage());
                }
            }
            return result;
        }

        public void setAddinterest_rate(String addinterest_rate) {
            this.addinterest_rate = addinterest_rate;
        }

        public void setDeduction_amount(String deduction_amount) {
            this.deduction_amount = deduction_amount;
        }

        public String getUse_time() {
            return use_time;
        }

        public void setUse_time(String use_time) {
            this.use_time = use_time;
        }

        public String getIs_use() {
            return is_use;
        }

        public void setIs_use(String is_use) {
            this.is_use = is_use;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        /**
         * Returns 0 because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.ticket_id);
            dest.writeString(this.ticket_mark);
            dest.writeString(this.min_invest_amount);
            dest.writeString(this.deduction_amount);
            dest.writeString(this.addinterest_rate);
            dest.writeString(this.use_time);
            dest.writeString(this.is_use);
            dest.writeString(this.type);
            dest.writeString(this.state);
            // checked is written as byte 1 for true and 0 for false; the reading constructor
            // treats any non-zero byte as true.
            dest.writeByte(checked ? (byte) 1 : (byte) 0);
        }

        /**
         * Android builds instances from a Parcel through this static CREATOR field.
         * createFromParcel delegates to the protected constructor, and newArray creates typed
         * arrays.
         */
        public static final Parcelable.Creator<TicketItemInfo> CREATOR
                = new Parcelable.Creator<TicketItemInfo>() {
            public TicketItemInfo createFromParcel(Parcel source) {
                return new TicketItemInfo(source);
            }

            public TicketItemInfo[] newArray(int size) {
                return new TicketItemInfo[size];
            }
        };

        /**
         * An explicit no-argument constructor is required because declaring the Parcel constructor
         * removes the default one.
         */
        public TicketItemInfo() {
        }

        protected TicketItemInfo(Parcel in) {
            this.ticket_id = in.readString();
            this.ticket_mark = in.readString();
            this.min_invest_amount = in.readString();
            this.deduction_amount = in.readString();
            this.addinterest_rate = in.readString();
            this.use_time = in.readString();
            this.is_use = in.readString();
            this.type = in.readString();
            this.state = in.readString();
            this.checked = in.readByte() != 0;
        }
    }

    /**
     * Holds the suggested choice as plain strings plus best_tickets. Nothing here parses or checks
     * these values.
     */
    public static class TicketBest implements Serializable {
        private String max_mopoints_remark;
        private String max_addinterest_remark;
        private String best_ticket_type;
        private String max_mopoints_amount;//最优理财券抵扣金额数
        private String max_addinterest_rate;
        private List<String> best_tickets;

        /**
         * 判断券类型是否为加息券类型
         */
        public boolean isJiaXiType() {
            // Returns true only when best_ticket_type is exactly the string "99"; any other value
            // gives false.
            return StringUtils.equals("99", best_ticket_type);
        }

        public String getMax_mopoints_remark() {
            return max_mopoints_remark;
        }

        public void setMax_mopoints_remark(String max_mopoints_remark) {
            this.max_mopoints_remark = max_mopoints_remark;
        }

        public String getMax_addinterest_remark() {
            return max_addinterest_remark;
        }

        public void setMax_addinterest_remark(String max_addinterest_remark) {
            this.max_addinterest_remark = max_addinterest_remark;
        }

        public List<String> getBest_tickets() {
            return best_tickets;
        }

        public void setBest_tickets(List<String> best_tickets) {
            this.best_tickets = best_tickets;
        }

        public String getBest_ticket_type() {
            return best_ticket_type;
        }

        public void setBest_ticket_type(String best_ticket_type) {
            this.best_ticket_type = best_ticket_type;
        }

        public String getMax_mopoints_amount() {
            return max_mopoints_amount;
        }

        public void setMax_mopoints_amount(String max_mopoints_amount) {
            this.max_mopoints_amount = max_mopoints_amount;
        }

        public String getMax_addinterest_rate() {
            return max_addinterest_rate;
        }

        public void setMax_addinterest_rate(String max_addinterest_rate) {
            this.max_addinterest_rate = max_addinterest_rate;
        }
    }
}
