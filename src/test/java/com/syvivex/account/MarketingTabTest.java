/*
 * Tests the marketing tab for both roles against StandInServer. openTab logs in, switches tabs and
 * waits until no progress dialog shows. The merchant test lengthens the coupon list with a seed
 * edit, so paging, load more and pull-to-refresh can be checked by row counts. The last test stops
 * the server during a session to check that a failed pull still lets the next one reach the
 * restarted server.
 */
package com.syvivex.account;

import static com.syvivex.AppTest.*;
import static org.junit.Assert.assertEquals;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvivex.activity.MainActivity;
import com.syvivex.activity.R;
import com.syvivex.standin.StandInServer;
import com.syvivex.utils.LoginState;
import com.syvivex.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The marketing tab (MarketingFragment) for a merchant (role B) and a wallet user (role A). */
@RunWith(RobolectricTestRunner.class)
public class MarketingTabTest {

	/**
	 * Ends in a comma because it is inserted right after the opening bracket of the seed's coupons
	 * array, ahead of the seed's own entries.
	 */
	private static final String COUPON = "{ \"couponsBatchId\": \"CB0100\", \"stat\": \"S\", \"couponsName\": \"五元券\", "
			+ "\"faceValue\": \"5\", \"validDate\": \"{d--30}\", \"useCond\": \"\", \"createDate\": \"{d-1}\", \"createTime\": "
			+ "\"0800\", \"genderScope\": \"11\", \"ageScope\": \"1111\", \"consumeType\": \"0\", \"merCustName\": \"\", "
			+ "\"getCouponsCnt\": \"3\", \"couponsModus\": \"01\", \"couponsNum\": \"1\" },";

	/** Logs in, opens the marketing tab and waits for its activity log. */
	public static MainActivity openTab(StandInServer server, String phone, String password) {
		LoginState.getInstance().setNeedRefresh(true); // as at a new start of the app
		MainActivity main = logIn(phone, password);
		click(main, R.id.main_message);
		// Waiting for the request first keeps the dialog check from passing before loading has
		// begun.
		waitForRequest(server, "querySellActivity", 1);
		// the wallet home's red packet dialog may open after the progress dialog and stay open
		waitUntil("activity log", () -> ShadowDialog.getShownDialogs().stream()
				.noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
		return main;
	}

	/** The data rows a list shows, without the XListView's header and footer. */
	public static int rows(ListView list) {
		// XListView always has its header and adds a footer when load more is enabled, so both
		// counts are taken off.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void merchantSeesActivitiesAndPagesThroughCoupons() throws Exception {
		// 20 copies plus the seed's 2 coupons make 22 rows: the first page shows 20, and load more
		// adds the last 2.
		StandInServer server = freshServer(seed -> seed.replace("\"coupons\": [", "\"coupons\": [" + COUPON.repeat(20)));
		MainActivity main = openTab(server, MERCHANT_PHONE, MERCHANT_PASSWORD);
		assertEquals("B", waitForRequest(server, "querySellActivity", 1).reqData.get("role"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.radiogroup_chose).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.textView1).getVisibility());
		// The four digit views are read together as one number.
		assertEquals("0086", text(main, R.id.shopsNumber1) + text(main, R.id.shopsNumber2) + text(main, R.id.shopsNumber3)
				+ text(main, R.id.shopsNumber4));
		ListView activities = main.findViewById(R.id.marketingListView);
		assertEquals(2, rows(activities));
		View row = activities.getAdapter().getView(1, null, activities);
		assertEquals("拒绝原因：活动内容不符合规范", ((TextView) row.findViewById(R.id.activityLog_detail)).getText().toString());

		click(main, R.id.rd_card_manage);
		XListView coupons = main.findViewById(R.id.listview_send_card);
		// Switching to the coupon tab sends the first page request with pageNum 1.
		assertEquals("1", waitForRequest(server, "queryMerCouponsList", 1).reqData.get("pageNum"));
		waitUntil("page 1", () -> rows(coupons) == 20);
		assertEquals(View.VISIBLE, main.findViewById(R.id.Rl_send_card).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.launchActivities1).getVisibility());
		// The footer tap must send the second queryMerCouponsList, with pageNum 2.
		loadMore(coupons);
		assertEquals("2", waitForRequest(server, "queryMerCouponsList", 2).reqData.get("pageNum"));
		waitUntil("page 2", () -> rows(coupons) == 22);
		// The header holds position 0, so position 22 is the 22nd data row, the last of page 2 and
		// one of the seed's own coupons.
		View last = coupons.getAdapter().getView(22, null, coupons);
		assertEquals("八五折券", ((TextView) last.findViewById(R.id.allticketslistitem_ticketsname)).getText().toString());
		// A refresh asks for page 1 again and replaces the rows rather than adding to them, so the
		// count falls back to 20.
		pullToRefresh(coupons);
		assertEquals("1", waitForRequest(server, "queryMerCouponsList", 3).reqData.get("pageNum"));
		waitUntil("page 1 again", () -> rows(coupons) == 20);
	}

	@Test
	public void walletUserSeesOnlyTheActivityLog() {
		StandInServer server = freshServer();
		MainActivity main = openTab(server, WALLET_PHONE, WALLET_PASSWORD);
		assertEquals("A", waitForRequest(server, "querySellActivity", 1).reqData.get("role"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.textView1).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.radiogroup_chose).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.launchActivities1).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.launchActivities).getVisibility());
		assertEquals("您暂无发起任何活动", text(main, R.id.tv_zanwufaqi));
		assertEquals(View.GONE, main.findViewById(R.id.marketingListView).getVisibility());
	}

	@Test
	public void aFailedPageDoesNotBlockTheNextRefresh() {
		StandInServer server = freshServer();
		MainActivity main = openTab(server, MERCHANT_PHONE, MERCHANT_PASSWORD);
		click(main, R.id.rd_card_manage);
		XListView coupons = main.findViewById(R.id.listview_send_card);
		// With the unedited seed, the merchant has two coupons, a single page.
		waitUntil("coupons", () -> rows(coupons) == 2);
		// With the server stopped, this pull fails and the tab shows the failure toast.
		StandInServer.stop();
		pullToRefresh(coupons);
		waitUntil("failure", () -> "网络或系统错误".equals(ShadowToast.getTextOfLatestToast()));
		StandInServer again = StandInServer.start();
		// XListView ignores pulls while refreshing, so this second pull reaching the new server
		// with pageNum 1 shows that the failure ended the refresh.
		pullToRefresh(coupons);
		assertEquals("1", waitForRequest(again, "queryMerCouponsList", 1).reqData.get("pageNum"));
		waitUntil("coupons again", () -> rows(coupons) == 2);
	}
}
