/*
 * Shows the user's invite-reward summary. On creation it binds the views, then posts a signed
 * queryInviteAward request behind a progress dialog. The reply arrives in onResponse, which keeps
 * the map in the inherited responseMap. For request code 124 it fills in the total reward, the
 * invitee count and the friends' spending, or toasts the server message on failure. Taps close the
 * screen, open MyInviteActivity for the invitee list, or open InviteFriendsActivity to show the
 * invite QR code.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.session.UserSession;
import com.syvivex.utils.AmountFormatter;

import java.util.HashMap;

public class InviteFriendActivity_01 extends BaseActivity implements View.OnClickListener{

	private ImageView backButton;
	private LinearLayout contentLayout;
	private TextView peopleText;//我邀请的人数
	private TextView othersAmountText;//好友为他人金额
	private Button okButton;
	private TextView amountText;//累计奖励金额
	private LinearLayout peopleLinear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitefriend_01);
		initViews();
		// Views must be bound first, since the reply handler writes into them.
		requestInviteAward();
	}

	private void initViews() {
		backButton = ((ImageView) findViewById(R.id.invitefriend01_Back));
		contentLayout = ((LinearLayout) findViewById(R.id.ivitefriend_01_contentlin));
		peopleText = ((TextView) findViewById(R.id.ivitefriend_01_people));
		othersAmountText = ((TextView) findViewById(R.id.ivitefriend_01_othersamount));
		okButton = ((Button) findViewById(R.id.invitefriend01_okbt));
		amountText = (TextView) findViewById(R.id.invitefriend01_amount);
		peopleLinear = (LinearLayout) findViewById(R.id.invitefriend01_peopleLinear);
		backButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		peopleLinear.setOnClickListener(this);
	}

	private void requestInviteAward() {
		// A 3×2 array of name/value rows; buildJsonParams receives the rows in this order.
		String[][] params = new String[3][2];
		params[0][0] = "merId";
		params[0][1] = UserSession.getInstance().getMerId();
		params[1][0] = "usrMp";
		params[1][1] = UserSession.getInstance().getUsrMp();
		params[2][0] = "chkValue";
		// chkValue signs the merId value, the usrMp value and the sign key, joined in that
		// order with no separator; any change to the order or to either value changes the
		// signature.
		params[2][1] = md5(params[0][1] + params[1][1] + UserSession.getInstance().getSignKey()).toUpperCase();
		String requestParams = buildJsonParams(params);
		// onResponse dismisses this dialog on any reply, whatever the request code.
		showProgressDialog("正在获取数据，请稍候", false);
		// Request code 124 is the one onResponse sends on to updateInviteInfo.
		sendHttpRequest("queryInviteAward", ApiConfig.SERVER_URL, requestParams, "post", null, 124, 20000);
	}

	@Override
	public void onResponse(HashMap map, int requestCode) {
		super.onResponse(map, requestCode);
		// Stored before the switch because updateInviteInfo reads the field, not the parameter.
		this.responseMap = map;
		dismissProgressDialog();
		switch (requestCode) {
		case 124:
			// 解析邀请人信息
			updateInviteInfo();
			break;

		default:
			break;
		}
	}

	private void updateInviteInfo() {
		// Only transStat "S" counts as success; a missing key or any other value takes the toast
		// path with respMsg.
		if (responseMap.containsKey("transStat") && "S".equals(responseMap.get("transStat"))) {
			contentLayout.setVisibility(View.VISIBLE);
			// totalAmt, inviteNum and inviteConsumeAmt come back as strings; the two amounts are
			// parsed to double before AmountFormatter formats them.
			double totalAmt = Double.valueOf((String) responseMap.get("totalAmt"));
			amountText.setText(AmountFormatter.format(totalAmt));
			// The count is shown with the 人 suffix, so an inviteNum of "3" is displayed as "3人".
			peopleText.setText(new StringBuilder(String.valueOf((String) responseMap.get("inviteNum"))).append("人").toString());

			double othersAmount = Double.valueOf((String) responseMap.get("inviteConsumeAmt"));
			othersAmountText.setText(AmountFormatter.format(othersAmount));
		} else {
			showToast(context, (String) responseMap.get("respMsg"), 2000);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.invitefriend01_Back:
			finish();
			break;
		case R.id.invitefriend01_peopleLinear:
			intent = new Intent();
			// MyInviteActivity receives its header text through the "title" extra.
			intent.putExtra("title", "我的邀请");
			intent.setClass(this, MyInviteActivity.class);
			startActivity(intent);
			break;
		case R.id.invitefriend01_okbt:
			startActivity(new Intent(this, InviteFriendsActivity.class));
			break;
		default:
			break;
		}
	}

}
