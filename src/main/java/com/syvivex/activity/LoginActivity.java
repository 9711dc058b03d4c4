/*
 * Shows the login form and sends a signed login request; the reply is handled in onResponse. The
 * two text watchers set userIdFilled and passwordFilled and drive updateLoginButton. A click on
 * the enabled button reaches submitLogin through onClick. A success reply fills the UserSession
 * singleton, saves it as JSON in preferences and starts MainActivity. An update flag in the reply,
 * or an "updateInfo" extra at launch, instead stores updateUrl and shows a confirm dialog with tag
 * 10, which onConfirm turns into a view intent.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.session.UserSession;
import com.syvivex.utils.AppLogger;
import com.syvivex.utils.Application;
import com.syvivex.utils.DebugLog;
import com.syvivex.utils.JsonUtil;
import com.syvivex.utils.PreferenceStore;

import framework.threeDes.ThreeDesUtil;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements OnClickListener {

	private EditText userIdEditText, passwordEditText;
	private TextView forgetPasswordText, registerText, loginButton;

	private PreferenceStore prefs;
	/**
	 * Package-private flags read by updateLoginButton, which enables the login button only when
	 * both are true.
	 */
	boolean userIdFilled, passwordFilled;

	/**
	 * 登录成功之后创建用户信息
	 */
	public UserSession userInfo;

	private Intent intent;
	/**
	 * Set from the launch extra or from an update reply, and read by onConfirm for tag 10; it
	 * stays null if neither supplied it.
	 */
	private String updateUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppLogger.getInstance().addActivity(this);

		setContentView(R.layout.activity_login);
		initViews();
		showUpdateFromIntent();
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {

		// Holds the last successfully used login id under "meihao_loginId". The key is written
		// only after a success reply, so a first launch finds nothing and the id field starts
		// empty.
		prefs = new PreferenceStore(context, "login_user_id");

		userIdEditText = (EditText) findViewById(R.id.login_useridEdittext);
		passwordEditText = (EditText) findViewById(R.id.login_passwordEdittext);

		forgetPasswordText = (TextView) findViewById(R.id.login_forgetpassword);
		registerText = (TextView) findViewById(R.id.login_registerbt);
		loginButton = (TextView) findViewById(R.id.login_loginbt);

		// 文本变化监听器

		userIdEditText.addTextChangedListener(new UserIdTextWatcher(this));
		passwordEditText.addTextChangedListener(new PasswordTextWatcher(this));

		// 点击监听器
		forgetPasswordText.setOnClickListener(this);
		registerText.setOnClickListener(this);
		loginButton.setOnClickListener(this);

		userIdEditText.setText(prefs.getString("meihao_loginId", ""));
	}

	/**
	 * 更新登陆按钮
	 */
	final void updateLoginButton() {
		if (userIdFilled && passwordFilled) {
			loginButton.setBackgroundColor(getResources().getColor(R.color.bt_color));
			loginButton.setEnabled(true);
		} else {
			loginButton.setBackgroundColor(getResources().getColor(R.color.bt_color_enable));
			loginButton.setEnabled(false);
		}
	}

	/**
	 * 提交登录信息
	 */
	// usrMp 商户登录账号
	// loginPwd 登录密码经过 3DES 加密及Base64 编码后编码再提交
	// appPlatform 应用平台
	// appVersion 应用版本
	// chkValue MD5 校验码
	private void submitLogin() {
		String userId = userIdEditText.getText().toString();
		// Only the password is trimmed, so spaces in the id count toward the 11-character check.
		String password = passwordEditText.getText().toString().trim();

		if (userId.length() != 11) {
			showToast(this, "无效的手机号码", Toast.LENGTH_SHORT);
		} else if ((password.length() <= 16) && (password.length() >= 6)) {
			// Rows are name/value pairs kept in send order; buildJsonParams turns them into the
			// request body.
			String[][] array = new String[6][2];

			array[0][0] = "cloudMerId";
			array[0][1] = ApiConfig.MERCHANT_ID;

			array[1][0] = "usrMp";
			array[1][1] = userId;

			array[2][0] = "loginPwd";
			// 1. 密码加密
			byte[] encryptedData = ThreeDesUtil.encrypt(password.getBytes());

			// 2. Base64编码
			String base64Encrypied = Base64.encodeToString(encryptedData, Base64.DEFAULT);

			// 3. 去掉编码结果中的换行等字符
			array[2][1] = base64Encrypied.replaceAll("[\\t\\n\\r]", "");

			array[3][0] = "appPlatform";
			array[3][1] = "01";

			array[4][0] = "appVersion";
			array[4][1] = getAppVersionName();

			array[5][0] = "chkValue";

			// 拼接数组生成校验码
			array[5][1] = md5(array[0][1] + array[1][1] + array[2][1] + array[3][1] + array[4][1] + ApiConfig.SIGN_KEY).toUpperCase();

			DebugLog.log("array:" + array[3][1]);

			String req = buildJsonParams(array);

			showProgressDialog("正在登录，请稍候", false);
			// The reply arrives in onResponse, which here branches on the reply content and not on
			// the tag.
			sendHttpRequest("cloudMerLogin", ApiConfig.SERVER_URL, req, "post", null, 3, 20000);
		} else {
			showToast(this, "密码长度必须在6到16位", Toast.LENGTH_SHORT);
		}
	}

	private void showUpdateFromIntent() {
		// A non-null extra must be a HashMap<String, String>, or the cast fails; tag 10 is the tag
		// onConfirm acts on.
		if (getIntent().getSerializableExtra("updateInfo") != null) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> update = (HashMap<String, String>) getIntent().getSerializableExtra("updateInfo");

			showConfirmDialog(this, update.get("description"), "版本更新", 10, "升级", "取消", false);
			updateUrl = update.get("updateUrl");
		}
	}

	@Override
	public void onConfirm(int tag) {

		super.onConfirm(tag);
		// Only tag 10 opens updateUrl. Any exception while building or starting the intent, such
		// as no activity able to view the URL, shows the invalid-address alert instead.
		if (tag == 10) {
			// 版本更新
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(updateUrl));
				startActivity(intent);
			} catch (Exception e) {

				showAlertDialog(this, "无效的地址", "提示", 5, "确定");
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onResponse(HashMap data, int tag) {

		super.onResponse(data, tag);
		dismissProgressDialog();

		// The update check runs before the status check, so a reply flagged "C" shows the upgrade
		// dialog and does not log in. Missing updateUrl or description keys fall back to empty
		// strings.
		if (data.containsKey("updateVersionFlag") && "C".equals(data.get("updateVersionFlag"))) {

			// 需要更新
			updateUrl = "";

			if (data.containsKey("updateUrl")) {
				updateUrl = (String) data.get("updateUrl");
			}

			String description = "";
			if (data.containsKey("description")) {
				description = (String) data.get("description");
			}

			showConfirmDialog(context, description, "提示", 10, "马上升级", "取消", false);

		} else if ("S".equals(data.get("transStat"))) {
			// 日志中不输出密钥和证书信息
			HashMap logData = new HashMap(data);
			logData.remove("usrMd5Key");
			logData.remove("certId");
			DebugLog.log(logData.toString());

			prefs.putString("meihao_loginId", userIdEditText.getText().toString());
			passwordEditText.setText("");// 清空原来输入的密码

			// 登陆成功之后创建用户信息
			userInfo = UserSession.getInstance();
			userInfo.setCertId((String) data.get("certId"));
			userInfo.setMobile((String) data.get("custId"));
			userInfo.setUserName((String) data.get("usrName"));
			userInfo.setUsrMp(userIdEditText.getText().toString());
			userInfo.setVerified("Y".equals(data.get("haveIdChk")));// 是否实名认证
			userInfo.setTransPwdSet("Y".equals(data.get("haveTransPwd")));// 是否设置交易码
																					   // haveTransPwd
			userInfo.setMerId((String) data.get("usrMerId"));
			userInfo.setSignKey((String) data.get("usrMd5Key"));
			userInfo.setRole((String) data.get("role"));

			// The filled session is stored as JSON under "user_info" in the "userinfo" store.
			PreferenceStore userInfoPrefs = new PreferenceStore(Application.getInstance().getApplicationContext(), "userinfo");
			userInfoPrefs.putString("user_info", JsonUtil.toJson(userInfo));

			// This activity is not finished, so it stays below MainActivity in the back stack.
			startActivity(new Intent(this, MainActivity.class));

		} else {
			// Any other status, including a missing transStat, shows respMsg from the reply.
			showAlertDialog(this, (String) data.get("respMsg"), "提示", 0, "确定");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_registerbt: {

			intent = new Intent();
			intent.setClass(this, RegisterActivity.class);
			startActivity(intent);

		}
			break;
		case R.id.login_forgetpassword: {
			intent = new Intent();
			intent.setClass(this, ForgetPasswordActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.login_loginbt:

			submitLogin();

			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is consumed here, and the whole app exits through AppLogger, where onCreate
		// registered this activity.
		if (KeyEvent.KEYCODE_BACK == keyCode) {

			AppLogger.getInstance().exitApp();
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
