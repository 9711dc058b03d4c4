/*
 * Unbinds a bank card in two server round trips: the six-character transaction password typed into
 * the password view is verified first (request flag 9), then, after the user confirms in a dialog,
 * the card named by the payId intent extra is deleted (request flag 24). onResponse routes each
 * reply by its flag. Dialog flags 1 and 2 link those replies to onCancel and onConfirm. After a
 * successful delete, the same button stops submitting and instead returns to MyCardActivity; which
 * of the two it does depends on which layout is visible.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.session.UserSession;
import com.syvivex.view.PasswordInputView;
import com.syvivex.utils.DebugLog;

import java.util.HashMap;

public class ReleaseBoundActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backImage;
	private PasswordInputView passwordInput;
	Button releaseButton;
	// ///////////主视图//////////////////////
	private LinearLayout mainLayout;
	// ///////////设置成功//////////////////////
	private LinearLayout successLayout;

	String password;
	/**
	 * Card to unbind, read from the launching intent in onCreate and sent unchanged in
	 * deleteBindCard.
	 */
	String payId;
	Intent i;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release_bound);
		backImage = (ImageView) findViewById(R.id.releaseBoundImageViewBack);
		passwordInput = (PasswordInputView) findViewById(R.id.releaseBoundPassWordInputView);
		releaseButton = (Button) findViewById(R.id.releaseBoundButton);
		mainLayout = (LinearLayout) findViewById(R.id.releaseBoundLinearLayoutMain);
		successLayout = (LinearLayout) findViewById(R.id.releaseBoundLinearLayoutSuccess);
		i = getIntent();
		payId = i.getStringExtra("payId");
		backImage.setOnClickListener(this);
		releaseButton.setOnClickListener(this);
		// The button starts unclickable, and this class never re-enables it itself.
		releaseButton.setClickable(false);
		releaseButton.setBackgroundColor(getResources().getColor(
				R.color.bt_color_enable));
		passwordInput.addTextChangedListener(new ReleaseBoundPasswordWatcher(
				ReleaseBoundActivity.this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.releaseBoundImageViewBack:
			ReleaseBoundActivity.this.finish();
			break;
		case R.id.releaseBoundButton:
			// The one button serves two stages: while the form is shown it submits the password,
			// and once onResponse has swapped in the success layout it leaves for the card list.
			if (mainLayout.getVisibility() == View.VISIBLE) {
				password = passwordInput.getText().toString().trim();
				// Length is checked after trimming, so any entry other than exactly six
				// non-blank-edged characters is rejected here without sending a request.
				if (password.length() != 6) {
					showToast(
							ReleaseBoundActivity.this,
							"密码长度不正确，请重新输入",
							0);
				} else {
					checkTransPassword();
				}
			} else if (successLayout.getVisibility() == View.VISIBLE) {
				Intent i = new Intent(ReleaseBoundActivity.this,
						MyCardActivity.class);
				// With CLEAR_TOP and SINGLE_TOP, if a MyCardActivity is already in the task, the
				// screens above it are closed and that instance is reused instead of a new one
				// being stacked.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
				ReleaseBoundActivity.this.finish();
			}
			break;
		default:
			break;
		}

	}

	// ////////////////////////////校验交易密码/////////////////////////////////////////////

	final void checkTransPassword() {
		password = passwordInput.getText().toString().trim();
		this.showProgressDialog("交易密码验证中，请稍候", false);
		String[][] req = new String[4][2];
		// 商户号
		req[0][0] = "merId";
		req[0][1] = UserSession.getInstance().getMerId();
		// 用户手机号
		req[1][0] = "usrMp";
		req[1][1] = UserSession.getInstance().getUsrMp();
		req[2][0] = "transPwd";
		// The password digest is salted with the sign key. chkValue covers merId, usrMp and the
		// password digest in that order, plus the sign key.
		req[2][1] = md5(
				password + UserSession.getInstance().getSignKey())
				.toUpperCase();
		req[3][0] = "chkValue";
		req[3][1] = md5(
				req[0][1] + req[1][1] + req[2][1]
						+ UserSession.getInstance().getSignKey()).toUpperCase();
		String message = this.buildJsonParams(req);
		// 请求中含交易密码摘要，不写入日志
		DebugLog.log("req:checkTransPwd");
		// Flag 9 tags this request so onResponse can tell its reply apart from the delete reply.
		this.sendHttpRequest("checkTransPwd", ApiConfig.SERVER_URL, message,
				"post", null, 9, 20000);

	}

	// ////////////////////////////解除绑定请求/////////////////////////////////////////////

	private void deleteBindCard() {
		this.showProgressDialog("处理中，请稍候", false);
		String[][] req = new String[4][2];
		// 商户号
		req[0][0] = "merId";
		req[0][1] = UserSession.getInstance().getMerId();
		// 用户手机号
		req[1][0] = "usrMp";
		req[1][1] = UserSession.getInstance().getUsrMp();
		req[2][0] = "payId";
		// payId is the only card-specific field; chkValue chains merId, usrMp and payId before the
		// sign key.
		req[2][1] = payId;

		req[3][0] = "chkValue";
		req[3][1] = md5(
				req[0][1] + req[1][1] + req[2][1]
						+ UserSession.getInstance().getSignKey()).toUpperCase();
		String message = buildJsonParams(req);
		DebugLog.log("req:" + message);
		// Flag 24 marks the delete reply handled in the second branch of onResponse.
		sendHttpRequest("deleteBindCard", ApiConfig.SERVER_URL, message, "post",
				null, 24, 20000);
	}

	@Override
	public void onConfirm(int flag) {
		super.onConfirm(flag);
		// Flag 2 is the one given to the confirm dialog shown after a successful password check,
		// so confirming that dialog is what sends the delete.
		switch (flag) {
		case 2:
			deleteBindCard();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCancel(int flag) {
		super.onCancel(flag);
		// Flag 1 belongs to the dialog shown when the password check fails, whose cancel button is
		// labelled as a forgot-password action.
		switch (flag) {
		case 1:
			startActivity(new Intent(ReleaseBoundActivity.this,
					forgetTradePassWordActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void onResponse(HashMap dataMap, int flag) {
		super.onResponse(dataMap, flag);
		dismissProgressDialog();
		if (dataMap != null && flag == 9) {
			if ("S".equals(dataMap.get("transStat"))) {
				showConfirmDialog(this, "确认要解绑这张银行卡？", "提示",
						2, "确定", "取消", true);
			} else {
				showConfirmDialog(this, (String) dataMap.get("respMsg"), "提示", 1, "确定", "忘记密码", false);
			}
		}
		if (dataMap != null && flag == 24) {
			if ("S".equals(dataMap.get("transStat"))) {
				// Swapping the layouts changes what the button does on its next click, and hiding
				// the back arrow leaves the button as the way out.
				mainLayout.setVisibility(View.GONE);
				successLayout.setVisibility(View.VISIBLE);
				releaseButton.setText("确定");
				backImage.setVisibility(View.GONE);
			} else {
				showAlertDialog(ReleaseBoundActivity.this,
						(String) dataMap.get("respMsg"),
						"提示", 0, "确定");
			}
		}
	}

}
