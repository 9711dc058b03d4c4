/*
 * Tests the mine tab for a wallet user, a merchant and a new account. mineTab logs in, opens the
 * tab and waits for the caller's queryAccount request number and then for the card count text. The
 * eye test logs in twice on one server to check that the hidden state outlives a new main screen.
 * The entry test taps each row and compares the class of the activity started.
 */
package com.syvivex.account;

import static com.syvivex.AppTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.syvivex.activity.AccountRestActivity;
import com.syvivex.activity.InviteFriendActivity_01;
import com.syvivex.activity.MainActivity;
import com.syvivex.activity.MyCardActivity;
import com.syvivex.activity.MyCountSafeActivity;
import com.syvivex.activity.MyCrowdfundingActivity;
import com.syvivex.activity.MyPropertyActivity;
import com.syvivex.activity.MyTreasureActivity;
import com.syvivex.activity.R;
import com.syvivex.activity.ReturnPresentActivity;
import com.syvivex.activity.ShowImgFromUrlActivity;
import com.syvivex.red_packets.MyRedpackets;
import com.syvivex.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mine tab (MyInfoFragment): the account figures, the eye, its entries and the contact number. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

	/** Logs in, opens the mine tab and waits for the queryAccount reply to be shown. */
	static MainActivity mineTab(StandInServer server, String phone, String password, int queries) {
		MainActivity main = logIn(phone, password);
		click(main, R.id.main_mine);
		// queries is the running total for this server: a second login in one test waits for the
		// second queryAccount, since the first request already satisfied a count of 1.
		waitForRequest(server, "queryAccount", queries);
		// The card count ending in 张 is taken as the sign that the reply reached the screen, not
		// just that the request was sent.
		waitUntil("account shown", () -> text(main, R.id.myInfoTextViewCardCount).endsWith("张"));
		return main;
	}

	static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static String amounts(MainActivity main) {
		// Joins the six figures with | so that a single assertion covers them in a fixed order.
		return text(main, R.id.myInfoTextViewBalanceCount) + "|" + text(main, R.id.myInfoTextViewSetCount) + "|"
				+ text(main, R.id.myInfoTextViewSetTotalGain) + "|" + text(main, R.id.myInfoTextViewSetGain) + "|"
				+ text(main, R.id.myInfoTextViewRedPacketCount) + "|"
				+ text(main, R.id.myInfoTextViewDiscountingCount);
	}

	@Test
	public void walletUserSeesTheAccountAndTheEyeIsRemembered() {
		StandInServer server = freshServer();
		MainActivity main = mineTab(server, WALLET_PHONE, WALLET_PASSWORD, 1);
		StandInServer.Request query = waitForRequest(server, "queryAccount", 1);
		assertEquals("600001", query.reqData.get("merId"));
		assertEquals(WALLET_PHONE, query.reqData.get("usrMp"));
		// The phone is shown masked, with only the first and last three digits kept.
		assertEquals("138*****001", text(main, R.id.myInfoTextViewTelphone));
		assertEquals("1280.50", text(main, R.id.myInfoTextViewSetRest));
		assertEquals("1280.50|5000.00|86.40|12.30|7.08|1.63", amounts(main));
		assertEquals("2张", text(main, R.id.myInfoTextViewCardCount));
		assertEquals("已实名认证", text(main, R.id.myInfoTextViewIsRealName));
		assertEquals("安全等级高", text(main, R.id.myInfoTextViewSafeLevel));

		// The eye hides all six figures and the rest amount behind ****.
		click(main, R.id.mineImageViewEye);
		assertEquals("****|****|****|****|****|****", amounts(main));
		assertEquals("****", text(main, R.id.myInfoTextViewSetRest));
		// A second login on the same server sends the second queryAccount, and the figures stay
		// hidden on the new screen.
		MainActivity again = mineTab(server, WALLET_PHONE, WALLET_PASSWORD, 2);
		assertEquals("****|****|****|****|****|****", amounts(again));
		assertEquals("****", text(again, R.id.myInfoTextViewSetRest));
		// Tapping the eye on the new screen shows the figures again.
		click(again, R.id.mineImageViewEye);
		assertEquals("1280.50|5000.00|86.40|12.30|7.08|1.63", amounts(again));
		assertEquals("1280.50", text(again, R.id.myInfoTextViewSetRest));
	}

	@Test
	public void merchantWithoutTradePasswordAndNewUserShowLowSafety() {
		StandInServer server = freshServer();
		MainActivity main = mineTab(server, MERCHANT_PHONE, MERCHANT_PASSWORD, 1);
		assertEquals("139*****002", text(main, R.id.myInfoTextViewTelphone));
		assertEquals("已实名认证", text(main, R.id.myInfoTextViewIsRealName));
		assertEquals("安全等级低", text(main, R.id.myInfoTextViewSafeLevel));
		assertEquals("1张", text(main, R.id.myInfoTextViewCardCount));
		// The third account has no real name and no cards, and it also shows low safety.
		MainActivity fresh = mineTab(server, "13700000003", "new123", 2);
		assertEquals("未实名", text(fresh, R.id.myInfoTextViewIsRealName));
		assertEquals("安全等级低", text(fresh, R.id.myInfoTextViewSafeLevel));
		assertEquals("0张", text(fresh, R.id.myInfoTextViewCardCount));
	}

	@Test
	public void eachEntryOpensItsScreenAndContactDialsTheServiceNumber() {
		StandInServer server = freshServer();
		MainActivity main = mineTab(server, WALLET_PHONE, WALLET_PASSWORD, 1);
		int[] ids = { R.id.myInfoRelativeLayoutRest, R.id.myInfoLinearLayoutBalance, R.id.myInfoLinearLayoutMyTreasure,
				R.id.myInfoLinearLayoutCrowdFunding, R.id.myInfoLinearLayoutMyCard, R.id.myInfoLinearLayoutSafe,
				R.id.myInfoLinearLayoutMyProperty, R.id.myInfoLinearLayoutInvite, R.id.myInfoLinearLayoutRedPacket,
				R.id.myInfoLinearLayoutDiscounting, R.id.myInfoLinearLayoutBusiness };
		// screens[k] is the activity that tapping ids[k] must start; both rest rows lead to the
		// same screen.
		Class<?>[] screens = { AccountRestActivity.class, AccountRestActivity.class, MyTreasureActivity.class,
				MyCrowdfundingActivity.class, MyCardActivity.class, MyCountSafeActivity.class, MyPropertyActivity.class,
				InviteFriendActivity_01.class, MyRedpackets.class, ReturnPresentActivity.class, ShowImgFromUrlActivity.class };
		for (int k = 0; k < ids.length; k++) {
			click(main, ids[k]);
			// Each intent is taken off the queue, so each check sees only the start from its own
			// tap.
			assertEquals(screens[k].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		click(main, R.id.myInfoLinearLayoutcontactus);
		Intent dial = shadowOf(main).getNextStartedActivity();
		// Contact opens the dialer with the number filled in rather than placing a call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-555-0199", dial.getDataString());
	}
}
