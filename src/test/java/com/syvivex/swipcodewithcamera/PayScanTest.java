/*
 * Drives scan pay from the wallet home. scanFromWalletHome renders a QR code into a camera preview
 * frame and hands it to the scanner. enterAmount builds on it to reach the amount screen for a
 * fixed merchant code and submit an amount. The tests then pay through PayJobsTest's dialog
 * helpers and follow the result screen, the out-of-balance and wrong-password alerts, and the
 * error screen for an unknown code.
 */
package com.syvivex.swipcodewithcamera;

import static com.syvivex.AppTest.*;
import static com.syvivex.activity.PayJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syvivex.activity.MainActivity;
import com.syvivex.activity.R;
import com.syvivex.activity.forgetTradePassWordActivity;
import com.syvivex.standin.StandInServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Scan pay: the camera reads a merchant's code, the user enters an amount and the trade password. */
@RunWith(RobolectricTestRunner.class)
public class PayScanTest {

	/** Logs in, opens the scanner from the wallet home and shows it a QR code; returns the screen it opens. */
	static SwipCodeWithCameraActivity scanFromWalletHome(String content) throws Exception {
		MainActivity main = logIn(WALLET_PHONE, WALLET_PASSWORD);
		click(main, R.id.wallet_accountinfoLinear_saoma);
		SwipCodeWithCameraActivity scanner = follow(main, SwipCodeWithCameraActivity.class);
		// a preview frame as the camera delivers it (NV21: the luminance plane first)
		Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The code is a square as tall as the preview, so every row of it lands inside the frame.
		BitMatrix qr = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size.height, size.height);
		// NV21 holds width × height luminance bytes and then half as many chroma bytes; a 640 ×
		// 480 preview gives 307200 + 153600 = 460800.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// 0x80 is the neutral chroma value; the luminance plane is overwritten below, so only the
		// colour bytes keep it.
		Arrays.fill(frame, (byte) 0x80);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Dark modules become 0 and everything else 0xff, including the columns right of
				// the code; the width check comes first, so qr.get is never asked for a column
				// outside the code.
				frame[y * size.width + x] = x < qr.getWidth() && qr.get(x, y) ? 0 : (byte) 0xff;
			}
		}
		// Delivers the frame to the preview callback the scanner registered, as the camera would.
		shadowOf(camera).invokePreviewCallback(frame);
		return scanner;
	}

	static SwipCodeWithMoneyInputActivity enterAmount(StandInServer server, String amount) throws Exception {
		SwipCodeWithMoneyInputActivity input = follow(scanFromWalletHome("SYVPAY700001"),
				SwipCodeWithMoneyInputActivity.class);
		assertEquals("SYVPAY700001", waitForRequest(server, "scanTrfQuery", 1).reqData.get("transCode"));
		// The amount is typed only after the payee name returned by scanTrfQuery is shown.
		waitUntil("payee", () -> text(input, R.id.swipcodewithmoneyinput_name).equals("悦来小馆"));
		type(input, R.id.swipcodewithmoneyinput_amountinput, amount);
		click(input, R.id.swipcodewithmoneyinput_okbt);
		return input;
	}

	@Test
	public void scanPayFromWalletHome() throws Exception {
		StandInServer server = freshServer();
		SwipCodeWithMoneyInputActivity input = enterAmount(server, "20");
		// The typed 20 is sent as 20.00.
		assertEquals("20.00", waitForRequest(server, "queryPayMethod", 1).reqData.get("transAmt"));
		enterPassword("123456");
		StandInServer.Request sent = waitForRequest(server, "scanTrfTrans", 1);
		// For 20 the wallet is used without the user choosing a pay way.
		assertEquals("wallet 20.00", sent.reqData.get("payId") + " " + sent.reqData.get("transAmt"));
		SwipCodeWithCameraPayResultDetail result = started(input, SwipCodeWithCameraPayResultDetail.class);
		assertEquals("20.00 悦来小馆 S", result.getIntent().getStringExtra("transAmt") + " "
				+ result.getIntent().getStringExtra("custShowName") + " " + result.getIntent().getStringExtra("payStat"));
		assertTrue(text(result, R.id.swipcodepayresult_detail).startsWith("交易金额：￥20.00\n收款方：悦来小馆"));
	}

	@Test
	public void overTheBalanceOffersAnotherCardAndAWrongPasswordTheForgottenOne() throws Exception {
		StandInServer server = freshServer();
		SwipCodeWithMoneyInputActivity input = enterAmount(server, "2000");
		// the wallet holds 1,280.50: the user switches the proposed card to the wallet all the same
		popup(R.id.paypassworddialog_exchange).performClick();
		pickPayWay(0);
		enterPassword("123456");
		assertEquals("wallet", waitForRequest(server, "scanTrfTrans", 1).reqData.get("payId"));
		// Confirming the balance alert asks for the bound cards again, which reopens the pay-way
		// choice.
		alert("余额不足").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForRequest(server, "queryBindCard", 2);
		pickPayWay(1);
		enterPassword("654321");
		assertEquals("P0001", waitForRequest(server, "scanTrfTrans", 2).reqData.get("payId"));
		// The negative button of the wrong-password alert starts the forgotten trade password
		// screen.
		alert("交易密码错误，请重新输入").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		started(input, forgetTradePassWordActivity.class);
	}

	@Test
	public void anUnknownCodeOpensTheErrorScreen() throws Exception {
		StandInServer server = freshServer();
		// An unknown code still leads to the amount screen, which sends scanTrfQuery and then
		// starts the error screen.
		SwipCodeWithCameraActivity scanner = scanFromWalletHome("HELLO-123");
		SwipCodeWithMoneyInputActivity input = follow(scanner, SwipCodeWithMoneyInputActivity.class);
		assertEquals("HELLO-123", waitForRequest(server, "scanTrfQuery", 1).reqData.get("transCode"));
		SwipeCodeErrorActivity error = started(input, SwipeCodeErrorActivity.class);
		assertEquals("无效的收款码", text(error, R.id.swipcodeerror_desc));
		click(error, R.id.swipcodeerror_okbt);
		// OK closes the error screen and the amount screen behind it.
		assertTrue(error.isFinishing() && input.isFinishing());
	}
}
