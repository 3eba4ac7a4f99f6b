/*
 * Holds a collection plan summary with per-item detail rows, and derives per-day views from those
 * rows. The summary counts and amounts are plain strings stored through setters. The derived
 * methods scan detail and filter rows by one or both of two tests: whether show_date equals
 * DateUtil.formatDate of the given day, and whether the state text is "已收", "待收" or "逾期". They
 * then sort with the shared ShouldDateComparator. getSateCountMap and getSateAmountMap build
 * per-day tallies keyed "fact", "should" and "overdue"; the count map first collapses rows with
 * equal rid through removeDuplicate. Only getCalendarMonthPlanList() reorders detail itself; the
 * other methods collect into new lists or sets.
 */
package com.obtelio.bkclient.model;

import com.syvotia.util.DateUtil;
import com.syvotia.util.NumberUtil;
import com.syvotia.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AccountPlanInfo implements Serializable {

    private static final long serialVersionUID = -2228852653620149737L;
    /**
     * Summary figures kept exactly as received. Nothing in this class reads them, and the per-day
     * maps below compute their own values from detail instead.
     */
    private String should_count;
    private String should_amount;
    private String fact_count;
    private String fact_amount;
    private String overdue_count;
    private String overdue_amount;
    private String total_collect_amount;
    /**
     * Rows that every derived method reads. It may be null; then those methods return empty
     * results, except getCalendarMonthPlanList(), which returns null.
     */
    private List<AccountPlanDetailInfo> detail;

    /**
     * Sorts detail in place and returns that same list, so after a call getDetail() also sees the
     * sorted order. Returns null when detail is null.
     */
    public List<AccountPlanDetailInfo> getCalendarMonthPlanList() {
        List<AccountPlanDetailInfo> calendarMonthPlanList = null;
        if (detail != null) {
            calendarMonthPlanList = detail;
            // 1.按照应收日期将集合中取出的数据进行排序，在某一天内按时间从小到大进行排序
            Collections.sort(calendarMonthPlanList, new ShouldDateComparator());
        }
        return calendarMonthPlanList;
    }

    /**
     * Description: 获取某一天内的所有回款计划，按显示日期排序
     * @param date
     */
    public List<AccountPlanDetailInfo> getCalendarMonthPlanList(Date date) {
        // A fresh list every time, so the result is non-null and is empty when detail is null or
        // no row matches.
        List<AccountPlanDetailInfo> calendarMonthPlanList = new ArrayList<AccountPlanDetailInfo>();

        // 1.按照实际显示日期将集合中取出的数据进行排序，在某一天内按时间从小到大进行排序
        if (detail != null) {
            for (AccountPlanDetailInfo o : detail) {
                // Matching is exact string equality. A show_date in any text form other than
                // DateUtil.formatDate's output never matches, and neither does a null show_date.
                if (DateUtil.formatDate(date).equals(o.getShow_date())) {
                    calendarMonthPlanList.add(o);
                }
            }
        }
        Collections.sort(calendarMonthPlanList, new ShouldDateComparator());
        return calendarMonthPlanList;
    }

    /**
     * Collects the distinct show_date values of all rows regardless of state, in no defined order.
     * A row with a null show_date adds null to the set, and a null detail yields an empty set.
     */
    public Set<String> getCurrentShouldDate() {
        Set<String> currentOverdueDateSet = new HashSet<String>();
        if (detail != null) {
            for (AccountPlanDetailInfo o : detail) {
                currentOverdueDateSet.add(o.getShow_date());
            }
        }
        return currentOverdueDateSet;
    }

    /**
     * 使用自定义的日期比较器进行排序
     */
    private class ShouldDateComparator implements Comparator<AccountPlanDetailInfo> {
        /**
         * Orders rows by show_date using String.compareTo, which compares character by character,
         * so it follows date order only when all values share one fixed-width format. A null
         * show_date sorts after every non-null one, and two nulls compare equal. Example: lhs null
         * and rhs non-null gives 1, so lhs goes later. Collections.sort is stable, so rows with
         * equal show_date keep their order from detail.
         */
        @Override
        public int compare(AccountPlanDetailInfo lhs, AccountPlanDetailInfo rhs) {
            String lhsShouldDate = lhs.getShow_date();
            String rhsShouldDate = rhs.getShow_date();
            if (lhsShouldDate != null && rhsShouldDate != null) {
                return lhsShouldDate.compareTo(rhsShouldDate);
            }
            if (lhsShouldDate == null) {
                return rhsShouldDate == null ? 0 : 1;
            }
            return -1;
        }
    }

    /**
     * Rows from all days whose state is exactly "已收", sorted by show_date. The Date overload below
     * adds the same-day filter.
     */
    public List<AccountPlanDetailInfo> getFactDetail() {
        List<AccountPlanDetailInfo> factList = new ArrayList<AccountPlanDetailInfo>();
        if (detail != null) {
            for (AccountPlanDetailInfo o : detail) {
                if ("已收".equals(o.getState())) {
                    factList.add(o);
                }
            }
        }
        Collections.sort(factList, new ShouldDateComparator());
        return factList;
    }

    /**
     * Tests the state before the date, so DateUtil.formatDate runs only for rows in state "已收".
     */
    public List<AccountPlanDetailInfo> getFactDetail(Date date) {
        List<AccountPlanDetailInfo> factList = new ArrayList<AccountPlanDetailInfo>();
        if (detail != null) {
            for (AccountPlanDetailInfo o : detail) {
                if ("已收".equals(o.getState())) {
                    if (DateUtil.formatDate(date).equals(o.getShow_date())) {
                        factList.add(o);
                    }
                }
            }
        }
        Collections.sort(factList, new ShouldDateComparator());
        return factList;
    }

    /**
     * Same pattern as getFactDetail, with state "待收". A row whose state is none of the three texts
     * appears in no state list.
     */
    public List<AccountPlanDetailInfo> getShouldDetail() {
        List<AccountPlanDetailInfo> shouldList = new ArrayList<AccountPlanDetailInfo>();
        if (detail != null) {
            for (AccountPlanDetailInfo o : detail) {
                if ("待收".equals(o.getState())) {
                    shouldList.add(o);
                }
            }
        }
        Collections.sort(shouldList, new ShouldDateComparator());
        return shouldList;
    }

    public List<AccountPlanDetailInfo> getShouldDetail(Date date) {
        List<AccountPlanDetailInfo> shouldList = new ArrayList<AccountPlanDetailInfo>();
        if (detail != null) {
            for (AccountPlanDetailInfo o : detail) {
                if ("待收".equals(o.getState())) {
                    if (DateUtil.formatDate(date).equals(o.getShow_date())) {
                        shouldList.add(o);
                    }
                }
            }
        }
        Collections.sort(shouldList, new ShouldDateComparator());
        return shouldList;
    }

    /**
     * Matches only the exact text "逾期", whereas getSateCountMap counts any state other than "已收"
     * and "待收" as overdue. For the same day the two can therefore disagree.
     */
    public List<AccountPlanDetailInfo> getOverdueDetail() {
        List<AccountPlanDetailInfo> overdueList = new ArrayList<AccountPlanDetailInfo>();
        if (detail != null) {
            for (AccountPlanDetailInfo o : detail) {
                if ("逾期".equals(o.getState())) {
                    overdueList.add(o);
                }
            }
        }
        Collections.sort(overdueList, new ShouldDateComparator());
        return overdueList;
    }

    public List<AccountPlanDetailInfo> getOverdueDetail(Date date) {
        List<AccountPlanDetailInfo> overdueList = new ArrayList<AccountPlanDetailInfo>();
        if (detail != null) {
            for (AccountPlanDetailInfo o : detail) {
                if ("逾期".equals(o.getState())) {
                    if (DateUtil.formatDate(date).equals(o.getShow_date())) {
                        overdueList.add(o);
                    }
                }
            }
        }
        Collections.sort(overdueList, new ShouldDateComparator());
        return overdueList;
    }

    /**
     * Counts one day's rows by state. The rows are first split by whether tpld is non-null and
     * non-empty, then equal rid values are collapsed within each group. Any state other than "已收"
     * or "待收", including null and "逾期", adds to "overdue". Example: on the day, rows A and B have
     * tpld set, the same rid and state "已收", and row C has an empty tpld and a null state. A and B
     * collapse to one, giving fact 1, should 0, overdue 1.
     */
    public Map<String, Integer> getSateCountMap(Date date) {
        Map<String, Integer> sateCountMap = new HashMap<String, Integer>();
        // These locals shadow the fields of the same names, so counting here never changes the
        // stored summary strings.
        int fact_count = 0, should_count = 0, overdue_count = 0;
        List<AccountPlanDetailInfo> listTpld = new ArrayList<AccountPlanDetailInfo>();
        List<AccountPlanDetailInfo> listLid = new ArrayList<AccountPlanDetailInfo>();
        //获取某一天内所有的权益和非权益单，分别放入两个集合中
        if (detail != null) {
            for (AccountPlanDetailInfo o : detail) {
                if (DateUtil.formatDate(date).equals(o.getShow_date())) {
                    String tpld = o.getTpld();
                    if (tpld != null && !"".equals(tpld)) {
                        listTpld.add(o);
                    } else {
                        listLid.add(o);
                    }
                }
            }
        }

        // Duplicates are removed only within each group. The same rid in one tpld row and one
        // non-tpld row is still counted twice.
        listTpld = removeDuplicate(listTpld, "tpld");
        listLid = removeDuplicate(listLid, "lid");

        //循环权益和非权益债权，分别统计已收、待收和逾期个数放在map集合中
        String state;
        for (AccountPlanDetailInfo o : listTpld) {
            state = o.getState();
            if ("已收".equals(state)) {
                fact_count++;
            } else if ("待收".equals(state)) {
                should_count++;
            } else {
                overdue_count++;
            }
        }

        for (AccountPlanDetailInfo o : listLid) {
            state = o.getState();
            if ("已收".equals(state)) {
                fact_count++;
            } else if ("待收".equals(state)) {
                should_count++;
            } else {
                overdue_count++;
            }
        }
        sateCountMap.put("fact", fact_count);
        sateCountMap.put("should", should_count);
        sateCountMap.put("overdue", overdue_count);
        return sateCountMap;
    }

    /**
     * Sums one day's amounts per state. Unlike getSateCountMap, there is no rid deduplication, and
     * rows whose state is none of the three texts are left out of every total. Example: two "待收"
     * rows with amounts "1,200.50" and "300" sum to 1500.5, which is then formatted with
     * "#,##0.00". With no rows, each total stays 0.0.
     */
    public Map<String, String> getSateAmountMap(Date date) {
        //按列表item的状态分别累计某一天内的已收、待收和逾期金额
        List<AccountPlanDetailInfo> factList = new ArrayList<AccountPlanDetailInfo>();
        List<AccountPlanDetailInfo> shouldList = new ArrayList<AccountPlanDetailInfo>();
        List<AccountPlanDetailInfo> overdueList = new ArrayList<AccountPlanDetailInfo>();
        String state;
        if (detail != null) {
            for (AccountPlanDetailInfo o : detail) {
                state = o.getState();
                if (DateUtil.formatDate(date).equals(o.getShow_date())) {
                    if ("已收".equals(state)) {
                        factList.add(o);
                    } else if ("待收".equals(state)) {
                        shouldList.add(o);
                    } else if ("逾期".equals(state)) {
                        overdueList.add(o);
                    }
                }
            }
        }

        String fact_amount = "";
        Double temp = 0.0;
        for (AccountPlanDetailInfo o : factList) {
            // Rows with an empty amount are skipped. Commas are stripped because
            // Double.parseDouble rejects grouping separators; any other non-numeric text makes it
            // throw NumberFormatException out of this method.
            if (StringUtils.isNotEmpty(o.getAmount())) {
                temp += Double.parseDouble(o.getAmount().replaceAll(",", ""));
            }
        }

        fact_amount = NumberUtil.format(temp, "#,##0.00");

        String should_amount = "";
        // temp is shared across the three sums, so it must be reset here or the previous state's
        // total would carry over.
        temp = 0.0;
        for (AccountPlanDetailInfo o : shouldList) {
            if (StringUtils.isNotEmpty(o.getAmount())) {
                temp += Double.parseDouble(o.getAmount().replaceAll(",", ""));
            }
        }
        should_amount = NumberUtil.format(temp, "#,##0.00");

        String overdue_amount = "";
        temp = 0.0;
        for (AccountPlanDetailInfo o : overdueList) {
            if (StringUtils.isNotEmpty(o.getAmount())) {
                temp += Double.parseDouble(o.getAmount().replaceAll(",", ""));
            }
        }

        overdue_amount = NumberUtil.format(temp, "#,##0.00");

        Map<String, String> sateAmountMap = new HashMap<String, String>();
        sateAmountMap.put("fact", fact_amount);
        sateAmountMap.put("should", should_amount);
        sateAmountMap.put("overdue", overdue_amount);
        return sateAmountMap;
    }

    /**
     * Description: 从集合中删除重复的债券编号
     * @param list
     * @param key
     */
    public static List<AccountPlanDetailInfo> removeDuplicate(List<AccountPlanDetailInfo> list, String key) {
        // key must be non-null, since equals is called on it. The method works on the list passed
        // in and returns that same instance. For each i, j walks from the end down to i+1 and
        // removes later rows whose rid equals row i's per StringUtils.isEqual. The first
        // occurrence stays, and walking backwards keeps unvisited indexes valid after a removal.
        // Both branches run this same rid comparison. Example: rids a, b, a, a become a, b. An
        // empty or one-row list is returned unchanged.
        if (key.equals("lid")) {
            for (int i = 0; i < list.size() - 1; i++) {
                for (int j = list.size() - 1; j > i; j--) {
                    if (StringUtils.isEqual(list.get(j).getRid(), list.get(i).getRid())) {
                        list.remove(j);
                    }
                }
            }
        } else {
            for (int i = 0; i < list.size() - 1; i++) {
                for (int j = list.size() - 1; j > i; j--) {
                    if (StringUtils.isEqual(list.get(j).getRid(), list.get(i).getRid())) {
                        list.remove(j);
                    }
                }
            }
        }
        return list;
    }

    public String getShould_count() {
        return should_count;
    }

    public void setShould_count(String should_count) {
        this.should_count = should_count;
    }

    public String getShould_amount() {
        return should_amount;
    }

    public void setShould_amount(String should_amount) {
        this.should_amount = should_amount;
    }

    public String getFact_count() {
        return fact_count;
    }

    public void setFact_count(String fact_count) {
        this.fact_count = fact_count;
    }

    public String getFact_amount() {
        return fact_amount;
    }

    public void setFact_amount(String fact_amount) {
        this.fact_amount = fact_amount;
    }

    public String getOverdue_count() {
        return overdue_count;
    }

    public void setOverdue_count(String overdue_count) {
        this.overdue_count = overdue_count;
    }

    public String getOverdue_amount() {
        return overdue_amount;
    }

    public void setOverdue_amount(String overdue_amount) {
        this.overdue_amount = overdue_amount;
    }

    public String getTotal_collect_amount() {
        return total_collect_amount;
    }

    public void setTotal_collect_amount(String total_collect_amount) {
        this.total_collect_amount = total_collect_amount;
    }

    /**
     * Returns the live list, not a copy. getCalendarMonthPlanList()'s in-place sort and any edits
     * made by callers are shared through it.
     */
    public List<AccountPlanDetailInfo> getDetail() {
        return detail;
    }

    public void setDetail(List<AccountPlanDetailInfo> detail) {
        this.detail = detail;
    }

}
