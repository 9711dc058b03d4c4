/*
 * Real-name verification. onClick reads and checks the name and the ID number, then sends
 * checkCertId (code 213). On S, the user session is marked verified and given the same name and
 * ID, and the screen closes. Any other transStat shows respMsg in an alert and leaves the input in
 * place.
 */
package com.syvivex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.syvivex.session.UserSession;
import com.syvivex.utils.IdCardUtil;

import java.util.HashMap;

/**
 * 实名认证：持卡人姓名和身份证号
 */
public class RealNameActivity extends BaseActivity implements View.OnClickListener {

	private EditText nameEdit, idEdit;
	/**
	 * Set when the request is sent, so onResponse stores exactly the values that were verified,
	 * even if the fields are edited meanwhile.
	 */
	private String name, certId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_name);
		nameEdit = (EditText) findViewById(R.id.realNameEditTextName);
		idEdit = (EditText) findViewById(R.id.realNameEditTextId);
		((ImageView) findViewById(R.id.realNameImageViewBack)).setOnClickListener(this);
		((Button) findViewById(R.id.realNameButton)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.realNameImageViewBack) {
			finish();
			return;
		}
		name = nameEdit.getText().toString().trim();
		// Upper-casing happens before the check, so both IdCardUtil.isValid and the request see
		// the upper-case form.
		certId = idEdit.getText().toString().trim().toUpperCase();
		// A name made only of spaces is empty after trimming and is refused.
		if (name.length() == 0) {
			showToast(this, "请输入姓名", 0);
			return;
		}
		if (!IdCardUtil.isValid(certId)) {
			showToast(this, "身份证号码不正确，请重新输入", 0);
			return;
		}
		showProgressDialog("实名认证中，请稍候", false);
		SessionRequest.send(this, "checkCertId", 213, "usrName", name, "certId", certId);
	}

	@Override
	public void onResponse(HashMap map, int requestCode) {
		dismissProgressDialog();
		if (map == null || requestCode != 213) {
			return;
		}
		if ("S".equals(map.get("transStat"))) {
			// 认证成功：会话记下姓名和身份证号（添加银行卡时使用）
			UserSession.getInstance().setVerified(true);
			UserSession.getInstance().setUserName(name);
			UserSession.getInstance().setCertId(certId);
			showToast(this, "实名认证成功", 0);
			finish();
		} else {
			showAlertDialog(this, (String) map.get("respMsg"), "提示", 0, "确定");
		}
	}
}
