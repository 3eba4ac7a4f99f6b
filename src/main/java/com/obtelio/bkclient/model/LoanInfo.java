/*
 * Carries one loan listing's display data, mostly as strings, along with nested info objects and
 * three lists. Most accessors store and return fields unchanged, but a few derive values: a unit
 * label from loan_cycle_attr, the cycle joined with that label, an int progress and a BigDecimal
 * remaining amount parsed after stripping commas, and "" or "0" in place of a missing cycle or
 * countdown. Fields mix public and private, and these derivations happen only in the getters, so
 * reading a public field directly skips them, for example getCalculator_display's conversion. The
 * class and its nested ListUpOne are Serializable with fixed version UIDs.
 */
package com.obtelio.bkclient.model;

import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.StringUtils;
import com.obtelio.bkclient.model.financial.JiaCaiActInfo;
import com.obtelio.bkclient.model.financial.JiaCaiListUpOneInfo;
import com.obtelio.bkclient.model.financial.JiaCaiProDeployInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class LoanInfo implements Serializable {

    /**
     * Fixed UID checked by Java serialization on read; instances written under a different UID
     * fail to deserialize, so keep it when fields change compatibly.
     */
    private static final long serialVersionUID = -7592740923751015624L;

    /** 投标编号 */
    public String               uid;
    /** 借款状态 */
    public String               account_state;
    /** 借款渠道& */
    public String               channel;
    /** 借款名称& */
    public String               title;
    /** 借款利息&  (年华)*/
    public String               rate;
    /** 利息变化描述*/
    private String 				rate_desc;
    /** 利息变化*/
    public String				increaseRate;
    /** 注释& */
    public String               tag;
    /** 借款总额&    */
    public String               amount;
    /** 借款类型 & */
    public String               loan_type;
    /** 借款类型 & */
    public String               loan_type_name;
    /** 还款方式&  = 0按月付息到期还本 1 一次性还本息*/
    public String               repayment_type;
    /** 借款周期 结合cycleAttr使用 */
    private String                cycle;
   /** 借款周期单位标识 */
    public String               loan_cycle_attr;
    /** 已经投标的金额&    （已投资） 注： progress即为完成进度，需去掉, 分隔*/
    public String 				progress;
    /** 投标次数 */
    public String 				bid_num;
    /** 浏览次数 */
    public String 				browse_num;
    /** 状态 & 0 还在招标 1招标超时     */
    public String               status;
    /** 最少投标金额 & 大于该金额已否允许投标*/
    public String               min_amount;
    /** 剩余可投的金额 */
    public String               balance;
    /** 借款状态& */
    public String               state;
    /** 借款介绍& */
    public String               borrower_url;
    /** 借款协议& */
    public String               agreement_url;
    /** 是否能使用代金券 */
    public String               can_use_voucher;
    /** 注释1& */
    public String               guarantee;
    /** 借款终审倒计时时间戳 & */
    private String               time_remaining;
    /**放款金额加征倒计时*/
    public String 				time_remaining_compare_flag;
    /**赔付本金保障*/
    private String 				indemnify_capital_desc;
    /** 加入记录列表/加息券列表 */
    public List<JiaCaiListUpOneInfo> list_up_one;
    /** 募集投标剩余总额 */
    private String 				need_amount = "";
    /** 看活动*/
    private List<JiaCaiActInfo> loan_detail_act;
    /**第二块信息 */
    private List<JiaCaiProDeployInfo> detail_list_two;
    
    /** 银行 */
    public JiaCaiBankInfo    bankInfo;
    /** 担保机构 */
    public JiaCaiGuardInfo    guardInfo;
    /** 信托 */
    public JiaCaiFundTrustInfo    fundTrust;
    /** 自定义来源 */
    public String    fromWhere;
	public JiaCaiPointInfo point;
	
    /**
     * Stored raw; only getCalculator_display passes it through MetaDataUtil.toDisplayString, so
     * direct reads of this public field see the unconverted value.
     */
    public String calculator_display;
    
    /**
     * Nested Calculator type declared inside JiaCaiInfo; its getter and setter pass the reference
     * through unchanged.
     */
    public JiaCaiInfo.Calculator calculator;
	
	public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

   

    public String getLoan_cycle_attr() {
		return loan_cycle_attr;
	}

    /**
     * @Description 获取周期标识的文本
     */
    public String getLoanCycleAttrUnit() {
    	if ("0".equals(loan_cycle_attr)) {
    		return "个月";
		}
    	else if ("1".equals(loan_cycle_attr)) {
    		return "天";
		}
    	return "";
    }
    
	public void setLoan_cycle_attr(String loan_cycle_attr) {
		this.loan_cycle_attr = loan_cycle_attr;
	}

	public String getCycle() {
		// A null or empty cycle reads as "", so string building with it never shows "null".
		return StringUtils.isNullOrEmpty(cycle) ? "" : cycle;
	}
	/**
	 * Appends the unit text after the cycle: cycle "12" with attr "0" gives "12个月", "7" with "1"
	 * gives "7天", and an unknown attr leaves just "12". It repeats the mapping in
	 * getLoanCycleAttrUnit, so a new unit code has to be added in both places.
	 */
	public String getCycleAndUnitName(){
		StringBuffer sb = new StringBuffer();
		sb.append(getCycle());
		if ("0".equals(loan_cycle_attr)) {
    		sb.append("个月");
		}
    	else if ("1".equals(loan_cycle_attr)) {
    		sb.append("天");
		}
		return sb.toString();
	}
	public void setCycle(String cycle) {
		this.cycle = cycle;
	}

	/**
	 * Rate is returned exactly as set; no percent sign or number format is applied here.
	 */
	public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getGuarantee() {
        return guarantee;
    }

    public void setGuarantee(String guarantee) {
        this.guarantee = guarantee;
    }

    /**
     * Returns the raw text with its separators; getProgressInt gives the numeric form.
     */
    public String getProgress() {
        return progress;
    }

    /**
     * Parses progress as an int after removing thousands separators, e.g. "12,300" gives 12300.
     * Blank input returns 0, and text Integer.parseInt rejects, such as "45.5" or a value beyond
     * the int range, is caught and also yields 0, so a result of 0 cannot be told apart from a
     * parse failure.
     */
    public int getProgressInt() {
    	if (StringUtils.isBlank(this.progress)) {
    		return 0;
		}
        // This local shadows the field; the field itself is read through this.progress.
        int progress = 0;
        try {
        	progress = Integer.parseInt(this.progress.replaceAll(",", ""));
        } catch (Exception e) {
        }
        return progress;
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

   

	/**
	 * Returns "" until a setter replaces it, because the field starts as "" rather than null.
	 */
	public String getNeed_amount() {
        return need_amount;
    }
	
	/**
	 * Null or empty gives zero; otherwise commas are stripped, so "1,250.50" becomes 1250.50. Any
	 * other text BigDecimal cannot parse throws NumberFormatException to the caller, unlike
	 * getProgressInt, which swallows its parse errors.
	 */
	public BigDecimal getNeedAmountDecimal(){
		if (StringUtils.isNullOrEmpty(need_amount)) {
			return new BigDecimal(0);
		}
		return new BigDecimal(need_amount.replaceAll(",", ""));
	}

    public void setNeed_amount(String need_amount) {
        this.need_amount = need_amount;
    }

    /**
     * A missing countdown reads as "0"; any other value is returned without parsing.
     */
    public String getTime_remaining() {
    	if (StringUtils.isNullOrEmpty(time_remaining)) {
			return "0";
		}
        return time_remaining;
    }

    public void setTime_remaining(String time_remaining) {
        this.time_remaining = time_remaining;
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

    /**
     * Balance is only available as raw text, while need_amount also has a BigDecimal accessor.
     */
    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
    public String getChannel() {
        return channel;
    }
    public void setChannel(String channel) {
        this.channel = channel;
    }
    public String getLoan_type() {
        return loan_type;
    }
    public void setLoan_type(String loan_type) {
        this.loan_type = loan_type;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getLoan_type_name() {
        return loan_type_name;
    }


    public void setLoan_type_name(String loan_type_name) {
        this.loan_type_name = loan_type_name;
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

    public String getCan_use_voucher() {
        return can_use_voucher;
    }

    public void setCan_use_voucher(String can_use_voucher) {
        this.can_use_voucher = can_use_voucher;
    }
    
    /**
     * Kept as text; no comparison with amount or balance is made here.
     */
    public String getMin_amount() {
        return min_amount;
    }

    public void setMin_amount(String min_amount) {
        this.min_amount = min_amount;
    }
    public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getAccount_state() {
		return account_state;
	}
	public void setAccount_state(String account_state) {
		this.account_state = account_state;
	}
	public String getFromWhere() {
		return fromWhere;
	}
	public void setFromWhere(String fromWhere) {
		this.fromWhere = fromWhere;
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
	public void setTime_remaining_compare_flag(String time_remaining_compare_flag) {
		this.time_remaining_compare_flag = time_remaining_compare_flag;
	}
	/**
	 * Both rate extras are plain strings kept apart from rate; nothing here combines them.
	 */
	public String getIncreaseRate() {
		return increaseRate;
	}

	public void setIncreaseRate(String increaseRate) {
		this.increaseRate = increaseRate;
	}

	public String getRate_desc() {
		return rate_desc;
	}

	public void setRate_desc(String rate_desc) {
		this.rate_desc = rate_desc;
	}

	public String getIndemnify_capital_desc() {
		return indemnify_capital_desc;
	}

	public void setIndemnify_capital_desc(String indemnify_capital_desc) {
		this.indemnify_capital_desc = indemnify_capital_desc;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it change this object; null
	 * when never set.
	 */
	public List<JiaCaiListUpOneInfo> getList_up_one() {
		return list_up_one;
	}

	public void setList_up_one(List<JiaCaiListUpOneInfo> list_up_one) {
		this.list_up_one = list_up_one;
	}

	public List<JiaCaiActInfo> getLoan_detail_act() {
		return loan_detail_act;
	}

	public void setLoan_detail_act(List<JiaCaiActInfo> loan_detail_act) {
		this.loan_detail_act = loan_detail_act;
	}

	public List<JiaCaiProDeployInfo> getDetail_list_two() {
		return detail_list_two;
	}

	public void setDetail_list_two(List<JiaCaiProDeployInfo> detail_list_two) {
		this.detail_list_two = detail_list_two;
	}
	
	/**
	 * Converts on every read, while the setter stores the raw value.
	 */
	public String getCalculator_display() {
		return MetaDataUtil.toDisplayString(calculator_display);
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

	/**
	 * Serializable name/value pair with a discount description and its own UID; list_up_one holds
	 * JiaCaiListUpOneInfo elements, not this type.
	 */
	public static class ListUpOne implements Serializable {

		private static final long serialVersionUID = -6388412063519213605L;
		private String one_param_name;
		private String one_param_value;
        private String discount_desc;
        
        
		public String getOne_param_name() {
			return one_param_name;
		}

	
		public String getOne_param_value() {
			return one_param_value;
		}
		public void setOne_param_name(String one_param_name) {
			this.one_param_name = one_param_name;
		}
		public void setOne_param_value(String one_param_value) {
			this.one_param_value = one_param_value;
		}


		public String getDiscount_desc() {
			return discount_desc;
		}


		public void setDiscount_desc(String discount_desc) {
			this.discount_desc = discount_desc;
		}
		
	}

}
