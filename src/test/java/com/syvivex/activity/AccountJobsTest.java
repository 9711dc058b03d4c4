/*
 * Drives the account flows end to end under Robolectric, each test starting from a fresh
 * StandInServer. A test builds or opens an activity, types and clicks through it, and waits for
 * the request the screen sends. It then checks that request's fields and its chkValue signature
 * and follows the started intent to the next screen. UserSession and the preference stores carry
 * state from screen to screen within a test, so the steps must keep their order: set the reported
 * app version before the launch or login it should change, and log in before opening main tabs.
 */
package com.syvivex.activity;

import static com.syvivex.AppTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvivex.account.HomeFragment;
import com.syvivex.account.HomeFragment2;
import com.syvivex.account.MarketingFragment;
import com.syvivex.account.MyInfoFragment;
import com.syvivex.account.SproutImpressionFragment;
import com.syvivex.data.RegionDao;
import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.session.UserSession;
import com.syvivex.standin.StandInServer;
import com.syvivex.utils.Application;
import com.syvivex.utils.PreferenceStore;

import framework.threeDes.ThreeDesUtil;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs from the app's start: launch, login, register, forgotten password, guide, main tabs, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@Test
	public void launchAsksTheVersionLoadsRegionsOnAFirstRunAndOpensLoginWithTheUpdate() {
		StandInServer server = freshServer();
		// With 0.9 reported, the reply's updateInfo holds isNeedUpdate "Y", which the guide intent
		// carries below.
		appVersion("0.9");
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		StandInServer.Request version = waitForRequest(server, "queryVersion", 1);
		// The signature covers merId, appPlatform and appVersion, concatenated in exactly that
		// order before the key.
		assertSigned(version, ApiConfig.SIGN_KEY, "merId", "appPlatform", "appVersion");
		assertEquals("0.9", version.reqData.get("appVersion"));
		// The launch screen starts its next activity only after a delay, so this polls instead of
		// checking at once.
		waitUntil("guide after 3 s", () -> shadowOf(launch).peekNextStartedActivity() != null);
		// The first run writes isNotFirst, so the second launch below goes to login instead of the
		// guide.
		assertTrue(new PreferenceStore(launch, "launch").getBoolean("isNotFirst", false));
		assertEquals(4, new RegionDao(Application.getInstance()).queryProvinces().size());
		assertTrue(launch.isFinishing());
		Intent first = shadowOf(launch).getNextStartedActivity();
		assertEquals(GuidePageActivity.class.getName(), first.getComponent().getClassName());
		assertEquals("Y", ((HashMap<?, ?>) first.getSerializableExtra("updateInfo")).get("isNeedUpdate"));

		// Same test, so isNotFirst is already true: this launch opens LoginActivity, which shows
		// the update dialog from the info it was handed.
		LaunchActivity again = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		waitUntil("login after 3 s", () -> shadowOf(again).peekNextStartedActivity() != null);
		LoginActivity login = follow(again, LoginActivity.class);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本更新", shadowOf(update).getTitle());
		assertEquals("新版本修复了若干问题", shadowOf(update).getMessage());
		// The positive button starts a view intent on the download page under ApiConfig.BASE.
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("browser", () -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(ApiConfig.BASE + "/page/download", shadowOf(login).getNextStartedActivity().getDataString());
	}

	@Test
	public void loginSendsTheEncryptedPasswordFillsAndSavesTheSessionAndOpensMain() throws Exception {
		StandInServer server = freshServer();
		LoginActivity login = open(LoginActivity.class, null);
		// A ten-digit phone keeps the button disabled even with a six-character password; the next
		// pair shows that a five-character password does the same with a valid phone.
		type(login, R.id.login_useridEdittext, "1380000000");
		type(login, R.id.login_passwordEdittext, "abc123");
		assertFalse(login.findViewById(R.id.login_loginbt).isEnabled());
		type(login, R.id.login_useridEdittext, WALLET_PHONE);
		type(login, R.id.login_passwordEdittext, "abc12");
		assertFalse(login.findViewById(R.id.login_loginbt).isEnabled());
		type(login, R.id.login_passwordEdittext, WALLET_PASSWORD);
		click(login, R.id.login_loginbt);
		waitUntil("main", () -> shadowOf(login).peekNextStartedActivity() != null);
		// The last recorded request is taken as the login request, and the cmdId check confirms
		// it.
		StandInServer.Request sent = server.requests().get(server.requests().size() - 1);
		assertEquals("cloudMerLogin", sent.cmdId);
		// loginPwd travels as Base64 of 3DES ciphertext; decoding with flags 0 and decrypting must
		// give back the plain password.
		assertEquals(WALLET_PASSWORD, new String(ThreeDesUtil.decrypt(Base64.decode(sent.reqData.get("loginPwd"), 0)), "UTF-8"));
		// The signed value is the encrypted loginPwd as sent, not the plain one.
		assertSigned(sent, ApiConfig.SIGN_KEY, "cloudMerId", "usrMp", "loginPwd", "appPlatform", "appVersion");
		follow(login, MainActivity.class);

		UserSession session = UserSession.getInstance();
		assertEquals("A", session.getRole());
		assertEquals(WALLET_PHONE, session.getUsrMp());
		assertTrue(session.isVerified() && session.isTransPwdSet());
		// user_info is JSON with merId stored under companyName and signKey under operatorId. It
		// is matched by substring, and the saved text is the assertion message, so a failure
		// prints it.
		String saved = new PreferenceStore(login, "userinfo").getString("user_info");
		assertTrue(saved, saved.contains("\"companyName\":\"" + session.getMerId() + "\"")
				&& saved.contains("\"operatorId\":\"" + session.getSignKey() + "\""));
		// A freshly opened login screen is prefilled with the last phone that logged in.
		assertEquals(WALLET_PHONE, text(open(LoginActivity.class, null), R.id.login_useridEdittext));
	}

	/** The rules login rests on: the stand-in's refusal shown as its respMsg, an empty phone never sent, a forced update. */
	@Test
	public void refusalsAreShownAndNothingIsSentForAnEmptyPhone() {
		StandInServer server = freshServer();
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.login_useridEdittext, WALLET_PHONE);
		type(login, R.id.login_passwordEdittext, "wrong99");
		click(login, R.id.login_loginbt);
		// latestMessage is null until a dialog is showing, so this waits for the refusal dialog
		// itself.
		waitUntil("refusal", () -> "登录密码错误".equals(latestMessage()));
		assertNull(shadowOf(login).peekNextStartedActivity());

		// Clearing the phone disables login, so no request can go out with an empty phone.
		type(login, R.id.login_useridEdittext, "");
		assertFalse(login.findViewById(R.id.login_loginbt).isEnabled());
		click(login, R.id.login_registerbt);
		RegisterActivity register = follow(login, RegisterActivity.class);
		click(register, R.id.register_sendcode);
		assertEquals("无效的手机号码", ShadowToast.getTextOfLatestToast());
		type(register, R.id.register_phone, WALLET_PHONE);
		click(register, R.id.register_sendcode);
		waitUntil("refusal", () -> "该手机号已注册".equals(latestMessage()));
		// Exactly one checkStatAndCode was sent, from the second click, so the click with an empty
		// phone sent nothing.
		assertEquals(1, server.requests().stream().filter(r -> r.cmdId.equals("checkStatAndCode")).count());

		// The login screen is still alive under register, and after the version drops the same
		// login gets a forced-update dialog in place of main.
		appVersion("0.9");
		type(login, R.id.login_useridEdittext, WALLET_PHONE);
		click(login, R.id.login_loginbt);
		waitUntil("forced update", () -> "马上升级".equals(
				ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString()));
		assertNull(shadowOf(login).peekNextStartedActivity());
	}

	@Test
	public void registerSendsTheCodeCountsDownAndSubmitsTheChosenTypes() {
		StandInServer server = freshServer();
		LoginActivity login = open(LoginActivity.class, null);
		click(login, R.id.login_registerbt);
		RegisterActivity register = follow(login, RegisterActivity.class);
		type(register, R.id.register_phone, "13700000009");
		click(register, R.id.register_sendcode);
		StandInServer.Request code = waitForRequest(server, "checkStatAndCode", 1);
		// Register asks for its code with operType "01"; the forgotten-password flow uses "03".
		assertEquals("01", code.reqData.get("operType"));
		assertSigned(code, ApiConfig.SIGN_KEY, "merId", "usrMp", "operType");
		// The countdown runs in the background, so its first label is awaited, and the button
		// stays unclickable while it runs.
		waitUntil("countdown", () -> "60秒后重发".equals(register.sendCodeButton.getText().toString()));
		assertFalse(register.sendCodeButton.isClickable());

		click(register, R.id.register_type);
		// pick(1) chooses the second row of the single-choice list the type field opens; the
		// subtype list depends on that choice.
		pick(1);
		click(register, R.id.register_subtype);
		pick(1);
		assertEquals("零售百货/便利店", register.typeText.getText() + "/" + register.subTypeText.getText());
		// Submit stays disabled until a code is typed.
		assertFalse(register.findViewById(R.id.register_submit).isEnabled());
		type(register, R.id.register_code, "123456");
		click(register, R.id.register_submit);
		StandInServer.Request sent = waitForRequest(server, "cloudMerRegister", 1);
		assertSigned(sent, ApiConfig.SIGN_KEY, "cloudMerId", "usrMp", "authCode", "merType", "merSubType");
		waitUntil("registered", register::isFinishing);
		assertEquals("注册成功，请通过忘记密码设置登录密码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void forgottenPasswordIsResetByCodeAndTheNewOneLogsIn() {
		StandInServer server = freshServer();
		LoginActivity login = open(LoginActivity.class, null);
		click(login, R.id.login_forgetpassword);
		ForgetPasswordActivity forget = follow(login, ForgetPasswordActivity.class);
		type(forget, R.id.forgetpassword_phone, "1390000000");
		assertFalse(forget.nextButton.isEnabled());
		type(forget, R.id.forgetpassword_phone, MERCHANT_PHONE);
		click(forget, R.id.forgetpassword_next);
		assertEquals("03", waitForRequest(server, "checkStatAndCode", 1).reqData.get("operType"));
		waitUntil("countdown", () -> "60秒后重发".equals(forget.resendCodeView.getText().toString()));
		assertEquals(View.GONE, forget.findViewById(R.id.forgetpassword_phoneLinear).getVisibility());
		type(forget, R.id.forgetpassword_code, "123456");
		type(forget, R.id.forgetpassword_password, "newpass1");
		click(forget, R.id.forgetpassword_submit);
		StandInServer.Request sent = waitForRequest(server, "resetLoginPwd", 1);
		assertSigned(sent, ApiConfig.SIGN_KEY, "cloudMerId", "usrMp", "authCode", "loginPwd");
		waitUntil("reset", forget::isFinishing);
		assertEquals("密码重置成功，请重新登录", ShadowToast.getTextOfLatestToast());
		logIn(MERCHANT_PHONE, "newpass1");
		assertEquals(MERCHANT_PHONE, UserSession.getInstance().getUsrMp());
	}

	@Test
	public void guidePagesMoveTheIndicatorAndStartLoginWithTheUpdate() {
		freshServer();
		appVersion("0.9");
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		waitUntil("guide after 3 s", () -> shadowOf(launch).peekNextStartedActivity() != null);
		GuidePageActivity guide = follow(launch, GuidePageActivity.class);
		LinearLayout dots = guide.findViewById(R.id.guide_indicator);
		// One indicator dot per guide page; paging to the last page turns its dot on and the first
		// dot off.
		assertEquals(3, dots.getChildCount());
		((ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(2);
		assertEquals(R.drawable.icon_circle_focus_on, shadowOf(((ImageView) dots.getChildAt(2)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.icon_circle_focus_off, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
		click(guide, R.id.guide_start);
		follow(guide, LoginActivity.class);
		assertTrue(guide.isFinishing());
		// The update info reaches login through the guide, so the update dialog appears here too.
		assertEquals("版本更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void mainTabsSwitchTheirFragmentsAndBackTwiceExits() {
		StandInServer server = freshServer();
		// The merchant account gets HomeFragment; the wallet account in the logout test gets
		// HomeFragment2.
		MainActivity main = logIn(MERCHANT_PHONE, MERCHANT_PASSWORD);
		assertEquals(HomeFragment.class, shown(main).getClass());
		waitForRequest(server, "queryNewMerIndex", 1);
		click(main, R.id.main_bill);
		assertEquals(SproutImpressionFragment.class, shown(main).getClass());
		waitForRequest(server, "queryShopImpress", 1);
		click(main, R.id.main_message);
		assertEquals(MarketingFragment.class, shown(main).getClass());
		waitForRequest(server, "querySellActivity", 1);
		click(main, R.id.main_wallet);
		assertEquals(HomeFragment.class, shown(main).getClass());
		// onNewIntent with tabIndex 3 selects the mine tab without a click.
		main.onNewIntent(new Intent(main, MainActivity.class).putExtra("tabIndex", 3));
		assertEquals(MyInfoFragment.class, shown(main).getClass());
		waitForRequest(server, "queryAccount", 1);

		// The first back press only shows the toast; only a second press finishes.
		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void logoutFromTheMineTabClearsTheSessionAndTheNextLoginOpensMainAgain() {
		StandInServer server = freshServer();
		MainActivity main = logIn(WALLET_PHONE, WALLET_PASSWORD);
		// Each tab shows its fragment and sends its own query, which is awaited before moving on.
		assertEquals(HomeFragment2.class, shown(main).getClass());
		click(main, R.id.main_mine);
		waitForRequest(server, "queryAccount", 1);
		waitUntil("account", () -> UserSession.getInstance().isLoggedIn());
		click(main, R.id.myInfoExit);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出当前账户？", shadowOf(confirm).getMessage());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("login", () -> shadowOf(main).peekNextStartedActivity() != null);
		// Logout clears usrMp and the logged-in flag, but the phone is still prefilled on the
		// login screen.
		assertNull(UserSession.getInstance().getUsrMp());
		assertFalse(UserSession.getInstance().isLoggedIn());
		assertTrue(main.isFinishing());
		LoginActivity login = follow(main, LoginActivity.class);
		assertEquals(WALLET_PHONE, text(login, R.id.login_useridEdittext));

		MainActivity again = logIn(WALLET_PHONE, WALLET_PASSWORD);
		assertEquals(HomeFragment2.class, shown(again).getClass());
		click(again, R.id.main_mine);
		assertEquals(MyInfoFragment.class, shown(again).getClass());
		assertTrue(shown(again).getView().isShown());
		// Count 2 means the second visit to the mine tab queried the account again.
		waitForRequest(server, "queryAccount", 2);
	}

	/** The visible fragment of the main screen. */
	private static Fragment shown(MainActivity main) {
		// The condition is always true; the call runs for what waitUntil does before it checks,
		// ahead of reading the fragment list.
		waitUntil("fragments", () -> true);
		Fragment visible = null;
		// Every fragment that is not hidden counts as shown. A second one fails the test, and null
		// comes back if all are hidden.
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (!f.isHidden()) {
				assertNull("two fragments shown", visible);
				visible = f;
			}
		}
		return visible;
	}

	private static void appVersion(String name) {
		Application app = Application.getInstance();
		// This sets versionName on the shadow package manager's stored package info, so later
		// reads of the app version get this name.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = name;
	}

	private static void pick(int position) {
		// The latest dialog's content view is taken to be its ListView, and the item click goes
		// through that view's shadow.
		ListView list = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		shadowOf(list).performItemClick(position);
	}

	private static String latestMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no dialog exists or it has been dismissed; otherwise the message as a string.
		return d == null || !d.isShowing() ? null : String.valueOf(shadowOf(d).getMessage());
	}

	private static String text(android.app.Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	/** chkValue is the upper-case MD5 of the named fields' values, in that order, then the key. */
	private static void assertSigned(StandInServer.Request r, String key, String... fields) {
		// Values are joined without separators, and a missing field appends "null". For example,
		// merId "M1", usrMp "138" and key "K" give the MD5 of "M1138K".
		StringBuilder s = new StringBuilder();
		for (String f : fields) {
			s.append(r.reqData.get(f));
		}
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.append(key).toString().getBytes("UTF-8"));
			// A positive BigInteger printed with %032X keeps leading zero bytes as "0" digits,
			// giving 32 upper-case hex characters.
			assertEquals(String.format("%032X", new BigInteger(1, d)), r.reqData.get("chkValue"));
		} catch (Exception e) {
			// The checked exceptions from the digest and the encoding become a test failure.
			throw new AssertionError(e);
		}
	}
}
