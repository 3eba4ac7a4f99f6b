/*
 * Serializable holder that pairs a parameter name with a list of detail entries, each entry also
 * serializable and carrying one description string.
 */
package com.obtelio.bkclient.model.financial;

import java.io.Serializable;
import java.util.List;

public class JiaCaiDetailInfo implements Serializable {

	private static final long serialVersionUID = 7965083165048353929L;

	public String param_name;

	public List<JiaCaiDetailParamInfo> param_detail_list;

	public static class JiaCaiDetailParamInfo implements Serializable {

		private String detail_desc;

		public String getDetail_desc() {
			return detail_desc;
		}

		public void setDetail_desc(String detail_desc) {
			this.detail_desc = detail_desc;
		}
	}

}
