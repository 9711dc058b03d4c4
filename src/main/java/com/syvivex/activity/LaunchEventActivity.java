/*
 * Lets a user submit an activity announcement: some text plus optional gender, age and
 * consumption-type filters. initViews attaches LaunchEventCheckListener to the "all ages" box, the
 * four age boxes and the seven consumption boxes, and LaunchEventGenderListener to the gender
 * radio group. submitApply checks the input, turns the age state into ageScope and posts a signed
 * activityApply request. For code 139, onResponse closes the screen with result 22 on success, or
 * shows the server message in a dialog on failure.
 */
package com.syvivex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.session.UserSession;

import java.util.ArrayList;
import java.util.HashMap;

public class LaunchEventActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private CheckBox allCheckBox;// 所有年龄段
	private CheckBox ageBox2;
	private CheckBox ageBox3;
	private CheckBox ageBox4;
	private CheckBox ageBox5;
	private EditText contentEdit;// 活动输入框
	private ArrayList ageCheckBoxes;// 年龄列表
	private ArrayList consumeCheckBoxes;// 消费类型列表
	
	/**
	 * genderScope, consumeType, selectedAgeScope and the four age digits are package-private and
	 * are only read in this class, by submitApply. Empty strings and "0" digits mean no choice was
	 * made.
	 */
	String genderScope = "";
	String consumeType = "";
	private String ageScope = "";
	String selectedAgeScope = "";
	/**
	 * The four digits are joined in order 1 to 4, so leaving all of them at "0" gives "0000",
	 * which submitApply treats as no age filter.
	 */
	String ageDigit1 = "0";
	String ageDigit2 = "0";
	String ageDigit3 = "0";
	String ageDigit4 = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		

	}

	/**
	 * 初始化各个控件
	 */
	private void initViews() {
		setContentView(R.layout.activity_launch_event);
		backButton = ((ImageView) findViewById(R.id.accountRestDetailImageViewBack));
		backButton.setOnClickListener(this);
		
		((TextView) findViewById(R.id.tv_submit)).setOnClickListener(this);
		
		contentEdit = (EditText) findViewById(R.id.et_content);
		
		allCheckBox = (CheckBox) findViewById(R.id.ck_01);
		ageBox2 = (CheckBox) findViewById(R.id.ck_02);
		ageBox3 = (CheckBox) findViewById(R.id.ck_03);
		ageBox4 = (CheckBox) findViewById(R.id.ck_04);
		ageBox5 = (CheckBox) findViewById(R.id.ck_05);	

		ageCheckBoxes = new ArrayList();
		ageCheckBoxes.add(ageBox2);
		ageCheckBoxes.add(ageBox3);
		ageCheckBoxes.add(ageBox4);
		ageCheckBoxes.add(ageBox5);

		allCheckBox.setOnCheckedChangeListener(new LaunchEventCheckListener(this));
		for (int i = 0; i < ageCheckBoxes.size(); i++) {	
			((CheckBox)ageCheckBoxes.get(i)).setOnCheckedChangeListener(new LaunchEventCheckListener(this));
		}
		
		// 为了互斥，只能选一个的条件，所以设置多个监听
		consumeCheckBoxes = new ArrayList();
		CheckBox checkbox01 = (CheckBox) findViewById(R.id.CheckBox_01);
		CheckBox checkbox02 = (CheckBox) findViewById(R.id.CheckBox_02);
		CheckBox checkbox03 = (CheckBox) findViewById(R.id.CheckBox_03);
		CheckBox checkbox04 = (CheckBox) findViewById(R.id.CheckBox_04);
		CheckBox checkbox05 = (CheckBox) findViewById(R.id.CheckBox_05);
		CheckBox checkbox06 = (CheckBox) findViewById(R.id.CheckBox_06);
		CheckBox checkbox07 = (CheckBox) findViewById(R.id.CheckBox_07);
		consumeCheckBoxes.add(checkbox01);
		consumeCheckBoxes.add(checkbox02);
		consumeCheckBoxes.add(checkbox03);
		consumeCheckBoxes.add(checkbox04);
		consumeCheckBoxes.add(checkbox05);
		consumeCheckBoxes.add(checkbox06);
		consumeCheckBoxes.add(checkbox07);

		for (int j = 0; j < consumeCheckBoxes.size(); j++) {
			((CheckBox) consumeCheckBoxes.get(j))
					.setOnCheckedChangeListener(new LaunchEventCheckListener(
							this));

		}
		// 性别单选按钮
		RadioGroup genderGroup = (RadioGroup) findViewById(R.id.radiogroup_sex_chose);
		genderGroup
				.setOnCheckedChangeListener(new LaunchEventGenderListener(this));

	}

	/**
	 * Unchecks the "all ages" box when passed true; false does nothing.
	 */
	public void clearAllCheck(boolean allChecked) {
		if (allChecked) {
			allCheckBox.setChecked(false);
		}
	}

	/**
	 * Acts only while the "all ages" box is checked, and then unchecks every box in ageCheckBoxes,
	 * which keeps the two choices exclusive.
	 */
	public void clearAgeCheckBoxes() {
		if (allCheckBox.isChecked()){
			for (int i = 0; i < ageCheckBoxes.size(); i++) {
				((CheckBox) ageCheckBoxes.get(i)).setChecked(false);
			}
		}

	}
	
	/**
	 * Makes the consumption boxes behave like radio buttons. When isChecked is true, the box whose
	 * view id equals id is checked and every other box is unchecked. A false isChecked changes
	 * nothing, so a box can still be cleared on its own.
	 */
	public void setSingleChecked(int id, boolean isChecked){
		if (isChecked) {
			for (int i = 0; i < consumeCheckBoxes.size(); i++) {
				if (((CheckBox) consumeCheckBoxes.get(i)).getId() == id)
					((CheckBox) consumeCheckBoxes.get(i)).setChecked(true);
				else
					((CheckBox) consumeCheckBoxes.get(i)).setChecked(false);
			}
		}
	}

	@Override
	public void onResponse(HashMap map, int requestCode) {
		super.onResponse(map, requestCode);
		dismissProgressDialog();
		// A null map only dismisses the dialog; no toast or result follows.
		if(map != null){
			switch (requestCode) {
			case 139:
				if("S".equals(map.get("transStat"))){
					showToast(context, "提交成功",1);
					// Result code 22 with the original intent tells the caller the submission went
					// through.
					setResult(22, getIntent());
					finish();
				}else{
					showAlertDialog(context, (String) map.get("respMsg"),"提示" ,0, "确定");
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.accountRestDetailImageViewBack:
			finish();
			break;
		case R.id.tv_submit:
			submitApply();
			break;

		default:
			break;
		}
	}

	private void submitApply() {
		// Blank or whitespace-only text stops here, before any dialog or request.
		if(TextUtils.isEmpty(contentEdit.getText().toString().trim()) || contentEdit.getText().toString().trim() == null || contentEdit.getText().toString().trim().equals("")){
			showToast(context, "请输入活动内容",0);
			return;
		}
		
		// A non-empty selectedAgeScope is sent as is; otherwise the digits are joined, e.g.
		// "1","0","1","0" gives "1010".
		if(selectedAgeScope.equals("")){
			ageScope = new StringBuilder(String.valueOf(ageDigit1)).append(ageDigit2)
					.append(ageDigit3)
					.append(ageDigit4).toString();
		}else{
			ageScope = selectedAgeScope;
		}
		
		
		// At least one filter is required: for example, no gender, no consumption type and an
		// ageScope of "0000" stop here with a toast.
		if(genderScope.equals("") && consumeType.equals("") && ageScope.equals("0000")){
			showToast(context, "最少选择一个条件",0);
			return;
		}
		
		
		// onResponse dismisses this dialog for every reply that arrives.
		showProgressDialog("加载中，请稍候", true);
		String[][] params = new String[8][2];
		params[0][0] = "usrMerId";
		params[0][1] = UserSession.getInstance().getMerId();
		params[1][0] = "usrMp";
		params[1][1] = UserSession.getInstance().getUsrMp();
		params[2][0] = "role";
		params[2][1] = UserSession.getInstance().getRole();
		params[3][0] = "activityContent";
		// The content is sent untrimmed, although the emptiness check above used the trimmed text.
		params[3][1] = contentEdit.getText().toString();
		params[4][0] = "genderScope";
		params[4][1] = genderScope;
		params[5][0] = "ageScope";
		params[5][1] = ageScope;
		params[6][0] = "consumeType";
		params[6][1] = consumeType;
		params[7][0] = "chkValue";
		// Signed fields are params 0, 1, 2, 4, 5 and 6, followed by the sign key, in that
		// order.
		params[7][1] = 
				md5(
						new StringBuilder(String
								.valueOf(params[0][1])).append(
								params[1][1]).append(params[2][1])
								.append(params[4][1])
								.append(params[5][1])
								.append(params[6][1])
								.append(UserSession.getInstance().getSignKey()).toString()).toUpperCase();
		String param = buildJsonParams(params);
		sendHttpRequest("activityApply", ApiConfig.SERVER_URL, param, "post", null, 139, 20000);
	}

	

}
