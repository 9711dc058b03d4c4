package com.syvivex.butler;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvivex.activity.BaseActivity;
import com.syvivex.activity.R;
import com.syvivex.adapter.CustomerAdapter;
import com.syvivex.network.http.api.ResponseParser;
import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.session.UserSession;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 管家：所管小区的住户 <br>
 */
public class MhButlerActivity extends BaseActivity implements View.OnClickListener {

	private List<HashMap<String, String>> customerList = new ArrayList<HashMap<String, String>>();
	private CustomerAdapter customerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title_list);
		((TextView) findViewById(R.id.titleText)).setText("管家");
		findViewById(R.id.titleBack).setOnClickListener(this);
		customerAdapter = new CustomerAdapter(this, customerList);
		((ListView) findViewById(R.id.titleList)).setAdapter(customerAdapter);

		String merId = UserSession.getInstance().getCompanyName();
		String usrMp = UserSession.getInstance().getMerchantId();
		String[][] params = { { "merId", merId }, { "usrMp", usrMp },
				{ "chkValue", md5(merId + usrMp + UserSession.getInstance().getOperatorId()).toUpperCase() } };
		showProgressDialog("正在获取数据，请稍候", false);
		sendHttpRequest("queryCustomerList", ApiConfig.SERVER_URL, buildJsonParams(params), "post", null, 419, 20000);
	}

	@Override
	public void onResponse(HashMap map, int requestCode) {
		dismissProgressDialog();
		if (map == null || requestCode != 419) {
			return;
		}
		if (!"S".equals(map.get("transStat"))) {
			showAlertDialog(this, (String) map.get("respMsg"), "提示", 0, "确定");
			return;
		}
		try {
			JSONArray customers = new JSONArray((String) map.get("customerList"));
			for (int i = 0; i < customers.length(); i++) {
				customerList.add(ResponseParser.parse(customers.getString(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		customerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
