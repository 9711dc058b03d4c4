/*
 * Tests the wallet home, HomeFragment2, from login onwards. The @Before step clears the fragment's
 * static instance by reflection, so each test starts as a new process. Within one test, later
 * logins reuse that instance. The cache test relies on this: it checks that the eye state and the
 * cached banner reply come back after a restart, and that a second login in the same process
 * rebuilds the banner pages rather than adding to them. Other tests check the first requests, each
 * shortcut's target and the prompts shown before paying.
 */
package com.syvivex.account;

import static com.syvivex.AppTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.syvivex.activity.*;
import com.syvivex.credit_card.CreditCardRepayment;
import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.red_packets.*;
import com.syvivex.standin.StandInServer;
import com.syvivex.swipcodewithcamera.SwipCodeWithCameraActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The wallet home (HomeFragment2) of a role "A" login, from the app's start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletHomeTest {

	/** Each start of the app is a new process: its wallet home singleton is made afresh. */
	@Before
	public void newProcess() throws Exception {
		// setAccessible lets the test write the field whatever its access; null makes the next
		// main screen build a new home.
		Field instance = HomeFragment2.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	static HomeFragment2 home(Activity main) {
		// Finds the home among the main screen's fragments; get() fails the test if there is none.
		return (HomeFragment2) main.getFragmentManager().getFragments().stream()
				.filter(f -> f instanceof HomeFragment2).findFirst().get();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Row i of a list as its adapter makes it. */
	public static View row(Activity a, int list, int i) {
		ListView view = a.findViewById(list);
		ListAdapter adapter = view.getAdapter();
		// Unwrapping a HeaderViewListAdapter makes i count data rows only, without the header
		// rows.
		adapter = adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
		return adapter.getView(i, null, view);
	}

	static int resId(Activity a, int id) {
		// Robolectric records the resource a drawable came from, which tells which icon an
		// ImageView shows.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The image a view shows once loaded from the stand-in (its /img/ pictures are 120x60). */
	public static boolean served(ImageView view) {
		// A width of 120 tells a picture served by the server apart from a placeholder or resource
		// drawable.
		return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 120;
	}

	@Test
	public void homeAsksAdsThenIndexAndShowsBannerAssetsMessagesProductsAndRedPacket() throws Exception {
		StandInServer server = freshServer();
		MainActivity main = logIn(WALLET_PHONE, WALLET_PASSWORD);
		StandInServer.Request ads = waitForRequest(server, "queryNewAdsPicture", 1);
		StandInServer.Request index = waitForRequest(server, "queryRfIndex", 1);
		// The ads request must be sent before the index request.
		assertTrue(server.requests().indexOf(ads) < server.requests().indexOf(index));
		assertEquals("0010320", index.reqData.get("gfPictureName"));
		// Total assets of 5000.00 is taken as the sign that the index reply is shown.
		waitUntil("the index reply", () -> text(main, R.id.wallete_totalassets).equals("5000.00"));
		assertEquals("21", text(main, R.id.homeTextViewMessageNum));
		assertEquals(R.drawable.home_messagedot_long, resId(main, R.id.homeTextViewMessageIcon));
		assertTrue(text(main, R.id.testMarqueeTextView).startsWith("重要通知： 系统升级通知       扫码付款享返现       理财周报第1期"));
		assertEquals("稳盈宝  30天", text(main, R.id.wallet_finacinglistitem_proname));
		// Only the prefix is checked, so the text after the minutes may differ.
		assertTrue(text(main, R.id.wallet_finacinglistitem_descrip).startsWith("1天02时30分"));
		assertEquals("便利店 第2期", text(main, R.id.crowdfundingItemTextViewName));
		assertEquals("8.00%+2.00%", text(main, R.id.crowdfundingItemTextViewNum3));
		waitUntil("the crowdfunding image", () -> served(main.findViewById(R.id.crowdfundingItemImageViewName)));
		assertEquals(View.VISIBLE, main.findViewById(R.id.redpacketImageViewMain).getVisibility());
		// The red packet dialog is the latest dialog shown; tapping its packet closes it and opens
		// the red packet list.
		Dialog red = ShadowDialog.getLatestDialog();
		assertTrue(red instanceof com.syvivex.view.RedPacketDialog && red.isShowing());
		red.findViewById(R.id.redPacketImageViewPacket).performClick();
		assertFalse(red.isShowing());
		assertEquals(RedpacketsList.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// two banner pages, images through Universal Image Loader, turning every 5 s; the first links to a page
		HomeFragment2 home = home(main);
		// adsViews, vp, adsPictures and currentPage are fields read directly from this package.
		assertEquals(2, home.adsViews.size());
		waitUntil("the banner image", () -> served((ImageView) home.vp.getChildAt(0)));
		home.vp.getChildAt(0).performClick();
		assertEquals(ApiConfig.BASE + "/page/community", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
		// The turn shows as the pager's first child becoming the second page's view.
		waitUntil("the banner to turn", () -> home.vp.getChildAt(0) == home.adsViews.get(1));
		home.vp.getChildAt(0).performClick();
		assertNull("the second page has no link", shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void eyeAndBannerCacheAreKeptForTheNextStart() throws Exception {
		freshServer();
		MainActivity main = logIn(WALLET_PHONE, WALLET_PASSWORD);
		waitUntil("the index reply", () -> text(main, R.id.wallete_totalassets).equals("5000.00"));
		click(main, R.id.homeImageViewEye);
		assertEquals("****", text(main, R.id.wallet_totalIncome));
		HomeFragment2 gone = home(main);

		// Calling the @Before step by hand stands for a restart: the old home, kept as gone, stops
		// being the singleton.
		newProcess();
		StandInServer server = freshServer();
		// The old home's page is noted now, so the later check can tell that it stopped turning.
		int page = gone.currentPage;
		MainActivity again = logIn(WALLET_PHONE, WALLET_PASSWORD);
		HomeFragment2 home = home(again);
		// the two pages come from the cached reply before any reply; its version then equals the server's: no rebuild
		assertEquals(2, home.adsPictures.size());
		View first = home.vp.getChildAt(0);
		waitForRequest(server, "queryRfIndex", 1);
		waitUntil("the index reply", () -> text(again, R.id.wallete_totalassets).equals("****"));
		// The same view object proves the page was not rebuilt when the reply arrived.
		assertSame(first, home.vp.getChildAt(0));
		assertEquals(ApiConfig.BASE + "/page/community", home.adsPictures.get(0).getUrl());
		// The closed eye icon shows the hidden state came back after the restart.
		assertEquals(R.drawable.icon_eyeclose, resId(again, R.id.homeImageViewEye));
		click(again, R.id.homeImageViewEye);
		assertEquals("86.40", text(again, R.id.wallet_totalIncome));

		// a new login in the same process shows the same home again: its pages are made anew, not added
		freshServer();
		// The same fragment object serves the new login.
		assertSame(home, home(logIn(WALLET_PHONE, WALLET_PASSWORD)));
		assertEquals(2, home.adsViews.size());
		// its banner turns again; the first start's home, whose screen is gone, turns no more
		int shown = home.currentPage;
		// Every poll also asserts that the old home's page is unchanged, so any tick of the old
		// banner fails the test at once.
		waitUntil("the banner to turn", () -> {
			assertEquals(page, gone.currentPage);
			return home.currentPage != shown;
		});
	}

	@Test
	public void eachShortcutOpensItsScreen() {
		freshServer();
		MainActivity main = logIn(WALLET_PHONE, WALLET_PASSWORD);
		waitUntil("the index reply", () -> text(main, R.id.wallete_totalassets).equals("5000.00"));
		// Each pair is the view to tap and the activity class its tap must start.
		Object[][] shortcuts = { { R.id.fragment_home_message, MessageActivity.class },
				{ R.id.homeRelativeLayoutMarquee, MessageActivity.class },
				{ R.id.wallet_accountinfoLinear, AccountRestActivity.class },
				{ R.id.wallet_accountinfoLinear_fukuan, BarCodePayActivity.class },
				{ R.id.wallet_accountinfoLinear_saoma, SwipCodeWithCameraActivity.class },
				{ R.id.fragment_home_mobilerechargeLinear, MobileRechargeActivity2.class },
				{ R.id.fragment_home_creditcardLinear, CreditCardRepayment.class },
				{ R.id.fragment_home_accountLinear, BillActivity.class }, { R.id.home_redpacket, MyRedpackets.class },
				{ R.id.redpacketImageViewMain, RedpacketsList.class }, { R.id.home_community_services, WebviewActivity.class },
				{ R.id.home_fresh_home, CommodityListActivity.class }, { R.id.home_consumption, ShowInstalmentsActivity.class },
				{ R.id.wallet_finacing_listitem_Linear, MyTreasureDetailActivity.class },
				{ R.id.wallet_finacinglistitem_Button, WalletFinacingBuyActivity.class },
				{ R.id.home_fragment_crodfunding, CrowdFundingDetailActivity.class },
				{ R.id.goods_pic1, CommodityDetailsActivity.class } };
		for (Object[] shortcut : shortcuts) {
			click(main, (Integer) shortcut[0]);
			// Each intent is taken off the queue, so each check sees only its own tap's start.
			assertEquals(((Class<?>) shortcut[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// This item shows a notice dialog instead of a screen, and the dialog closes by itself
		// while waitUntil runs the looper.
		click(main, R.id.home_weizhang);
		Dialog soon = ShadowDialog.getLatestDialog();
		assertTrue(soon.isShowing());
		waitUntil("the notice to close after 2 s", () -> !soon.isShowing());
		// The close button hides the whole marquee row.
		click(main, R.id.homeImageViewClose);
		assertEquals(View.GONE, main.findViewById(R.id.homeRelativeLayoutMarquee).getVisibility());
	}

	@Test
	public void payAsksForRealNameThenForTradePasswordFirst() {
		freshServer();
		// The new account has no real name, zero assets, no red packet and no notices.
		MainActivity main = logIn("13700000003", "new123");
		waitUntil("the index reply", () -> text(main, R.id.wallete_totalassets).equals("0.00"));
		assertEquals(View.GONE, main.findViewById(R.id.redpacketImageViewMain).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.homeRelativeLayoutMarquee).getVisibility());
		click(main, R.id.home_community_services);
		// Cancelling stays on the home, so the next tap on pay shows the same prompt, accepted
		// this time.
		assertEquals("该操作前必须先实名认证！", prompt("取消"));
		click(main, R.id.wallet_accountinfoLinear_fukuan);
		assertEquals("该操作前必须先实名认证！", prompt("去实名"));
		RealNameActivity realName = follow(main, RealNameActivity.class);
		type(realName, R.id.realNameEditTextName, "李四");
		type(realName, R.id.realNameEditTextId, "11010519491231002X");
		click(realName, R.id.realNameButton);
		// The real-name screen finishing is taken as the sign that its verification reply arrived.
		waitUntil("verified", realName::isFinishing);
		click(main, R.id.wallet_accountinfoLinear_fukuan);
		// Once the real name is set, pay asks for a trade password next.
		assertEquals("该操作前必须先设置交易密码！", prompt("去设置"));
		follow(main, SetTradePassWordActivity.class);
	}

	/** Answers the confirm dialog shown with the named button and returns its message. */
	private static String prompt(String button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The dialog puts 取消 on the positive button and the answer that goes on on the negative
		// one; the label assertion fails if they swap.
		int which = button.equals("取消") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
		assertEquals(button, dialog.getButton(which).getText().toString());
		dialog.getButton(which).performClick();
		// Idling lets the dismissal run before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// The shadow keeps the message after the dialog is dismissed.
		return shadowOf(dialog).getMessage().toString();
	}
}
