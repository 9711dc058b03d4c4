package com.syvivex.account;

import static com.syvivex.AppTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvivex.activity.*;
import com.syvivex.butler.MhButlerActivity;
import com.syvivex.credit_card.CreditCardRepayment;
import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.red_packets.MyRedpackets;
import com.syvivex.red_packets.RedpacketsList;
import com.syvivex.standin.StandInServer;
import com.syvivex.swipcodewithcamera.SwipCodeWithCameraActivity;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;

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
		Field instance = HomeFragment2.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	static HomeFragment2 home(Activity main) {
		return (HomeFragment2) main.getFragmentManager().getFragments().stream()
				.filter(f -> f instanceof HomeFragment2).findFirst().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int resId(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The image a view shows once loaded from the stand-in (its /img/ pictures are 120x60). */
	static boolean served(ImageView view) {
		Drawable d = view.getDrawable();
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 120;
	}

	@Test
	public void homeAsksAdsThenIndexAndShowsBannerAssetsMessagesProductsAndRedPacket() throws Exception {
		StandInServer server = freshServer();
		MainActivity main = logIn(WALLET_PHONE, WALLET_PASSWORD);
		StandInServer.Request ads = waitForRequest(server, "queryNewAdsPicture", 1);
		assertEquals("320", ads.reqData.get("imageWidth"));
		StandInServer.Request index = waitForRequest(server, "queryRfIndex", 1);
		assertTrue(server.requests().indexOf(ads) < server.requests().indexOf(index));
		assertEquals("0010320", index.reqData.get("gfPictureName"));
		assertEquals(md5("600001" + WALLET_PHONE + "0010320A1B2C3D4E5F60718"), index.reqData.get("chkValue"));
		waitUntil("the index reply", () -> text(main, R.id.wallete_totalassets).equals("5000.00"));
		assertEquals("86.40", text(main, R.id.wallet_totalIncome));
		assertEquals("21", text(main, R.id.homeTextViewMessageNum));
		assertEquals(View.VISIBLE, main.findViewById(R.id.homeRelativieLayoutMessage).getVisibility());
		assertEquals(R.drawable.home_messagedot_long, resId(main, R.id.homeTextViewMessageIcon));
		String marquee = text(main, R.id.testMarqueeTextView);
		assertTrue(marquee, marquee.startsWith("重要通知： 系统升级通知       扫码付款享返现       理财周报第1期"));
		assertTrue(marquee.endsWith("       理财周报第19期"));
		assertEquals("稳盈宝  30天", text(main, R.id.wallet_finacinglistitem_proname));
		assertEquals("5.20%", text(main, R.id.wallet_finacinglistitem_yield));
		assertEquals("立即抢购", text(main, R.id.wallet_finacinglistitem_Button));
		assertTrue(text(main, R.id.wallet_finacinglistitem_descrip).startsWith("1天02时30分"));
		assertEquals("便利店 第2期", text(main, R.id.crowdfundingItemTextViewName));
		assertEquals("8.00%+2.00%", text(main, R.id.crowdfundingItemTextViewNum3));
		assertEquals("≤90天", text(main, R.id.crowdfundingItemTextViewDays));
		assertEquals(75, ((ProgressBar) main.findViewById(R.id.crowdfundingItem_progressBar1)).getProgress());
		waitUntil("the crowdfunding image", () -> served(main.findViewById(R.id.crowdfundingItemImageViewName)));
		assertEquals(View.VISIBLE, main.findViewById(R.id.redpacketImageViewMain).getVisibility());
		Dialog red = ShadowDialog.getLatestDialog();
		assertTrue(red instanceof com.syvivex.view.RedPacketDialog && red.isShowing());
		red.findViewById(R.id.redPacketImageViewPacket).performClick();
		assertFalse(red.isShowing());
		assertEquals(RedpacketsList.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// two banner pages, images through Universal Image Loader, turning every 5 s; the first links to a page
		HomeFragment2 home = home(main);
		assertEquals(2, home.adsViews.size());
		assertEquals(2, ((android.view.ViewGroup) main.findViewById(R.id.jinducircelLinear)).getChildCount());
		waitUntil("the banner image", () -> served((ImageView) home.vp.getChildAt(0)));
		home.vp.getChildAt(0).performClick();
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(ApiConfig.BASE + "/page/community", page.getStringExtra("url"));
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
		assertEquals("****", text(main, R.id.wallete_totalassets));
		assertEquals("****", text(main, R.id.wallet_totalIncome));

		newProcess();
		StandInServer server = freshServer();
		MainActivity again = logIn(WALLET_PHONE, WALLET_PASSWORD);
		HomeFragment2 home = home(again);
		// the two pages come from the cached reply before any reply; its version then equals the server's: no rebuild
		assertEquals(2, home.adsPictures.size());
		View first = home.vp.getChildAt(0);
		waitForRequest(server, "queryRfIndex", 1);
		waitUntil("the index reply", () -> text(again, R.id.wallete_totalassets).equals("****"));
		assertSame(first, home.vp.getChildAt(0));
		assertEquals(2, home.adsViews.size());
		assertEquals(ApiConfig.BASE + "/page/community", home.adsPictures.get(0).getUrl());
		assertEquals("****", text(again, R.id.wallete_totalassets));
		assertEquals(R.drawable.icon_eyeclose, resId(again, R.id.homeImageViewEye));
		click(again, R.id.homeImageViewEye);
		assertEquals("5000.00", text(again, R.id.wallete_totalassets));
		assertEquals("86.40", text(again, R.id.wallet_totalIncome));

		// a new login in the same process shows the same home again: its pages are made anew, not added
		freshServer();
		assertSame(home, home(logIn(WALLET_PHONE, WALLET_PASSWORD)));
		assertEquals(2, home.adsViews.size());
	}

	@Test
	public void eachShortcutOpensItsScreen() {
		freshServer();
		MainActivity main = logIn(WALLET_PHONE, WALLET_PASSWORD);
		waitUntil("the index reply", () -> text(main, R.id.wallete_totalassets).equals("5000.00"));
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
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) shortcut[1]).getName(), next.getComponent().getClassName());
			if (shortcut[1] == WebviewActivity.class) {
				assertEquals(ApiConfig.COMMUNITY_SERVICE_URL + "?merId=600001&usrMp=" + WALLET_PHONE, next.getStringExtra("url"));
			} else if (shortcut[1] == WalletFinacingBuyActivity.class || shortcut[1] == MyTreasureDetailActivity.class) {
				assertEquals("F0001", next.getStringExtra("productSeq"));
			} else if (shortcut[1] == CrowdFundingDetailActivity.class) {
				assertEquals("G0001", next.getStringExtra("productSeq"));
			} else if (shortcut[1] == CommodityDetailsActivity.class) {
				assertEquals("0000000000000561", next.getStringExtra("goodsSeq"));
			}
		}
		click(main, R.id.home_weizhang);
		Dialog soon = ShadowDialog.getLatestDialog();
		assertTrue(soon.isShowing());
		waitUntil("the notice to close after 2 s", () -> !soon.isShowing());
		click(main, R.id.homeImageViewClose);
		assertEquals(View.GONE, main.findViewById(R.id.homeRelativeLayoutMarquee).getVisibility());
	}

	@Test
	public void payAsksForRealNameThenForTradePasswordFirst() {
		freshServer();
		MainActivity main = logIn("13700000003", "new123");
		waitUntil("the index reply", () -> text(main, R.id.wallete_totalassets).equals("0.00"));
		assertEquals(View.GONE, main.findViewById(R.id.redpacketImageViewMain).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.homeRelativieLayoutMessage).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.homeRelativeLayoutMarquee).getVisibility());
		click(main, R.id.home_community_services);
		assertEquals("该操作前必须先实名认证！", prompt("取消"));
		assertNull(shadowOf(main).getNextStartedActivity());
		click(main, R.id.wallet_accountinfoLinear_fukuan);
		assertEquals("该操作前必须先实名认证！", prompt("去实名"));
		RealNameActivity realName = follow(main, RealNameActivity.class);
		type(realName, R.id.realNameEditTextName, "李四");
		type(realName, R.id.realNameEditTextId, "11010519491231002X");
		click(realName, R.id.realNameButton);
		waitUntil("verified", realName::isFinishing);
		click(main, R.id.wallet_accountinfoLinear_fukuan);
		assertEquals("该操作前必须先设置交易密码！", prompt("去设置"));
		follow(main, SetTradePassWordActivity.class);
	}

	/** Answers the confirm dialog shown with the named button and returns its message. */
	private static String prompt(String button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		for (int which : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
			if (button.equals(dialog.getButton(which).getText().toString())) {
				dialog.getButton(which).performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		return shadowOf(dialog).getMessage().toString();
	}

	static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes());
		return String.format("%032X", new BigInteger(1, d));
	}
}
