/*
 * Resets the login password in two stages. Stage one sends the phone number through SmsCodeRequest
 * with operType 03 and code 213; on success the phone layout is hidden, the reset layout is shown
 * and a resend countdown task starts. Stage two checks the code and password length, builds a
 * signed parameter set and posts resetLoginPwd (214), and success closes the screen. The next
 * button starts disabled, and ForgetPasswordPhoneWatcher is attached to the phone field.
 */
package com.syvivex.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivex.network.http.config.ApiConfig;

import framework.threeDes.ThreeDesUtil;

import java.util.HashMap;

/**
 * 找回登录密码：手机号、短信验证码、新密码 <br>
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText phoneEdit, codeEdit, passwordEdit;
	private LinearLayout phoneLayout, resetLayout;
	TextView nextButton;
	TextView resendCodeView;

	/**
	 * sendHandlerMessage wraps a what code and text into a Message for this handler;
	 * Handler.sendMessage may be called from any thread.
	 */
	private ForgetPasswordMessageHandler handler = new ForgetPasswordMessageHandler(this);

	void sendHandlerMessage(int what, String text) {
		handler.sendMessage(handler.obtainMessage(what, text));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		findViewById(R.id.forgetpassword_back).setOnClickListener(this);
		phoneLayout = (LinearLayout) findViewById(R.id.forgetpassword_phoneLinear);
		resetLayout = (LinearLayout) findViewById(R.id.forgetpassword_resetLinear);
		phoneEdit = (EditText) findViewById(R.id.forgetpassword_phone);
		codeEdit = (EditText) findViewById(R.id.forgetpassword_code);
		passwordEdit = (EditText) findViewById(R.id.forgetpassword_password);
		nextButton = (TextView) findViewById(R.id.forgetpassword_next);
		resendCodeView = (TextView) findViewById(R.id.forgetpassword_resend);
		phoneEdit.addTextChangedListener(new ForgetPasswordPhoneWatcher(this));
		nextButton.setOnClickListener(this);
		resendCodeView.setOnClickListener(this);
		findViewById(R.id.forgetpassword_submit).setOnClickListener(this);
		nextButton.setEnabled(false);
	}

	private void resetPassword() {
		String password = passwordEdit.getText().toString().trim();
		// Only the presence of the code is checked, not its length.
		if (codeEdit.length() == 0) {
			showToast(this, "请输入短信验证码", 0);
			return;
		}
		// The trimmed length counts; for example, "  abc123  " has six characters after trim and
		// passes, while "abc12" fails.
		if (password.length() < 6 || password.length() > 16) {
			showToast(this, "密码长度必须在6到16位", 0);
			return;
		}
		// Five name/value pairs in a fixed order; the signature below depends on the order of the
		// first four values.
		String[][] params = new String[5][2];
		params[0][0] = "cloudMerId";
		params[0][1] = ApiConfig.MERCHANT_ID;
		params[1][0] = "usrMp";
		params[1][1] = phoneEdit.getText().toString();
		params[2][0] = "authCode";
		params[2][1] = codeEdit.getText().toString();
		params[3][0] = "loginPwd";
		// 与登录相同：3DES 加密后 Base64 编码
		params[3][1] = Base64.encodeToString(ThreeDesUtil.encrypt(password.getBytes()), Base64.DEFAULT)
				.replaceAll("[\\t\\n\\r]", "");
		// The signature is the MD5 of the first four values concatenated in order plus SIGN_KEY,
		// uppercased, so it must be recomputed if any earlier value changes.
		params[4][0] = "chkValue";
		params[4][1] = md5(params[0][1] + params[1][1] + params[2][1] + params[3][1] + ApiConfig.SIGN_KEY)
				.toUpperCase();
		showProgressDialog("正在提交，请稍候", false);
		// The reply comes back to onResponse with code 214.
		sendHttpRequest("resetLoginPwd", ApiConfig.SERVER_URL, buildJsonParams(params), "post", null, 214, 20000);
	}

	@Override
	public void onResponse(HashMap map, int requestCode) {
		// The base class handles the reply first, then the progress dialog is closed.
		super.onResponse(map, requestCode);
		dismissProgressDialog();
		if (!"S".equals(map.get("transStat"))) {
			showAlertDialog(this, (String) map.get("respMsg"), "提示", 0, "确定");
		} else if (requestCode == 213) {
			showToast(this, "短信验证码发送成功，请注意查收", 2000);
			phoneLayout.setVisibility(View.GONE);
			resetLayout.setVisibility(View.VISIBLE);
			// 线程池执行：60 秒倒计时不排在别的页面仍在走的倒计时之后
			new ResendCodeCountdownTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else if (requestCode == 214) {
			showToast(this, "密码重置成功，请重新登录", 2000);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgetpassword_back:
			finish();
			break;
		case R.id.forgetpassword_next:
		// Next and resend send the same request, so a resend repeats stage one's success path:
		// toast, layout switch and a new countdown.
		case R.id.forgetpassword_resend:
			// 发送短信验证码，operType 03 找回登录密码
			SmsCodeRequest.send(this, phoneEdit.getText().toString(), "03", 213);
			break;
		case R.id.forgetpassword_submit:
			resetPassword();
			break;
		default:
			break;
		}
	}
}
