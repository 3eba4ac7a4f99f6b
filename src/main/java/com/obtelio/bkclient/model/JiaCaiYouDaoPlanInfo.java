/*
 * Serializable holder of one plan's account details; each field is a string except exit_way_list,
 * a list of the inner ExitWayInfo choices. Most getters return the stored value as it is.
 * getAverage_income_rate, getWithdraw_amount and getIncome replace empty values with defaults, and
 * getIncomeSetName turns the income_set code into a label. Formatting happens only on read, so the
 * fields keep the raw data the setters stored.
 */
package com.obtelio.bkclient.model;

import com.syvotia.util.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 加财优道计划里面账户明细的信息
 */
public class JiaCaiYouDaoPlanInfo implements Serializable {

	private static final long serialVersionUID = 6586114302814087044L;

	// 计划状态
	private String fp_status;
	// 计划状态（名称）
	private String fp_status_desc;
	// 加入总额
	private String join_amount;
	// 投资日期
	private String join_date;
	// 可用金额
	private String available_amount;
	// 截止日期
	private String finish_date;
	// 锁定期
	private String contract_period;
	// 剩余天数
	private String overage_day;
	// 计划名
	private String fp_name;
	// 期次
	private String period_no;
	// 收益
	private String income;
	// (持有中)退出剩余时间
	private String exit_long_time;
	// 收益平均年化当前
	private String average_income_rate;
    // 是不是可以修改退出方式  "1"：可以修改退出方式  0:不可修改
    private String is_change_exit_way;

	// 退出方式value
	private String exit_way;
	/**
	 * Exit choices as ExitWayInfo entries; this class does not check that exit_way matches any
	 * entry's exit_way_value.
	 */
	private List<ExitWayInfo> exit_way_list;

	// 增值收益率
	private String increaseRate;

	// 转让年化率
	private String rate;
	/**
	 * Read through a getter that returns 0.00 in place of an empty value.
	 */
	private String withdraw_amount;

	// 收益设置 "1"：收益再投资  "2"：收益返还个人账户
	private String income_set;
	/**
	 * Stored and returned unchanged, with no 0.00 default, unlike income and withdraw_amount.
	 */
	private String reinvestment_amount;

	public String getIs_change_exit_way() {
		return is_change_exit_way;
	}

	public void setIs_change_exit_way(String is_change_exit_way) {
		this.is_change_exit_way = is_change_exit_way;
	}

	/**
	 * 加财优道(加入金额)退出方式选择信息
	 */
	public class ExitWayInfo implements Serializable {
		/**
		 * The fields are public and also have accessors; both routes reach the same values.
		 */
		public String exit_way_name;
		public String exit_way_value;
		public String exit_way_short_name;
		public String exit_way_long_name;

		public String getExit_way_name() {
			return exit_way_name;
		}

		public void setExit_way_name(String exit_way_name) {
			this.exit_way_name = exit_way_name;
		}

		public String getExit_way_value() {
			return exit_way_value;
		}

		public void setExit_way_value(String exit_way_value) {
			this.exit_way_value = exit_way_value;
		}

		public String getExit_way_short_name() {
			return exit_way_short_name;
		}

		public void setExit_way_short_name(String exit_way_short_name) {
			this.exit_way_short_name = exit_way_short_name;
		}

		public String getExit_way_long_name() {
			return exit_way_long_name;
		}

		public void setExit_way_long_name(String exit_way_long_name) {
			this.exit_way_long_name = exit_way_long_name;
		}
	}

	public String getExit_way() {
		return exit_way;
	}

	public void setExit_way(String exit_way) {
		this.exit_way = exit_way;
	}

	public String getExit_long_time() {
		return exit_long_time;
	}

	public void setExit_long_time(String exit_long_time) {
		this.exit_long_time = exit_long_time;
	}

	public List<ExitWayInfo> getExit_way_list() {
		return exit_way_list;
	}

	public void setExit_way_list(List<ExitWayInfo> exit_way_list) {
		this.exit_way_list = exit_way_list;
	}

	/**
	 * Every branch returns a string ending in %. When StringUtils.isNotEmpty accepts the value, %
	 * is appended unless it is already there, so 5.2 becomes 5.2% and 5.2% stays as it is.
	 * Otherwise the result is 0.00%.
	 */
	public String getAverage_income_rate() {

		if(StringUtils.isNotEmpty(average_income_rate)) {
            if(!average_income_rate.endsWith("%")) {
                return average_income_rate + "%";
            }
            return average_income_rate;
        }else {
            return "0.00%";
        }
	}

	/**
	 * Stores the raw value; percent formatting happens only on read, so the field may hold 5.2
	 * while the getter returns 5.2%.
	 */
	public void setAverage_income_rate(String average_income_rate) {
		this.average_income_rate = average_income_rate;
	}


	/**
	 * Unlike income and withdraw_amount, this is returned with no default, so it can be null.
	 */
	public String getAvailable_amount() {
		return available_amount;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getIncreaseRate() {
		return increaseRate;
	}

	public void setIncreaseRate(String increaseRate) {
		this.increaseRate = increaseRate;
	}

	public void setAvailable_amount(String available_amount) {
		this.available_amount = available_amount;
	}

	public String getIncome_set() {
		return income_set;
	}

	/**
	 * Maps income_set to a label: 1 and 2 each give their label, and anything else, null included,
	 * gives an empty string. equals is called on the literal, so a null field raises no exception.
	 */
	public String getIncomeSetName(){
		String name = "";
		if("1".equals(income_set))
			name = "收益再投资";
		else if("2".equals(income_set))
			name = "收益返还个人账户";
		return name;
	}

	public void setIncome_set(String income_set) {
		this.income_set = income_set;
	}

	public String getReinvestment_amount() {
		return reinvestment_amount;
	}

	public void setReinvestment_amount(String reinvestment_amount) {
		this.reinvestment_amount = reinvestment_amount;
	}

	public String getFinish_date() {
		return finish_date;
	}

	public void setFinish_date(String finish_date) {
		this.finish_date = finish_date;
	}

	public String getFp_status() {
		return fp_status;
	}

	public void setFp_status(String fp_status) {
		this.fp_status = fp_status;
	}

	public String getFp_status_desc() {
		return fp_status_desc;
	}

	public void setFp_status_desc(String fp_status_desc) {
		this.fp_status_desc = fp_status_desc;
	}

	public String getWithdraw_amount() {
		// Returns 0.00 when StringUtils.isNotEmpty rejects the value, so callers always get a
		// display string but cannot tell a missing amount from a zero one.
		return StringUtils.isNotEmpty(withdraw_amount)?withdraw_amount:"0.00";
	}

	public void setWithdraw_amount(String withdraw_amount) {
		this.withdraw_amount = withdraw_amount;
	}

	public String getOverage_day() {
		return overage_day;
	}

	public void setOverage_day(String overage_day) {
		this.overage_day = overage_day;
	}

	public String getPeriod_no() {
		return period_no;
	}

	public void setPeriod_no(String period_no) {
		this.period_no = period_no;
	}

	public String getFp_name() {
		return fp_name;
	}

	public void setFp_name(String fp_name) {
		this.fp_name = fp_name;
	}

	public String getJoin_amount() {
		return join_amount;
	}

	public void setJoin_amount(String join_amount) {
		this.join_amount = join_amount;
	}

	public String getIncome() {

        // Uses the same 0.00 fallback as getWithdraw_amount.
        return StringUtils.isNotEmpty(income)?income:"0.00";

	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getJoin_date() {
		return join_date;
	}

	public void setJoin_date(String join_date) {
		this.join_date = join_date;
	}

	public String getContract_period() {
		return contract_period;
	}

	public void setContract_period(String contract_period) {
		this.contract_period = contract_period;
	}

}
