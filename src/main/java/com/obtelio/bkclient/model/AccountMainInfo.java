/*
 * Holds the data behind the personal center screen: profile, certification, membership, balances,
 * repayment state, a deposit-loan block and menu lists. Amounts arrive as formatted strings. The
 * ByDouble getters strip thousands separators and parse them, falling back to 0.0 instead of
 * throwing. Param, ItemInfo and SubMenuInfo (a wrapper around a list of SubInfo) describe menu
 * entries by text or name, icon and url. ItemInfo and SubInfo share the same three fields, while
 * Param has its own shape.
 */
package com.obtelio.bkclient.model;

import com.syvotia.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能描述: 
 * 个人中心信息
 */
public class AccountMainInfo {

	private String yd_status ;// "0非邀约用户 1邀约用户",
	private String task_url;// "签到连接",
	private String photo_url; // "头像地址(如果为登录状态下为用户头像,如果真实认证为绑定人头像)",
	private String name; // "用户名",
	private String cert_identity;//"是否认证(0-未认证，1-已认证)",
	private String realname; // 真实姓名",0用户未认证
	private String member_grade; // "会员等级(0-未达到1级)",
	private String net_asset; // "净资产",
	private String total_income;// "总收益",
	private String balance; // "账户余额",
	private String is_repayment; // "是否有待还款(1-是，0-否)",
	private String is_applying_loan;// "是否有正在申请信宝(1-是，0-否)",
	private String day; // "币惠待款日期",
	private String payee_new_amount; // "币惠待款金额",
	private String rep_day; //"信宝还款日期",
	private String rep_new_amount; //"信宝还款金额",
	private String total_quota; //"总额度",
	private String is_overdue; //"是否有逾期(1-是，0-否)",
	private String msg_count; //"收件箱未读消息数",
	private String status; //账户绑定状态
	private String is_new_hand;  //是否是新手
	private String showCSD; //是否展示存管贷(1-是, 0-否)
	private String csdIncome; //"存管贷预期收益"
	private String csdText; //"存管贷文案"
	private String csdUrl; //"存管贷跳转链接"
	/**
	 * Stored as text with no default; getLoanCount returns null until a value is set.
	 */
	private String loanCount;
	/**
	 * Entries are Param objects whose toString prints their icon, name and url.
	 */
	private ArrayList<Param> list;
	/**
	 * Two levels deep: each SubMenuInfo carries its own list of SubInfo entries, so this is a list
	 * of groups.
	 */
	private List<SubMenuInfo> menuList; //二级菜单列表
	private List<ItemInfo> itemList; //一级菜单列表
	public String getTask_url() {
		return task_url;
	}
	public void setTask_url(String task_url) {
		this.task_url = task_url;
	}
	public String getMsg_count() {
		return msg_count;
	}
	public void setMsg_count(String msg_count) {
		this.msg_count = msg_count;
	}
	public String getYd_status() {
		return yd_status;
	}
	public void setYd_status(String yd_status) {
		this.yd_status = yd_status;
	}
	public String getPhoto_url() {
		return photo_url;
	}
	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCert_identity() {
		return cert_identity;
	}
	public void setCert_identity(String cert_identity) {
		this.cert_identity = cert_identity;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getMember_grade() {
		return member_grade;
	}
	public void setMember_grade(String member_grade) {
		this.member_grade = member_grade;
	}
	public String getNet_asset() {
		return net_asset;
	}
	/**
	 * Removes every comma before parsing, so "1,234.56" gives 1234.56. Null, empty or still
	 * unparsable text such as "--" leaves the 0.00 default, because the exception is swallowed.
	 */
	public double getNetAssetByDouble() {
		double netAsset = 0.00;
		if(StringUtils.isNotEmpty(net_asset)) {
			try {
				netAsset = Double.parseDouble(net_asset.replaceAll(",", ""));
			} catch (Exception ignore) {
			}
		}
		return netAsset;
	}
	public void setNet_asset(String net_asset) {
		this.net_asset = net_asset;
	}
	public String getTotal_income() {
		return total_income;
	}
	/**
	 * Same parse as getNetAssetByDouble, applied to total_income: commas are dropped and empty or
	 * bad text gives 0.00.
	 */
	public double getTotalIncomeByDouble() {
		double totalIncome = 0.00;
		if(StringUtils.isNotEmpty(total_income)) {
			try {
				totalIncome = Double.parseDouble(total_income.replaceAll(",", ""));
			} catch (Exception ignore) {
			}
		}
		return totalIncome;
	}
	public void setTotal_income(String total_income) {
		this.total_income = total_income;
	}
	public String getBalance() {
		return balance;
	}
	/**
	 * The local balance shadows the field, so this.balance is needed to read the source text.
	 * Parsing matches the other ByDouble getters; for example "12,000" gives 12000.0.
	 */
	public double getBalanceByDouble() {
		double balance = 0.00;
		if(StringUtils.isNotEmpty(this.balance)) {
			try {
				balance = Double.parseDouble(this.balance.replaceAll(",", ""));
			} catch (Exception ignore) {
			}
		}
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getIs_repayment() {
		return is_repayment;
	}
	public void setIs_repayment(String is_repayment) {
		this.is_repayment = is_repayment;
	}
	public String getIs_applying_loan() {
		return is_applying_loan;
	}
	public void setIs_applying_loan(String is_applying_loan) {
		this.is_applying_loan = is_applying_loan;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public String getPayee_new_amount() {
		return payee_new_amount;
	}
	public void setPayee_new_amount(String payee_new_amount) {
		this.payee_new_amount = payee_new_amount;
	}
	public String getRep_day() {
		return rep_day;
	}
	public void setRep_day(String rep_day) {
		this.rep_day = rep_day;
	}
	public String getRep_new_amount() {
		return rep_new_amount;
	}
	public void setRep_new_amount(String rep_new_amount) {
		this.rep_new_amount = rep_new_amount;
	}
	public String getTotal_quota() {
		return total_quota;
	}
	public void setTotal_quota(String total_quota) {
		this.total_quota = total_quota;
	}
	public String getIs_overdue() {
		return is_overdue;
	}
	public void setIs_overdue(String is_overdue) {
		this.is_overdue = is_overdue;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getLoanCount() {
		return loanCount;
	}
	public void setLoanCount(String loanCount) {
		this.loanCount = loanCount;
	}
	public String getIs_new_hand() {
		// Turns null into an empty string so callers can compare or display it without a null
		// check; a non-empty value is returned unchanged.
		return StringUtils.isEmpty(is_new_hand) ? "" : is_new_hand;
	}
	public void setIs_new_hand(String is_new_hand) {
		this.is_new_hand = is_new_hand;
	}
	
	public ArrayList<Param> getList() {
		return list;
	}
	public void setList(ArrayList<Param> list) {
		this.list = list;
	}
	public String getShowCSD() {
		return showCSD;
	}
	public void setShowCSD(String showCSD) {
		this.showCSD = showCSD;
	}
	public String getCsdIncome() {
		return csdIncome;
	}
	public void setCsdIncome(String csdIncome) {
		this.csdIncome = csdIncome;
	}
	public String getCsdText() {
		return csdText;
	}
	public void setCsdText(String csdText) {
		this.csdText = csdText;
	}
	public String getCsdUrl() {
		return csdUrl;
	}
	public void setCsdUrl(String csdUrl) {
		this.csdUrl = csdUrl;
	}
	public List<SubMenuInfo> getMenuList() {
		return menuList;
	}

	public void setMenuList(List<SubMenuInfo> menuList) {
		this.menuList = menuList;
	}
	public List<ItemInfo> getItemList() {
		return itemList;
	}

	public void setItemList(List<ItemInfo> itemList) {
		this.itemList = itemList;
	}

	/**
	 * Entry type for list; unlike ItemInfo and SubInfo it does not implement Serializable.
	 */
	public static class Param {
		private String param_name;
		private String param_icon;
		private String param_url;
		public String getParam_icon() {
			return param_icon;
		}
		public void setParam_icon(String param_icon) {
			this.param_icon = param_icon;
		}
		public String getParam_name() {
			return param_name;
		}
		public void setParam_name(String param_name) {
			this.param_name = param_name;
		}
		public String getParam_url() {
			return param_url;
		}
		public void setParam_url(String param_url) {
			this.param_url = param_url;
		}
		@Override
		public String toString() {
			return "Param [param_icon=" + param_icon + ", param_name="
					+ param_name + ", param_url=" + param_url + "]";
		}
	}


	/**
	 * One entry inside a SubMenuInfo group, with display text, target url and icon.
	 */
	public static class SubInfo implements Serializable {
		private String text;
		private String url;
		private String icon;
		public String getIcon() {
			return icon;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		public String getText() {
			return text;
		}
		public void setText(String text) {
			this.text = text;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
	}

	/**
	 * One top-level entry in itemList, with the same text, url and icon fields as SubInfo but as a
	 * separate type.
	 */
	public static class ItemInfo implements Serializable {
		private String text;
		private String url;
		private String icon;
		public String getIcon() {
			return icon;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		public String getText() {
			return text;
		}
		public void setText(String text) {
			this.text = text;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
	}

	/**
	 * subList is null until setSubList is called.
	 */
	public static class SubMenuInfo implements Serializable {
		private List<SubInfo> subList;

		public List<SubInfo> getSubList() {
			return subList;
		}

		public void setSubList(List<SubInfo> subList) {
			this.subList = subList;
		}
	}

}
