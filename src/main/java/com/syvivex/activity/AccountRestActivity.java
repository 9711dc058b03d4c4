/*
 * Shows the account balance and links to recharge, withdrawal and transfer. The balance is
 * re-requested with code 1 every time the screen resumes, and onResponse fills it in or shows the
 * server's message. The recharge and withdrawal buttons both open AccountRechargeActivity and
 * differ only in the flag they pass.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 账户余额，及充值、取现、转账入口 <br>
 */
public class AccountRestActivity extends BaseActivity implements View.OnClickListener {

	private TextView balanceText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_rest);
		((TextView) findViewById(R.id.titleText)).setText("余额");
		findViewById(R.id.titleBack).setOnClickListener(this);
		balanceText = (TextView) findViewById(R.id.accountRest_balance);
		findViewById(R.id.accountRest_recharge).setOnClickListener(this);
		findViewById(R.id.accountRest_encash).setOnClickListener(this);
		findViewById(R.id.accountRest_transfer).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 充值、取现、转账回来后重新查询余额
		showProgressDialog("正在获取数据，请稍候", false);
		SessionRequest.send(this, "queryAccount", 1);
	}

	@Override
	public void onResponse(HashMap map, int requestCode) {
		dismissProgressDialog();
		// A null reply, or any reply with a code other than 1, only dismisses the progress dialog.
		if (map == null || requestCode != 1) {
			return;
		}
		if ("S".equals(map.get("transStat"))) {
			balanceText.setText("账户余额（元）\n" + map.get("acctBal"));
		} else {
			showAlertDialog(this, (String) map.get("respMsg"), "提示", 0, "确定");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.accountRest_recharge:
		case R.id.accountRest_encash:
			Intent intent = new Intent(this, AccountRechargeActivity.class);
			// The recharge button sends flag 0 and the withdrawal button sends flag 1, which
			// AccountRechargeActivity uses to choose its mode.
			intent.putExtra("flag", v.getId() == R.id.accountRest_recharge ? 0 : 1);
			startActivity(intent);
			break;
		case R.id.accountRest_transfer:
			startActivity(new Intent(this, TransferPayActivity.class));
			break;
		// The only other view registered with this listener is titleBack, so the default case acts
		// as Back.
		default:
			finish();
			break;
		}
	}
}
