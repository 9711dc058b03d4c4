/*
 * Shows one property bill and pays it. The bill map starts from the intent extras named in
 * BILL_KEYS. A queryPropertyBill response (code 416) overwrites every key from the response map
 * and redraws the bill. The pay button is shown only for unpaid bills and sends payPropertyBill
 * (code 417). On success the screen returns RESULT_OK, so the caller queries again.
 */
package com.syvivex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 物业缴费：显示所选账单，可按账单编号或房屋编号另查账单（满6位即查），缴费后把结果交回账单页 <br>
 */
public class PropertyPaymentActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Shared with PropertyListActivity, which copies these fields into the extras this screen
	 * reads.
	 */
	static final String[] BILL_KEYS = { "billId", "billAmt", "billScope", "feeTypeDesc", "feeType", "billStat",
			"merName", "merAddr", "ownerName", "houseId", "comAddr", "comName", "houseAddr" };
	private HashMap<String, String> bill = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_property_payment);
		((TextView) findViewById(R.id.titleText)).setText("物业缴费");
		findViewById(R.id.titleBack).setOnClickListener(this);
		findViewById(R.id.propertyPayment_pay).setOnClickListener(this);
		((EditText) findViewById(R.id.propertyPayment_billId))
				.addTextChangedListener(new PropertyPaymentInputWatcher(this, "billId"));
		((EditText) findViewById(R.id.propertyPayment_houseId))
				.addTextChangedListener(new PropertyPaymentInputWatcherAlt(this, "houseId"));
		for (String key : BILL_KEYS) {
			bill.put(key, getIntent().getStringExtra(key));
		}
		showBill();
	}

	private void showBill() {
		((TextView) findViewById(R.id.propertyPayment_info)).setText(bill.get("comName") + bill.get("houseAddr")
				+ "\n户主：" + bill.get("ownerName") + "\n" + bill.get("feeTypeDesc") + "  " + bill.get("billScope")
				+ "\n金额：" + bill.get("billAmt") + "元\n收费单位：" + bill.get("merName") + "  " + bill.get("merAddr"));
		// S、O 已支付，C 已关闭
		boolean unpaid = !"S".equals(bill.get("billStat")) && !"O".equals(bill.get("billStat"))
				&& !"C".equals(bill.get("billStat"));
		findViewById(R.id.propertyPayment_pay).setVisibility(unpaid ? View.VISIBLE : View.GONE);
	}

	void showLoading() {
		showProgressDialog("正在查询，请稍候", false);
	}

	/** 按 fieldKey（billId 或 houseId）查一张账单 */
	static void searchPayment(PropertyPaymentActivity activity, String key, String fieldKey) {
		// Sends fieldKey as queryType and the typed text as queryKey; the answer comes back to
		// onResponse under code 416.
		SessionRequest.send(activity, "queryPropertyBill", 416, "queryType", fieldKey, "queryKey", key);
	}

	@Override
	public void onResponse(HashMap map, int requestCode) {
		dismissProgressDialog();
		if (map == null) {
			return;
		}
		// transStat is checked before the request code, so a failed query or a failed payment both
		// end in an alert showing respMsg.
		if (!"S".equals(map.get("transStat"))) {
			showAlertDialog(this, (String) map.get("respMsg"), "提示", 0, "确定");
		} else if (requestCode == 416) {
			for (String key : BILL_KEYS) {
				// Every key is replaced, so a key the response lacks becomes null instead of
				// keeping its earlier value.
				bill.put(key, (String) map.get(key));
			}
			showBill();
		} else if (requestCode == 417) {
			showToast(this, "缴费成功", 2000);
			// PropertyListActivity waits for this result under request code 100 to reload its
			// bills.
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.propertyPayment_pay) {
			finish();
			return;
		}
		showProgressDialog("正在提交，请稍候", false);
		// Only the billId and billAmt of the bill on screen are sent; the progress dialog is
		// closed in onResponse.
		SessionRequest.sendOrder(this, "payPropertyBill", 417, "billId", bill.get("billId"), "billAmt", bill.get("billAmt"));
	}
}
