/*
 * Immutable holder for one entry of a treasure-library listing: every value is set once in the
 * constructor and only read back through the getters.
 */
package com.syvivex.session;

/**
 * 宝藏库项目 <br>
 */
public class TreasureItem {

	private final String productSeq;
	private final String projectName;
	/**
	 * Amounts, gain and date are kept as the text they were given in; nothing here parses them, so
	 * a caller doing arithmetic must convert them first.
	 */
	private final String totalInvest;
	private final String gain;
	private final String arrivalDate;
	/** 项目状态文字 */
	private final String state;
	/** 0 进行中，其他 已结束 */
	private final int status;

	public TreasureItem(String productSeq, String projectName, String totalInvest, String gain, String arrivalDate,
			String state, int status) {
		this.productSeq = productSeq;
		this.projectName = projectName;
		this.totalInvest = totalInvest;
		this.gain = gain;
		this.arrivalDate = arrivalDate;
		this.state = state;
		this.status = status;
	}

	public String getProductSeq() {
		return productSeq;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getTotalInvest() {
		return totalInvest;
	}

	public String getGain() {
		return gain;
	}

	public String getArrivalDate() {
		return arrivalDate;
	}

	public String getState() {
		return state;
	}

	public int getStatus() {
		return status;
	}
}
