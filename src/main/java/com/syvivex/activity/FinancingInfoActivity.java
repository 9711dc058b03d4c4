/*
 * Detail screen for one wealth-management product. Name, rate and term come straight from intent
 * extras, while the remaining amount needs a queryProductList request (code 401) whose reply is
 * searched for the matching productSeq. The buy button is visible only when the unbuy extra is
 * true. It opens the risk evaluation screen when examSeq is non-empty and the purchase
 * confirmation otherwise, forwarding proName, productSeq and examSeq.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvivex.network.http.api.ResponseParser;
import com.syvivex.utils.AmountFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 理财产品：名称、利率、期限和剩余金额；有风险测评（examSeq）的产品先测评再购买 <br>
 */
public class FinancingInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Kept from the intent because onClick forwards all three to the next screen.
	 */
	String proName;
	String productSeq;
	String examSeq;
	/** 理财产品列表，键同 queryRfIndex 的 productInfos */
	List<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();
	ListView listView;
	private TextView remainText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_financing_info);
		Intent intent = getIntent();
		proName = intent.getStringExtra("proName");
		productSeq = intent.getStringExtra("productSeq");
		examSeq = intent.getStringExtra("examSeq");
		((TextView) findViewById(R.id.titleText)).setText("理财产品");
		findViewById(R.id.titleBack).setOnClickListener(this);
		((TextView) findViewById(R.id.financingInfo_name)).setText(proName);
		((TextView) findViewById(R.id.financingInfo_rate)).setText("年化收益率：" + intent.getStringExtra("usrProfitRate"));
		((TextView) findViewById(R.id.financingInfo_days)).setText("期限：" + intent.getStringExtra("days"));
		remainText = (TextView) findViewById(R.id.financingInfo_remain);
		// unbuy：尚未购买的产品才显示购买按钮
		View buyButton = findViewById(R.id.financingInfo_buy);
		// An absent unbuy extra defaults to false, which hides the button.
		buyButton.setVisibility(intent.getBooleanExtra("unbuy", false) ? View.VISIBLE : View.GONE);
		buyButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.financingInfo_list);
		queryProductList();
	}

	private void queryProductList() {
		showProgressDialog("正在获取数据，请稍候", false);
		SessionRequest.send(this, "queryProductList", 401);
	}

	@Override
	public void onResponse(HashMap map, int requestCode) {
		dismissProgressDialog();
		if (map == null || requestCode != 401) {
			return;
		}
		if (!"S".equals(map.get("transStat"))) {
			showAlertDialog(this, (String) map.get("respMsg"), "提示", 0, "确定");
			return;
		}
		// Cleared before parsing so that a repeated reply does not append the same products again.
		productList.clear();
		ResponseParser.parseList((String) map.get("productInfos"), productList);
		// Every product is scanned. If several share productSeq, the last match's viewSurplusAmt
		// wins. With a null productSeq nothing matches and the remaining-amount text keeps its
		// layout value.
		for (HashMap<String, String> product : productList) {
			if (productSeq != null && productSeq.equals(product.get("productSeq"))) {
				remainText.setText("剩余金额：" + AmountFormatter.format(product.get("viewSurplusAmt")) + "元");
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.financingInfo_buy) {
			// Null and empty examSeq both mean no evaluation; for example, examSeq "" goes
			// straight to InvestmentSureActivity.
			boolean needExam = examSeq != null && examSeq.length() > 0;
			Intent intent = new Intent(this, needExam ? FinancingInfoRiskEvaluationActivity.class : InvestmentSureActivity.class);
			intent.putExtra("proName", proName);
			intent.putExtra("productSeq", productSeq);
			intent.putExtra("examSeq", examSeq);
			startActivity(intent);
		} else {
			finish();
		}
	}
}
