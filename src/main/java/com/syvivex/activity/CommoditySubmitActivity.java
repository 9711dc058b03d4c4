/*
 * Places an order for one product whose name, price and stock arrive as intent extras.
 * CommodityCountWatcher follows the quantity field and uses the shared fields and helpers here for
 * the total and the stock check. On submit the quantity is validated, the total is computed and
 * sent with code 413, and the screen closes when the reply succeeds.
 */
package com.syvivex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvivex.utils.AmountFormatter;

import java.util.HashMap;

/**
 * 商品下单：数量变化时更新总价，数量不能超过库存 <br>
 */
public class CommoditySubmitActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Package-private so CommodityCountWatcher can reach it.
	 */
	TextView totalPriceView;
	/**
	 * Starts at 1. The submit check and the total are based on this value, not on a fresh parse of
	 * the text field.
	 */
	int goodCount = 1;
	double currentPriceDouble;
	private int stockNum;
	private EditText countEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commodity_submit);
		((TextView) findViewById(R.id.titleText)).setText("确认订单");
		findViewById(R.id.titleBack).setOnClickListener(this);
		findViewById(R.id.commoditySubmit_submit).setOnClickListener(this);
		currentPriceDouble = Double.parseDouble(getIntent().getStringExtra("currentPrice"));
		stockNum = Integer.parseInt(getIntent().getStringExtra("stockNum"));
		((TextView) findViewById(R.id.commoditySubmit_info)).setText(getIntent().getStringExtra("goodsName")
				+ "\n单价：￥" + formatAmount(String.valueOf(currentPriceDouble)) + "  库存：" + stockNum);
		totalPriceView = (TextView) findViewById(R.id.commoditySubmit_total);
		countEdit = (EditText) findViewById(R.id.commoditySubmit_count);
		countEdit.addTextChangedListener(new CommodityCountWatcher(this));
		// The watcher is attached before the text is set, so it also sees this initial "1".
		countEdit.setText("1");
	}

	String formatAmount(String amount) {
		return AmountFormatter.format(amount);
	}

	/**
	 * Rounds to the nearest cent. For example, 19.9 × 3 gives 59.699999999999996, and ×100
	 * followed by rounding gives 5970, which divided by 100 is 59.7.
	 */
	double roundPrice(double price) {
		return Math.round(price * 100) / 100.0;
	}

	/** 超过库存时提示 */
	void checkGoodCount(String count) {
		// This only shows a toast. It does not block the quantity, because the submit check does
		// that.
		if (Integer.parseInt(count) > stockNum) {
			showToast(this, "购买数量不能超过库存" + stockNum, 2000);
		}
	}

	@Override
	public void onResponse(HashMap map, int requestCode) {
		dismissProgressDialog();
		if (map == null || requestCode != 413) {
			return;
		}
		if ("S".equals(map.get("transStat"))) {
			showToast(this, "下单成功", 2000);
			finish();
		} else {
			showAlertDialog(this, (String) map.get("respMsg"), "提示", 0, "确定");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.commoditySubmit_submit) {
			finish();
			return;
		}
		String buyCount = countEdit.getText().toString();
		// Rejects an empty field, any text starting with "0" such as "0" or "05", and a goodCount
		// above the stock.
		if (buyCount.length() == 0 || buyCount.startsWith("0") || goodCount > stockNum) {
			showToast(this, "请输入1到" + stockNum + "之间的数量", 2000);
			return;
		}
		String goodsSeq = getIntent().getStringExtra("goodsSeq");
		// The total is unit price times goodCount, rounded to cents and then formatted by
		// AmountFormatter.
		String transAmt = formatAmount(String.valueOf(roundPrice(currentPriceDouble * goodCount)));
		showProgressDialog("正在提交，请稍候", false);
		SessionRequest.sendOrder(this, "submitGoodsOrder", 413, "goodsSeq", goodsSeq, "buyCount", buyCount, "transAmt",
				transAmt);
	}
}
