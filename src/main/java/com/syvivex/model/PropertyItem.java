/*
 * Immutable bill value: all eight fields are set once in the constructor and exposed only through
 * getters, so a changed bill needs a new instance.
 */
package com.syvivex.model;

/**
 * 物业缴费账单 <br>
 */
public class PropertyItem {

	private final String productName;
	private final String householder;
	private final String address;
	private final String manageCompany;
	private final String companyAddress;
	private final String amount;
	private final String date;
	/** I、S、O、P、C */
	private final String status;

	/**
	 * Every argument is a String, so callers must keep the order; amount and date are stored as
	 * given, without parsing or formatting.
	 */
	public PropertyItem(String productName, String householder, String address, String manageCompany,
			String companyAddress, String amount, String date, String status) {
		this.productName = productName;
		this.householder = householder;
		this.address = address;
		this.manageCompany = manageCompany;
		this.companyAddress = companyAddress;
		this.amount = amount;
		this.date = date;
		this.status = status;
	}

	public String getProductName() {
		return productName;
	}

	public String getHouseholder() {
		return householder;
	}

	public String getAddress() {
		return address;
	}

	public String getManageCompany() {
		return manageCompany;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public String getAmount() {
		return amount;
	}

	public String getDate() {
		return date;
	}

	public String getStatus() {
		return status;
	}
}
