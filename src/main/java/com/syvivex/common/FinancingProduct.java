/*
 * Immutable list row for a financing product, filled once through the constructor and read through
 * getters.
 */
package com.syvivex.common;

/**
 * 理财产品列表项 <br>
 */
public class FinancingProduct {

	private final String titlePrefix;
	private final String productName;
	private final String timeLimit;
	private final String yield;
	/** S 进行中，I 即将开始，C 已抢光 */
	private final String status;
	/**
	 * The sold share in percent as computed by the caller, e.g. 75 when three quarters are sold.
	 */
	private final int progress;
	/**
	 * A preformatted label; the wallet screen passes the target amount in ten-thousands.
	 */
	private final String progressText;
	/** 倒计时 "天:时:分:秒" */
	private final String countdown;

	/**
	 * Argument order matters: titlePrefix comes before productName, and the wallet screen passes
	 * the product name and then its short name into these two.
	 */
	public FinancingProduct(String titlePrefix, String productName, String timeLimit, String yield, String status,
			int progress, String progressText, String countdown) {
		this.titlePrefix = titlePrefix;
		this.productName = productName;
		this.timeLimit = timeLimit;
		this.yield = yield;
		this.status = status;
		this.progress = progress;
		this.progressText = progressText;
		this.countdown = countdown;
	}

	public String getTitlePrefix() {
		return titlePrefix;
	}

	public String getProductName() {
		return productName;
	}

	public String getTimeLimit() {
		return timeLimit;
	}

	public String getYield() {
		return yield;
	}

	public String getStatus() {
		return status;
	}

	public int getProgress() {
		return progress;
	}

	public String getProgressText() {
		return progressText;
	}

	public String getCountdown() {
		return countdown;
	}
}
