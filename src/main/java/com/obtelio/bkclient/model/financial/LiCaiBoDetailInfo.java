/*
 * Models a product detail record whose fields keep the raw strings received, with helper getters
 * that turn the amount and progress strings into numbers. getBuyState combines the status field,
 * the shared login state from Store and the parsed default and minimum amounts to pick one
 * LiCaiBaoBuyStateView buy state. The numeric helpers fall back to 0 on empty or unparseable text,
 * so callers get a number instead of an exception. The detail, color, activity and second-detail
 * lists are held by reference and returned as they are.
 */
package com.obtelio.bkclient.model.financial;

import com.syvotia.util.LogUtil;
import com.syvotia.util.NumberUtil;
import com.syvotia.util.StringUtils;
import com.syvotia.store.database.Store;
import com.obtelio.bkclient.model.TiroProductDetailInfo;
import com.obtelio.bkclient.view.jiacai.LiCaiBaoBuyStateView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LiCaiBoDetailInfo implements Serializable {

	private String product_name;// 产品名称
	private String plan_sign;// 计划标识
	private String vstaus;// 标的状态
	private String cycle;// 期限
	private String cycle_unit;// 期限单位
	private String rate;// 预期收益
	private String rate_desc;// 收益描述
	private String indemnify;// 担保额度
	private String min_invest_amount;// 最小投资金额
	private String max_invest_amount;// 最大投资金额
	private String amount_plan;// 项目总额
	private String amount_remain;// 项目余额
	private String amount_fact;// 有效投资额
	private String progress;// 融资进度
	private String default_amount;// 默认投资金额
	private String default_factoraget;// 默认抵扣金额
	private String[] default_lcjids;// 默认礼金券
	private String lcj_available;// 礼金券是否可用
	private String lcb_desc;// 描述
	private String lcj_url;// 礼金券url
	private String lcb_desc_url;// 说明文案url
	private List<JiaCaiDetailInfo> detail_list;// 详情文案列表
	private List<TiroProductDetailInfo.ColorListInfo> color_list;// 彩色文案列表
	private List<TiroProductDetailInfo.DetailListTwoInfo> detail_list_two;// 详情列表二
	private List<JiaCaiActInfo> lcb_detail_act;// 活动区域
	private String hidden_flag;// 隐藏标识

	/** 获取购买状态 */
	public int getBuyState() {
		// The status check comes first, so a record whose vstaus is "2" reports FINISHED even when
		// no user is logged in.
		if (StringUtils.equals("2", vstaus)) {
			return LiCaiBaoBuyStateView.BuyState.FINISHED;
		} else if (!Store.isLogined()) {
			return LiCaiBaoBuyStateView.BuyState.NOT_LOGGED_IN;
		} else {
			// Both sides go through the comma-stripping parsers. For example, a default of "1,000"
			// becomes 1000 and a minimum of "100" becomes 100, which gives CAN_BUY. When both are
			// empty or unparseable they read as 0, and 0 >= 0 still passes.
			if (this.getDefault_amount_double() >= this
					.getMin_invest_amount_double()) {
				return LiCaiBaoBuyStateView.BuyState.CAN_BUY;
			} else if (StringUtils.equals("0",
					this.getLcj_available())) {
				return LiCaiBaoBuyStateView.BuyState.INSUFFICIENT_NO_COUPON;
			} else {
				return LiCaiBaoBuyStateView.BuyState.INSUFFICIENT_AMOUNT;
			}
		}
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getPlan_sign() {
		return plan_sign;
	}

	public void setPlan_sign(String plan_sign) {
		this.plan_sign = plan_sign;
	}

	public String getVstaus() {
		return vstaus;
	}

	public void setVstaus(String vstaus) {
		this.vstaus = vstaus;
	}

	public String getCycle() {
		return cycle;
	}

	public void setCycle(String cycle) {
		this.cycle = cycle;
	}

	public String getCycle_unit() {
		return cycle_unit;
	}

	public void setCycle_unit(String cycle_unit) {
		this.cycle_unit = cycle_unit;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getRate_desc() {
		return rate_desc;
	}

	public void setRate_desc(String rate_desc) {
		this.rate_desc = rate_desc;
	}

	public String getIndemnify() {
		return indemnify;
	}

	public void setIndemnify(String indemnify) {
		this.indemnify = indemnify;
	}

	public String getMin_invest_amount() {
		return min_invest_amount;
	}

	/**
	 * Strips thousands separators before parsing, so "5,000" yields 5000.0. Empty text or a parse
	 * failure leaves 0 and logs nothing.
	 */
	public double getMin_invest_amount_double() {
		double result = 0;
		if (StringUtils.isNotEmpty(min_invest_amount)) {
			try {
				result = Double.parseDouble(min_invest_amount.replaceAll(",", ""));
			} catch (Exception e) {
			}
		}
		return result;
	}

	public void setMin_invest_amount(String min_invest_amount) {
		this.min_invest_amount = min_invest_amount;
	}

	public String getMax_invest_amount() {
		return max_invest_amount;
	}

	/**
	 * Follows the same rule as the minimum: commas are removed, and empty or unparseable text
	 * gives 0 with no log.
	 */
	public double getMax_invest_amount_double() {
		double result = 0;
		if (StringUtils.isNotEmpty(max_invest_amount)) {
			try {
				result = Double.parseDouble(max_invest_amount.replaceAll(",", ""));
			} catch (Exception e) {
			}
		}
		return result;
	}

	public void setMax_invest_amount(String max_invest_amount) {
		this.max_invest_amount = max_invest_amount;
	}

	public String getAmount_plan() {
		return amount_plan;
	}

	public void setAmount_plan(String amount_plan) {
		this.amount_plan = amount_plan;
	}

	public String getAmount_remain() {
		return amount_remain;
	}

	public void setAmount_remain(String amount_remain) {
		this.amount_remain = amount_remain;
	}

	public String getAmount_fact() {
		return amount_fact;
	}

	public void setAmount_fact(String amount_fact) {
		this.amount_fact = amount_fact;
	}

	public String getProgress() {
		return progress;
	}

	/**
	 * Parses with Integer.parseInt, so a decimal such as "45.5" fails, is logged and yields 0.
	 * Empty text also yields 0, without a log.
	 */
	public int getProgressInt() {
		int point = 0;
		if (StringUtils.isNotEmpty(progress)) {
			try {
				point = Integer.parseInt(progress);
			} catch (Exception e) {
				LogUtil.error("progress == " + progress + " is Not Double");
			}
		}
		return point;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public String getDefault_amount() {
		return default_amount;
	}

	/**
	 * Feeds getBuyState and getFormatDefaultAmount. Commas are removed before parsing, and a
	 * failure is logged and returns 0.
	 */
	public double getDefault_amount_double() {
		double result = 0;
		if (StringUtils.isNotEmpty(default_amount)) {
			try {
				result = Double.parseDouble(default_amount.replaceAll(",", ""));
			} catch (Exception e) {
				LogUtil.error("default_amount == " + default_amount
						+ " is Not Double");
			}
		}
		return result;
	}

	/**
	 * Formats the parsed default amount with NumberUtil.formatAmount and appends a fixed suffix
	 * character, so an unparseable default is shown as the formatting of 0.
	 */
	public String getFormatDefaultAmount() {
		return NumberUtil.formatAmount(this.getDefault_amount_double())
				+ "\u5143";
	}

	public void setDefault_amount(String default_amount) {
		this.default_amount = default_amount;
	}

	public String getDefault_factoraget() {
		return default_factoraget;
	}

	/**
	 * Parses like the default amount, logging on failure and returning 0 when the text is empty or
	 * invalid.
	 */
	public double getDefault_factoraget_double() {
		double result = 0;
		if (StringUtils.isNotEmpty(default_factoraget)) {
			try {
				result = Double.parseDouble(default_factoraget.replaceAll(",", ""));
			} catch (Exception e) {
				LogUtil.error("default_factoraget == " + default_factoraget
						+ " is Not Double");
			}
		}
		return result;
	}

	public void setDefault_factoraget(String default_factoraget) {
		this.default_factoraget = default_factoraget;
	}

	public String[] getDefault_lcjids() {
		return default_lcjids;
	}

	/**
	 * Copies the array into a new mutable list, so callers can add or remove entries without
	 * changing the array. Arrays.asList needs default_lcjids to be non-null here.
	 */
	public ArrayList getDefault_lcjids_list() {
		return new ArrayList(Arrays.asList(default_lcjids));
	}

	public void setDefault_lcjids(String[] default_lcjids) {
		this.default_lcjids = default_lcjids;
	}

	public String getLcb_desc() {
		return lcb_desc;
	}

	public void setLcb_desc(String lcb_desc) {
		this.lcb_desc = lcb_desc;
	}

	public List<TiroProductDetailInfo.ColorListInfo> getColor_list() {
		return color_list;
	}

	public void setColor_list(List<TiroProductDetailInfo.ColorListInfo> color_list) {
		this.color_list = color_list;
	}

	public String getLcb_desc_url() {
		return lcb_desc_url;
	}

	public void setLcb_desc_url(String lcb_desc_url) {
		this.lcb_desc_url = lcb_desc_url;
	}

	public String getLcj_url() {
		return lcj_url;
	}

	public void setLcj_url(String lcj_url) {
		this.lcj_url = lcj_url;
	}

	public String getLcj_available() {
		return lcj_available;
	}

	public void setLcj_available(String lcj_available) {
		this.lcj_available = lcj_available;
	}

	public List<JiaCaiDetailInfo> getDetail_list() {
		return detail_list;
	}

	public void setDetail_list(List<JiaCaiDetailInfo> detail_list) {
		this.detail_list = detail_list;
	}

	public List<JiaCaiActInfo> getLcb_detail_act() {
		return lcb_detail_act;
	}

	public void setLcb_detail_act(List<JiaCaiActInfo> lcb_detail_act) {
		this.lcb_detail_act = lcb_detail_act;
	}

	public List<TiroProductDetailInfo.DetailListTwoInfo> getDetail_list_two() {
		return detail_list_two;
	}

	public void setDetail_list_two(List<TiroProductDetailInfo.DetailListTwoInfo> detail_list_two) {
		this.detail_list_two = detail_list_two;
	}

	public String getHidden_flag() {
		return hidden_flag;
	}

	public void setHidden_flag(String hidden_flag) {
		this.hidden_flag = hidden_flag;
	}
}
