/*
 * Dialog button callbacks that carry the dialog's code; the extra hooks default to no-ops.
 */
package com.syvivex.callback;

/**
 * 对话框按钮回调 <br>
 * onConfirm: 确定按钮；onCancel: 取消按钮。
 */
public interface ConfirmCallback {

	void onConfirm(int code);

	void onCancel(int code);

	default void onCodeReceived(int code) {
	}

	default void onErrorReceived(int code) {
	}
}
