/*
 * Holds the detail data for one product: plain string fields, nested lists and small Serializable
 * holder types, all set and read through paired accessors. Most getters return the stored value as
 * is, but five reshape it, and callers rely on those five for defaults. The increase amount loses
 * its commas, the minimum amount falls back to "1", the default amount to "0" and the rate to "".
 * The calculator display flag is passed through MetaDataUtil.safeString. One getter also writes
 * back to its own field, so reading it changes the object's state; the nested types only carry
 * values.
 */
package com.obtelio.bkclient.model;

import android.text.TextUtils;

import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.StringUtils;
import com.obtelio.bkclient.model.financial.JiaCaiActInfo;
import com.obtelio.bkclient.model.financial.JiaCaiDetailInfo;

import java.io.Serializable;
import java.util.List;

public class TiroProductDetailInfo implements Serializable{

	/**
	 * The serial version is fixed so that instances serialized earlier still deserialize; changing
	 * it makes Java serialization reject those streams with InvalidClassException.
	 */
	private static final long serialVersionUID = -4368129717020012790L;
	private String product_name;
	private RecordInfo record;//记录
	private String rate;//购买年化
	private String vstaus;//理财类别
	private String cycle;//封闭期
	private String cycle_unit;//封闭期单位
	private String plan_sign;//计划标记（1：定期理财，2：月月盈，3：季季盈）
	private String capital_pay;//本息归还
	private String wyh_desc;//理财描述
	/**
	 * Each entry marks a span by a start and a length. Both are kept as strings, so whoever
	 * applies the span must parse them first.
	 */
	private List<ColorListInfo> color_list;//变色数据结
	private String wyh_desc_url;//理财描述链接
	private String userType;//用户类型 0 老用户 1 新用户
	private String old_user_desc;//老用户理财描述
	private String amount_range_desc;//产品区间描述
	private String is_new_inverstor;//是否为新手标投资项目：1 则表示是新手标
	private List<JiaCaiDetailInfo> detail_list;//产品属性
	private List<DetailListTwoInfo> detail_list_two;//产品属性2
	private Point point;//产品说明
	private String indemnify_capital;//本金本息保障
	private String indemnify_interest;//利息补偿金保障
	/**
	 * This field is still stored, serialized and accessible, only marked deprecated. It holds a
	 * single string, while tiro_license below holds a name and URL pair as a TiroLicense object.
	 */
	@Deprecated
	private String jcyd_license;//风险管理权限
	private TiroLicense tiro_license;//右上角风险图标
	private String indemnify_capital_desc;//本金本息保障描述
	private String rate_desc;//预期年化利率描述
	private List<JiaCaiActInfo> financial_detail_act;//加息券配置
	/**
	 * The field is public, so callers may assign or read it directly. Only reads through
	 * getCalculator_display pass the value through MetaDataUtil.safeString.
	 */
	public String calculator_display;// "0":显示,"1":不显示
	/**
	 * This field is also public and can be assigned directly; its getter and setter add nothing to
	 * that.
	 */
	public JiaCaiInfo.Calculator calculator;//计息参数
	/**
	 * Unlike the minimum and default amounts, this one gets no fallback, so a caller reads null if
	 * it was never set.
	 */
	private String max_invest_amount;
	private String min_invest_amount;
	private String default_amount;
	private String increase_invest_amount;
	private String increaseRate;

    /**
     * Returns "" when TextUtils.isEmpty reports the field null or empty. Otherwise it strips every
     * comma, stores the stripped value back into the field and returns it. Example: "1,000" comes
     * back as "1000", and the field now holds "1000", so later reads and serialization see the
     * comma-free form.
     */
    public String getIncrease_invest_amount() {
        String increase_invest_amountTmp;
        if (TextUtils.isEmpty(increase_invest_amount)) {
            increase_invest_amountTmp = "";
        } else {
            // The replace result is assigned to the field itself, not just to the local, and that
            // is what makes the change persist after the call.
            increase_invest_amount = increase_invest_amount.replace(",", "");
            increase_invest_amountTmp = increase_invest_amount;
        }
        return increase_invest_amountTmp;
    }

    public void setIncrease_invest_amount(String increase_invest_amount) {
        this.increase_invest_amount = increase_invest_amount;
    }

	/**
	 * Falls back to "1" when StringUtils.isEmpty reports the field empty, so a missing minimum
	 * reads as one rather than as empty text. A set value such as "100" is returned unchanged,
	 * commas included.
	 */
	public String getMin_invest_amount() {
        if (StringUtils.isEmpty(min_invest_amount)) {
            return "1";
        } else {
            return min_invest_amount;
        }
	}

	public void setMin_invest_amount(String min_invest_amount) {
		this.min_invest_amount = min_invest_amount;
	}

	public String getMax_invest_amount() {
		return max_invest_amount;
	}

	public void setMax_invest_amount(String max_invest_amount) {
		this.max_invest_amount = max_invest_amount;
	}

	/**
	 * Falls back to "0" when the field is reported empty. Unlike getIncrease_invest_amount, it
	 * leaves any commas in place and never writes to the field.
	 */
	public String getDefault_amount() {
        if (StringUtils.isEmpty(default_amount)) {
            return "0";
        } else {
            return default_amount;
        }
	}

	public void setDefault_amount(String default_amount) {
		this.default_amount = default_amount;
	}

	public String getIs_new_inverstor() {
		return is_new_inverstor;
	}

	public void setIs_new_inverstor(String is_new_inverstor) {
		this.is_new_inverstor = is_new_inverstor;
	}

	public String getAmount_range_desc() {
		return amount_range_desc;
	}

	public void setAmount_range_desc(String amount_range_desc) {
		this.amount_range_desc = amount_range_desc;
	}
	
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public RecordInfo getRecord() {
		return record;
	}
	public void setRecord(RecordInfo record) {
		this.record = record;
	}
	/**
	 * Returns "" for an empty rate and the stored text otherwise; no formatting or unit is added.
	 */
	public String getRate() {
        if (StringUtils.isEmpty(rate)) {
            return "";
        } else {
            return rate;
        }
	}
	public void setRate(String rate) {
		this.rate = rate;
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
	public String getPlan_sign() {
		return plan_sign;
	}
	public void setPlan_sign(String plan_sign) {
		this.plan_sign = plan_sign;
	}
	public String getCapital_pay() {
		return capital_pay;
	}
	public void setCapital_pay(String capital_pay) {
		this.capital_pay = capital_pay;
	}
	public String getWyh_desc() {
		return wyh_desc;
	}
	public void setWyh_desc(String wyh_desc) {
		this.wyh_desc = wyh_desc;
	}
	public List<ColorListInfo> getColor_list() {
		return color_list;
	}
	public void setColor_list(List<ColorListInfo> color_list) {
		this.color_list = color_list;
	}
	public String getWyh_desc_url() {
		return wyh_desc_url;
	}
	public void setWyh_desc_url(String wyh_desc_url) {
		this.wyh_desc_url = wyh_desc_url;
	}
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public String getOld_user_desc() {
		return old_user_desc;
	}
	public void setOld_user_desc(String old_user_desc) {
		this.old_user_desc = old_user_desc;
	}
	public List<JiaCaiDetailInfo> getDetail_list() {
		return detail_list;
	}
	public void setDetail_list(List<JiaCaiDetailInfo> detail_list) {
		this.detail_list = detail_list;
	}
	public List<DetailListTwoInfo> getDetail_list_two() {
		return detail_list_two;
	}
	public void setDetail_list_two(List<DetailListTwoInfo> detail_list_two) {
		this.detail_list_two = detail_list_two;
	}
	public Point getPoint() {
		return point;
	}
	public void setPoint(Point point) {
		this.point = point;
	}
	public String getIndemnify_capital() {
		return indemnify_capital;
	}
	public void setIndemnify_capital(String indemnify_capital) {
		this.indemnify_capital = indemnify_capital;
	}
	public String getIndemnify_interest() {
		return indemnify_interest;
	}
	public void setIndemnify_interest(String indemnify_interest) {
		this.indemnify_interest = indemnify_interest;
	}
	public String getJcyd_license() {
		return jcyd_license;
	}
	public void setJcyd_license(String jcyd_license) {
		this.jcyd_license = jcyd_license;
	}
	public TiroLicense getTiro_license() {
		return tiro_license;
	}
	public void setTiro_license(TiroLicense tiro_license) {
		this.tiro_license = tiro_license;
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
	public List<JiaCaiActInfo> getFinancial_detail_act() {
		return financial_detail_act;
	}
	public void setFinancial_detail_act(List<JiaCaiActInfo> financial_detail_act) {
		this.financial_detail_act = financial_detail_act;
	}
	/**
	 * Reads the public field through MetaDataUtil.safeString instead of returning it raw; code
	 * that reads calculator_display directly skips that step.
	 */
	public String getCalculator_display() {
		return MetaDataUtil.safeString(calculator_display);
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

    public String getIncreaseRate() {
        return increaseRate;
    }

    public void setIncreaseRate(String increaseRate) {
        this.increaseRate = increaseRate;
    }

    /**
     * This type is Serializable because the outer object holds a list of these. Java serialization
     * fails with NotSerializableException on any reachable field value whose class does not
     * implement Serializable.
     */
    public static class ColorListInfo implements Serializable{
		
		private static final long serialVersionUID = -7312883868868574393L;
		private String start;
		private String length;
		public String getStart() {
			return start;
		}
		public void setStart(String start) {
			this.start = start;
		}
		public String getLength() {
			return length;
		}
		public void setLength(String length) {
			this.length = length;
		}
		
		
	}
	
	/**
	 * A text and URL pair held by the outer point field. It has the same two fields as
	 * WanyuanhuPointData but, unlike that type, is Serializable.
	 */
	public static class Point implements Serializable{

		private static final long serialVersionUID = 3759115930461741953L;
		private String point_text;
		private String point_url;
		public String getPoint_text() {
			return point_text;
		}
		public void setPoint_text(String point_text) {
			this.point_text = point_text;
		}
		public String getPoint_url() {
			return point_url;
		}
		public void setPoint_url(String point_url) {
			this.point_url = point_url;
		}
		
		
	}
	
	public static class DetailListInfo implements Serializable{

		private static final long serialVersionUID = 1814151887824345961L;
		private String param_name;
		private String param_value;
		public String getParam_name() {
			return param_name;
		}
		public void setParam_name(String param_name) {
			this.param_name = param_name;
		}
		public String getParam_value() {
			return param_value;
		}
		public void setParam_value(String param_value) {
			this.param_value = param_value;
		}
		
		
	}

	/**
	 * Holds the description and count for the outer record field. The count stays a string, so any
	 * arithmetic on it needs parsing first.
	 */
	public static class RecordInfo implements Serializable{

		private static final long serialVersionUID = -3271434656325277843L;
		private String record_desc;
		private String record_count;
		public String getRecord_desc() {
			return record_desc;
		}
		public void setRecord_desc(String record_desc) {
			this.record_desc = record_desc;
		}
		public String getRecord_count() {
			return record_count;
		}
		public void setRecord_count(String record_count) {
			this.record_count = record_count;
		}
		
		
	}
	
	/**
	 * One entry of detail_list_two: a name, a second name for the right side, and a value. All
	 * three are strings with no defaults.
	 */
	public static class DetailListTwoInfo implements Serializable{

		private static final long serialVersionUID = -2363574588192579822L;
		private String param_name_two;
		private String param_name_two_right;
		private String param_value_two;
		public String getParam_name_two() {
			return param_name_two;
		}
		public void setParam_name_two(String param_name_two) {
			this.param_name_two = param_name_two;
		}
		public String getParam_name_two_right() {
			return param_name_two_right;
		}
		public void setParam_name_two_right(String param_name_two_right) {
			this.param_name_two_right = param_name_two_right;
		}
		public String getParam_value_two() {
			return param_value_two;
		}
		public void setParam_value_two(String param_value_two) {
			this.param_value_two = param_value_two;
		}
		
		
	}
	
	/**
	 * Name and URL pair for the outer tiro_license field; both getters return their fields raw.
	 */
	public static class TiroLicense implements Serializable{

		private static final long serialVersionUID = 1351494437153307047L;
		private String license_url;
		private String license_name;
		public String getLicense_name() {
			return license_name;
		}
		public void setLicense_name(String license_name) {
			this.license_name = license_name;
		}
		public String getLicense_url() {
			return license_url;
		}
		public void setLicense_url(String license_url) {
			this.license_url = license_url;
		}
		
		
	}
	
}
