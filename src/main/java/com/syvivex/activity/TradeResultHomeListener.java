/*
 * Returns to MainActivity on a click and finishes the trade result screen.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.view.View;

class TradeResultHomeListener implements View.OnClickListener {

	final TradeResultActivity activity;

	TradeResultHomeListener(TradeResultActivity activity) {
		this.activity = activity;
	}

	/** 返回首页*/
	@Override
	public void onClick(View v) {
		Intent it = new Intent(activity,MainActivity.class);
		// CLEAR_TOP together with SINGLE_TOP removes the activities above an existing MainActivity
		// and delivers the intent to it instead of creating a new instance.
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(it);
		activity.finish();
	}

}
