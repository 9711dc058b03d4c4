/*
 * Shows a payment code for the logged-in user as a CODE_128 barcode and as a QR image, and lets
 * the user switch the funding source behind it. Every server call is a signed JSON POST sent
 * through the base class. Replies come back to onResponse, which routes them by request code: 102
 * to the code result, 23 to the bound-card list, 103 to the pay-way update and 104 to the scan
 * result. The first successful code reply starts two timers, and onDestroy cancels them. A scan
 * reply with status S hands its parsed details to BarCodePayResultActivity and closes this screen.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.network.http.api.ResponseParser;
import com.syvivex.session.UserSession;
import com.syvivex.utils.DebugLog;
import com.syvivex.utils.ScreenMetrics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BarCodePayActivity extends BaseActivity implements View.OnClickListener,
AdapterView.OnItemClickListener{

	private ImageView backButton;
	private LinearLayout exchangeLayout,contentLayout;
	private ImageView barcodeImage,inviteImage,payWayImage;
	private TextView codeText,payWayText;

	/**
	 * Holds the last code from the server; it starts empty, so showCode draws nothing until a
	 * successful reply arrives.
	 */
	private String transCode = "";
	/**
	 * Pay source the current code is bound to; showPayWay displays payMethod and the icon for
	 * bankId.
	 */
	private String payId,bankId,payMethod;
	/**
	 * Choice picked in the list dialog, kept apart so the displayed pay way changes only after
	 * updateScp answers with status S.
	 */
	private String pendingPayId,pendingBankId,pendingPayMethod;
	/**
	 * Rows of the change-pay-way dialog, each a map with bankId, payId and payMethod; the last row
	 * is always the add-card entry, which has only payMethod.
	 */
	private List payWays = new ArrayList<HashMap<String,String>>();

	/**
	 * Each Timer owns one background thread; both are cancelled in onDestroy.
	 */
	private Timer refreshTimer = new  Timer(),pollTimer = new Timer();
	private TimerTask refreshTask,statusPollTask;
	boolean refreshRunning = true , pollRunning = true;
	/**
	 * Set after the first successful code reply; it guards the one-time timer scheduling and
	 * suppresses the loading dialog on later code requests.
	 */
	private boolean codeShown;

	Handler handler = new PayHandler(this);

	/**
	 * 生成条形码
	 * @param contents 要编码的内容
	 * @param barcodeFormat 编码的格式
	 * @return 编码后的图片
	 * @throws com.google.zxing.WriterException
	 */
	private Bitmap encodeBarcode(String contents, com.google.zxing.BarcodeFormat barcodeFormat,
			int desiredWidth, int desiredHeight) throws com.google.zxing.WriterException {
		Hashtable<com.google.zxing.EncodeHintType, String> hints = new Hashtable<com.google.zxing.EncodeHintType, String>();
		hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "utf-8");
		com.google.zxing.MultiFormatWriter writer = new com.google.zxing.MultiFormatWriter();
		// The writer may return a matrix whose size differs from the requested one, so the pixel
		// array and bitmap below are sized from the matrix, not from the arguments.
		com.google.zxing.common.BitMatrix result = writer.encode(contents, barcodeFormat,desiredWidth, desiredHeight);

		int width = result.getWidth();
		int height = result.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) { 
			for (int x = 0; x < width; x++) {
				if (result.get(x, y)) {
					// Only set modules are written, as opaque black; unset pixels keep Java's
					// default 0, which in ARGB is fully transparent, so the view background shows
					// between the bars.
					pixels[y * width + x] = 0xff000000;
				}
			}
		}
		// 生成条形码
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/** 
	 * 处理扫码结果
	 * @param data
	 */
	private void onScpResult(HashMap data){
		// Any status other than S is ignored, so the screen keeps showing the code.
		if("S".equals(data.get("transStat"))){
			DebugLog.log("sssssssssssssssssssssssssssssssssssssssssss");
			Intent intent = new Intent();
			DebugLog.log(data.toString());
			try{
				// The detail fields come from a nested response string parsed separately; if
				// parsing or a cast fails, the exception is swallowed and the result screen still
				// opens with whatever extras were set before the failure.
				HashMap datas = ResponseParser.parse((String)data.get("scpResultLog"));
				intent.putExtra("oppSide", (String)datas.get("oppSide"));
				intent.putExtra("tradeDesc", (String)datas.get("tradeDesc"));
				intent.putExtra("transAmt", (String)datas.get("transAmt"));
				intent.putExtra("transStat", (String)datas.get("transStat"));
				intent.putExtra("transStatDesc", (String)datas.get("transStatDesc"));
				intent.putExtra("disAmt", (String)datas.get("disAmt"));
				intent.putExtra("transDate", (String)datas.get("transDate"));
				intent.putExtra("transSeqId", (String)datas.get("transSeqId"));
			}catch (Exception e) {
			}
			intent.setClass(this, BarCodePayResultActivity.class);
			startActivity(intent);
			// Finishing here keeps back navigation from the result screen from returning to a used
			// code.
			finish();
		}
	}

	private void onUpdateResult(HashMap data){
		// Commits the pending choice only on success; on failure the pending fields stay as they
		// are and the displayed pay way is unchanged.
		if("S".equals(data.get("transStat"))){
			payId = pendingPayId;
			bankId = pendingBankId;
			payMethod = pendingPayMethod;
			showPayWay();
		}
		else{
			showAlertDialog(context, (String) data.get("respMsg"), "提示", 0, "确认");
		}

	}

	/**
	 * 处理绑卡查询结果
	 * @param data
	 */
	private void onBindCardsResult(HashMap data){
		// A reply missing either key is treated as a network or system failure rather than a
		// server refusal.
		if(!data.containsKey("transStat") || !data.containsKey("respMsg")){
			showAlertDialog(context, "网络或系统错误", "提示", 0, "确定");
		}
		else if("S".equals(data.get("transStat"))){
			// Empties the list in place, because the same list object is handed to the dialog.
			payWays.removeAll(payWays);
			try {
				JSONArray responseArray = new JSONArray((String)data.get("queryBindCardResults"));
				for(int i=0;i<responseArray.length();i++){
					JSONObject jsonObject = responseArray.getJSONObject(i);

					HashMap item = new HashMap();
					// A row with no bank, for example bankId "", is stored as "wallet", the same
					// key showPayWay uses for an empty bankId.
					item.put("bankId",jsonObject.getString("bankId")!=null
							&&jsonObject.getString("bankId").length()!=0?jsonObject.getString("bankId"):"wallet");

					item.put("payId",jsonObject.getString("payId"));
					item.put("payMethod",jsonObject.getString("payMethod"));

					payWays.add(item);

				}
			} catch (JSONException e) {
				// On a parse error the rows read so far are kept, and the add-card row and dialog
				// still follow.
				e.printStackTrace();
			}
			// The add-card row is appended last every time; onItemClick relies on it sitting at
			// index size-1.
			HashMap item = new HashMap();
			item.put("payMethod","添加新卡支付");
			payWays.add(item);
			showListDialog("更换支付方式", payWays, this, this);
		}
		else{
			showAlertDialog(context, (String) data.get("respMsg"), "提示", 0, "确定");
		}
	}


	/**服务器返回的条形码结果*/
	private void onTransCodeResult(HashMap data){
		if("S".equals(data.get("transStat"))){
			contentLayout.setVisibility(View.VISIBLE);
			transCode = (String) data.get("transCode");
			payId = (String) data.get("payId");
			bankId = (String) data.get("bankId");
			payMethod = (String) data.get("payMethod");
			codeText.setText(formatCode(transCode));
			showCode();
			showQrCode(transCode);
			showPayWay();

			// A TimerTask can be scheduled only once, so the tasks start on the first successful
			// reply only and later replies just redraw; refreshTask runs every 60 s and
			// statusPollTask every 5 s, each after an equal first delay.
			if(!codeShown){
				refreshTimer.schedule(refreshTask, 60000, 60000);
				pollTimer.schedule(statusPollTask, 5000, 5000);
			}
			codeShown = true;
		}
		else{
			showAlertDialog(context, (String) data.get("respMsg"), "提示", 0, "确认");
		}
	}

	/**
	 * Splits a code of 18 or more characters into three groups of four and a tail, joined by two
	 * spaces; for example 123456789012345678 becomes "1234  5678  9012  345678", while a shorter
	 * or null code gives an empty string.
	 */
	private String formatCode(String code){
		String s = "";
		if(code != null && code.length()>=18){
			s += code.substring(0, 4)+"  ";
			s += code.substring(4, 8)+"  ";
			s += code.substring(8, 12)+"  ";
			s += code.substring(12, code.length());
		}
		return s;
	}

	private void initViews(){
		backButton = (ImageView) findViewById(R.id.barcodepay_Back);
		barcodeImage = (ImageView) findViewById(R.id.barcodepay_barcodeImageView);
		inviteImage = (ImageView)findViewById(R.id.barcodepay_inviteImageView);
		codeText = (TextView) findViewById(R.id.barcodepay_code);
		exchangeLayout = (LinearLayout) findViewById(R.id.barcodepay_exchangepayway_linear);
		payWayImage = (ImageView) findViewById(R.id.barcodepay_paywayImg);
		payWayText = (TextView) findViewById(R.id.barcodepay_paywayTextview);
		contentLayout = (LinearLayout) findViewById(R.id.barcodepay_contentLinear);

		exchangeLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);

		// The tasks are only built here and are scheduled in onTransCodeResult; onDestroy calls
		// cancel on both, so this must run in onCreate.
		refreshTask = new RefreshTask(this);
		statusPollTask = new StatusPollTask(this);
	}

	final void queryScpResult(){
		String data[][] = new String[3][2];

		data[0][0] = "merId";
		data[0][1] = UserSession.getInstance().getMerId();

		data[1][0] = "usrMp";
		data[1][1] = UserSession.getInstance().getUsrMp();

		data[2][0] = "chkValue";
		// The check value is the upper-case MD5 hex of merId, usrMp and the session sign key
		// joined in that order; genTransCode signs the same way.
		data[2][1] = md5(data[0][1]+data[1][1]+UserSession.getInstance().getSignKey()).toUpperCase();

		String params = this.buildJsonParams(data);
		// Request code 104 routes the reply to onScpResult through onResponse.
		sendHttpRequest("queryScpResult", ApiConfig.SERVER_URL, params, "post", null, 104, 20000);
	}

	/**
	 * 请求生成付款码
	 */
	final void genTransCode(){
		String data[][] = new String[3][2];

		data[0][0] = "merId";
		data[0][1] = UserSession.getInstance().getMerId();

		data[1][0] = "usrMp";
		data[1][1] = UserSession.getInstance().getUsrMp();

		data[2][0] = "chkValue";
		data[2][1] = md5(data[0][1]+data[1][1]+UserSession.getInstance().getSignKey()).toUpperCase();

		String params = this.buildJsonParams(data);

		// Only the first load shows a blocking dialog; onResponse dismisses it whatever the
		// outcome.
		if(!codeShown){
			showProgressDialog("正在加载数据，请稍候", false);
		}
		sendHttpRequest("genScpTransCode", ApiConfig.SERVER_URL, params, "post", null, 102, 20000);

	}

	private void showPayWay(){
		payWayText.setText(payMethod);
		// A null or empty bankId falls back to the wallet icon.
		if(bankId != null && bankId.length() != 0)
			loadBankIcon(payWayImage,bankId);
		else
			loadBankIcon(payWayImage,"wallet");
	}
	
	private void showCode(){
		try {
			if(transCode != null && transCode.length() > 0){
				//显示条形码
				Bitmap bitmap = encodeBarcode(transCode,com.google.zxing.BarcodeFormat.CODE_128,(Integer)ScreenMetrics.getScreenInfo(this).get("screenWidth"),300);
				barcodeImage.setImageBitmap(bitmap);
			}

		} catch (com.google.zxing.WriterException e) {
			e.printStackTrace();
		}
	}

	private void updatePay(){
		String data[][] = new String[4][2];

		data[0][0] = "merId";
		data[0][1] = UserSession.getInstance().getMerId();

		data[1][0] = "usrMp";
		data[1][1] = UserSession.getInstance().getUsrMp();

		data[2][0] = "payId";
		// payId is read from the field, so onItemClick must set it before calling; the signature
		// covers merId, usrMp and payId.
		data[2][1] = payId;

		data[3][0] = "chkValue";
		data[3][1] = md5(data[0][1]+data[1][1]+data[2][1]+UserSession.getInstance().getSignKey()).toUpperCase();

		String params = this.buildJsonParams(data);
		showProgressDialog("正在提交数据，请稍候", false);
		sendHttpRequest("updateScp", ApiConfig.SERVER_URL, params, "post", null, 103, 20000);
	}

	private void queryBindCard(){
		String data[][] = new String[6][2];

		data[0][0] = "merId";
		data[0][1] = UserSession.getInstance().getMerId();

		data[1][0] = "usrMp";
		data[1][1] = UserSession.getInstance().getUsrMp();

		data[2][0] = "cardType";
		data[2][1] = "";

		data[3][0] = "isAcctBalPay";
		data[3][1] = "Y";

		data[4][0] = "isTbPay";
		data[4][1] = "N";

		data[5][0] = "chkValue";
		// The signed string joins merId, usrMp, cardType and isAcctBalPay with the sign key; with
		// cardType empty, that is merId + usrMp + "Y" + key.
		data[5][1] = md5(data[0][1]+data[1][1]+data[2][1]+data[3][1]+
				UserSession.getInstance().getSignKey()).toUpperCase();

		String params = this.buildJsonParams(data);
		showProgressDialog("正在获取数据，请稍候", false);
		sendHttpRequest("queryBindCard", ApiConfig.SERVER_URL, params, "post", null, 23, 20000);
	}


	@Override
	public void onResponse(HashMap response, int requestCode) {
		super.onResponse(response, requestCode);
		// Every reply dismisses any progress dialog before it is routed, even when its request
		// showed none.
		dismissProgressDialog();

		// Request codes not listed below are ignored.
		switch(requestCode){
		case 23://绑卡查询结果
			onBindCardsResult(response);
			break;
		case 102://返回的条形码结果
			onTransCodeResult(response);
			break;
		case 103://支付方式更新
			onUpdateResult(response);
			break;
		case 104://扫码结果
			onScpResult(response);
			break;

		}

	}	
	
	public void showQrCode(String contents) {
		try {
			// Null or empty content draws nothing and leaves the previous QR image.
			if (contents == null || "".equals(contents)||contents.length()<1) {
			} else {

				Hashtable<com.google.zxing.EncodeHintType, String> hints = new Hashtable<com.google.zxing.EncodeHintType, String>();
				hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "utf-8"); 

				com.google.zxing.common.BitMatrix bitMatrix = new com.google.zxing.qrcode.QRCodeWriter().encode(contents,
						com.google.zxing.BarcodeFormat.QR_CODE, 200, 200, hints);

				// The loop reads a 200 by 200 area, the size requested above; unlike
				// encodeBarcode, it sets every pixel, with unset modules as opaque white.
				int width = 200;
				int height = 200;
				int[] pixels = new int[width * height];
				/**
				 * 逐个像素生成图片，<br />
				 * 两个for循环是图片横列扫描的结果
				 */
				for (int y = 0; y < height; y++) {
					for (int x = 0; x < width; x++) {
						if (bitMatrix.get(x, y))
							pixels[y * width + x] = 0xff000000;
						else
							pixels[y * width + x] = 0xffffffff;
					}
				}


				/**
				 * 生成图片的格式，使用ARGB_8888
				 */
				Bitmap bitmap = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
				bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
				inviteImage.setImageBitmap(bitmap);
			}
		} catch (com.google.zxing.WriterException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.barcodepay_Back:
			finish();
			break;
		case R.id.barcodepay_exchangepayway_linear:
			queryBindCard();
			break;
		// This activity is also passed as the click listener for dialogs, so dialog ids arrive
		// here; any other id just dismisses the current dialog.
		case R.id.yiledcalculatordialog_img:
			dismissDialog();
			break;
		// Exchange inside a dialog closes it and queries the bound cards again to reopen the
		// pay-way list.
		case R.id.paypassworddialog_exchange:
			dismissDialog();
			queryBindCard();
			break;
		default:
			dismissDialog();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bar_code_pay);
		initViews();
		// initViews must run first, because the code reply uses the views and tasks it sets up.
		genTransCode();
	}	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling both each Timer and its task stops the background threads, so no poll or
		// refresh fires after the activity is gone.
		if(refreshTimer!=null){
			refreshRunning = false; 
			refreshTimer.cancel(); 
			refreshTask.cancel();
		}
		if(pollTimer!=null){
			pollRunning = false; 
			pollTimer.cancel(); 
			statusPollTask.cancel();
		}
	}


	/**
	 * 列表弹框的item点击事件处理
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		dismissDialog();
		// The last row is the add-card entry appended in onBindCardsResult; every other row stages
		// its values as pending and sends updateScp.
		if(position != payWays.size()-1){
			pendingPayId = (String) ((HashMap)payWays.get(position)).get("payId");
			pendingPayMethod = (String) ((HashMap)payWays.get(position)).get("payMethod");
			pendingBankId = (String) ((HashMap)payWays.get(position)).get("bankId");
			// payId is set now because updatePay signs and sends this field.
			payId = (String) ((HashMap)payWays.get(position)).get("payId");
			updatePay();
		}
		else{
			//添加新银行卡支付
			Intent intent = new Intent();
			intent.setClass(this, AddBankCardActivity.class);
			// The pay-way list is not refreshed here; opening the dialog again queries the bound
			// cards anew.
			startActivityForResult(intent, 12);
		}
	}
}
