/*
 * A bill entry that holds both description strings and plain values; every field is fixed at
 * construction except creditBankId.
 */
package com.syvivex.session;

/**
 * 账单记录 <br>
 */
public class BillLog {

	private final String tradeDesc;
	private final String acctDateDesc;
	private final String transStatDesc;
	private final String transAmtDesc;
	private final String ordId;
	private final String sysSeqId;
	private final String transType;
	private final String acctDate;
	private final String transStat;
	private final String transAmt;
	/**
	 * The only field that is not final, so it can be supplied after the object exists through
	 * setCreditBankId.
	 */
	private String creditBankId;

	/**
	 * Takes ten String arguments in a fixed order: four descriptions, the two ids, then four plain
	 * values. Swapping any two of them still compiles.
	 */
	public BillLog(String tradeDesc, String acctDateDesc, String transStatDesc, String transAmtDesc, String ordId,
			String sysSeqId, String transType, String acctDate, String transStat, String transAmt) {
		this.tradeDesc = tradeDesc;
		this.acctDateDesc = acctDateDesc;
		this.transStatDesc = transStatDesc;
		this.transAmtDesc = transAmtDesc;
		this.ordId = ordId;
		this.sysSeqId = sysSeqId;
		this.transType = transType;
		this.acctDate = acctDate;
		this.transStat = transStat;
		this.transAmt = transAmt;
	}

	public void setCreditBankId(String creditBankId) {
		this.creditBankId = creditBankId;
	}

	public String getTradeDesc() {
		return tradeDesc;
	}

	public String getAcctDateDesc() {
		return acctDateDesc;
	}

	public String getTransStatDesc() {
		return transStatDesc;
	}

	public String getTransAmtDesc() {
		return transAmtDesc;
	}

	public String getOrdId() {
		return ordId;
	}

	public String getSysSeqId() {
		return sysSeqId;
	}

	public String getTransType() {
		return transType;
	}

	public String getAcctDate() {
		return acctDate;
	}

	public String getTransStat() {
		return transStat;
	}

	public String getTransAmt() {
		return transAmt;
	}
}
