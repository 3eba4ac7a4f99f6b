/*
 * Holds a record of mostly raw string fields plus nested info objects and lists of display rows.
 * Most members are plain getters and setters, and many fields are also public, so code can read
 * and write them without the accessors. The few computed accessors read fields at call time.
 * getLoanCycleAttrUnit turns loan_cycle_attr into a unit label, and getTotalCycleAndUnit and
 * getRemainingCycleAndUnit append that label to their cycle values. getProgressInt,
 * getNeedAmountDecimal and getBid_num convert or default their strings. ListUpTwo and ListDown are
 * the row types held in list_up_two and list_down.
 */
package com.obtelio.bkclient.model;

import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.StringUtils;
import com.obtelio.bkclient.model.financial.JiaCaiActInfo;
import com.obtelio.bkclient.model.financial.JiaCaiListUpOneInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class LoanTransferInfo implements Serializable {

	/**
	 * Fixed serialization id. Java checks it when reading serialized instances back, so changing
	 * it makes previously serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1950350930414568578L;

	/**
	 * Public field that the getters below read directly. Writes can bypass the setters, and the
	 * computed getters still see them because nothing is cached.
	 */
	public String state;

	public String progress;

	public String uid;

	public String guarantee;

	public String rate;

	private String categoryCode;

	private String agreement_name;

	/**
	 * 转让项目标题
	 */
	public String title;

	public String loan_type_name;

	/**
	 * 剩余时间
	 */
	public String time_remaining;

	/**
	 * 还款方式
	 */
	public String repayment_type;

	/**
	 * 总期限文案
	 */
	@Deprecated
	public String total_cycle;

	public String discount_flg;

	/**
	 * 折让率
	 */
	public String discount;

	public String can_use_voucher;

	/**
	 * 剩余期限
	 */
	public String remaining_cycle;

	@Deprecated
	public String transfer_worth;

	/**
	 * 期限单位，0=个月，1=天
	 */
	private String loan_cycle_attr;

	public String bid_num;

	public String need_amount;

	public String balance;

	public String purchaseID;

	/**
	 * 额外加息
	 */
	public String increaseRate;

	public String creditor_worth;

	public String borrower_url;

	/**
	 * The getter returns this value through MetaDataUtil.asString, while direct access to this
	 * public field sees the raw string.
	 */
	public String calculator_display;

	public String agreement_url;

	public String min_amount;

	/**
	 * 回款时间
	 */
	public String payment_date;

	/**
	 * 账户状态
	 */
	public String account_state;

	private String indemnify_capital_desc;
	/**
	 * 利率描述
	 */
	private String rate_desc;

	/**
	 * Nested objects and lists are stored by reference. Each setter assigns what it is given and
	 * each getter returns that same object, so changes made through a returned list alter this
	 * record.
	 */
	public JiaCaiGuardInfo guardInfo;
	private List<JiaCaiActInfo> transfer_detail_act;
	public JiaCaiBankInfo bankInfo;
	public JiaCaiPointInfo point;
	public JiaCaiFundTrustInfo fundTrust;
	public JiaCaiInfo.Calculator calculator;

	public String time_remaining_compare_flag;

	public String fromWhere;
	private List<JiaCaiListUpOneInfo> list_up_one;
	private List<ListUpTwo> list_up_two;
	private List<ListDown> list_down;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getDiscount_flg() {
		return discount_flg;
	}

	public void setDiscount_flg(String discount_flg) {
		this.discount_flg = discount_flg;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getTransfer_worth() {
		return transfer_worth;
	}

	public void setTransfer_worth(String transfer_worth) {
		this.transfer_worth = transfer_worth;
	}

	public String getCreditor_worth() {
		return creditor_worth;
	}

	public void setCreditor_worth(String creditor_worth) {
		this.creditor_worth = creditor_worth;
	}

	public String getLoan_cycle_attr() {
		return loan_cycle_attr;
	}

	/**
	 * Maps "0" to the month label and "1" to the day label, and returns any other code unchanged.
	 * Because "0".equals is used, a null code is returned as null rather than throwing.
	 */
	public String getLoanCycleAttrUnit() {
		if ("0".equals(loan_cycle_attr))
			return "个月";
		if ("1".equals(loan_cycle_attr))
			return "天";
		return loan_cycle_attr;
	}

	public void setLoan_cycle_attr(String loan_cycle_attr) {
		this.loan_cycle_attr = loan_cycle_attr;
	}

	public String getTotal_cycle() {
		return total_cycle;
	}

	/**
	 * Appends total_cycle only when it is not empty, then the unit. For example, total_cycle "12"
	 * with loan_cycle_attr "0" gives "12个月", and an empty total_cycle gives just the unit.
	 */
	public String getTotalCycleAndUnit() {
		StringBuffer sb = new StringBuffer();
		if (StringUtils.isNotEmpty(total_cycle))
			sb.append(total_cycle);
		sb.append(getLoanCycleAttrUnit());
		return sb.toString();
	}

	public void setTotal_cycle(String total_cycle) {
		this.total_cycle = total_cycle;
	}

	public String getRemaining_cycle() {
		return remaining_cycle;
	}

	/**
	 * 返回剩余期限和单位
	 */
	public String getRemainingCycleAndUnit() {
		// Same construction as getTotalCycleAndUnit, applied to remaining_cycle: "30" with
		// loan_cycle_attr "1" gives "30天".
		StringBuffer sb = new StringBuffer();
		if (StringUtils.isNotEmpty(remaining_cycle))
			sb.append(remaining_cycle);
		sb.append(getLoanCycleAttrUnit());
		return sb.toString();
	}

	public void setRemaining_cycle(String remaining_cycle) {
		this.remaining_cycle = remaining_cycle;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getGuarantee() {
		return guarantee;
	}

	public void setGuarantee(String guarantee) {
		this.guarantee = guarantee;
	}

	public String getProgress() {
		return progress;
	}

	/**
	 * Strips commas before parsing, so "1,000" gives 1000. An empty value, or one Integer.parseInt
	 * rejects such as "85.5", gives 0 because the exception is swallowed.
	 */
	public int getProgressInt() {
		int progressInt = 0;
		if (!StringUtils.isEmpty(progress)) {
			try {
				String progressStr = progress;
				progressStr = progressStr.replaceAll(",", "");
				progressInt = Integer.parseInt(progressStr);
			} catch (Exception e) {
			}
		}
		return progressInt;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public String getRepayment_type() {
		return repayment_type;
	}

	public void setRepayment_type(String repayment_type) {
		this.repayment_type = repayment_type;
	}

	public String getNeed_amount() {
		return need_amount;
	}

	/**
	 * Returns zero for a blank amount; otherwise commas are removed first, so "12,345.67" becomes
	 * 12345.67. A new BigDecimal is built on every call.
	 */
	public BigDecimal getNeedAmountDecimal() {
		return StringUtils.isBlank(need_amount) ? new BigDecimal(0)
				: new BigDecimal(need_amount.replaceAll(",", ""));
	}

	public void setNeed_amount(String need_amount) {
		this.need_amount = need_amount;
	}

	public String getTime_remaining() {
		return time_remaining;
	}

	public void setTime_remaining(String time_remaining) {
		this.time_remaining = time_remaining;
	}

	public String getLoan_type_name() {
		return loan_type_name;
	}

	public void setLoan_type_name(String loan_type_name) {
		this.loan_type_name = loan_type_name;
	}

	public String getCan_use_voucher() {
		return can_use_voucher;
	}

	public void setCan_use_voucher(String can_use_voucher) {
		this.can_use_voucher = can_use_voucher;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getPurchaseID() {
		return purchaseID;
	}

	public void setPurchaseID(String purchaseID) {
		this.purchaseID = purchaseID;
	}

	public String getBorrower_url() {
		return borrower_url;
	}

	public void setBorrower_url(String borrower_url) {
		this.borrower_url = borrower_url;
	}

	public String getAgreement_url() {
		return agreement_url;
	}

	public void setAgreement_url(String agreement_url) {
		this.agreement_url = agreement_url;
	}

	public String getPayment_date() {
		return payment_date;
	}

	public void setPayment_date(String payment_date) {
		this.payment_date = payment_date;
	}

	public String getMin_amount() {
		return min_amount;
	}

	public void setMin_amount(String min_amount) {
		this.min_amount = min_amount;
	}

	/**
	 * Substitutes "0" when the stored value is blank, without changing the field, so callers get a
	 * count string instead of a blank one.
	 */
	public String getBid_num() {
		return StringUtils.isBlank(bid_num) ? "0" : bid_num;
	}

	public void setBid_num(String bid_num) {
		this.bid_num = bid_num;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public JiaCaiGuardInfo getGuardInfo() {
		return guardInfo;
	}

	public void setGuardInfo(JiaCaiGuardInfo guardInfo) {
		this.guardInfo = guardInfo;
	}

	public JiaCaiBankInfo getBankInfo() {
		return bankInfo;
	}

	public void setBankInfo(JiaCaiBankInfo bankInfo) {
		this.bankInfo = bankInfo;
	}

	public JiaCaiPointInfo getPoint() {
		return point;
	}

	public void setPoint(JiaCaiPointInfo point) {
		this.point = point;
	}

	public JiaCaiFundTrustInfo getFundTrust() {
		return fundTrust;
	}

	public void setFundTrust(JiaCaiFundTrustInfo fundTrust) {
		this.fundTrust = fundTrust;
	}

	public String getTime_remaining_compare_flag() {
		return time_remaining_compare_flag;
	}

	public void setTime_remaining_compare_flag(
			String time_remaining_compare_flag) {
		this.time_remaining_compare_flag = time_remaining_compare_flag;
	}

	public String getFromWhere() {
		return fromWhere;
	}

	public void setFromWhere(String fromWhere) {
		this.fromWhere = fromWhere;
	}

	public String getAccount_state() {
		return account_state;
	}

	public void setAccount_state(String account_state) {
		this.account_state = account_state;
	}

	public String getIncreaseRate() {
		return increaseRate;
	}

	public void setIncreaseRate(String increaseRate) {
		this.increaseRate = increaseRate;
	}

	public String getAgreement_name() {
		return agreement_name;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	public List<JiaCaiListUpOneInfo> getList_up_one() {
		return list_up_one;
	}

	public List<ListUpTwo> getList_up_two() {
		return list_up_two;
	}

	public List<ListDown> getList_down() {
		return list_down;
	}

	public void setAgreement_name(String agreement_name) {
		this.agreement_name = agreement_name;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public void setList_up_one(List<JiaCaiListUpOneInfo> list_up_one) {
		this.list_up_one = list_up_one;
	}

	public void setList_up_two(List<ListUpTwo> list_up_two) {
		this.list_up_two = list_up_two;
	}

	public void setList_down(List<ListDown> list_down) {
		this.list_down = list_down;
	}

	public String getIndemnify_capital_desc() {
		return indemnify_capital_desc;
	}

	public void setIndemnify_capital_desc(String indemnify_capital_desc) {
		this.indemnify_capital_desc = indemnify_capital_desc;
	}

	public String getRate_desc() {
		return rate_desc;
	}

	public void setRate_desc(String rate_desc) {
		this.rate_desc = rate_desc;
	}

	public List<JiaCaiActInfo> getTransfer_detail_act() {
		return transfer_detail_act;
	}

	public void setTransfer_detail_act(List<JiaCaiActInfo> transfer_detail_act) {
		this.transfer_detail_act = transfer_detail_act;
	}

	/**
	 * Row type for list_up_two, holding a name and a value string. It is Serializable because the
	 * elements of list_up_two must be for this record to serialize.
	 */
	public static class ListUpTwo implements Serializable {
		private static final long serialVersionUID = 4180163301775106108L;

		private String two_param_name;
		private String two_param_value;

		public String getTwo_param_name() {
			return two_param_name;
		}

		public String getTwo_param_value() {
			return two_param_value;
		}

		public void setTwo_param_name(String two_param_name) {
			this.two_param_name = two_param_name;
		}

		public void setTwo_param_value(String two_param_value) {
			this.two_param_value = two_param_value;
		}
	}

	/**
	 * Row type for list_down: a name plus a right-side value and a click value, all strings stored
	 * and returned unchanged.
	 */
	public static class ListDown implements Serializable {
		private static final long serialVersionUID = -4937322047068151188L;
		private String down_param_name;
		private String right_param_value;
		private String click_param_value;

		public String getDown_param_name() {
			return down_param_name;
		}

		public String getRight_param_value() {
			return right_param_value;
		}

		public String getClick_param_value() {
			return click_param_value;
		}

		public void setDown_param_name(String down_param_name) {
			this.down_param_name = down_param_name;
		}

		public void setRight_param_value(String right_param_value) {
			this.right_param_value = right_param_value;
		}

		public void setClick_param_value(String click_param_value) {
			this.click_param_value = click_param_value;
		}
	}

	/**
	 * Unlike the plain getters, this passes the field to MetaDataUtil.asString and returns that
	 * result rather than the stored string.
	 */
	public String getCalculator_display() {
		return MetaDataUtil.asString(calculator_display);
	}

	public void setCalculator_display(String calculator_display) {
		this.calculator_display = calculator_display;
	}

	public JiaCaiInfo.Calculator getCalculator() {
		return calculator;
	}

	public void setCalculator(JiaCaiInfo.Calculator calculator) {
		this.calculator = calculator;
	}
}
