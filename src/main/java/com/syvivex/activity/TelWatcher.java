/*
 * Reuses the card-number watcher's logic for the reserved phone field but records the result in
 * the activity's cardTypeReady flag.
 */
package com.syvivex.activity;

/**
 * 添加银行卡：预留手机号监听，与卡号监听相同，只是记在 cardTypeReady
 */
class TelWatcher extends CardNumWatcher {

	TelWatcher(AddBankCardActivity activity) {
		super(activity);
	}

	@Override
	void setFilled(boolean filled) {
		activity.cardTypeReady = filled;
	}

}
