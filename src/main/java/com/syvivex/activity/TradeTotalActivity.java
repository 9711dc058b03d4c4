/*
 * Loads a merchant's transaction summary for today, this month and this year, and shows one period
 * at a time. onCreate builds the views and sends one signed queryTransSum request. A successful
 * reply, matched by request code 139 in onResponse, fills the three period fields and shows
 * today's figures. After that, the radio group only switches which stored period showSummary
 * renders; it sends no new request. A reply whose transStat is not "S" shows its respMsg in an
 * alert instead.
 */
package com.syvivex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.session.UserSession;
import com.syvivex.utils.DebugLog;

public class TradeTotalActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mImageViewBack;
	
	private TextView tv_shishijine,tv_shishoujinge,tv_dingdanjine,tv_dingdanbishu,tv_tuikuanjine,tv_tuikuanbishu,tv_shangjiafuwufei,tv_tuifuwufei;
	private RadioGroup radiogroup_chose;
	
	/**
	 * These stay null until a successful reply arrives, so picking a period earlier makes
	 * showSummary show its failure toast.
	 */
	JSONObject todayLog;
	JSONObject monLog;
	JSONObject yearLog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		obtainSummary(UserSession.getInstance().getRole());
	}

	private void obtainSummary(String role) {
		showProgressDialog("加载中，请稍候", true);
		
		// Name/value pairs, with chkValue last because it is built from the three values before
		// it.
		String[][] mParams = new String[4][2];
		
		mParams[0][0] = "usrMerId";
		mParams[0][1] = UserSession.getInstance().getMerId();
		
		mParams[1][0] = "usrMp";
		mParams[1][1] = UserSession.getInstance().getUsrMp();
		
		mParams[2][0] = "role";
		mParams[2][1] = role;
		
		// chkValue is computed over the parameter values followed by the sign key
		mParams[3][0] = "chkValue";
		// The values are joined with no separators, so merId "M1", usrMp "138", role "A" and sign
		// key K give md5("M1138AK"), uppercased.
		mParams[3][1] = md5(new StringBuilder(String.valueOf(mParams[0][1])).append(mParams[1][1]).append(mParams[2][1])
				.append(UserSession.getInstance()
						.getSignKey()).toString()).toUpperCase();
		
		String mStringPostData = buildJsonParams(mParams);
		DebugLog.log("req:" + mStringPostData);
		// onResponse must handle the same request code, 139, or the reply is dropped.
		sendHttpRequest("queryTransSum", ApiConfig.SERVER_URL, mStringPostData, "post",
				null, 139, 20000);
	}

	private void initViews() {
		setContentView(R.layout.activity_trade_total);
		mImageViewBack = (ImageView)findViewById(R.id.accountRestDetailImageViewBack);
		mImageViewBack.setOnClickListener(this);
		
		tv_shishijine = (TextView) findViewById(R.id.tv_shangjiashishou);
		tv_shishoujinge = (TextView) findViewById(R.id.tv_shishoujinge);
		tv_dingdanjine = (TextView) findViewById(R.id.tv_dingdanjine);
		tv_dingdanbishu = (TextView) findViewById(R.id.tv_dingdanbishu);
		tv_tuikuanjine = (TextView) findViewById(R.id.tv_tuikuanjine);
		tv_tuikuanbishu = (TextView) findViewById(R.id.tv_tuikuanbishu);
		
		tv_shangjiafuwufei = (TextView) findViewById(R.id.tv_fuwufei);
		tv_tuifuwufei = (TextView) findViewById(R.id.tv_tuifuwufei);
		
		radiogroup_chose = (RadioGroup) findViewById(R.id.radiogroup_chose);
		radiogroup_chose.setOnCheckedChangeListener(new CheckedListener());
		
	}

	// Shows the summary for the period picked in the radio group.
	class CheckedListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any other checked id is ignored and leaves the shown figures as they are.
			switch (checkedId) {
			case R.id.radio_today_log:
				showSummary(todayLog);
				break;
			case R.id.radio_month_log:
				showSummary(monLog);
				break;
			case R.id.radio_year_log:
				showSummary(yearLog);
				break;
			}
		}

	}
	
	/**
	 * Each field shows the key's value followed by a unit suffix. If a key is missing, get throws
	 * and the catch stops the update there, so fields set earlier show the new period while the
	 * rest keep the old one.
	 */
	public void showSummary(JSONObject jsonObject){
		if(jsonObject ==null){
			showToast(context, "数据获取失败", 1);
		}else{
			try {
				tv_shishijine.setText(jsonObject.get("realRecvAmt").toString()+"元");
				tv_shishoujinge.setText(jsonObject.get("realNetAmt").toString()+"元");
				tv_dingdanjine.setText(jsonObject.get("ordAmt").toString()+"元");
				tv_dingdanbishu.setText(jsonObject.get("count").toString()+"笔");
				tv_tuikuanjine.setText(jsonObject.get("refAmt").toString()+"元");
				
				tv_tuikuanbishu.setText(jsonObject.get("refCnt").toString()+"笔");
				tv_shangjiafuwufei.setText(jsonObject.get("feeAmt").toString()+"元");
				tv_tuifuwufei.setText(jsonObject.get("retFeeAmt").toString()+"元");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.accountRestDetailImageViewBack:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(HashMap hashJSON, int requestCode) {
		super.onResponse(hashJSON, requestCode);
		// The dialog is closed before the null check, so a null reply does not leave the spinner
		// open.
		dismissProgressDialog();
		if (hashJSON == null) {
			return;
		}
		switch (requestCode) {
			case 139:
				Object transStat = hashJSON.get("transStat");
				if ("S".equals(transStat)) {
					try {
						 // Each period arrives as a JSON string inside the map. If a later parse
						 // fails, the periods already assigned keep their new values and
						 // showSummary is not called.
						 todayLog = new JSONObject((String) hashJSON.get("todayLog"));
						 monLog = new JSONObject((String) hashJSON.get("monLog"));
						 yearLog = new JSONObject((String) hashJSON.get("yearLog"));
						showSummary(todayLog);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					showAlertDialog(context,
							(String) hashJSON.get("respMsg"), "提示", 0, "确定");
				}
				break;
		}
	}
}
