/*
 * Walks the user through setting a trade password in three steps, tracked by the step field: step
 * 0 checks that the typed phone matches the session's registered number and asks the server for an
 * SMS code, step 1 submits the new password with that code, and step 2 shows the result panel.
 * Requests go out through sendHttpRequest with return flag 4 for the code and 8 for the password,
 * and onResponse routes each reply by that flag. updateStep redraws the step markers and panels
 * after every change of step, and any step value other than 0, 1 or 2 finishes the activity.
 */
package com.syvivex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.session.UserSession;

import java.util.HashMap;

/**
 * 设置交易密码界面
 */
public class SetTradePassWordActivity extends BaseActivity implements OnClickListener {
	///用户向云平台上申请验证码时的TextView，此处设置是为了与手机号编辑框联动
	TextView sendCodeTextView;
	///记录申请验证码的指令，当申请成功时，对指令进行判断
	private int pendingActionId;
	///记录下一步按钮是否可以启用的各项标志
	boolean phoneFilled, passwordFilled, rePasswordFilled, agreed;
	///手机号，新交易密码，验证码等控件
	private EditText originalPhoneEdit, passwordEdit, rePasswordEdit, verificationCodeEdit;
	///向云平台上申请验证码时启动的任务
	private SetTradePassWordCountdownTask sendCodeTask;
	///当前进行到的步骤
	private int step;
	///返回按钮、各步骤的标记图片和Layout
	private ImageView backImageView, step1ImageView, step2ImageView , step3ImageView;
	/**
	 * updateStep shows exactly one of the three step panels: originalPhoneLayout for step 0,
	 * newPhoneLayout for step 1, attentionLayout for step 2.
	 */
	private LinearLayout mainLayout, originalPhoneLayout, newPhoneLayout, attentionLayout;
	///从手机号编辑框中获得的手机号码
	private String phoneNumber;
	///标志图片和文本框
	private ImageView attentionImageView;
	private TextView attentionTextView;
	///下一步按钮
	private Button nextButton;
	/**
	 * 处理界面消息
	 */
	Handler handler = new SetTradePassWordHandler(SetTradePassWordActivity.this);
	/**
	 * 向handler发送消息
	 * 
	 * @param type
	 *            消息类型
	 * @param text
	 *            消息文本
	 */
	void postMessage(int type, String text) {
		// A fresh Message is built on each call, with the type in what and the text in obj for
		// SetTradePassWordHandler.
		Message msg = new Message();
		msg.what = type;
		msg.obj = text;
		handler.sendMessage(msg);
	}

	/**
	 * 获得短信验证码
	 * 
	 * @param actionId
	 *            操作指令码
	 */
	private void sendVerifyCode(int actionId) {
		// 设置成功后可以进行的操作
		pendingActionId = actionId;
		// Pressing Next at step 0 requests a code without starting the countdown here;
		// onSendCodeResult starts it together with the move to step 1, once the server confirms.
		if (actionId == R.id.setTradePasswordButtonNext) {
			// Six key/value pairs for buildJsonParams; chkValue is an uppercase MD5 over merId,
			// usrMp and operType followed by the session sign key, so with merId M and phone P the
			// digest input is M + P + "02" + key.
			String[][] apiParams = new String[6][2];
			apiParams[0][0] = "merId";
			apiParams[0][1] = UserSession.getInstance().getMerId();
			apiParams[1][0] = "usrMp";
			apiParams[1][1] = phoneNumber;
			apiParams[2][0] = "operType";
			apiParams[2][1] = "02";
			apiParams[3][0] = "isCloud";
			apiParams[3][1] = "Y";
			apiParams[4][0] = "cloudMerId";
			apiParams[4][1] = ApiConfig.MERCHANT_ID;
			apiParams[5][0] = "chkValue";
			apiParams[5][1] = md5(apiParams[0][1] + apiParams[1][1] + apiParams[2][1] + UserSession.getInstance().getSignKey()).toUpperCase();
			String params = buildJsonParams(apiParams);
			showProgressDialog("正在发送短信验证码，请稍候", false);
			// Return flag 4 makes onResponse hand the reply to onSendCodeResult.
			sendHttpRequest("checkStatAndCode", ApiConfig.SERVER_URL, params, "post", null, 4, 20000);
		} else {
			// A resend only goes out while the send view is clickable; otherwise the tap does
			// nothing.
			if(sendCodeTextView.isClickable()){
				String[][] apiParams = new String[6][2];
				apiParams[0][0] = "merId";
				apiParams[0][1] = UserSession.getInstance().getMerId();
				apiParams[1][0] = "usrMp";
				apiParams[1][1] = phoneNumber;
				apiParams[2][0] = "operType";
				apiParams[2][1] = "02";
				apiParams[3][0] = "isCloud";
				apiParams[3][1] = "Y";
				apiParams[4][0] = "cloudMerId";
				apiParams[4][1] = ApiConfig.MERCHANT_ID;
				apiParams[5][0] = "chkValue";
				apiParams[5][1] = md5(apiParams[0][1] + apiParams[1][1] + apiParams[2][1] + UserSession.getInstance().getSignKey()).toUpperCase();
				String params = buildJsonParams(apiParams);
				showProgressDialog("正在发送短信验证码，请稍候", false);
				sendHttpRequest("checkStatAndCode", ApiConfig.SERVER_URL, params, "post", null, 4, 20000);
				// Unlike the Next path, the countdown starts right away, before the server
				// replies, with a new task object built for each send.
				this.sendCodeTask = null;
				if (this.sendCodeTask == null) {
					this.sendCodeTask = new SetTradePassWordCountdownTask(this);
				}
				sendCodeTask.execute();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_trade_password);
		initViews();
	}

	/**
	 * 初始化页面控件，设置监听器
	 */
	private void initViews() {
		backImageView = (ImageView) findViewById(R.id.setTradePasswordImageViewBack);
		step1ImageView = (ImageView) findViewById(R.id.setTradePasswordImageViewStep1);
		step2ImageView = (ImageView) findViewById(R.id.setTradePasswordImageViewStep2);
		step3ImageView = (ImageView) findViewById(R.id.setTradePasswordImageViewStep3);
		mainLayout = (LinearLayout) findViewById(R.id.setTradePasswordLinearLayoutMain);
		originalPhoneLayout = (LinearLayout) findViewById(R.id.setTradePasswordLinearLayoutOriginalPhone);
		newPhoneLayout = (LinearLayout) findViewById(R.id.setTradePasswordLinearLayoutNewPhone);
		attentionLayout = (LinearLayout) findViewById(R.id.setTradePasswordLinearLayoutAttention);
		originalPhoneEdit = (EditText) findViewById(R.id.setTradePasswordEditTextOriginalPhone);
		passwordEdit = (EditText) findViewById(R.id.setTradePasswordEditTextPassWord);
		rePasswordEdit = (EditText) findViewById(R.id.setTradePassWordEditTextRePassWord);
		verificationCodeEdit = (EditText) findViewById(R.id.setTradePasswordEditTextOriginalPhoneVerificationCode);
		sendCodeTextView = (TextView) findViewById(R.id.setTradePasswordTextViewSend);
		attentionImageView = (ImageView) findViewById(R.id.setTradePasswordImageViewAttention);
		attentionTextView = (TextView) findViewById(R.id.setTradePasswordTextViewAttention);
		nextButton = (Button) findViewById(R.id.setTradePasswordButtonNext);
		verificationCodeEdit.addTextChangedListener(new VerificationCodeWatcher(this));
		rePasswordEdit.addTextChangedListener(new RePasswordWatcher(this));
		passwordEdit.addTextChangedListener(new PasswordWatcher(this));
		originalPhoneEdit.addTextChangedListener(new OriginalPhoneWatcher(this));
		backImageView.setOnClickListener(this);
		sendCodeTextView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// Next starts disabled; updateAgreementButton or updateNextButton enable it later,
		// depending on the step.
		nextButton.setEnabled(false);
	}

	/**
	 * 设置最新的步骤标记、相应的控件标记、相应返回按钮的标记
	 */
	private void updateStep() {
		// Step 0 highlights the first marker, shows the phone panel, cancels the countdown task
		// and lets the agreed flag decide whether Next is enabled.
		if (this.step == 0) {
			step1ImageView.setBackgroundColor(getResources().getColor(R.color.bt_color));
			step2ImageView.setBackgroundColor(getResources().getColor(R.color.linedefault));
			step3ImageView.setBackgroundColor(getResources().getColor(R.color.linedefault));
			originalPhoneLayout.setVisibility(View.VISIBLE);
			newPhoneLayout.setVisibility(View.GONE);
			attentionLayout.setVisibility(View.GONE);
			backImageView.setVisibility(View.VISIBLE);
			sendCodeTask.cancel(true);
			updateAgreementButton();
		} else if (this.step == 1) {
			step2ImageView.setBackgroundColor(getResources().getColor(R.color.bt_color));
			step1ImageView.setBackgroundColor(getResources().getColor(R.color.linedefault));
			step3ImageView.setBackgroundColor(getResources().getColor(R.color.linedefault));
			newPhoneLayout.setVisibility(View.VISIBLE);
			originalPhoneLayout.setVisibility(View.GONE);
			attentionLayout.setVisibility(View.GONE);
			backImageView.setVisibility(View.VISIBLE);
			updateNextButton();
		} else if (step == 2) {
			step3ImageView.setBackgroundColor(getResources().getColor(R.color.bt_color));
			step2ImageView.setBackgroundColor(getResources().getColor(R.color.linedefault));
			step1ImageView.setBackgroundColor(getResources().getColor(R.color.linedefault));
			attentionLayout.setVisibility(View.VISIBLE);
			newPhoneLayout.setVisibility(View.GONE);
			originalPhoneLayout.setVisibility(View.GONE);
			backImageView.setVisibility(View.GONE);
			nextButton.setText(getResources().getString(R.string.string_havasettradepassword_okBt));
		} else {
			finish();
		}
	}

	/**
	 * 用户选择下一步提交后，云平台返回数据后的后续过程
	 */
	private void onSetPasswordResult() {
		// Both transStat and respMsg must be present; a reply lacking either is reported as a
		// generic network or system error.
		if (!responseMap.containsKey("transStat") || !responseMap.containsKey("respMsg")) {
			showAlertDialog(context, "网络或系统错误", "提示", 0, "确定");
			return;
		}
		// Only transStat "S" counts as success: the session is marked as having a trade password
		// and the flow moves from step 1 to step 2; any other status shows the server's respMsg.
		if ("S".equals(responseMap.get("transStat"))) {
			UserSession.getInstance().setTransPwdSet(true);
			backImageView.setVisibility(View.GONE);
			this.step++;
			updateStep();
		} else {
			showAlertDialog(context, (String) responseMap.get("respMsg"), "提示", 0, "确定");
		}
	}

	/**
	 * 获得验证码后，云平台返回信息后的后续过程
	 */
	private void onSendCodeResult() {
		if (!responseMap.containsKey("transStat") || !responseMap.containsKey("respMsg")) {
			showAlertDialog(context, "网络或系统错误", "提示", 0, "确定");
			return;
		}
		if ("S".equals(responseMap.get("transStat"))) {
			// pendingActionId tells which control asked for the code: only the Next button's
			// request advances from step 0 to step 1 and starts the countdown here, since a resend
			// from the send view started it already.
			if (R.id.setTradePasswordButtonNext == this.pendingActionId) {
				this.step++;
				updateStep();
				this.sendCodeTask = null;
				if (this.sendCodeTask == null) {
					this.sendCodeTask = new SetTradePassWordCountdownTask(this);
				}
				sendCodeTask.execute();
			}
			// The success toast is shown for both request sources.
			showToast(context, "短信验证码发送成功，请注意查收", 2000);
		} else {
			showAlertDialog(context, (String) responseMap.get("respMsg"), "提示", 0, "确定");
		}
	}

	/**
	 * 检查新交易密码及验证码是否有效
	 */
	private void validateInput() {
		// The password's length is checked on the trimmed text, as submitPassword trims it before
		// digesting it, so "123456 " passes here and is sent as "123456".
		if (passwordEdit.getText().toString().trim().length() < 6) {
			showToast(context, "密码至少为6位", 2000);
		} else if (!passwordEdit.getText().toString().equals(rePasswordEdit.getText().toString())) {
			showToast(context, "密码不一致", 2000);
		} else if (verificationCodeEdit.getText().length() != 6) {
			showToast(context, "验证码错误", 2000);
		} else {
			submitPassword();
		}
	}

	/**
	 * 当基本信息满足要求后，开始提交交易密码
	 */
	private void submitPassword() {
		// Five pairs: the password is sent as an uppercase MD5 of the trimmed password plus the
		// sign key, and chkValue digests merId, usrMp, that hashed password and the code, again
		// followed by the sign key.
		String[][] userInfo = new String[5][2];
		userInfo[0][0] = "merId";
		userInfo[0][1] = UserSession.getInstance().getMerId();
		userInfo[1][0] = "usrMp";
		userInfo[1][1] = phoneNumber;
		userInfo[2][0] = "transPwd";
		userInfo[2][1] = md5(passwordEdit.getText().toString().trim() + UserSession.getInstance().getSignKey()).toUpperCase();
		userInfo[3][0] = "authCode";
		userInfo[3][1] = verificationCodeEdit.getText().toString();
		userInfo[4][0] = "chkValue";
		userInfo[4][1] = md5(userInfo[0][1] + userInfo[1][1] + userInfo[2][1] +userInfo[3][1]+ UserSession.getInstance().getSignKey()).toUpperCase();
		String params = buildJsonParams(userInfo);
		showProgressDialog("正在设置交易密码，请稍候", false);
		// Return flag 8 routes the reply to onSetPasswordResult.
		sendHttpRequest("setTransPwd", ApiConfig.SERVER_URL, params, "post", null, 8, 20000);
	}

	@Override
	public void onResponse(HashMap response, int returnFlag) {
		// responseMap is replaced on every reply before dispatch, so the result handlers read the
		// latest response; replies with any flag other than 4 or 8 only close the progress dialog.
		super.onResponse(response,returnFlag);
		responseMap = response;
		// 无论如何，都要先关掉这个弹出框
		dismissProgressDialog();
		switch (returnFlag) {//根据发送指令的类型，判断收到云平台后如何处理
		case 8: // 设置交易密码完成后的操作
			onSetPasswordResult();
			break;
		case 4:// 显示获得验证码后的信息
			onSendCodeResult();
			break;
		}
	}
	/**
	 * 根据当前手机号码、新设交易密码与其重复内容的填写情况，重新设置下一步按钮的启用情况
	 */
	protected void updateNextButton() {
		// Enabled only when all three flags are true; otherwise disabled and drawn in the
		// bt_color_enable color.
		if (phoneFilled && passwordFilled && rePasswordFilled) {
			this.nextButton.setEnabled(true);
			nextButton.setBackgroundColor(getResources().getColor(R.color.bt_color));
		} else {
			this.nextButton.setEnabled(false);
			nextButton.setBackgroundColor(getResources().getColor(R.color.bt_color_enable));
		}
	}
	/**
	 * 根据agreed标志，设置第一步下一步按钮的启用情况
	 */
	protected void updateAgreementButton() {
		if (agreed) {
			this.nextButton.setEnabled(true);
			nextButton.setBackgroundColor(getResources().getColor(R.color.bt_color));
		} else {
			this.nextButton.setEnabled(false);
			nextButton.setBackgroundColor(getResources().getColor(R.color.bt_color_enable));
		}
	}

	@Override
	public void onClick(View sourceView) {
		switch (sourceView.getId()) {
		case R.id.setTradePasswordImageViewBack:
			// The back image steps back one level; from step 0 this gives -1, and updateStep then
			// finishes the activity.
			step--;
			updateStep();
			break;
		case R.id.setTradePasswordTextViewSend:
			sendVerifyCode(R.id.setTradePasswordTextViewSend);
			break;
		case R.id.setTradePasswordButtonNext:
			if (this.step == 0) {
				// The typed phone must be non-empty and equal the session's usrMp exactly, with no
				// trimming; only then is the code requested, and phoneNumber is kept for both
				// later requests.
				phoneNumber = originalPhoneEdit.getText().toString();
				if (phoneNumber == null || phoneNumber.length() == 0) {
					showToast(this, "手机号码不能为空", 0);
				} else if (!phoneNumber.equals(UserSession.getInstance().getUsrMp())) {
					showToast(this, "必须是注册手机号码，请确认", 0);
				} else {
					sendVerifyCode(R.id.setTradePasswordButtonNext);
				}
			} else if (this.step == 1) {
				validateInput();
			} else {
				finish();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// At step 2 the back key is consumed with no effect; at other steps it steps back like the
		// back image, and other keys get the default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {// 屏蔽完成时的返回响应
			if (step != 2) {
				step--;
				updateStep();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

}
