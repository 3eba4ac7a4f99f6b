/*
 * Holds the full detail of one financial product for display: status, name, rate, default amount,
 * cycle and its unit, descriptive texts, a countdown, nested license and point objects, a
 * calculator, and lists of JiaCaiDetailInfo, JiaCaiProDeployInfo and JiaCaiActInfo rows. Most
 * getters return their fields untouched. A few normalize them for the caller: getDefault_amount
 * falls back to "0" and getRate to "" when empty, getCalculator_display goes through
 * MetaDataUtil.toText, and getCountDownInteger parses countdown with a fallback. The nested static
 * types are separate Serializable holders, and the whole object graph must be serializable for the
 * object to serialize.
 */
package com.obtelio.bkclient.model.financial;

import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.StringUtils;
import com.obtelio.bkclient.model.JiaCaiInfo;

import java.io.Serializable;
import java.util.List;

public class JiaShiYiDetailInfo implements Serializable{
	private String vstatus;
	private String product_name;
	private String rate;
	private String default_amount;
	private String cycle;
	private String cycle_unit;
	private String plan_sign;
	private String indemnify_capital_desc;
    private String rate_desc;
    private String countdown;
    private String act_close_remark;
	private TiroLicense tiro_license;
	private List<JiaCaiDetailInfo> detail_list;
    private List<JiaCaiProDeployInfo> detail_list_two;
    private List<JiaCaiActInfo> financial_detail_act;
    /**
     * Its type comes from JiaCaiInfo, so changes to JiaCaiInfo.Calculator also change what this
     * class serializes.
     */
    private JiaCaiInfo.Calculator calculator;
    private String calculator_display;
	private String fp_id;
	//增值收益
    private String increaseRate;

    private Point point;

	public String getFp_id()
	{
		return fp_id;
	}

	public void setFp_id(String fp_id)
	{
		this.fp_id = fp_id;
	}

	public String getDefault_amount() {
		// An empty amount reads as "0" rather than blank, so callers parsing it as a number get
		// zero. The field itself keeps whatever was set; only this getter substitutes.
		return StringUtils.isEmpty(default_amount) ? "0" : default_amount;
	}

	public void setDefault_amount(String default_amount) {
		this.default_amount = default_amount;
	}
	
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public String getRate() {

        // Falls back to an empty string, not to "0" as getDefault_amount does, so an unset rate
        // reads as blank rather than as zero.
        return StringUtils.isEmpty(rate) ? "" : rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public String getVstatus() {
		return vstatus;
	}
	public void setVstatus(String vstatus) {
		this.vstatus = vstatus;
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
	public List<JiaCaiDetailInfo> getDetail_list() {
		return detail_list;
	}
	public void setDetail_list(List<JiaCaiDetailInfo> detail_list) {
		this.detail_list = detail_list;
	}

	public List<JiaCaiProDeployInfo> getDetail_list_two() {
		return detail_list_two;
	}

	public void setDetail_list_two(List<JiaCaiProDeployInfo> detail_list_two) {
		this.detail_list_two = detail_list_two;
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

    public String getCalculator_display() {
        // Passes the value through MetaDataUtil.toText instead of returning the field
        // directly, as most getters here do.
        return MetaDataUtil.toText(calculator_display);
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

    public Point getPoint()
    {
        return point;
    }

    public void setPoint(Point point)
    {
        this.point = point;
    }

    public static class Point implements Serializable{

        /**
         * Fixed serialization id, so serialized Point instances stay readable across builds as
         * long as the fields remain compatible.
         */
        private static final long serialVersionUID = 3759115930461741953L;

        private String point_url;
        private String point_text;



        public String getPoint_text()
        {
            return point_text;
        }

        public void setPoint_text(String point_text)
        {
            this.point_text = point_text;
        }

        public String getPoint_url()
        {
            return point_url;
        }

        public void setPoint_url(String point_url)
        {
            this.point_url = point_url;
        }
    }


	/**
	 * Holds start and length as strings; callers that need positions must parse both themselves.
	 */
	public static class ColorListInfo implements Serializable{

        private static final long serialVersionUID = -7312883868868574393L;
        private String length;
        private String start;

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
	 * A param_name and param_value pair, both text with no validation.
	 */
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
	 * A count and its description, with the count kept as text so callers parse it before any
	 * arithmetic.
	 */
	public static class RecordInfo implements Serializable{

        private static final long serialVersionUID = -3271434656325277843L;
        private String record_count;
        private String record_desc;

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
	 * License name and URL, held as the tiro_license field of the outer object.
	 */
	public static class TiroLicense implements Serializable{
        private static final long serialVersionUID = 1351494437153307047L;
        private String license_name;
		private String license_url;
		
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

    public String getCountdown() {
        return countdown;
    }

    /* countdown为空或无法解析时默认为3600 */
    public int getCountDownInteger() {
        // Starts at the fallback, so an empty countdown skips parsing and returns 3600 directly.
        int value = 3600;

        if (StringUtils.isNotEmpty(countdown)) {
            try {
				// Integer.parseInt accepts only an optional sign and decimal digits. "90" gives 90
				// and "-5" gives -5, while "1.5", " 90" or a value beyond the int range throws and
				// lands in the catch.
				value = Integer.parseInt(countdown);
            } catch (Exception e) {
                // Reassigns the fallback; value already holds 3600 here because parseInt threw
                // before the assignment took place.
                value = 3600;
            }
        }

        return value;
    }

    public void setCountdown(String countdown) {
        this.countdown = countdown;
    }

    public String getAct_close_remark() {
        return act_close_remark;
    }

    public void setAct_close_remark(String act_close_remark) {
        this.act_close_remark = act_close_remark;
    }
}
