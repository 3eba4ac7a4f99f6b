/*
 * Carries one loan project's detail as strings and derives display values from them. getInterest
 * falls back to "0.00" and getProgressValue turns progress into an int. getPercentProgress divides
 * that by total_cycle to get a whole-number percentage. Both progress methods treat empty text and
 * any casing of "null" as zero, so a missing field shows as 0.
 */
package com.obtelio.bkclient.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.syvotia.util.StringUtils;

import java.io.Serializable;

/**
 * 我的信宝项目详情 
 */
public class AccountLoanDetailInfo implements Serializable {

	private static final long serialVersionUID = -7650056643700869977L;
	private String bid_amount;// 投资总额
	private String title;// 标题
	private String rate;// 年化利率
	private String increaseRate; //加息利率
	private String bid_num;// 加入次数
	private String browse_num; //浏览次数
	private String guarantee;// 担保方式
	private String transfer_status;// 是否可转让
	private String repayment_type;// 还款方式
	private String interest;// 利息
	private String fact_capital_interest;//已收本息
	private String residue_capital_interest;//待收本息
	private String progress;//投资当前期数
	private String next_money_date; //下期回款日期
	private String total_cycle;//总期数
	private String total_count;//总个数
	private String displayType;//展示类型
	
	public String getIncreaseRate() {
		return increaseRate;
	}

	public void setIncreaseRate(String increaseRate) {
		this.increaseRate = increaseRate;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getTransfer_status() {
		return transfer_status;
	}

	public void setTransfer_status(String transfer_status) {
		this.transfer_status = transfer_status;
	}

	public String getGuarantee() {
		return guarantee;
	}

	public void setGuarantee(String guarantee) {
		this.guarantee = guarantee;
	}

	public String getRepayment_type() {
		return repayment_type;
	}

	public void setRepayment_type(String repayment_type) {
		this.repayment_type = repayment_type;
	}

	public String getBid_num() {
		return bid_num;
	}

	public void setBid_num(String bid_num) {
		this.bid_num = bid_num;
	}

	public String getBrowse_num() {
		return browse_num;
	}

	public void setBrowse_num(String browse_num) {
		this.browse_num = browse_num;
	}

	public String getBid_amount() {
		return bid_amount;
	}

	public void setBid_amount(String bid_amount) {
		this.bid_amount = bid_amount;
	}

	/**
	 * An empty or null interest reads as "0.00", so callers always get displayable text.
	 */
	public String getInterest() {
		if(StringUtils.isNotEmpty(interest)) {
			return interest;
		} else {
			return "0.00";
		}
	}
	
	public void setInterest(String interest) {
		this.interest = interest;
	}
	
	public String getProgress() {
		return progress;
	}

	/**
	 * @return 已经还款期数 int progress
	 */
	@SuppressLint("DefaultLocale")
	public int getProgressValue() {
		// Empty, null or any casing of "null" gives 0; toUpperCase is what lets "Null" match too.
		// Any other text goes to Integer.parseInt, which throws NumberFormatException for values
		// such as "3.0" or "abc".
		return (!TextUtils.isEmpty(progress) && !"NULL".equals(progress.toUpperCase())) ? Integer.parseInt(progress) : 0;
	}
	
	/**
	 * @return 已经还款进度百分比
	 */
	@SuppressLint("DefaultLocale")
	public int getPercentProgress() {
		// Dividing the int by a Float keeps the fraction before truncation. Progress "3" over
		// total_cycle "12" gives 3 / 12.0 * 100 = 25.0, returned as 25, and "5" over "12" gives
		// 41.66…, truncated to 41. A total_cycle of "0" makes the quotient infinite, which
		// intValue turns into Integer.MAX_VALUE, while 0 over "0" gives NaN, which becomes 0.
		return !TextUtils.isEmpty(getTotal_cycle()) && !"NULL".equals(total_cycle.toUpperCase()) ?
				Float.valueOf(getProgressValue() / Float.valueOf(total_cycle) * 100).intValue() : 0;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public String getTotal_cycle() {
		return total_cycle;
	}

	public void setTotal_cycle(String total_cycle) {
		this.total_cycle = total_cycle;
	}

	public String getFact_capital_interest() {
		return fact_capital_interest;
	}

	public void setFact_capital_interest(String fact_capital_interest) {
		this.fact_capital_interest = fact_capital_interest;
	}

	public String getResidue_capital_interest() {
		return residue_capital_interest;
	}

	public void setResidue_capital_interest(String residue_capital_interest) {
		this.residue_capital_interest = residue_capital_interest;
	}

	public String getTotal_count() {
		return total_count;
	}

	public void setTotal_count(String total_count) {
		this.total_count = total_count;
	}

	public String getNext_money_date() {
		return next_money_date;
	}

	public void setNext_money_date(String next_money_date) {
		this.next_money_date = next_money_date;
	}

	public String getDisplayType() {
		return displayType;
	}

	public void setDisplayType(String displayType) {
		this.displayType = displayType;
	}

}
