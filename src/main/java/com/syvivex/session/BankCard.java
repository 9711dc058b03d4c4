/*
 * Immutable record of one bound card: a bank code, display text and a pay channel id, all set once
 * in the constructor.
 */
package com.syvivex.session;

/**
 * 已绑定的银行卡 <br>
 */
public class BankCard {

	/** 银行编码，如 "01020000" */
	private final String bankCode;
	/** "银行名(尾号)"，如 "工商银行(1234)" */
	private final String bankInfo;
	/** 支付通道号 */
	private final String payId;

	public BankCard(String bankCode, String bankInfo, String payId) {
		this.bankCode = bankCode;
		this.bankInfo = bankInfo;
		this.payId = payId;
	}

	public String getBankCode() {
		return bankCode;
	}

	public String getBankInfo() {
		return bankInfo;
	}

	public String getPayId() {
		return payId;
	}
}
