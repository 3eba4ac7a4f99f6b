/*
 * Holds a revoke-button flag and an ordered list of name and value rows; each row may also carry a
 * detail flag and a link. Both types only store what they are given. The getters apply no
 * defaults, so an unset list comes back null.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;
import java.util.List;

/**
 * 转让详情及回款详情model
 */
public class TransferDetailInfo implements Serializable{

	private static final long serialVersionUID = 4857258386290806945L;
	/**
	 * The flag is a string rather than a boolean, so callers decide by comparing text values.
	 */
	private String isShowRevokeBtn;
	private List<FieldList> fieldList;
	
	public String getIsShowRevokeBtn() {
		return isShowRevokeBtn;
	}
	public List<FieldList> getFieldList() {
		return fieldList;
	}
	public void setIsShowRevokeBtn(String isShowRevokeBtn) {
		this.isShowRevokeBtn = isShowRevokeBtn;
	}
	public void setFieldList(List<FieldList> fieldList) {
		this.fieldList = fieldList;
	}

	/**
	 * This type is Serializable for the same reason as the outer class: Java serialization needs
	 * every object reached through fieldList to implement Serializable.
	 */
	public static class FieldList implements Serializable{
		
		private static final long serialVersionUID = 4614867044949477439L;
		private String isShowDetail;//是否显示详情:1显示 0 不显示
		private String name;
		private String value;
		private String detailLink;//详情链接
		
		public String getName() {
			return name;
		}
		public String getValue() {
			return value;
		}
		public String getIsShowDetail() {
			return isShowDetail;
		}
		public String getDetailLink() {
			return detailLink;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setValue(String value) {
			this.value = value;
		}
		public void setIsShowDetail(String isShowDetail) {
			this.isShowDetail = isShowDetail;
		}
		public void setDetailLink(String detailLink) {
			this.detailLink = detailLink;
		}
		
		
	}
}
