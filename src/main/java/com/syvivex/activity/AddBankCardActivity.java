/*
 * Runs a four-step bank-card binding flow on one screen: transaction password check, card details,
 * SMS code entry, then a success page. Each step is a layout that is shown or hidden. The bottom
 * button acts on whichever step layout is visible, and each step sends a signed JSON request. Each
 * request carries a transaction id (9, 20, 21, or 19 for the card-bin lookup), which onResponse
 * matches in order to move to the next step. Values flow forward between steps: the card check
 * reply stores acctDate, sysSeqId, gateId and smsSeq, and the bind request sends them back. Each
 * chkValue is an uppercase md5 over chosen fields followed by the session sign key.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.session.UserSession;
import com.syvivex.utils.DateFormatter;
import com.syvivex.utils.IdCardUtil;
import com.syvivex.view.CardNumberTextWatcher;
import com.syvivex.view.PasswordInputView;
import com.syvivex.utils.DebugLog;

import java.util.HashMap;

/**
 * 类描述：添加银行卡
*/
public class AddBankCardActivity extends BaseActivity
  implements View.OnClickListener, View.OnFocusChangeListener
{
  /**
   * Static, so another screen can set it before this activity starts; onCreate reads it, skips the
   * password step when true, and resets it so only the next creation is affected.
   */
  public static boolean resumeAtStep2 = false;
  private ImageView imgBack;
  private ImageView imgStep1;
  private ImageView imgStep2;
  private ImageView imgStep3;
  private ImageView imgStep4;
  private PasswordInputView passwordInput;
  private LinearLayout layoutStep1;
  private LinearLayout layoutStep2;
  private LinearLayout layoutStep3;
  private LinearLayout layoutStep4;
  private EditText holderNameEdit;
  private ImageView holderNameImg;
  private EditText holderIdEdit;
  private ImageView holderIdImg;
  private EditText cardNumEdit;
  private ImageView cardNumImg;
  private EditText cardTypeEdit;
  private ImageView cardTypeImg;
  private EditText telEdit;
  private ImageView telImg;
  private ImageView checkImg;
  private TextView protocolText;
  private TextView messageText;
  EditText authCodeEdit;
  TextView sendCodeText;
  private ImageView successImg;
  private TextView successText;
  private TextView successText1;
  private TextView successText2;
  private LinearLayout dateLimitLayout;
  private EditText dateLimitEdit;
  private LinearLayout cvv2Layout;
  private EditText cvv2Edit;
  private String transPassword;
  /**
   * Both start empty, so a debit card that never shows these fields still sends empty strings in
   * the card check and bind requests.
   */
  private String validDate = "";
  private String cvv2 = "";
  
  Button submitButton;
  String holderName;
  String holderId;
  String cardNum;
  String telNum;
  String authCode;
  private String cardType;
  private SendAuthCodeTask sendCodeTask;
  /**
   * Left empty until a successful card check (id 20) fills them from its reply; the bind request
   * sends them back unchanged, so bind only works after that check.
   */
  String acctDate = "";
  String sysSeqId = "";
  String smsSeq = "";
  String gateId = "";
  /**
   * Read only by the protocol checkbox: re-ticking it makes the button clickable again only when
   * both are true.
   */
  boolean cardBinReady = false;
  boolean cardTypeReady = false;
  /**
   * Starts true, so the protocol counts as accepted until the user unticks the box.
   */
  boolean agreedToProtocol = true;
  
  Handler messageHandler = new AddBankCardHandler(this);
  
  /**
   * Wraps an id and text into a Message and queues it on messageHandler, which was created with
   * this activity when it was constructed.
   */
  void postMessage(int what, String message) {
    Message m = new Message();
    m.what = what;
    m.obj = message;
    messageHandler.sendMessage(m);
  }
  
  /**
   * Looks up the bank and card type for the typed number. The reply comes back under id 19, and
   * its signature covers merId, the phone, the bare card number and the sign key. onFocusChange
   * passes the session phone here, not the bank-reserved phone.
   */
  private void queryCardBin(String bankPhone) {
    showProgressDialog("处理中，请稍候", false);
    String[][] parameterList = new String[4][2];
    parameterList[0][0] = "merId";
    parameterList[0][1] = UserSession.getInstance().getMerId();
    parameterList[1][0] = "usrMp";
    parameterList[1][1] = bankPhone;
    parameterList[2][0] = "cardId";
    // Spaces are stripped so the number is sent as bare digits even when the field shows it
    // grouped.
    parameterList[2][1] = cardNumEdit.getText().toString().trim().replace(" ", "");
    parameterList[3][0] = "chkValue";
    parameterList[3][1] = md5(parameterList[0][1] + parameterList[1][1] + parameterList[2][1] + UserSession.getInstance().getSignKey()).toUpperCase();
    String reqData = buildJsonParams(parameterList);
    // 请求中含卡号，不写入日志
    DebugLog.log("req:queryCardBin");
    sendHttpRequest("queryCardBin", ApiConfig.SERVER_URL, reqData, "post", null, 19, 20000);
  }
  
  /**
   * Step 3: binds the card with the SMS code. cardNum and telNum are the values captured by the
   * last submitCardInfo call, not re-read from the fields. The sequence fields come from the id 20
   * reply.
   */
  private void submitDelayedBind()
  {
    authCode = authCodeEdit.getText().toString().trim();
    // Only an exact length of six passes; for example "12345" or "1234567" stops here with a toast
    // and no request.
    if (authCode.length() != 6) {
      showToast(this, "验证码长度不正确", 0);
      return;
    }
    showProgressDialog("加载中，请稍候", false);
    String[][] parameterList = new String[12][2];
    parameterList[0][0] = "merId";
    parameterList[0][1] = UserSession.getInstance().getMerId();
    parameterList[1][0] = "usrMp";
    parameterList[1][1] = UserSession.getInstance().getUsrMp();
    parameterList[2][0] = "cardId";
    parameterList[2][1] = cardNum;
    parameterList[3][0] = "bankPhone";
    parameterList[3][1] = telNum;
    parameterList[4][0] = "authCode";
    parameterList[4][1] = authCode;
    parameterList[5][0] = "acctDate";
    parameterList[5][1] = acctDate;
    parameterList[6][0] = "sysSeqId";
    parameterList[6][1] = sysSeqId;
    parameterList[7][0] = "gateId";
    parameterList[7][1] = gateId;
    parameterList[8][0] = "smsSeq";
    parameterList[8][1] = smsSeq;
    parameterList[9][0] = "validDate";
    parameterList[9][1] = validDate;
    parameterList[10][0] = "cvv2";
    parameterList[10][1] = cvv2;
    parameterList[11][0] = "chkValue";
    // The check value covers merId, usrMp, cardId, bankPhone and authCode, then the sign key,
    // in that order; the later fields are not part of it.
    parameterList[11][1] = md5(parameterList[0][1] + parameterList[1][1] + parameterList[2][1] + parameterList[3][1] + parameterList[4][1] + UserSession.getInstance().getSignKey()).toUpperCase();
    String reqData = buildJsonParams(parameterList);
    // 请求中含验证码和cvv2，不写入日志
    DebugLog.log("req:bindCard");
    sendHttpRequest("bindCard", ApiConfig.SERVER_URL, reqData, "post", null, 21, 20000);
  }
  
  /**
   * Step 1: checks the six-digit transaction password on the server. A success under id 9 opens
   * step 2, and a failure offers the forgot-password screen.
   */
  final void verifyTransPassword() {
    transPassword = passwordInput.getText().toString().trim();
    if (transPassword.length() != 6) {
      showToast(this, "密码长度不正确", 0);
      return;
    }
    showProgressDialog("交易密码验证中，请稍候", false);
    String[][] parameterList = new String[4][2];
    parameterList[0][0] = "merId";
    parameterList[0][1] = UserSession.getInstance().getMerId();
    parameterList[1][0] = "usrMp";
    parameterList[1][1] = UserSession.getInstance().getUsrMp();
    parameterList[2][0] = "transPwd";
    // The password is sent only as an uppercase digest of itself plus the sign key, and the
    // check value is then built over that digest.
    parameterList[2][1] = md5(transPassword + UserSession.getInstance().getSignKey()).toUpperCase();
    parameterList[3][0] = "chkValue";
    parameterList[3][1] = md5(parameterList[0][1] + parameterList[1][1] + parameterList[2][1] + UserSession.getInstance().getSignKey()).toUpperCase();
    String reqData = buildJsonParams(parameterList);
    // 请求中含交易密码，不写入日志
    DebugLog.log("req:checkTransPwd");
    sendHttpRequest("checkTransPwd", ApiConfig.SERVER_URL, reqData, "post", null, 9, 20000);
  }
  
  /**
   * Step 2: validates the card form in a fixed order. The first failing check shows a toast and
   * returns before any request or progress dialog. If every check passes, it sends checkCardIsBind
   * under id 20. It is also reached from the resend text on step 3, which repeats the check and so
   * triggers a new code.
   */
  private void submitCardInfo() {
    holderName = holderNameEdit.getText().toString().trim();
    holderId = holderIdEdit.getText().toString().trim();
    cardNum = cardNumEdit.getText().toString().trim().replace(" ", "");
    telNum = telEdit.getText().toString().trim();
    if (!agreedToProtocol) {
      showToast(this, "请先阅读并同意服务协议", 0);
      return;
    }
    if ((holderName == null) || ("".equals(holderName))) {
      showToast(this, "请输入姓名", 0);
      return;
    }
    if ((holderId == null) || ("".equals(holderId))) {
      showToast(this, "请输入身份证号", 0);
      return;
    }
    // Step 2 shows a stored number masked with '*'; that stands for the stored number, anything else
    // typed is checked itself.
    String storedId = UserSession.getInstance().getCertId();
    // Example: a field showing "123***********4567" while the session holds an id validates the
    // stored id. Uppercasing lets a trailing lowercase x match.
    if (!IdCardUtil.isValid((storedId != null && holderId.contains("*") ? storedId : holderId).toUpperCase())) {
      showToast(this, "身份证号码不正确，请重新输入", 0);
      return;
    }
    
    if ((cardNum == null) || ("".equals(cardNum))) {
      showToast(this, "请输入银行卡号", 0);
      return;
    }
    if ((telNum == null) || ("".equals(telNum))) {
      showToast(this, "请输入银行预留手机号", 0);
      return;
    }
    // Only the length is checked; an 11-character number of any content passes.
    if (telNum.length() != 11) {
      showToast(this, "手机号码长度不正确", 0);
      return;
    }
    // Both fields are read for every card type, but only a credit card ("C" from the card-bin
    // reply) has them checked below.
    validDate = (dateLimitEdit.getText() == null ? "" : dateLimitEdit.getText().toString());
    cvv2 = (cvv2Edit.getText() == null ? "" : cvv2Edit.getText().toString());
    if ("C".equals(cardType)) {
      if ((validDate == null) || ("".equals(validDate)) || (validDate.length() != 4)) {
        showToast(this, "请输入四位卡有效期月年(如0225)", 0);
        return;
      }
      // The text must come back identical after parsing with MMyy and formatting again, as in the
      // "0225" example the prompt gives.
      if (!validDate.equals(DateFormatter.format(DateFormatter.parse(validDate, "MMyy"), "MMyy"))) {
        showToast(this, "有效期格式不正确", 200);
        return;
      }
      // Exactly three characters are required.
      if ((cvv2 == null) || ("".equals(cvv2)) || (cvv2.length() != 3)) {
        showToast(this, "请输入卡背面三位cvv2", 0);
        return;
      }
    }
    
    showProgressDialog("处理中，请稍候", false);
    String[][] parameterList = new String[7][2];
    parameterList[0][0] = "merId";
    parameterList[0][1] = UserSession.getInstance().getMerId();
    parameterList[1][0] = "usrMp";
    parameterList[1][1] = UserSession.getInstance().getUsrMp();
    parameterList[2][0] = "cardId";
    parameterList[2][1] = cardNum.toUpperCase();
    parameterList[3][0] = "bankPhone";
    parameterList[3][1] = telNum;
    parameterList[4][0] = "validDate";
    parameterList[4][1] = validDate;
    parameterList[5][0] = "cvv2";
    parameterList[5][1] = cvv2;
    parameterList[6][0] = "chkValue";
    // The signature covers merId, usrMp, cardId and bankPhone plus the sign key; validDate and
    // cvv2 are sent but not signed.
    parameterList[6][1] = md5(parameterList[0][1] + parameterList[1][1] + parameterList[2][1] + parameterList[3][1] + UserSession.getInstance().getSignKey()).toUpperCase();
    String reqData = buildJsonParams(parameterList);
    // 请求中含cvv2，不写入日志
    DebugLog.log("req:checkCardIsBind");
    sendHttpRequest("checkCardIsBind", ApiConfig.SERVER_URL, reqData, "post", null, 20, 20000);
  }
  
  /**
   * Dismisses the progress dialog first, then runs each id check as a separate if. A null result
   * therefore only closes the dialog. Success always means transStat "S"; other values show the
   * server's message, except the id 19 lookup, which shows a fixed text.
   */
  @Override
  public void onResponse(HashMap result, int requestTransId) {
    super.onResponse(result, requestTransId);
    dismissProgressDialog();
    // Password accepted: hides step 1 and shows step 2, turning the step indicator over. The
    // button is set to bt_color_enable and made unclickable.
    if ((result != null) && (requestTransId == 9)) {
      if ("S".equals(result.get("transStat"))) {
        layoutStep1.setVisibility(View.GONE);
        submitButton.setBackgroundColor(getResources().getColor(R.color.bt_color_enable));
        submitButton.setClickable(false);
        layoutStep2.setVisibility(View.VISIBLE);
        imgStep1.setBackgroundColor(Color.parseColor("#E9E9E9"));
        imgStep2.setBackgroundColor(getResources().getColor(R.color.bt_color));
        checkImg.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        SpannableString protocolString = new SpannableString("我已阅读并同意《银行卡添加服务协议》");
        // Index 7 is the length of the leading "我已阅读并同意", so only the bracketed title is coloured.
        protocolString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bt_color)), 7, "我已阅读并同意《银行卡添加服务协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolText.setText(protocolString);
        if (UserSession.getInstance().getUserName() != null) {
          holderNameEdit.setText(UserSession.getInstance().getUserName());
        }
        // For an 18-character id the first part is substring(0, 18 - 15) = the first 3 chars, then
        // 11 asterisks, then substring(14) = the last 4, so the masked text keeps the same length
        // of 18.
        if (!TextUtils.isEmpty(UserSession.getInstance().getCertId())) {
          // 身份证号只显示前三位和末四位
        	holderIdEdit.setText(UserSession.getInstance().getCertId().substring(0, UserSession.getInstance().getCertId().length() - UserSession.getInstance().getCertId().substring(3).length())+"***********"+UserSession.getInstance().getCertId().substring(14));
        }
      } else {
        // Button id 1 of this dialog makes onCancel open the forgot-password screen.
        showConfirmDialog(this, (String)result.get("respMsg"), "提示", 1, "确定", "忘记密码", false);
      }
    }
    if ((result != null) && (requestTransId == 20)) {
      if ("S".equals(result.get("transStat"))) {
        // "N" hides the send text, so step 3 offers no way to request the code again.
        if ("N".equals(result.get("isSendAuthCodeAgain"))) {
          sendCodeText.setVisibility(View.INVISIBLE);
        }
        submitButton.setBackgroundColor(getResources().getColor(R.color.bt_color_enable));
        submitButton.setClickable(false);
        layoutStep2.setVisibility(View.GONE);
        imgStep2.setBackgroundColor(Color.parseColor("#E9E9E9"));
        
        layoutStep3.setVisibility(View.VISIBLE);
        imgStep3.setBackgroundColor(getResources().getColor(R.color.bt_color));
        acctDate = (String)result.get("acctDate");
        sysSeqId = (String)result.get("sysSeqId");
        gateId = (String)result.get("gateId");
        smsSeq = (String)result.get("smsSeq");
        // A new task is built for each successful check before execute is called.
        sendCodeTask = null;
        if (sendCodeTask == null) {
          sendCodeTask = new SendAuthCodeTask(this);
        }
        sendCodeTask.execute(new Void[0]);
      } else {
        showAlertDialog(this, (String)result.get("respMsg"), "提示", 0, "确定");
      }
    }
    // Binding succeeded: marks the session as verified and shows the success page. It also hides
    // the back image, so on step 4 the button's finish action is the way to leave.
    if ((result != null) && (requestTransId == 21)) {
      if ("S".equals(result.get("transStat"))) {
        UserSession.getInstance().setVerified(true);
        layoutStep3.setVisibility(View.GONE);
        layoutStep4.setVisibility(View.VISIBLE);
        imgStep3.setBackgroundColor(Color.parseColor("#E9E9E9"));
        imgStep4.setBackgroundColor(getResources().getColor(R.color.bt_color));
        submitButton.setText(R.string.string_finish_);
        successText.setText(R.string.string_add_success);
        imgBack.setVisibility(View.GONE);
        successText1.setText(R.string.string_check_finish);
        successText2.setText(R.string.string_do_something);
      } else {
        showAlertDialog(this, (String)result.get("respMsg"), "提示", 0, "确定");
      }
    }
    // Card-bin reply: puts the bank name in the card type field. "D" hides the expiry and cvv2
    // rows, and "C" shows them; any other type leaves their visibility as it was.
    if ((result != null) && (requestTransId == 19)) {
      if ("S".equals(result.get("transStat"))) {
        String bankName = (String)result.get("bankName");
        cardTypeEdit.setText(bankName);
        cardType = ((String)result.get("cardType"));
        if ("D".equals(cardType)) {
          dateLimitLayout.setVisibility(View.GONE);
          cvv2Layout.setVisibility(View.GONE);
          // Safe to leave early here because this is the last branch in the method.
          return;
        }
        if ("C".equals(cardType)) {
          dateLimitLayout.setVisibility(View.VISIBLE);
          cvv2Layout.setVisibility(View.VISIBLE);
        }
      } else {
        showAlertDialog(this, "暂不支持该卡号", "提示", 0, "确定");
      }
    }
  }

  /**
   * Button id 1 is the forgot-password button of the dialog shown when the password check fails.
   */
  @Override
  public void onCancel(int buttonId)
  {
    super.onCancel(buttonId);
    switch (buttonId) {
    case 1:
      startActivity(new Intent(this, forgetTradePassWordActivity.class));
      break;
    default:
      break;
    }
  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId()) {
    case R.id.addBankCardImageViewBack:
      finish();
      break;
    case R.id.addBankCardImageViewCheck:
      // Unticking always disables the button. Re-ticking enables it only when both ready flags are
      // set, but always restores the tick image and the flag.
      if (agreedToProtocol) {
        agreedToProtocol = false;
        checkImg.setBackgroundResource(R.drawable.no);
        submitButton.setClickable(false);
        submitButton.setBackgroundColor(getResources().getColor(R.color.bt_color_enable));
      }
      else {
        if ((cardBinReady) && (cardTypeReady)) {
          submitButton.setClickable(true);
          submitButton.setBackgroundColor(getResources().getColor(R.color.bt_color));
        }
        checkImg.setBackgroundResource(R.drawable.yes);
        agreedToProtocol = true;
      }
      break;
    case R.id.addBankCardTextViewProtocol:
      Intent intent = new Intent();
      intent.putExtra("url", ApiConfig.PROTOCOL_URL);
      intent.setClass(this, WebviewActivity.class);
      startActivity(intent);
      break;
    // Resending the code reruns the whole card check, which on success stores new sequence fields
    // and starts a new send task.
    case R.id.addBankCardTextViewSend:
      submitCardInfo();
      break;
    case R.id.addBankCardButton:
      // Checks the step layouts from 1 to 4 and acts on the first visible one, so exactly which
      // request is sent depends only on layout visibility.
      if (layoutStep1.getVisibility() == View.VISIBLE)
        verifyTransPassword();
      else if (layoutStep2.getVisibility() == View.VISIBLE)
        submitCardInfo();
      else if (layoutStep3.getVisibility() == View.VISIBLE)
        submitDelayedBind();
      else if (layoutStep4.getVisibility() == View.VISIBLE) {
        // Result code 13 tells the calling screen the card was added.
        setResult(13);
        finish();
      }
      
      break;
    default:
      break;
	}
    
  }

  /**
   * Either jumps straight to step 2, mirroring the id 9 success branch, or focuses the password
   * field for step 1.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_bank_card);
    bindViews();
    bindListeners();
    if (resumeAtStep2) {
      layoutStep1.setVisibility(View.GONE);
      submitButton.setBackgroundColor(getResources().getColor(R.color.bt_color_enable));
      submitButton.setOnClickListener(this);
      layoutStep2.setVisibility(View.VISIBLE);
      imgStep1.setBackgroundColor(Color.parseColor("#E9E9E9"));
      imgStep2.setBackgroundColor(getResources().getColor(R.color.bt_color));
      checkImg.setOnClickListener(this);
      protocolText.setOnClickListener(this);
      SpannableString ss = new SpannableString("我已阅读并同意《银行卡添加服务协议》");
      ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bt_color)), 7, "我已阅读并同意《银行卡添加服务协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      protocolText.setText(ss);
      if (UserSession.getInstance().getUserName() != null) {
        holderNameEdit.setText(UserSession.getInstance().getUserName());
      }
      if (UserSession.getInstance().getCertId() != null) {
        // Unlike the id 9 path, the stored id is shown here unmasked.
        holderIdEdit.setText(UserSession.getInstance().getCertId());
      }
      resumeAtStep2 = false;
    } else {
      // Focus goes to the password input so typing can start at once on step 1.
      passwordInput.setFocusable(true);
      passwordInput.setFocusableInTouchMode(true);
      passwordInput.requestFocus();
    }
  }

  /**
   * Looks up every view from activity_add_bank_card; it must run after setContentView and before
   * bindListeners, which uses these fields.
   */
  private void bindViews() {
    imgBack = ((ImageView)findViewById(R.id.addBankCardImageViewBack));
    imgStep1 = ((ImageView)findViewById(R.id.addBankCardImageViewStep1));
    imgStep2 = ((ImageView)findViewById(R.id.addBankCardImageViewStep2));
    imgStep3 = ((ImageView)findViewById(R.id.addBankCardImageViewStep3));
    imgStep4 = ((ImageView)findViewById(R.id.addBankCardImageViewStep4));
    passwordInput = ((PasswordInputView)findViewById(R.id.addBankCardPassWordInputView));
    layoutStep1 = ((LinearLayout)findViewById(R.id.addBankCardLinearLayoutStep1));
    layoutStep2 = ((LinearLayout)findViewById(R.id.addBankCardLinearLayoutStep2));
    layoutStep3 = ((LinearLayout)findViewById(R.id.addBankCardLinearLayoutStep3));
    layoutStep4 = ((LinearLayout)findViewById(R.id.addBankCardLinearLayoutStep4));
    holderNameEdit = ((EditText)findViewById(R.id.addBankCardEditTextCardHolder));
    holderNameImg = ((ImageView)findViewById(R.id.addBankCardImageViewCardHolder));
    holderIdEdit = ((EditText)findViewById(R.id.addBankCardEditTextCardHolderId));
    holderIdImg = ((ImageView)findViewById(R.id.addBankCardImageViewCardHolderId));
    cardNumEdit = ((EditText)findViewById(R.id.addBankCardEditTextCardNum));
    cardNumImg = ((ImageView)findViewById(R.id.addBankCardImageViewCardNum));
    cardTypeEdit = ((EditText)findViewById(R.id.addBankCardEditTextCarType));
    cardTypeImg = ((ImageView)findViewById(R.id.addBankCardImageViewCardType));
    telEdit = ((EditText)findViewById(R.id.addBankCardEditTextTel));
    telImg = ((ImageView)findViewById(R.id.addBankCardImageViewTel));
    checkImg = ((ImageView)findViewById(R.id.addBankCardImageViewCheck));
    protocolText = ((TextView)findViewById(R.id.addBankCardTextViewProtocol));
    messageText = ((TextView)findViewById(R.id.addBankCardTextViewMessage));
    authCodeEdit = ((EditText)findViewById(R.id.addBankCardEditTextVerificationCode));
    sendCodeText = ((TextView)findViewById(R.id.addBankCardTextViewSend));
    successImg = ((ImageView)findViewById(R.id.addBankCardImageViewSuccess));
    successText = ((TextView)findViewById(R.id.addBankCardTextViewSuccess));
    successText1 = ((TextView)findViewById(R.id.addBankCardTextViewSuccess1));
    successText2 = ((TextView)findViewById(R.id.addBankCardTextViewSuccess2));
    dateLimitLayout = ((LinearLayout)findViewById(R.id.addBankCarddatelimitLinear));
    dateLimitEdit = ((EditText)findViewById(R.id.addBankCardEditTextDateLimit));
    cvv2Layout = ((LinearLayout)findViewById(R.id.addBankCardcvv2Linear));
    cvv2Edit = ((EditText)findViewById(R.id.addBankCardEditTextcvv2));
    submitButton = ((Button)findViewById(R.id.addBankCardButton));
    submitButton.setOnClickListener(this);
    // The button starts not clickable; the step watchers make it clickable.
    submitButton.setClickable(false);
  }

  /**
   * The card number field gets two text watchers plus a focus listener, so losing focus after
   * typing triggers the card-bin lookup.
   */
  private void bindListeners() {
    imgBack.setOnClickListener(this);
    cardNumEdit.setOnFocusChangeListener(this);
    sendCodeText.setOnClickListener(this);
    cardNumEdit.addTextChangedListener(new CardNumWatcher(this));
    cardNumEdit.addTextChangedListener(new CardNumberTextWatcher(cardNumEdit));
    telEdit.addTextChangedListener(new TelWatcher(this));
    authCodeEdit.addTextChangedListener(new AuthCodeWatcher(this));
    passwordInput.addTextChangedListener(new AddBankCardPasswordWatcher(this));
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus)
  {
    // Only losing focus on the card number field starts a lookup; gaining focus does nothing.
    switch (v.getId()) {
    case R.id.addBankCardEditTextCardNum:
        if (!hasFocus)
        queryCardBin(UserSession.getInstance().getUsrMp());
      break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // 添加成功页面屏蔽返回键
    if (keyCode == KeyEvent.KEYCODE_BACK && layoutStep4.getVisibility() == View.VISIBLE) {
      // Returning false without calling super means the default back handling never runs on the
      // success page.
      return false;
    }

    return super.onKeyDown(keyCode, event);
  }

}
