/*
 * Reuses the transfer screen with its own cardChoice table and a relabelled title and
 * incoming-card hint.
 */
package com.syvivex.credit_card;

import android.os.Bundle;
import android.widget.TextView;

import com.syvivex.activity.R;
import com.syvivex.activity.TransferPayActivity;

/**
 * 信用卡还款：选择要还款的信用卡、付款的银行卡或账户余额和金额，再交给转账确认页 <br>
 */
public class CreditCardRepayment extends TransferPayActivity {

	{
		// An instance initializer runs during construction, so the superclass's onCreate already
		// sees this table.
		cardChoice = new String[][] { { "C", "N" }, { "D", "Y" } };
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.transferpay_title)).setText("信用卡还款");
		((TextView) findViewById(R.id.transferpay_incard)).setHint("选择还款信用卡");
	}
}
