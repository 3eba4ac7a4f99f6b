/*
 * Holder of eight String properties with getters and setters that pass values through unchanged.
 * ProjectType is public, so it can be read and written directly as well as through its accessors;
 * the others are private and start as null.
 */
package com.obtelio.bkclient.http.oldEntity;

/**
 * 投资项目数据
 * 
 */
public class InvestmentProject {
	private String investmentProjectId;
	private String investmentTitle;
	private String investmentAmount;
	private String investmentRate;
	private String investmentCycle;
	public String ProjectType;
	private String mothType;
	private String investmentStatus;

	public String getMothType() {
		return mothType;
	}

	public void setMothType(String mothType) {
		this.mothType = mothType;
	}

	public String getProjectType() {
		return ProjectType;
	}

	public String getInvestmentStatus() {
		return investmentStatus;
	}

	public void setInvestmentStatus(String investmentStatus) {
		this.investmentStatus = investmentStatus;
	}

	/**
	 * The field's capital first letter sets it apart from the lowercase parameter, so this
	 * assignment writes the field without needing this.
	 */
	public void setProjectType(String projectType) {
		ProjectType = projectType;
	}

	public String getInvestmentProjectId() {
		return investmentProjectId;
	}

	public void setInvestmentProjectId(String investmentProjectId) {
		this.investmentProjectId = investmentProjectId;
	}

	public String getInvestmentTitle() {
		return investmentTitle;
	}

	public void setInvestmentTitle(String investmentTitle) {
		this.investmentTitle = investmentTitle;
	}

	public String getInvestmentAmount() {
		return investmentAmount;
	}

	public void setInvestmentAmount(String investmentAmount) {
		this.investmentAmount = investmentAmount;
	}

	public String getInvestmentRate() {
		return investmentRate;
	}

	public void setInvestmentRate(String investmentRate) {
		this.investmentRate = investmentRate;
	}

	public String getInvestmentCycle() {
		return investmentCycle;
	}

	public void setInvestmentCycle(String investmentCycle) {
		this.investmentCycle = investmentCycle;
	}


}
