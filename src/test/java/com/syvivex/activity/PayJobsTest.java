/*
 * Drives the wallet's payment screens under Robolectric against a StandInServer, asserting both
 * what each screen shows and the request fields it sends. Each test first calls freshServer,
 * sometimes rewriting the seed text, then logs in and walks the screens with click and follow.
 * Steps that happen after a server reply are bridged with waitUntil, waitForRequest or started,
 * which waits for a recorded activity start before following it. The helpers popup, pickPayWay,
 * enterPassword, alert, openRecharge and scan are visible outside the class, and
 * ReadableScreensTest reuses openRecharge and popup. Pay dialogs are found through ShadowDialog's
 * latest dialog, so only the most recently shown dialog is ever queried.
 */
package com.syvivex.activity;

import static com.syvivex.AppTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.syvivex.standin.StandInServer;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Payments from the wallet home: bar code pay, mobile recharge, transfer between own cards, paying a pending bill. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

	/**
	 * The cast throws ClassCastException if the id names a view that is not a TextView, and a
	 * missing id gives a NullPointerException.
	 */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A view of the pay-way list or pay-password popup, once the screen shows it. */
	@SuppressWarnings("unchecked")
	public static <V extends View> V popup(int id) {
		// Polls until the newest dialog is showing and holds the id, because the pay popups open
		// only after a request and an older, closed dialog may still be the latest one.
		waitUntil("popup", () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(id) != null;
		});
		// Looks the dialog up again rather than keeping it from the lambda; the unchecked cast
		// lets callers assign any View type, and a wrong type fails only where they use it.
		return (V) ShadowDialog.getLatestDialog().findViewById(id);
	}

	public static void pickPayWay(int row) {
		AdapterView<?> list = popup(R.id.paymethodlistdialog_list);
		// Clicks by position with no row view; row 0 is the account balance and row 1 the first
		// bound card, which is why picking row 1 sends payId P0001 in the tests below.
		list.performItemClick(null, row, row);
	}

	/**
	 * Setting the text alone sends the payment request in the tests below; no confirm button is
	 * pressed after it.
	 */
	public static void enterPassword(String password) {
		((TextView) popup(R.id.paypassworddialog_password)).setText(password);
	}

	/** The alert or confirm dialog showing the message. */
	public static AlertDialog alert(String message) {
		waitUntil("alert " + message, () -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// String.valueOf turns a null message into "null" and a CharSequence into its text, so
			// equals never sees null and only the exact message matches.
			return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Logs in as the wallet user and opens mobile recharge from the wallet home, once its face values are shown. */
	public static MobileRechargeActivity2 openRecharge() {
		MainActivity main = logIn(WALLET_PHONE, WALLET_PASSWORD);
		click(main, R.id.fragment_home_mobilerechargeLinear);
		MobileRechargeActivity2 recharge = follow(main, MobileRechargeActivity2.class);
		AdapterView<?> grid = recharge.findViewById(R.id.mygridview);
		// Six face values mean the grid's data has arrived; noCardOffersAddingOne waits only for a
		// count above zero instead.
		waitUntil("face values", () -> grid.getAdapter().getCount() == 6);
		return recharge;
	}

	public static <T extends Activity> T started(Activity from, Class<T> expected) {
		// Unlike a plain follow, waits until a start is recorded, for screens opened later than
		// the click, such as the pay result opened after the scan.
		waitUntil(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
		return follow(from, expected);
	}

	/** What a scanner reads from the drawn code alone (transparent pixels show the white screen behind). */
	static String scan(ImageView view) throws Exception {
		// Assumes the ImageView holds a BitmapDrawable; any other drawable throws
		// ClassCastException.
		Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		for (int i = 0; i < px.length; i++) {
			// Pixels with alpha 0 become opaque white, so 0x00123456 turns white while 0xff000000
			// stays black; RGBLuminanceSource reads only the colour bits, so without this a
			// transparent pixel would count by whatever RGB it carries.
			px[i] = px[i] >>> 24 == 0 ? 0xffffffff : px[i];
		}
		// PURE_BARCODE tells ZXing the image holds nothing but the code; decode throws
		// NotFoundException when no code is found, failing the test.
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(),
				b.getHeight(), px))), Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
	}

	static BarCodePayActivity openBarCodePay(StandInServer server) {
		MainActivity main = logIn(WALLET_PHONE, WALLET_PASSWORD);
		// The home's ad-picture request is awaited before leaving it, because the pay result later
		// asserts that the banner taken from the wallet home is visible.
		waitForRequest(server, "queryNewAdsPicture", 1);
		click(main, R.id.wallet_accountinfoLinear_fukuan);
		BarCodePayActivity pay = follow(main, BarCodePayActivity.class);
		// The code text is filled after a request, so an empty text means the code is not shown
		// yet.
		waitUntil("pay code", () -> text(pay, R.id.barcodepay_code).length() > 0);
		return pay;
	}

	@Test
	public void barCodePayShowsTheCodeChangesPayWayAndOpensThePaidResult() throws Exception {
		StandInServer server = freshServer();
		BarCodePayActivity pay = openBarCodePay(server);
		// The shown code is grouped with spaces, while the QR image and the bar code must both
		// encode the same digits without them.
		String code = text(pay, R.id.barcodepay_code).replace(" ", "");
		assertEquals(code, scan(pay.findViewById(R.id.barcodepay_inviteImageView)));
		assertEquals(code, scan(pay.findViewById(R.id.barcodepay_barcodeImageView)));
		assertEquals("账户余额(￥1,280.50)", text(pay, R.id.barcodepay_paywayTextview));

		click(pay, R.id.barcodepay_exchangepayway_linear);
		pickPayWay(1);
		// Picking row 1 sends updateScp with that card's payId, and only after that does the label
		// change, so the request is checked first and the label awaited.
		assertEquals("P0001", waitForRequest(server, "updateScp", 1).reqData.get("payId"));
		waitUntil("card shown", () -> text(pay, R.id.barcodepay_paywayTextview).equals("工商银行(5678)"));

		// posScan acts as a merchant scanning the code for 20.00 and returns "S"; the pay screen
		// then sends queryScpResult and opens the result.
		assertEquals("S", server.posScan(code, "20.00"));
		waitForRequest(server, "queryScpResult", 1);
		BarCodePayResultActivity result = started(pay, BarCodePayResultActivity.class);
		assertEquals("20.00", text(result, R.id.barcodepayresult_result_status_amount));
		assertEquals("悦来小馆", text(result, R.id.barcodepayresult_payway));
		assertEquals("交易成功返现0.20元，点击查看", text(result, R.id.return_present_datail_text));
		assertEquals("banner from the wallet home", View.VISIBLE,
				result.findViewById(R.id.barcodepayresult__framelayout).getVisibility());
		click(result, R.id.return_present_datail_text);
		ReturnPresentDetailActivity detail = started(result, ReturnPresentDetailActivity.class);
		assertEquals("0.20", detail.getIntent().getStringExtra("disAmt"));
		click(result, R.id.return_present_text);
		follow(result, ReturnPresentActivity.class);
	}

	@Test
	public void barCodePayOverTheBalanceShowsTheFailure() throws Exception {
		StandInServer server = freshServer();
		BarCodePayActivity pay = openBarCodePay(server);
		// 2000.00 is more than the 1,280.50 balance shown on the pay screen, so the scan returns
		// "F" and the result shows the failure.
		assertEquals("F", server.posScan(text(pay, R.id.barcodepay_code).replace(" ", ""), "2000.00"));
		BarCodePayResultActivity result = started(pay, BarCodePayResultActivity.class);
		assertEquals("支付失败", text(result, R.id.barcodepayresult_result_status));
		assertEquals("余额不足", text(result, R.id.barcodepayresult_result_status_desc));
	}

	@Test
	public void aClosedPayResultStopsTurningItsBanner() throws Exception {
		String banner = "{ \"imageUrl\": \"/img/result1.png\", \"chickImageUrl\": \"\" }";
		// Appends a copy of the banner with '1' turned into '2', giving result2.png, so the result
		// screen has two banner pages it could turn.
		StandInServer server = freshServer(seed -> seed.replace(banner, banner + ", " + banner.replace('1', '2'))
				.replace("\"imageVersion\": \"3\"", "\"imageVersion\": \"4\"")); // a new version, so the wallet home loads it
		BarCodePayActivity pay = openBarCodePay(server);
		server.posScan(text(pay, R.id.barcodepay_code).replace(" ", ""), "20.00");
		BarCodePayResultActivity result = started(pay, BarCodePayResultActivity.class);
		// Ok finishes the result screen; currentPage is then read from that finished instance.
		click(result, R.id.barcodepayresult_result_ok);
		freshServer(); // the finished result screen is destroyed
		int page = result.currentPage;
		// Runs the main looper's due tasks every 50 ms for up to 5.5 s, stopping early if the page
		// changes, and the assertion below fails if it did.
		for (long end = System.currentTimeMillis() + 5500; System.currentTimeMillis() < end && result.currentPage == page;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals("banner turned after the screen closed", page, result.currentPage);
	}

	@Test
	public void aNumberMadeInvalidGreysTheFaceValues() throws Exception {
		freshServer();
		MobileRechargeActivity2 recharge = openRecharge();
		AdapterView<?> grid = recharge.findViewById(R.id.mygridview);
		// Typing this number into the phone field must grey the grid again.
		type(recharge, R.id.mobilerecharge__mobileinput, "12800000001");
		// getView with a null convert view builds a fresh cell, so its colour reflects the
		// adapter's current state rather than an already drawn child.
		TextView price = grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_price);
		assertEquals(recharge.getColor(R.color.creditcard_gray), price.getCurrentTextColor());
	}

	@Test
	public void mobileRechargeOfTheLoginPhone() throws Exception {
		StandInServer server = freshServer();
		MobileRechargeActivity2 recharge = openRecharge();
		// The first query carries the logged-in phone, so the number field starts from the login
		// account.
		assertEquals(WALLET_PHONE, waitForRequest(server, "queryPhoneRecharge", 1).reqData.get("phoneNum"));
		AdapterView<?> grid = recharge.findViewById(R.id.mygridview);
		assertEquals("(北京中国移动)", text(recharge, R.id.mobilerecharge_cardName));
		grid.performItemClick(null, 1, 1);
		// Picking cell 1 asks queryPayMethod with transAmt 19.96 before the password popup opens.
		assertEquals("19.96", waitForRequest(server, "queryPayMethod", 1).reqData.get("transAmt"));
		// the picked face value is the one shown selected
		TextView picked = grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_price);
		assertEquals(recharge.getResources().getColor(R.color.creditcard_white), picked.getCurrentTextColor());
		enterPassword("123456");
		StandInServer.Request sent = waitForRequest(server, "phoneRecharge", 1);
		assertEquals("RC20", sent.reqData.get("pdtId"));
		// No pay way was picked here, and the request carries payId "wallet".
		assertEquals("wallet", sent.reqData.get("payId"));
		MobileRechargeResultActivity result = started(recharge, MobileRechargeResultActivity.class);
		assertEquals("手机充值成功！", text(result, R.id.mobilerechargeresult_state));
		click(result, R.id.mobilerecharge_rechargeBt);
		assertTrue(result.isFinishing());
	}

	@Test
	public void transferBetweenOwnDebitCards() throws Exception {
		// Inserts a third card, P0003 with cardType D, right after the seed's card of type C, so
		// the debit-card list has a card other than the paying one.
		StandInServer server = freshServer(seed -> seed.replace("\"cardType\": \"C\", \"bankPhone\": \"13800000001\" }",
				"\"cardType\": \"C\", \"bankPhone\": \"13800000001\" }, { \"payId\": \"P0003\", \"bankId\": \"01050000\","
						+ " \"bankName\": \"建设银行\", \"cardId\": \"6227003333\", \"cardType\": \"D\" }"));
		MainActivity main = logIn(WALLET_PHONE, WALLET_PASSWORD);
		click(main, R.id.wallet_accountinfoLinear);
		AccountRestActivity rest = follow(main, AccountRestActivity.class);
		click(rest, R.id.accountRest_transfer);
		TransferPayActivity transfer = follow(rest, TransferPayActivity.class);
		View next = transfer.findViewById(R.id.transferpay_next);
		// The paying card defaults to the first bound card, P0001, as the outPayId checked below
		// confirms.
		waitUntil("paying card", () -> text(transfer, R.id.transferpay_outcard).equals("工商银行(5678)"));
		click(transfer, R.id.transferpay_incardLin);
		// Opening the receiving side queries cards of type D only; row 1 of that list is the added
		// card.
		assertEquals("D", waitForRequest(server, "queryBindCard", 1).reqData.get("cardType"));
		pickPayWay(1);
		assertEquals("建设银行(3333)", text(transfer, R.id.transferpay_incard));
		assertTrue("next waits for the amount", !next.isEnabled());
		type(transfer, R.id.transferpay_amount, "100");
		click(transfer, R.id.transferpay_next);
		TransferPayEnsureActivity ensure = follow(transfer, TransferPayEnsureActivity.class);
		// The ensure screen's ok button serves twice: here it asks for the password, and after the
		// result shows it returns to the home.
		click(ensure, R.id.transferpayensure_ok);
		enterPassword("123456");
		StandInServer.Request sent = waitForRequest(server, "cardTrfTrans", 1);
		// The typed 100 goes out formatted as 100.00, paid from P0001 into P0003.
		assertEquals("P0003 P0001 100.00", sent.reqData.get("inPayId") + " " + sent.reqData.get("outPayId") + " "
				+ sent.reqData.get("transAmt"));
		waitUntil("result", () -> text(ensure, R.id.transferpayensure_result).equals("转账成功"));
		click(ensure, R.id.transferpayensure_ok);
		follow(ensure, MainActivity.class);
	}

	@Test
	public void noCardOffersAddingOne() throws Exception {
		// The pattern runs from "cards": [ to the first ], emptying the first cards array of the
		// seed so the user has no bound card.
		freshServer(seed -> seed.replaceFirst("\"cards\": \\[[^\\]]*\\]", "\"cards\": []"));
		MainActivity main = logIn(WALLET_PHONE, WALLET_PASSWORD);
		click(main, R.id.wallet_accountinfoLinear);
		AccountRestActivity rest = follow(main, AccountRestActivity.class);
		click(rest, R.id.accountRest_transfer);
		TransferPayActivity transfer = follow(rest, TransferPayActivity.class);
		// The alert appears on opening the transfer screen, and its negative button is the one
		// that leads to adding a card.
		alert("该操作前必须先添加银行卡！").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		started(transfer, AddBankCardActivity.class);

		// The main activity is still live, so the recharge path is checked with the same login;
		// here the alert comes only once a face value is picked.
		click(main, R.id.fragment_home_mobilerechargeLinear);
		MobileRechargeActivity2 recharge = follow(main, MobileRechargeActivity2.class);
		AdapterView<?> grid = recharge.findViewById(R.id.mygridview);
		waitUntil("face values", () -> grid.getAdapter().getCount() > 0);
		grid.performItemClick(null, 0, 0);
		alert("该操作前必须先添加银行卡！").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		started(recharge, AddBankCardActivity.class);
	}

	@Test
	public void payingAPendingBillFromTheBillList() throws Exception {
		StandInServer server = freshServer();
		MainActivity main = logIn(WALLET_PHONE, WALLET_PASSWORD);
		click(main, R.id.fragment_home_accountLinear);
		BillActivity bills = follow(main, BillActivity.class);
		AdapterView<?> list = bills.findViewById(R.id.accountBookListView);
		// More than one row is needed because row 1 is the pending bill tapped below.
		waitUntil("bills", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		list.performItemClick(null, 1, 1);
		AccountBookDetailActivity detail = follow(bills, AccountBookDetailActivity.class);
		// The tapped bill's state is "I", the state for which the pay button must appear.
		assertEquals("I", detail.state);
		View payButton = detail.findViewById(R.id.accountBookDetailButton);
		waitUntil("pay button", () -> payButton.getVisibility() == View.VISIBLE);
		click(detail, R.id.accountBookDetailButton);
		// Paying asks queryPayMethod for the bill's 49.90 before the password popup shows.
		assertEquals("49.90", waitForRequest(server, "queryPayMethod", 1).reqData.get("transAmt"));
		// The popup's exchange button switches to the pay-way list, where row 1 picks card P0001.
		popup(R.id.paypassworddialog_exchange).performClick();
		pickPayWay(1);
		enterPassword("123456");
		StandInServer.Request sent = waitForRequest(server, "payBill", 1);
		assertEquals("P0001 " + detail.sysSeqId, sent.reqData.get("payId") + " " + sent.reqData.get("sysSeqId"));
		// A second bill-log query is the detail reloading after the payment, and the latest dialog
		// must close before the texts are read.
		waitForRequest(server, "queryCloudMerTransLog", 2);
		waitUntil("bill reloaded", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("交易成功！", text(detail, R.id.accountBookDetailTextViewSuccess));
		assertEquals("a paid bill offers no pay button", View.GONE, payButton.getVisibility());
	}
}
