/*
 * Holds an asset summary: a tip title and content, a net asset string and a list of AssetList
 * name/value rows. Four deprecated string fields still have plain accessors. The outer class does
 * not implement Serializable, while AssetList does.
 */
package com.obtelio.bkclient.model;

import com.syvotia.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class MyAssetsMainInfo {

	private String tip_title;
	private String tip_content;
	private String net_asset;
	private List<AssetList> asset_list;

	@Deprecated
	private String claims_assets;
	@Deprecated
	private String balance;
	@Deprecated
	private String loan_assets;
	@Deprecated
	private String ff_assets;

	public String getTip_title() {
		return tip_title;
	}

	public void setTip_title(String tip_title) {
		this.tip_title = tip_title;
	}

	public String getTip_content() {
		return tip_content;
	}

	public void setTip_content(String tip_content) {
		this.tip_content = tip_content;
	}

	public String getNet_asset() {
		return net_asset;
	}

	public void setNet_asset(String net_asset) {
		this.net_asset = net_asset;
	}

	public String getFf_assets() {
		return ff_assets;
	}

	public void setFf_assets(String ff_assets) {
		this.ff_assets = ff_assets;
	}

	public String getClaims_assets() {
		return claims_assets;
	}

	public void setClaims_assets(String claims_assets) {
		this.claims_assets = claims_assets;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getLoan_assets() {
		return loan_assets;
	}

	public void setLoan_assets(String loan_assets) {
		this.loan_assets = loan_assets;
	}

	/**
	 * Returns the stored list itself, which is null until setAsset_list is called.
	 */
	public List<AssetList> getAsset_list() {
		return asset_list;
	}

	public void setAsset_list(List<AssetList> asset_list) {
		this.asset_list = asset_list;
	}

	/**
	 * One row of asset_list, holding a name string and a value string.
	 */
	public static class AssetList implements Serializable {
		private static final long serialVersionUID = 32481339826084797L;

		private String asset_name;
		private String asset_value;

		public String getAsset_name() {
			return asset_name;
		}

		/**
		 * Replaces a blank value with an empty string, so callers get "" rather than a blank
		 * value. The name getter has no such default.
		 */
		public String getAsset_value() {
			return StringUtils.isBlank(asset_value) ? "" : asset_value;
		}

		public void setAsset_name(String asset_name) {
			this.asset_name = asset_name;
		}

		public void setAsset_value(String asset_value) {
			this.asset_value = asset_value;
		}

	}

}
