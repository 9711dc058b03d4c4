package com.syvivex.activity;

import static com.syvivex.AppTest.WALLET_PASSWORD;
import static com.syvivex.AppTest.WALLET_PHONE;
import static com.syvivex.AppTest.click;
import static com.syvivex.AppTest.follow;
import static com.syvivex.AppTest.freshServer;
import static com.syvivex.AppTest.logIn;
import static com.syvivex.AppTest.open;
import static com.syvivex.AppTest.type;
import static com.syvivex.AppTest.waitForRequest;
import static com.syvivex.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvivex.session.UserSession;
import com.syvivex.standin.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Cards and security: my cards, releasing and adding a card, trade password, real name, security centre. */
@RunWith(RobolectricTestRunner.class)
public class CardSecurityTest {

	/** Seed user who is not yet verified and has no trade password. */
	private static final String NEW_PHONE = "13700000003";
	private static final String NEW_PASSWORD = "new123";

	/**
	 * Set anew in setUp for every test; the waitForRequest and request-count checks read it.
	 */
	private StandInServer server;
	/** The countdown tasks run on these threads; interrupting one ends its countdown at once instead of after 60 s. */
	private final List<Thread> countdowns = new ArrayList<Thread>();

	@Before
	public void setUp() {
		server = freshServer();
		// Each task gets a new started thread, recorded so that tearDown or a test can interrupt
		// it.
		ShadowPausedAsyncTask.overrideExecutor(r -> {
			Thread t = new Thread(r);
			countdowns.add(t);
			t.start();
		});
	}

	@After
	public void tearDown() {
		// Interrupting at the end keeps countdown threads from running on into the next test.
		countdowns.forEach(Thread::interrupt);
	}

	@Test
	public void myCardsListsBoundCardsAndOpensTheirScreens() {
		MyCardActivity cards = myCards(wallet(), 3);
		ListView list = cards.findViewById(R.id.myCardListView);
		View icbc = list.getChildAt(0);
		// Row 0 shows the bank name and the last four digits, with a logo drawable named after the
		// bankId.
		assertEquals("工商银行", text(icbc, R.id.myCardTextViewBankNameItem));
		assertEquals("尾号5678", text(icbc, R.id.myCardTextViewUserInfoItem));
		assertEquals(R.drawable.logo01020000bank, shadowOf(((ImageView) icbc.findViewById(R.id.myCardImageViewBankItem))
				.getDrawable()).getCreatedFromResId());
		assertEquals("招商银行", text(list.getChildAt(1), R.id.myCardTextViewBankNameItem));

		// Row 2 is the add row and opens AddBankCardActivity. It is followed before the next
		// click, so the queue then holds only the limits intent.
		list.performItemClick(list.getChildAt(2), 2, 0);
		follow(cards, AddBankCardActivity.class);
		list.performItemClick(icbc, 0, 0);
		Intent limits = shadowOf(cards).peekNextStartedActivity();
		// The limits screen receives bankId, the bank name with its last four digits, the holder
		// name and payId as extras.
		assertEquals("01020000", limits.getStringExtra("bankId"));
		assertEquals("工商银行(5678)", limits.getStringExtra("bankName"));
		assertEquals("张三", limits.getStringExtra("userName"));
		assertEquals("P0001", limits.getStringExtra("payId"));
		assertEquals("工商银行(5678)", text(follow(cards, LimitsExplainActivity.class), R.id.limitsExplainTextViewCardInfo));
	}

	@Test
	public void releasingACardAfterAWrongPasswordAndItsReset() {
		MyCardActivity cards = myCards(wallet(), 3);
		ListView list = cards.findViewById(R.id.myCardListView);
		list.performItemClick(list.getChildAt(0), 0, 0);
		LimitsExplainActivity limits = follow(cards, LimitsExplainActivity.class);
		click(limits, R.id.limitsExplainButtonRelease);
		ReleaseBoundActivity release = follow(limits, ReleaseBoundActivity.class);

		// A six-digit entry into the password view acts without a button press, and a wrong one
		// brings up an alert.
		type(release, R.id.releaseBoundPassWordInputView, "654321");
		AlertDialog wrong = alert();
		assertEquals("交易密码错误，请重新输入", message(wrong));
		// The negative button of this alert leads to the reset screen
		// (forgetTradePassWordActivity), titled for resetting.
		press(wrong, DialogInterface.BUTTON_NEGATIVE);
		forgetTradePassWordActivity forget = follow(release, forgetTradePassWordActivity.class);
		assertEquals("重设交易密码", text(forget, R.id.setTradePasswordTextViewTitle));
		setTradePassword(forget, WALLET_PHONE, "654321", "654321");
		click(forget, R.id.setTradePasswordButtonNext);
		assertTrue(forget.isFinishing());

		// After the reset, the same six digits bring up the unbind confirmation instead of the
		// error.
		type(release, R.id.releaseBoundPassWordInputView, "654321");
		AlertDialog confirm = alert();
		assertEquals("确认要解绑这张银行卡？", message(confirm));
		press(confirm, DialogInterface.BUTTON_POSITIVE);
		// The unbind request identifies the card by its payId from the list.
		assertEquals("P0001", waitForRequest(server, "deleteBindCard", 1).reqData.get("payId"));
		waitUntil("unbound", () -> release.findViewById(R.id.releaseBoundLinearLayoutSuccess).getVisibility() == View.VISIBLE);
		click(release, R.id.releaseBoundButton);
		assertTrue(release.isFinishing());
		// The finished release screen starts a new card list, which now holds one card plus the
		// add row.
		MyCardActivity after = follow(release, MyCardActivity.class);
		ListView left = after.findViewById(R.id.myCardListView);
		waitUntil("card list", () -> left.getChildCount() == 2);
		assertEquals("招商银行", text(left.getChildAt(0), R.id.myCardTextViewBankNameItem));
	}

	@Test
	public void addingACreditCardWithItsSmsCode() {
		MyCardActivity cards = myCards(wallet(), 3);
		ListView list = cards.findViewById(R.id.myCardListView);
		list.performItemClick(list.getChildAt(2), 2, 0);
		AddBankCardActivity add = follow(cards, AddBankCardActivity.class);
		UserSession.getInstance().setVerified(false); // so that the bind's marking shows

		type(add, R.id.addBankCardPassWordInputView, "123456");
		waitUntil("step 2", () -> add.findViewById(R.id.addBankCardLinearLayoutStep2).getVisibility() == View.VISIBLE);
		// Step 2 fills the holder's name and masked id number from the session of the verified
		// user.
		assertEquals("张三", text(add, R.id.addBankCardEditTextCardHolder));
		assertEquals("110***********002X", text(add, R.id.addBankCardEditTextCardHolderId));
		click(add, R.id.addBankCardTextViewProtocol);
		assertTrue(follow(add, WebviewActivity.class).getIntent().getStringExtra("url").endsWith("/page/protocol"));

		// a card already bound is refused with a plain alert that leaves the screen open
		enterCard(add, "6222020200112345678");
		waitUntil("debit card", () -> "工商银行".equals(text(add, R.id.addBankCardEditTextCarType)));
		// A debit card hides the cvv2 row; a credit card shows it.
		assertEquals(View.GONE, add.findViewById(R.id.addBankCardcvv2Linear).getVisibility());
		type(add, R.id.addBankCardEditTextTel, "13800000001");
		type(add, R.id.addBankCardEditTextCardHolderId, "110105194912310021"); // a number typed over the shown one is checked
		click(add, R.id.addBankCardButton);
		assertEquals("身份证号码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
		type(add, R.id.addBankCardEditTextCardHolderId, "11010519491231002X");
		click(add, R.id.addBankCardButton);
		AlertDialog refused = alert();
		assertEquals("该银行卡已绑定", message(refused));
		press(refused, DialogInterface.BUTTON_POSITIVE);
		assertNull(shadowOf(add).getNextStartedActivity());
		assertFalse(add.isFinishing());

		enterCard(add, "6258040011112222");
		waitUntil("credit card", () -> add.findViewById(R.id.addBankCardcvv2Linear).getVisibility() == View.VISIBLE);
		assertEquals("招商银行", text(add, R.id.addBankCardEditTextCarType));
		type(add, R.id.addBankCardEditTextDateLimit, "1228");
		type(add, R.id.addBankCardEditTextcvv2, "12");
		click(add, R.id.addBankCardButton);
		// A two-digit cvv2 is refused locally with a toast, before any request.
		assertEquals("请输入卡背面三位cvv2", ShadowToast.getTextOfLatestToast());
		type(add, R.id.addBankCardEditTextcvv2, "123");
		click(add, R.id.addBankCardButton);
		// Count 2 because the refused debit card sent the first checkCardIsBind.
		StandInServer.Request check = waitForRequest(server, "checkCardIsBind", 2);
		assertEquals("6258040011112222", check.reqData.get("cardId"));
		assertEquals("123", check.reqData.get("cvv2"));
		waitUntil("step 3", () -> add.findViewById(R.id.addBankCardLinearLayoutStep3).getVisibility() == View.VISIBLE);
		// Only the suffix is checked, since the seconds count down.
		waitUntil("countdown", () -> text(add, R.id.addBankCardTextViewSend).endsWith("秒后重发"));

		type(add, R.id.addBankCardEditTextVerificationCode, "123456");
		click(add, R.id.addBankCardButton);
		waitUntil("step 4", () -> add.findViewById(R.id.addBankCardLinearLayoutStep4).getVisibility() == View.VISIBLE);
		assertTrue(UserSession.getInstance().isVerified());
		click(add, R.id.addBankCardButton);
		// Finishing after step 4 sets result code 13, which the calling screen can receive.
		assertEquals(13, shadowOf(add).getResultCode());
		assertTrue(add.isFinishing());
		// Every log line is scanned to make sure the full card number was never written.
		assertFalse("card number logged", ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("6258040011112222")));
	}

	@Test
	public void aUserWithoutARealNameAddsACardWithTheIdNumberTyped() {
		logIn(NEW_PHONE, NEW_PASSWORD);
		// The trade password is set first so that the add-card screen accepts a password entry.
		setTradePassword(open(SetTradePassWordActivity.class, null), NEW_PHONE, "112233", "112233");
		AddBankCardActivity add = open(AddBankCardActivity.class, null);
		type(add, R.id.addBankCardPassWordInputView, "112233");
		waitUntil("step 2", () -> add.findViewById(R.id.addBankCardLinearLayoutStep2).getVisibility() == View.VISIBLE);
		type(add, R.id.addBankCardEditTextCardHolder, "王小明");
		type(add, R.id.addBankCardEditTextCardHolderId, "110105199003071238");
		enterCard(add, "6222020200112345678");
		waitUntil("debit card", () -> "工商银行".equals(text(add, R.id.addBankCardEditTextCarType)));
		type(add, R.id.addBankCardEditTextTel, NEW_PHONE);
		click(add, R.id.addBankCardButton);
		// The rejected id differs only in its last digit, and only the corrected one leads to
		// checkCardIsBind, counted once.
		assertEquals("身份证号码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
		type(add, R.id.addBankCardEditTextCardHolderId, "110105199003071239");
		click(add, R.id.addBankCardButton);
		waitForRequest(server, "checkCardIsBind", 1);
	}

	@Test
	public void settingTheTradePasswordFromTheSecurityCentre() {
		MainActivity main = logIn(NEW_PHONE, NEW_PASSWORD);
		MyCountSafeActivity safe = securityCentre(main);
		assertEquals("未认证", text(safe, R.id.myCountSafeTextViewRealName));
		assertEquals("未设置", text(safe, R.id.myCountSafeTextViewTradePassword));
		// With no trade password, this row opens the set screen; once one is set it opens the
		// reset screen, as checked at the end.
		click(safe, R.id.myCountSafeLinearLayoutTradePassword);
		SetTradePassWordActivity set = follow(safe, SetTradePassWordActivity.class);
		setTradePassword(set, NEW_PHONE, "112233", "112233");
		assertTrue(UserSession.getInstance().isTransPwdSet());
		click(set, R.id.setTradePasswordButtonNext);
		assertTrue(set.isFinishing());

		MyCountSafeActivity again = securityCentre(main);
		assertEquals("已设置", text(again, R.id.myCountSafeTextViewTradePassword));
		click(again, R.id.myCountSafeLinearLayoutTradePassword);
		follow(again, forgetTradePassWordActivity.class);
	}

	@Test
	public void realNameFromTheAddCardPrompt() {
		// NEW_PHONE has no cards, so the one row is the add row.
		MyCardActivity cards = myCards(logIn(NEW_PHONE, NEW_PASSWORD), 1);
		ListView list = cards.findViewById(R.id.myCardListView);
		list.performItemClick(list.getChildAt(0), 0, 0);
		AlertDialog prompt = alert();
		assertEquals("该操作前必须先实名认证！", message(prompt));
		// Here the negative button is the one that goes on to RealNameActivity.
		press(prompt, DialogInterface.BUTTON_NEGATIVE);
		RealNameActivity realName = follow(cards, RealNameActivity.class);
		type(realName, R.id.realNameEditTextName, "王小明");
		type(realName, R.id.realNameEditTextId, "110105199003071239");
		click(realName, R.id.realNameButton);
		assertEquals("王小明", waitForRequest(server, "checkCertId", 1).reqData.get("usrName"));
		waitUntil("verified", realName::isFinishing);
		// Success marks the session verified and stores the certId that was sent.
		assertTrue(UserSession.getInstance().isVerified());
		assertEquals("110105199003071239", UserSession.getInstance().getCertId());

		list.performItemClick(list.getChildAt(0), 0, 0);
		// Real name is checked before the trade password: once verified, the prompt moves on to
		// the password.
		assertEquals("该操作前必须先设置交易密码！", message(alert()));
	}

	@Test
	public void securityCentreOfAVerifiedUser() {
		MyCountSafeActivity safe = securityCentre(wallet());
		assertEquals("已认证", text(safe, R.id.myCountSafeTextViewRealName));
		assertEquals("已设置", text(safe, R.id.myCountSafeTextViewTradePassword));
		click(safe, R.id.myCountSafeLinearLayoutRealName);
		// For a verified user the real-name row starts nothing.
		assertNull(shadowOf(safe).getNextStartedActivity());
		click(safe, R.id.myCountSafeLinearLayoutPatternLock);
		PatternLockActivity lock = follow(safe, PatternLockActivity.class);
		click(lock, R.id.patternLockClose);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void idNumberWithAWrongCheckDigitIsRefused() {
		logIn(NEW_PHONE, NEW_PASSWORD);
		RealNameActivity realName = open(RealNameActivity.class, null);
		type(realName, R.id.realNameEditTextName, "王小明");
		type(realName, R.id.realNameEditTextId, "110105199003071238");
		click(realName, R.id.realNameButton);
		assertEquals("身份证号码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
		type(realName, R.id.realNameEditTextId, "11010519491231002x");
		click(realName, R.id.realNameButton);
		// A lower-case x is accepted and sent upper-cased; the count of one shows the refused id
		// sent nothing.
		assertEquals("11010519491231002X", waitForRequest(server, "checkCertId", 1).reqData.get("certId"));
		assertEquals(1, server.requests().stream().filter(r -> r.cmdId.equals("checkCertId")).count());
	}

	@Test
	public void tradePasswordsThatDifferAreRefused() {
		logIn(NEW_PHONE, NEW_PASSWORD);
		SetTradePassWordActivity set = open(SetTradePassWordActivity.class, null);
		toPasswordStep(set, NEW_PHONE);
		type(set, R.id.setTradePasswordEditTextPassWord, "112233");
		type(set, R.id.setTradePassWordEditTextRePassWord, "112234");
		type(set, R.id.setTradePasswordEditTextOriginalPhoneVerificationCode, "123456");
		click(set, R.id.setTradePasswordButtonNext);
		assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
		// Mismatched entries are refused locally, so no setTransPwd request goes out.
		assertFalse(server.requests().stream().anyMatch(r -> r.cmdId.equals("setTransPwd")));
	}

	@Test
	public void resendIsDisabledDuringTheCountdownAndEnabledAfterIt() {
		logIn(NEW_PHONE, NEW_PASSWORD);
		SetTradePassWordActivity set = open(SetTradePassWordActivity.class, null);
		toPasswordStep(set, NEW_PHONE);
		TextView resend = set.findViewById(R.id.setTradePasswordTextViewSend);
		waitUntil("countdown", () -> resend.getText().toString().endsWith("秒后重发"));
		assertFalse(resend.isClickable());
		resend.performClick();
		// The click during the countdown sent nothing: the one request came from toPasswordStep.
		assertEquals(1, server.requests().stream().filter(r -> r.cmdId.equals("checkStatAndCode")).count());

		// Interrupting the countdown threads ends the countdown at once, after which the button
		// reads resend and is clickable again.
		countdowns.forEach(Thread::interrupt);
		waitUntil("countdown over", resend::isClickable);
		assertEquals("重发验证码", resend.getText().toString());
		resend.performClick();
		waitForRequest(server, "checkStatAndCode", 2);
	}

	// ---- steps

	private static MainActivity wallet() {
		return logIn(WALLET_PHONE, WALLET_PASSWORD);
	}

	/** Mine tab → my cards, with its list loaded. */
	private MyCardActivity myCards(MainActivity main, int rows) {
		click(main, R.id.main_mine);
		// The mine fragment builds its views later, so the card row is awaited before clicking it.
		waitUntil("mine tab", () -> main.findViewById(R.id.myInfoLinearLayoutMyCard) != null);
		click(main, R.id.myInfoLinearLayoutMyCard);
		MyCardActivity cards = follow(main, MyCardActivity.class);
		waitForRequest(server, "queryBindCard", 1);
		ListView list = cards.findViewById(R.id.myCardListView);
		// rows counts the add row too: three for the wallet user, one for NEW_PHONE.
		waitUntil("card list", () -> list.getChildCount() == rows);
		return cards;
	}

	private static MyCountSafeActivity securityCentre(MainActivity main) {
		click(main, R.id.main_mine);
		// Clicking the tab again lets a test come back to the security centre from the same main
		// screen.
		waitUntil("mine tab", () -> main.findViewById(R.id.myInfoLinearLayoutSafe) != null);
		click(main, R.id.myInfoLinearLayoutSafe);
		return follow(main, MyCountSafeActivity.class);
	}

	private static void enterCard(AddBankCardActivity add, String number) {
		View card = add.findViewById(R.id.addBankCardEditTextCardNum);
		// Focus goes into the card field and then moves to the phone field; the tests wait for the
		// bank name and cvv2 row after this.
		card.requestFocus();
		type(add, R.id.addBankCardEditTextCardNum, number);
		add.findViewById(R.id.addBankCardEditTextTel).requestFocus();
	}

	/** Step 0 of the trade-password screen: the registered phone, which sends the SMS code. */
	private void toPasswordStep(SetTradePassWordActivity set, String phone) {
		// Step 0 takes the registered phone; pressing next sends the SMS code and shows the
		// password fields.
		type(set, R.id.setTradePasswordEditTextOriginalPhone, phone);
		click(set, R.id.setTradePasswordButtonNext);
		waitUntil("password step",
				() -> set.findViewById(R.id.setTradePasswordLinearLayoutNewPhone).getVisibility() == View.VISIBLE);
	}

	private void setTradePassword(SetTradePassWordActivity set, String phone, String password, String again) {
		toPasswordStep(set, phone);
		type(set, R.id.setTradePasswordEditTextPassWord, password);
		type(set, R.id.setTradePassWordEditTextRePassWord, again);
		type(set, R.id.setTradePasswordEditTextOriginalPhoneVerificationCode, "123456");
		click(set, R.id.setTradePasswordButtonNext);
		// The attention panel shows that the password was accepted, not merely submitted.
		waitUntil("password set",
				() -> set.findViewById(R.id.setTradePasswordLinearLayoutAttention).getVisibility() == View.VISIBLE);
	}

	/** The alert or confirm dialog shown now (not the progress dialog), once it is up. */
	private static AlertDialog alert() {
		waitUntil("a dialog", () -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// ProgressDialog extends AlertDialog, so it is skipped in case the loading dialog is
			// the latest one.
			return d != null && d.isShowing() && !(d instanceof ProgressDialog);
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a dialog button; its click reaches the screen through the main looper. */
	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Waits until the dialog has closed, so the screen's reaction to the click has taken
		// place.
		waitUntil("dialog closed", () -> !dialog.isShowing());
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The overload for list rows searches only within the row, so equal ids in other rows are not
	 * picked up.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
