/*
 * Merchant registration form. A shared text watcher and the two selection dialogs keep the submit
 * button enabled only while the phone has 11 characters, a code is typed, and both a type and a
 * subtype are chosen. sendCode requests an SMS code (code 211), and a successful reply starts a
 * 60-second countdown task. submit signs the fields and posts cloudMerRegister (code 212); a
 * successful reply shows respMsg and closes the screen. Other threads reach the UI through
 * showMessage and RegisterMessageHandler.
 */
package com.syvivex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.utils.InputWatcher;

import java.util.HashMap;

/**
 * 商户注册：手机号、短信验证码、行业类型及子类型 <br>
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private EditText phoneEdit, codeEdit;
	TextView sendCodeButton;
	private TextView submitButton;
	TextView typeText, subTypeText;
	Dialog dialog;

	/**
	 * types and subTypes run in parallel: subTypes[i] holds the subtypes of types[i], so
	 * selectedType indexes both arrays.
	 */
	String[] types = { "餐饮美食", "零售百货", "生活服务" };
	String[][] subTypes = { { "中餐", "西餐", "小吃快餐" }, { "超市", "便利店", "服装鞋帽" },
			{ "美容美发", "洗衣干洗", "维修" } };
	/**
	 * -1 means nothing chosen yet; updateState and the subtype click both test for it.
	 */
	int selectedType = -1;
	int selectedSubType = -1;

	private RegisterMessageHandler handler = new RegisterMessageHandler(this);

	static void showMessage(RegisterActivity activity, int what, String text) {
		// The handler is created with the activity, on its main thread, so the message is handled
		// there whichever thread calls this.
		activity.handler.sendMessage(activity.handler.obtainMessage(what, text));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		findViewById(R.id.register_back).setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.register_phone);
		codeEdit = (EditText) findViewById(R.id.register_code);
		sendCodeButton = (TextView) findViewById(R.id.register_sendcode);
		typeText = (TextView) findViewById(R.id.register_type);
		subTypeText = (TextView) findViewById(R.id.register_subtype);
		submitButton = (TextView) findViewById(R.id.register_submit);
		InputWatcher stateWatcher = new InputWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				updateState();
			}
		};
		phoneEdit.addTextChangedListener(stateWatcher);
		codeEdit.addTextChangedListener(stateWatcher);
		sendCodeButton.setOnClickListener(this);
		typeText.setOnClickListener(this);
		subTypeText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// Runs once at start, so the button begins disabled with the bt_color_enable color.
		updateState();
	}

	/**
	 * 校验输入状态，全部填写后才能提交
	 */
	void updateState() {
		// For example, an 11-digit phone and a typed code with no subtype chosen still leave ready
		// false.
		boolean ready = phoneEdit.length() == 11 && codeEdit.length() > 0
				&& selectedType >= 0 && selectedSubType >= 0;
		submitButton.setEnabled(ready);
		submitButton.setBackgroundColor(getResources().getColor(ready ? R.color.bt_color : R.color.bt_color_enable));
	}

	private void showList(String title, String[] items, AdapterView.OnItemClickListener listener) {
		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
		listView.setOnItemClickListener(listener);
		dialog = new AlertDialog.Builder(this).setTitle(title).setView(listView).show();
	}

	// 发送短信验证码，operType 01 注册
	private void sendCode() {
		String phone = phoneEdit.getText().toString();
		// Only the length is checked; any 11 characters pass.
		if (phone.length() != 11) {
			showToast(this, "无效的手机号码", 0);
			return;
		}
		SmsCodeRequest.send(this, phone, "01", 211);
	}

	private void submit() {
		// Six name/value pairs; the sixth, chkValue, is derived from the values of the first five.
		String[][] params = new String[6][2];
		params[0][0] = "cloudMerId";
		params[0][1] = ApiConfig.MERCHANT_ID;
		params[1][0] = "usrMp";
		params[1][1] = phoneEdit.getText().toString();
		params[2][0] = "authCode";
		params[2][1] = codeEdit.getText().toString();
		params[3][0] = "merType";
		params[3][1] = types[selectedType];
		params[4][0] = "merSubType";
		params[4][1] = subTypes[selectedType][selectedSubType];
		params[5][0] = "chkValue";
		// The five values are concatenated in order, ApiConfig.SIGN_KEY is appended, and the
		// result goes through md5 and is upper-cased; changing any value or their order changes
		// chkValue.
		params[5][1] = md5(params[0][1] + params[1][1] + params[2][1] + params[3][1] + params[4][1]
				+ ApiConfig.SIGN_KEY).toUpperCase();
		showProgressDialog("正在注册，请稍候", false);
		sendHttpRequest("cloudMerRegister", ApiConfig.SERVER_URL, buildJsonParams(params), "post", null, 212, 20000);
	}

	@Override
	public void onResponse(HashMap map, int requestCode) {
		super.onResponse(map, requestCode);
		dismissProgressDialog();
		// Either request failing shows respMsg in an alert, so the countdown starts only after the
		// SMS code was actually sent.
		if (!"S".equals(map.get("transStat"))) {
			showAlertDialog(this, (String) map.get("respMsg"), "提示", 0, "确定");
		} else if (requestCode == 211) {
			showToast(this, "短信验证码发送成功，请注意查收", 2000);
			// 线程池执行：60 秒倒计时不排在别的页面仍在走的倒计时之后
			new RegisterCountdownTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else if (requestCode == 212) {
			// On success, the server's own message is shown before the screen closes.
			showToast(this, (String) map.get("respMsg"), 2000);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_back:
			finish();
			break;
		case R.id.register_sendcode:
			sendCode();
			break;
		case R.id.register_type:
			showList("行业类型", types, new RegisterDialogItemListener(this));
			break;
		case R.id.register_subtype:
			// With nothing chosen, selectedType is -1 and subTypes[-1] would throw, so the user is
			// first asked to pick a type.
			if (selectedType < 0) {
				showToast(this, "请先选择行业类型", 0);
			} else {
				showList("行业子类型", subTypes[selectedType], new RegisterSubItemListener(this));
			}
			break;
		case R.id.register_submit:
			submit();
			break;
		default:
			break;
		}
	}
}
