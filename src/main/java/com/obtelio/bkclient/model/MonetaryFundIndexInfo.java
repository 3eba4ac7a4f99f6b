/*
 * Holds a summary with string amounts, a list of abscissa strings and a list of dated yield
 * points, and turns them into display text and chart arrays. Two getters normalise the amount
 * strings to four and two decimals. getSortXDate and getSortLineValue each rebuild sortYieldData
 * through sortYieldDataArray before reading it. As long as yieldData is unchanged between the two
 * calls, index i in one result matches index i in the other.
 */
package com.obtelio.bkclient.model;

import android.annotation.SuppressLint;

import com.syvotia.util.DateUtil;
import com.syvotia.util.LogUtil;
import com.syvotia.util.NumberUtil;
import com.syvotia.util.StringUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

@SuppressLint("DefaultLocale")
public class MonetaryFundIndexInfo implements Serializable {

	private static final long serialVersionUID = -8850612669352551146L;

	private String open_url;

	/**
	 * 项目总金额
	 */
	private String monetary_fund_amount;

	/**
	 * 项目总千份收益
	 */
	private String thousand_amount;

	/**
	 * 项目总最新收益
	 */
	private String total_amount;

	/**
	 * 项目昨日状态
	 */
	private String yd_status;

	/**
	 * 项目昨日收益
	 */
	private String yesterday_income;

	private List<MonetaryFundIndexYieldDataInfo> yieldData;

	private List<String> abscissa_list;

	/**
	 * Derived array filled only by sortYieldDataArray; no setter touches it, so it reflects
	 * yieldData as of the last sort.
	 */
	private MonetaryFundIndexYieldDataInfo[] sortYieldData;

	private String yd_desc;

	/**
	 * Parses each abscissa string to a float, so ["0", "1.5"] gives {0.0, 1.5}. A null list gives
	 * null, and any unparsable entry is logged and also gives null rather than a partly filled
	 * array.
	 */
	public float[] getAbscissas() {
		float[] a = null;
		if (abscissa_list != null) {
			a = new float[abscissa_list.size()];
			try {
				for (int i = 0; i < abscissa_list.size(); i++) {
					a[i] = Float.parseFloat(abscissa_list.get(i));
				}
			} catch (Exception e) {
				LogUtil.error("MonetaryFundIndexInfo abscissa_list Data Error!");
				a = null;
			}
		}
		return a;
	}

	/**
	 * Returns early on null or empty yieldData, clearing sortYieldData to null. Otherwise copies
	 * the elements into a new array and sorts them by ascending date.
	 */
	public void sortYieldDataArray() {
		if (yieldData == null || yieldData == null || yieldData.size() <= 0) {
			sortYieldData = null;
			return;
		}
		sortYieldData = new MonetaryFundIndexYieldDataInfo[yieldData.size()];
		for (int i = 0; i < yieldData.size(); i++) {
			sortYieldData[i] = yieldData.get(i);
		}
		Arrays.sort(sortYieldData, new MonetaryFundIndexYieldDataInfoComparator());
	}

	/**
	 * Returns null when there are no yield points; otherwise returns each point's parsed date
	 * formatted with the pattern "MM-dd", oldest first.
	 */
	public String[] getSortXDate() {
		String[] a = null;
		sortYieldDataArray();
		if (sortYieldData != null && sortYieldData.length > 0) {
			a = new String[sortYieldData.length];
			for (int i = 0; i < sortYieldData.length; i++) {
				a[i] = DateUtil.formatDate(sortYieldData[i].getXDate(), "MM-dd");
			}
		}
		return a;

	}

	/** 按日期排序后的折线值 */
	public float[] getSortLineValue() {
		// Each value is that point's getQiri string parsed as a float, in the same order as
		// getSortXDate.
		float[] a = null;
		sortYieldDataArray();
		if (sortYieldData != null && sortYieldData.length > 0) {
			a = new float[sortYieldData.length];
			for (int i = 0; i < sortYieldData.length; i++) {
				a[i] = Float.parseFloat(sortYieldData[i].getQiri());
			}
		}
		return a;
	}

	/**
	 * Orders points by their parsed Date. Arrays.sort on objects is stable, so points sharing a
	 * date keep their yieldData order.
	 */
	private class MonetaryFundIndexYieldDataInfoComparator implements Comparator<MonetaryFundIndexYieldDataInfo> {
		public MonetaryFundIndexYieldDataInfoComparator() {
		}

		public int compare(MonetaryFundIndexYieldDataInfo first, MonetaryFundIndexYieldDataInfo second) {
			return first.getXDate().compareTo(second.getXDate());
		}
	}

	public String getOpen_url() {
		return open_url;
	}

	public void setOpen_url(String open_url) {
		this.open_url = open_url;
	}

	public String getMonetary_fund_amount() {
		return monetary_fund_amount;
	}

	public void setMonetary_fund_amount(String monetary_fund_amount) {
		this.monetary_fund_amount = monetary_fund_amount;
	}

	public String getThousand_amount() {
		return thousand_amount;
	}

	/**
	 * 已是4位小数则原样返回，否则格式化为4位小数；为空时返回"0"
	 */
	public String getFormatThousandAmount() {
		String s = "0";
		if (StringUtils.isNotEmpty(thousand_amount)) {
			// A value made of digits, a dot and exactly four digits, such as "1.2345", is kept
			// verbatim. Others, such as "1.5", go through NumberUtil.format, and a value
			// Double.valueOf rejects is logged and returned as is.
			if (Pattern.compile("^(\\d)+(\\.)(\\d){4}$").matcher(thousand_amount).matches()) {
				s = thousand_amount;
			} else {
				try {
					s = NumberUtil.format(Double.valueOf(thousand_amount), "0.0000");
				} catch (Exception ex) {
					LogUtil.error(thousand_amount + " Is Not Number!");
					s = thousand_amount;
				}
			}
		} else {
			s = "0";
		}
		return s;

	}

	public void setThousand_amount(String thousand_amount) {
		this.thousand_amount = thousand_amount;
	}

	public String getTotal_amount() {
		return total_amount;
	}

	public String getFormatTotalAmount() {
		String s = "0.00";
		if (StringUtils.isNotEmpty(total_amount)) {
			// A comma after the first character marks the value as already formatted, so
			// "1,234.56" is returned unchanged. Otherwise "12.34" is kept, "12.3" is formatted
			// with "0.00", and unparsable text is logged and returned.
			if (total_amount.indexOf(",") > 0) {
				s = total_amount;
			} else {
				if (Pattern.compile("^(\\d)+(\\.)(\\d){2}$").matcher(total_amount).matches()) {
					s = total_amount;
				} else {
					try {
						s = NumberUtil.format(Double.valueOf(total_amount), "0.00");
					} catch (Exception ex) {
						LogUtil.error(total_amount + " Is Not Number!");
						s = total_amount;
					}
				}
			}

		} else {
			s = "0.00";
		}
		return s;
	}

	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}

	public String getYd_status() {
		return yd_status;
	}

	public void setYd_status(String yd_status) {
		this.yd_status = yd_status;
	}

	public String getYesterday_income() {
		return yesterday_income;
	}

	public void setYesterday_income(String yesterday_income) {
		this.yesterday_income = yesterday_income;
	}

	public List<MonetaryFundIndexYieldDataInfo> getYieldData() {
		return yieldData;
	}

	public void setYieldData(List<MonetaryFundIndexYieldDataInfo> yieldData) {
		this.yieldData = yieldData;
	}

	public List<String> getAbscissa_list() {
		return abscissa_list;
	}

	public void setAbscissa_list(List<String> abscissa_list) {
		this.abscissa_list = abscissa_list;
	}

	public String getYd_desc() {
		return yd_desc;
	}

	public void setYd_desc(String yd_desc) {
		this.yd_desc = yd_desc;
	}

}
