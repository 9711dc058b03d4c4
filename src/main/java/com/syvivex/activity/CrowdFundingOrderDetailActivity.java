package com.syvivex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvivex.adapter.CrowdFundingOrderAdapter;
import com.syvivex.network.http.api.ResponseParser;
import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.session.UserSession;
import com.syvivex.utils.AmountFormatter;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 一个众筹项目的订单 <br>
 */
public class CrowdFundingOrderDetailActivity extends BaseActivity implements View.OnClickListener {

	private List<HashMap<String, String>> orderList = new ArrayList<HashMap<String, String>>();
	private CrowdFundingOrderAdapter orderAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title_list);
		((TextView) findViewById(R.id.titleText)).setText(getIntent().getStringExtra("productName"));
		findViewById(R.id.titleBack).setOnClickListener(this);
		orderAdapter = new CrowdFundingOrderAdapter(this, orderList);
		((ListView) findViewById(R.id.titleList)).setAdapter(orderAdapter);

		String merId = UserSession.getInstance().getCompanyName();
		String usrMp = UserSession.getInstance().getMerchantId();
		String productSeq = getIntent().getStringExtra("productSeq");
		String[][] params = { { "merId", merId }, { "usrMp", usrMp }, { "productSeq", productSeq },
				{ "chkValue", md5(merId + usrMp + productSeq + UserSession.getInstance().getOperatorId()).toUpperCase() } };
		showProgressDialog("正在获取数据，请稍候", false);
		sendHttpRequest("queryGfOrderList", ApiConfig.SERVER_URL, buildJsonParams(params), "post", null, 410, 20000);
	}

	public CharSequence formatAmount(String amount) {
		return AmountFormatter.format(amount) + "元";
	}

	@Override
	public void onResponse(HashMap map, int requestCode) {
		dismissProgressDialog();
		if (map == null || requestCode != 410) {
			return;
		}
		if (!"S".equals(map.get("transStat"))) {
			showAlertDialog(this, (String) map.get("respMsg"), "提示", 0, "确定");
			return;
		}
		try {
			JSONArray orders = new JSONArray((String) map.get("gfOrderList"));
			for (int i = 0; i < orders.length(); i++) {
				orderList.add(ResponseParser.parse(orders.getString(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		orderAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
