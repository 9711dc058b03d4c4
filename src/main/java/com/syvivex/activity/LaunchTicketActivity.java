/*
 * Builds a form for issuing coupons: the coupon type is picked on a wheel in a bottom dialog, a
 * usage condition in a second bottom dialog, and recipients through checkboxes and a gender radio
 * group, while value, quantity, name and end date are typed in. submit checks the fields in a
 * fixed order, packs 14 name/value pairs with an upper-cased MD5 signature, and posts them under
 * request code 162, which onResponse matches. A success reply sets result 222 and closes the
 * screen; any other reply shows respMsg. Fields such as startAmount, cardTypeSign and the age
 * flags carry the dialog and checkbox choices into submit.
 */
package com.syvivex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.session.UserSession;
import com.syvivex.view.DateEditText;
import com.syvivex.widget.OnWheelChangedListener;
import com.syvivex.widget.WheelView;
import com.syvivex.widget.adapters.WheelArrayAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

public class LaunchTicketActivity extends BaseActivity implements View.OnClickListener,OnWheelChangedListener{
	
	private TextView cardTypeText, conditionText, yuanText;
	/** 声明控件 */
	private EditText cardNameEdit, faceValueEdit, quantityEdit,conditionAmountEdit;
	private DateEditText validDateEdit;
	private AlertDialog cardTypeDialog;
	private Dialog useConditionDialog;
	private WheelView cardTypeWheel;
	private ImageView backImage;
	ImageView noPotionCheck,cornerImage;
	RelativeLayout conditionLayout;
	private Drawable normalBackground;
	private CheckBox firstCheckBox, secondCheckBox, thirdCheckBox,fourthCheckBox, fifthCheckBox;
	/**
	 * otherCheckBoxes holds ck_02 to ck_05 and allCheckBoxes holds CheckBox_01 to CheckBox_07;
	 * both are raw lists, so every read casts back to CheckBox.
	 */
	private ArrayList otherCheckBoxes, allCheckBoxes;
	/**
	 * An empty string means no choice was made; submit only rejects the form when these and the
	 * age flags are all unset.
	 */
	String genderScope = "", consumeType = "";// 发放对象
	private String ageScope = "";
	String ageInput = "";
	/**
	 * Joined in A, B, C, D order into ageScope when ageInput is empty, so four unset flags give
	 * "0000", which submit treats as no age chosen.
	 */
	String ageScopeA = "0",ageScopeB = "0", ageScopeC = "0",ageScopeD = "0";
	private String couponCount = "1";
	/**
	 * Three states: "start" means no condition chosen yet, "" means no condition, and digits mean
	 * the minimum spend, e.g. "50".
	 */
	String startAmount = "start";
	/**
	 * The wheel index maps straight into this array, so index 0 is the cash type and index 1 is
	 * the discount type.
	 */
	private static final String[] cardTypes = new String[] { "现金券", "折扣券" };
	private String chooseCardType = "";
	boolean noConditionChecked = false;
	/**
	 * "01" sends the typed value as faceValue and "02" sends it as couponsRate; the default
	 * matches the cash type.
	 */
	private String cardTypeSign = "01";
	private String fee = "", feeWithRate = "";
	/** 提交事件 */
	private void submit(){
		if (TextUtils.isEmpty(cardTypeText.getText().toString().trim())) {
			showToast(context, "请选择卡券类型", 0);
			return;
		}
		if (TextUtils.isEmpty(cardNameEdit.getText().toString().trim())) {
			showToast(context, "请输入卡券名称", 0);
			return;
		}
		if (TextUtils.isEmpty(faceValueEdit.getText().toString().trim())) {
			showToast(context, "请输入卡券面值", 0);
			return;
			//添加判断第一位是否为0
		}else if(faceValueEdit.getText().toString().startsWith("0")){
			showToast(context, "卡券面值要大于0", 0);
			return;
		}
		// An empty quantity passes this check and later becomes "1"; only a leading zero is
		// rejected.
		if (quantityEdit.getText().toString().startsWith("0")) {
			showToast(context, "请输入正确发券数量", 0);
			return;
		}
		if (TextUtils.isEmpty(validDateEdit.getText())) {
			showToast(context, "请选择截至日期", 0);
			return;
		}
		// 转换成xmlMap所需样式
		String validDateString = validDateEdit.getText().toString()
				.replace("-", "");
		// Both dates become eight-digit yyyyMMdd numbers, so integer order is date order; a date
		// equal to today fails, so tomorrow is the earliest accepted.
		String sysTimeStr = new SimpleDateFormat("yyyy-MM-dd")
				.format(new Date());
		sysTimeStr = sysTimeStr.replace("-", "");
		if (Integer.parseInt(validDateString) <= Integer
				.parseInt(sysTimeStr)) {
			showToast(context, "截至日期最早选为明天", 0);
			return;
		}
		// The label shows the last confirmed choice; a dialog closed without confirming may have
		// changed startAmount since, so the two must still agree.
		if (!conditionText.getText().toString().equals(
				startAmount.equals("") ? "无使用条件" : "满" + startAmount + "可用")) {
			showToast(context, "请选择使用条件", 0);
			return;
		}
		// 数量为空时的处理
		if (TextUtils.isEmpty(quantityEdit.getText())) {
			// couponCount is reset on each submit, so a cleared field falls back to "1" even after
			// an earlier value.
			couponCount = "1";
		} else {
			couponCount = quantityEdit.getText().toString();
		}
		// 以下为判断年龄层输入方式的逻辑
		if (ageInput.equals("")) {
			ageScope = ageScopeA + ageScopeB + ageScopeC
					+ ageScopeD;
		} else {
			ageScope = ageInput;
		}
		if (genderScope.equals("") && consumeType.equals("")
				&& ageScope.equals("0000")) {
			showToast(context, "请选择发送对象", 0);
			return;

		} else {
			// The same text field feeds either faceValue or couponsRate; the other one is sent as
			// an empty string.
			if ("01".equals(cardTypeSign)) {
				fee = faceValueEdit.getText().toString();
				feeWithRate = "";
			} else if ("02".equals(cardTypeSign)) {
				fee = "";
				feeWithRate = faceValueEdit.getText().toString();
			}
			showProgressDialog("加载中，请稍候", true);
			// Rows are name/value pairs; the indexes are reused below to build the signature, so
			// the rows must not be reordered.
			String[][] params = new String[14][2];
			params[0][0] = "usrMerId";
			params[0][1] = UserSession.getInstance().getMerId();
			params[1][0] = "usrMp";
			params[1][1] = UserSession.getInstance().getUsrMp();
			params[2][0] = "role";
			params[2][1] = UserSession.getInstance().getRole();
			params[3][0] = "couponsName";
			params[3][1] = cardNameEdit.getText().toString();
			params[4][0] = "faceValue";
			params[4][1] = fee;
			params[5][0] = "validDate";
			params[5][1] = validDateString;
			params[6][0] = "startAmt";
			params[6][1] = startAmount;
			params[7][0] = "couponsNum";
			params[7][1] = couponCount;
			params[8][0] = "genderScope";
			params[8][1] = genderScope;
			params[9][0] = "ageScope";
			params[9][1] = ageScope;
			params[10][0] = "consumeType";
			params[10][1] = consumeType;
			params[11][0] = "couponsModus";
			params[11][1] = cardTypeSign;
			params[12][0] = "couponsRate";
			params[12][1] = feeWithRate;
			params[13][0] = "chkValue";
			// The signature joins rows 0 to 2 and 4 to 10 in that order and then the session sign
			// key; couponsName, couponsModus and couponsRate are not included, and changing the
			// order or the members changes the result.
			params[13][1] = md5(params[0][1] + params[1][1] + params[2][1]
					+ params[4][1] + params[5][1] + params[6][1]
					+ params[7][1] + params[8][1] + params[9][1]
					+ params[10][1] + UserSession.getInstance().getSignKey())
					.toUpperCase();
			String reqData = buildJsonParams(params);
			// 162 is the request code that onResponse matches for this request.
			sendHttpRequest("sendCoupons", ApiConfig.SERVER_URL, reqData, "post", null, 162,
					20000);
		}
	}
	
	private void initViews() {
		setContentView(R.layout.activity_launch_ticket);
		// Every clickable view shares this activity as its listener, and onClick dispatches on the
		// view id.
		backImage = (ImageView) findViewById(R.id.accountRestDetailImageViewBack);
		backImage.setOnClickListener(this);
		// 提交
		TextView submitText = (TextView) findViewById(R.id.tv_submit);
		submitText.setOnClickListener(this);
		validDateEdit = (DateEditText) findViewById(R.id.tv_choose_time);
		validDateEdit.setHint("年 -月 -日");
		validDateEdit.sethintColor(getResources().getColor(R.color.date_edit_hintcolor));
		validDateEdit.setTextColor(getResources().getColor(R.color.date_edit_textcolor));
		validDateEdit.setGravite(Gravity.RIGHT);
		validDateEdit.setOnClickListener(this);
		// 使用条件
		conditionText = (TextView) findViewById(R.id.tv_choose_condition);
		conditionText.setOnClickListener(this);
		yuanText = (TextView) findViewById(R.id.tv_yuan);
		cardNameEdit = (EditText) findViewById(R.id.ev_cardname);
		// 卡券类型
		cardTypeText = (TextView) findViewById(R.id.tv_choose_card_type);
		cardTypeText.setOnClickListener(this);
		faceValueEdit = (EditText) findViewById(R.id.et_mianzhijine);
		quantityEdit = (EditText) findViewById(R.id.et_gerenshuliang);

		firstCheckBox = (CheckBox) findViewById(R.id.ck_01);
		secondCheckBox = (CheckBox) findViewById(R.id.ck_02);
		thirdCheckBox = (CheckBox) findViewById(R.id.ck_03);
		fourthCheckBox = (CheckBox) findViewById(R.id.ck_04);
		fifthCheckBox = (CheckBox) findViewById(R.id.ck_05);

		otherCheckBoxes = new ArrayList();
		otherCheckBoxes.add(secondCheckBox);
		otherCheckBoxes.add(thirdCheckBox);
		otherCheckBoxes.add(fourthCheckBox);
		otherCheckBoxes.add(fifthCheckBox);

		// One listener instance per box, each holding a reference back to this activity so it can
		// call the public selection methods.
		firstCheckBox.setOnCheckedChangeListener(new LaunchTicketCheckListener(
				this));
		for (int i = 0; i < otherCheckBoxes.size(); i++) {
			((CheckBox) otherCheckBoxes.get(i))
					.setOnCheckedChangeListener(new LaunchTicketCheckListener(
							this));
		}

		allCheckBoxes = new ArrayList();
		CheckBox checkBoxA = (CheckBox) findViewById(R.id.CheckBox_01);
		CheckBox checkBoxB = (CheckBox) findViewById(R.id.CheckBox_02);
		CheckBox checkBoxC = (CheckBox) findViewById(R.id.CheckBox_03);
		CheckBox checkBoxD = (CheckBox) findViewById(R.id.CheckBox_04);
		CheckBox checkBoxE = (CheckBox) findViewById(R.id.CheckBox_05);
		CheckBox checkBoxF = (CheckBox) findViewById(R.id.CheckBox_06);
		CheckBox checkBoxG = (CheckBox) findViewById(R.id.CheckBox_07);

		allCheckBoxes.add(checkBoxA);
		allCheckBoxes.add(checkBoxB);
		allCheckBoxes.add(checkBoxC);
		allCheckBoxes.add(checkBoxD);
		allCheckBoxes.add(checkBoxE);
		allCheckBoxes.add(checkBoxF);
		allCheckBoxes.add(checkBoxG);

		for (int p = 0; p < allCheckBoxes.size(); p++) {
			((CheckBox) allCheckBoxes.get(p))
					.setOnCheckedChangeListener(new LaunchTicketCheckListener(
							this));
		}
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radiogroup_sex_chose);
		radioGroup.setOnCheckedChangeListener(new LaunchTicketGenderListener(this));

	}

	/**
	 * Requires cardTypeWheel, which only exists after showCardTypeDialog has built it.
	 */
	private void readSelectedCardType() {
		int currentItem = cardTypeWheel.getCurrentItem();
		chooseCardType = Arrays.asList(cardTypes).get(currentItem);
	}

	/**
	 * Each call inflates a fresh dialog and wheel, so the wheel starts on its initial item rather
	 * than the previous choice.
	 */
	private void showCardTypeDialog() {
		View dialogView = View.inflate(this,
				R.layout.court_address_add_dialog_item, null);
		cardTypeDialog = new AlertDialog.Builder(this).create();
		cardTypeDialog.show();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window take input-method focus; it is
		// done after show() because the window is configured from that point on.
		cardTypeDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Window window = cardTypeDialog.getWindow();
		window.setContentView(dialogView);
		cardTypeDialog.setCancelable(true);
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.width = LayoutParams.MATCH_PARENT;
		window.setAttributes(params);

		LinearLayout cardTypeLinear = (LinearLayout) dialogView
				.findViewById(R.id.wheelViewCourtLinear);
		cardTypeLinear.setVisibility(View.VISIBLE);

		cardTypeWheel = (WheelView) dialogView
				.findViewById(R.id.wheelViewCourt);
		cardTypeWheel.addChangingListener(this);
		// With only two entries, showing seven rows just leaves blank space around them.
		cardTypeWheel.setVisibleItems(7);
		cardTypeWheel.setViewAdapter(new WheelArrayAdapter(this, Arrays
				.asList(cardTypes)));
		TextView cardTypeTextSure = (TextView) dialogView
				.findViewById(R.id.textViewSure);
		TextView cardTypeTextCancle = (TextView) dialogView
				.findViewById(R.id.textViewCancle);
		cardTypeTextSure.setOnClickListener(this);
		cardTypeTextCancle.setOnClickListener(this);
	}

	// 卡券界面使用条件
	private void showUseConditionDialog() {
		// The view is rebuilt on each open, so the check icon is restored from noConditionChecked
		// and the amount field starts empty.
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.dialog_use_condition, null);
		useConditionDialog = new Dialog(context); // 创建一个带有默认style的Dialog
		// 去掉Dialog顶部的标题栏
		useConditionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		useConditionDialog.setContentView(dialogView); // 将上边创建的View传递进去
		Window win = useConditionDialog.getWindow(); // 得到对话框的窗口
		WindowManager.LayoutParams lp = win.getAttributes();
		win.setGravity(Gravity.BOTTOM); // 让对话框处在底部
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.width = LayoutParams.MATCH_PARENT;
		win.setBackgroundDrawableResource(android.R.color.transparent); // 设置对话框背景为透明
		win.setAttributes(lp); // 设置生效
		useConditionDialog.show(); // 显示对话框
		TextView backTextView = (TextView) dialogView
				.findViewById(R.id.iv_dialog_back);
		backTextView.setOnClickListener(this);
		TextView sureText = (TextView) dialogView.findViewById(R.id.tv_sure);
		sureText.setOnClickListener(this);
		noPotionCheck = (ImageView) dialogView
				.findViewById(R.id.iv_check_no_potion);
		TextView noPotionText = (TextView) dialogView
				.findViewById(R.id.tv_nopotion);
		noPotionText.setOnClickListener(this);
		cornerImage = (ImageView) dialogView.findViewById(R.id.iv_right_bottom_coner);
		noPotionCheck.setOnClickListener(this);
		conditionAmountEdit = (EditText) dialogView.findViewById(R.id.et_02);

		// The selected drawable is handed to the three listeners below; the normal one is kept in
		// a field because onClick resets the layout to it.
		Drawable selectedBackground = context.getResources().getDrawable(
				R.drawable.coupon_btn_condition_s);
		normalBackground = context.getResources().getDrawable(
				R.drawable.coupon_btn_condition_n);
		conditionLayout = (RelativeLayout) dialogView
				.findViewById(R.id.rl_has_condition);
		if (noConditionChecked) {// 若选择了无使用条件
			noPotionCheck
					.setImageResource(R.drawable.checkbox_checked);
		} else {
			noPotionCheck
					.setImageResource(R.drawable.creditcard_check_bg);
		}
		conditionLayout
				.setOnClickListener(new LaunchTicketCardClickListener(this, selectedBackground));
		conditionAmountEdit.addTextChangedListener(new LaunchTicketCardTextWatcher(this, selectedBackground));

		conditionAmountEdit
				.setOnFocusChangeListener(new LaunchTicketFocusListener(this, selectedBackground));
	}
	
 
	/** 全选多选按钮，单选按钮点击事件 */
	public void selectCheckBoxById(int id,boolean isChecked){
		if(isChecked){
			for (int i = 0; i < allCheckBoxes.size(); i++) {
				if(((CheckBox)allCheckBoxes.get(i)).getId() == id){
					((CheckBox)allCheckBoxes.get(i)).setChecked(true);
				}else{
					((CheckBox)allCheckBoxes.get(i)).setChecked(false);
				}
			}
		}

	}
	
	/** 卡券类型滚轮变化事件 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Re-reads the index on every scroll step so chooseCardType always follows the wheel.
		readSelectedCardType();
	}

	/** 当提交申请发券结果返回时调用 */
	@Override
	public void onResponse(HashMap map, int requestCode) {
		super.onResponse(map, requestCode);
		// The progress dialog is dismissed before the null check, so a null reply still clears the
		// spinner.
		dismissProgressDialog();
		if (null == map) {
			return;
		}
		if (requestCode == 162) {
			if ("S".equals(map.get("transStat"))) {
				showToast(context, "发送成功", 1);
				setResult(222, getIntent());
				finish();

			} else {
				showAlertDialog(context, (String) map.get("respMsg"), "提示", 0, "确定");
			}
		}
	}
	
	/** 首个多选状态 */
	public void uncheckFirstBox(boolean isChecked){
		// Only a newly checked box clears the first box; unchecking another box leaves it alone.
		if(isChecked){
			firstCheckBox.setChecked(false);
		}

	}
	/** 全部时多选按钮 */
	public void uncheckAllWhenFirstChecked(){
		// When the first box is checked, the four boxes in otherCheckBoxes are cleared.
		if(firstCheckBox.isChecked()){
			for (int i = 0; i < otherCheckBoxes.size(); i++) {
				((CheckBox)otherCheckBoxes.get(i)).setChecked(false);
			}
		}
		
	}

	/** 统一的事件监听 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.accountRestDetailImageViewBack:
			finish();
			break;
		case R.id.tv_submit:
			submit();
			break;
		case R.id.tv_choose_card_type:
			// The read right after opening captures the wheel's initial item, so confirming
			// without scrolling still has a type.
			showCardTypeDialog();
			readSelectedCardType();
			break;
		case R.id.tv_choose_condition:
			// The condition dialog opens only after a face value has been entered.
			if (TextUtils.isEmpty(faceValueEdit.getText())) {
				showToast(context, "请先输入卡券面值", 0);
			} else {
				showUseConditionDialog();
			}
			break;
		case R.id.textViewCancle:
			cardTypeDialog.dismiss();
			break;
		case R.id.textViewSure:
			cardTypeDialog.dismiss();
			cardTypeText.setText(chooseCardType);
			// Switching type clears the value and swaps the length limit: cash allows 3 digits (up
			// to 999), and discount allows 2, e.g. 90 for 9折.
			if (chooseCardType.equals("现金券")) {
				cardTypeSign = "01";
				faceValueEdit.setHint("请输入金额");
				faceValueEdit.setText("");
				// 设置卡券面值只能为3位数
				faceValueEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						3) });
				yuanText.setText("元");
			} else if (chooseCardType.equals("折扣券")) {
				cardTypeSign = "02";
				faceValueEdit.setHint("请输入折扣(如9折输90)");
				faceValueEdit.setText("");
				// 设置卡券面值只能为2位数
				faceValueEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						2) });
				yuanText.setText("%");
			}
			break;
		case R.id.iv_dialog_back:
			useConditionDialog.dismiss();
			break;
		case R.id.tv_sure:// 确定
			// The confirm button follows the three states of startAmount: "start" keeps the dialog
			// open, "" labels it no condition, and anything else takes the typed amount, e.g. "50"
			// gives "满50可用".
			if(startAmount.equals("start")){
				showToast(context, "请选择条件", 0);
			}else if(startAmount.equals("")){
				conditionText.setText("无使用条件");
				useConditionDialog.dismiss();
			}else if(!startAmount.equals("start")&&!startAmount.equals("")){
				// This branch runs only when startAmount already holds neither "start" nor "", and
				// the amount is then read again from the field.
				if (TextUtils.isEmpty(conditionAmountEdit.getText()))
				// 不能为空
				{
					showToast(context, "请输入金额", 0);

				} else if (conditionAmountEdit.getText().toString()
				.startsWith("0")) {
					showToast(context, "请输入正确金额", 0);
				} else {
					startAmount = conditionAmountEdit.getText().toString();
					conditionText.setText("满" + startAmount + "可用");
					useConditionDialog.dismiss(); 
				}
			}

			break;
		case R.id.iv_check_no_potion:// 无条件复选框
			// Either toggle direction clears the amount and resets the highlight; turning it on
			// sets startAmount to "", and turning it off returns it to "start".
			conditionAmountEdit.setText("");
			conditionLayout.setBackgroundDrawable(normalBackground);
			cornerImage.setVisibility(View.GONE);
			if (!noConditionChecked) {// 若没被选择
				noConditionChecked = true;
				noPotionCheck
						.setImageResource(R.drawable.checkbox_checked);
				startAmount = "";
			} else {
				noConditionChecked = false;
				noPotionCheck
						.setImageResource(R.drawable.creditcard_check_bg);
				startAmount = "start";
			}
			break;
		case R.id.tv_nopotion:
			// Tapping the label toggles the same state as tapping the check icon.
			conditionAmountEdit.setText("");
			conditionLayout.setBackgroundDrawable(normalBackground);
			cornerImage.setVisibility(View.GONE);
			if (!noConditionChecked) {// 若没被选择
				noConditionChecked = true;
				noPotionCheck
						.setImageResource(R.drawable.checkbox_checked);
				startAmount = "";
			} else {
				noConditionChecked = false;
				noPotionCheck
						.setImageResource(R.drawable.creditcard_check_bg);
				startAmount = "start";
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}


}
