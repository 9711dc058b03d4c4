/*
 * Drives the merchant ("B") screens of the app in Robolectric against a StandInServer, and checks
 * both the requests the screens send and what they show. Each test starts a fresh server, logs in
 * through the AppTest helpers, and follows started activities from one screen to the next.
 * Expected totals are worked out from RECEIPTS by the `receipts` helper rather than written in, so
 * they stay right whatever the run date. Custom views are checked by drawing them onto a recording
 * Canvas and reading back their texts and arc sweeps.
 */
package com.syvivex.activity;

import static com.syvivex.AppTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syvivex.session.BillLog;
import com.syvivex.session.UserSession;
import com.syvivex.standin.StandInServer;
import com.syvivex.view.RefreshListView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The merchant's tabs (role "B"): home, trade totals, bills, recharge and encash, shop impression. */
@RunWith(RobolectricTestRunner.class)
public class MerchantTabsTest {

	/** The seed merchant's receipts ("24", all successful): days ago, amount, fee. */
	private static final double[][] RECEIPTS = { { 0, 35.00, 0.21 }, { 1, 58.00, 0.35 }, { 12, 128.00, 0.77 },
			{ 70, 260.00, 1.56 } };

	/** Amount, fee and count of the seed receipts whose day passes the test. */
	private static double[] receipts(Predicate<LocalDate> in) {
		// Slot 0 sums the amounts, slot 1 the fees and slot 2 counts the receipts; the count is
		// kept as a double so one array carries all three, and callers cast it back with (int).
		double[] sum = new double[3];
		for (double[] r : RECEIPTS) {
			// Days-ago is measured from today on every call, so which receipts fall in a period
			// depends on the run date; on the 5th of a month, for example, the receipts 12 and 70
			// days back lie in earlier months.
			if (in.test(LocalDate.now().minusDays((long) r[0]))) {
				sum[0] += r[1];
				sum[1] += r[2];
				sum[2]++;
			}
		}
		return sum;
	}

	/**
	 * Both year and month must match, so the same month of an earlier year does not count.
	 */
	private static boolean thisMonth(LocalDate d) {
		return d.getYear() == LocalDate.now().getYear() && d.getMonth() == LocalDate.now().getMonth();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Draws the view on a canvas that writes down its texts and the sweeps of its arcs. */
	private static List<String> drawn(View view) {
		List<String> out = new ArrayList<String>();
		// Only drawText and drawArc are overridden, so every other drawing call goes to Canvas's
		// own methods; sweeps are formatted to one decimal so they compare with strings such as
		// "54.8".
		view.draw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				out.add(text);
			}

			@Override
			public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
				out.add(String.format("%.1f", sweep));
			}
		});
		return out;
	}

	@Test
	public void homeShowsTodayMonthAndMonthlyColumnsAndAFailedReplysMessage() {
		StandInServer server = freshServer();
		MainActivity main = logIn(MERCHANT_PHONE, MERCHANT_PASSWORD);
		StandInServer.Request req = waitForRequest(server, "queryNewMerIndex", 1);
		// The home request must carry the seed merchant's id, its phone and role "B", joined here
		// into one string for a single comparison.
		assertEquals("700001/13900000002/B", req.reqData.get("usrMerId") + "/" + req.reqData.get("usrMp") + "/" + req.reqData.get("role"));
		// Formatted with %.2f so the same string can be matched against the month text and a chart
		// label; if days 0, 1 and 12 fall in this month, it is 35 + 58 + 128 = "221.00".
		String month = String.format("%.2f", receipts(MerchantTabsTest::thisMonth)[0]);
		waitUntil("month total", () -> month.equals(text(main, R.id.text_cumulativeMonth)));
		// Only the receipt 0 days back counts for today.
		assertEquals("35.00", text(main, R.id.text_cumulativeToday));
		// one column per month of the last six, with its amount over it and its month under it
		List<String> chart = drawn(main.findViewById(R.id.columnChartView));
		// k runs from 5 down to 0, covering this month and the five before it; a label is the
		// month number followed by 月, such as "3月".
		for (int k = 5; k >= 0; k--) {
			assertTrue(chart.toString(), chart.contains(LocalDate.now().minusMonths(k).getMonthValue() + "月"));
		}
		assertTrue(chart.toString(), chart.contains(month));

		// a merchant whom the server does not know: the reply's message is shown
		server = freshServer();
		// Points the session at a phone and merchant id the server does not know, then reopens the
		// main screen so it sends the home request again.
		UserSession.getInstance().setUsrMp("13900000099");
		UserSession.getInstance().setMerId("799999");
		open(MainActivity.class, null);
		waitForRequest(server, "queryNewMerIndex", 1);
		waitUntil("failure toast", () -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void tradeTotalsShowTheDayMonthAndYear() {
		StandInServer server = freshServer();
		MainActivity main = logIn(MERCHANT_PHONE, MERCHANT_PASSWORD);
		click(main, R.id.accountBook_balancedetial);
		TradeTotalActivity totals = follow(main, TradeTotalActivity.class);
		// The totals request goes out with role "B".
		assertEquals("B", waitForRequest(server, "queryTransSum", 1).reqData.get("role"));
		waitUntil("today's totals", () -> "35.00元".equals(text(totals, R.id.tv_shangjiashishou)));
		// Today holds only the 35.00 receipt: the net is 35.00 − 0.21 = 34.79, from one receipt
		// with a 0.21 fee.
		assertEquals("34.79元 1笔 0.21元", text(totals, R.id.tv_shishoujinge) + " " + text(totals, R.id.tv_dingdanbishu)
				+ " " + text(totals, R.id.tv_fuwufei));
		int[] radios = { R.id.radio_month_log, R.id.radio_year_log };
		// Paired by index with `radios`: the month radio with thisMonth, the year radio with a
		// same-year test.
		List<Predicate<LocalDate>> periods = Arrays.asList(MerchantTabsTest::thisMonth,
				d -> d.getYear() == LocalDate.now().getYear());
		for (int i = 0; i < radios.length; i++) {
			click(totals, radios[i]);
			double[] sum = receipts(periods.get(i));
			// The net amount is the total less the fees, sum[0] − sum[1], and the count is cast
			// back from its double slot.
			assertEquals(String.format("%.2f元 %.2f元 %d笔 %.2f元", sum[0], sum[0] - sum[1], (int) sum[2], sum[1]),
					text(totals, R.id.tv_dingdanjine) + " " + text(totals, R.id.tv_shishoujinge) + " "
							+ text(totals, R.id.tv_dingdanbishu) + " " + text(totals, R.id.tv_fuwufei));
		}
	}

	/**
	 * Logs in, taps the given bills entry, and returns once the first bill page has come back and
	 * filled the list.
	 */
	private static BillActivity openBills(StandInServer server, String phone, String password, int entry) {
		MainActivity main = logIn(phone, password);
		click(main, entry);
		BillActivity bills = follow(main, BillActivity.class);
		waitForRequest(server, "queryTodayTransLogPage", 1);
		RefreshListView list = (RefreshListView) bills.findViewById(R.id.accountBookListView);
		// Position 0 is not a bill (bill reads elsewhere start at 1), so a count above 1 means at
		// least one bill has arrived.
		waitUntil("bills", () -> list.getAdapter().getCount() > 1);
		return bills;
	}

	@Test
	public void billsListTheMerchantsTradesAndARowOpensItsDetail() {
		StandInServer server = freshServer();
		BillActivity bills = openBills(server, MERCHANT_PHONE, MERCHANT_PASSWORD, R.id.fragmentbill_accountbook);
		Map<String, String> req = waitForRequest(server, "queryTodayTransLogPage", 1).reqData;
		// The first page is asked with empty type and status, meaning no filter.
		assertEquals("1,,,B", req.get("pageNum") + "," + req.get("transType") + "," + req.get("transStat") + "," + req.get("role"));
		RefreshListView list = (RefreshListView) bills.findViewById(R.id.accountBookListView);
		// getView(1) builds the row of the first bill, the 35.00 receipt from today.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("扫码收款 +35.00 交易成功", ((TextView) row.findViewById(R.id.billItem_tradeDesc)).getText() + " "
				+ ((TextView) row.findViewById(R.id.billItem_amount)).getText() + " "
				+ ((TextView) row.findViewById(R.id.billItem_stat)).getText());

		// Kept before the click so its sysSeqId can be compared with the detail request.
		BillLog first = (BillLog) list.getItemAtPosition(1);
		list.performItemClick(row, 1, 1);
		AccountBookDetailActivity detail = follow(bills, AccountBookDetailActivity.class);
		StandInServer.Request sent = waitForRequest(server, "queryCloudMerTransLog", 1);
		// acctDate is today as yyyyMMdd, because the first bill is the receipt 0 days back.
		assertEquals(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "/" + first.getSysSeqId(),
				sent.reqData.get("acctDate") + "/" + sent.reqData.get("sysSeqId"));
		waitUntil("bill detail", () -> "138****0001".equals(text(detail, R.id.accountBookDetailTextViewWay)));
		assertEquals("+35.00 扫码收款 381204 0.21 交易成功！", text(detail, R.id.accountBookTextViewSum) + " "
				+ text(detail, R.id.accountBookDetailTextViewType) + " " + text(detail, R.id.accountBookDetailvoucherId) + " "
				+ text(detail, R.id.accountBookDetailTextViewShouxufei) + " " + text(detail, R.id.accountBookDetailTextViewSuccess));
	}

	/** Opens the filter panel and taps the label; returns the type code the next request sent. */
	private static String filter(StandInServer server, BillActivity bills, String label) {
		// The request count taken before the tap marks which request belongs to this filter.
		int before = server.requests().size();
		click(bills, R.id.accountBookLinearLayoutTop);
		GridView grid = (GridView) bills.findViewById(R.id.gridView);
		ListAdapter cells = grid.getAdapter();
		// Every cell whose label matches is tapped.
		for (int i = 0; i < cells.getCount(); i++) {
			View cell = cells.getView(i, null, grid);
			if (label.equals(((TextView) cell.findViewById(R.id.classifyItemText)).getText().toString())) {
				grid.performItemClick(cell, i, i);
			}
		}
		assertFalse("filter panel still open", bills.findViewById(R.id.classifiLayout).isShown());
		waitUntil("filtered page", () -> server.requests().size() > before);
		// The first request after `before` is the one the filter tap sent.
		String code = server.requests().get(before).reqData.get("transType");
		// as the progress dialog makes a user do, wait for the page before the next tap
		RefreshListView list = (RefreshListView) bills.findViewById(R.id.accountBookListView);
		waitUntil("rows of " + label, () -> {
			Set<String> types = new HashSet<String>();
			for (int i = 1; i < list.getCount(); i++) {
				types.add(((BillLog) list.getItemAtPosition(i)).getTransType());
			}
			// The empty code ("全部") must bring back more than one type of bill; any other code
			// must make every bill that type; an empty list satisfies neither, so the wait
			// continues.
			return code.isEmpty() ? types.size() > 1 : types.equals(Collections.singleton(code));
		});
		return code;
	}

	@Test
	public void theBillFilterSendsTheTypeCodeOfTheChosenLabelForEachRole() {
		StandInServer server = freshServer();
		BillActivity bills = openBills(server, MERCHANT_PHONE, MERCHANT_PASSWORD, R.id.fragmentbill_accountbook);
		RefreshListView list = (RefreshListView) bills.findViewById(R.id.accountBookListView);
		// Labels and the type codes they must send; "全部" comes last, so the list ends up holding
		// every bill.
		String[][] merchant = { { "充值", "06" }, { "取现", "07" }, { "扫码收款", "24" }, { "全部", "" } };
		for (String[] f : merchant) {
			assertEquals(f[0], f[1], filter(server, bills, f[0]));
		}
		// 7 is position 0 plus the seed merchant's six bills.
		assertEquals(7, list.getCount());
		filter(server, bills, "充值");
		// The seed has a single recharge bill, so the list holds position 0 and that bill.
		assertEquals(2, list.getCount());

		// the wallet user reaches the bills from its own home and has its own two labels
		server = freshServer();
		bills = openBills(server, WALLET_PHONE, WALLET_PASSWORD, R.id.fragment_home_accountLinear);
		// The wallet user's panel has just two cells.
		assertEquals(2, ((GridView) bills.findViewById(R.id.gridView)).getAdapter().getCount());
		assertEquals("19", filter(server, bills, "扫码付款"));
	}

	/** The list reports that its end is in view and the user drags it. */
	private static void scrollToEnd(RefreshListView list) {
		// onScroll gets first visible 0 with visible and total both equal to the count, so the
		// last row counts as in view.
		list.onScroll(list, 0, list.getCount(), list.getCount());
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
	}

	@Test
	public void pagingAsksForTheNextPageOnlyAfterAFullPage() throws Exception {
		// 15 more receipts than the seed's 6 bills: 21, one full page and one row more
		String row = "{ \"transType\": \"24\", \"transAmt\": \"10.00\", \"transStat\": \"S\", \"acctDate\": \"{d-400}\", \"time\": \"12:00\", \"oppSide\": \"137****1234\" }";
		// The 15 extra receipts are spliced in right after the seed receipt whose fee is 1.56.
		StandInServer server = freshServer(seed -> seed.replace("\"feeAmt\": \"1.56\" }",
				"\"feeAmt\": \"1.56\" }" + String.join("", Collections.nCopies(15, ", " + row))));
		BillActivity bills = openBills(server, MERCHANT_PHONE, MERCHANT_PASSWORD, R.id.fragmentbill_accountbook);
		RefreshListView list = (RefreshListView) bills.findViewById(R.id.accountBookListView);
		// 21 entries: position 0 plus a full page of 20 bills.
		waitUntil("first page", () -> list.getAdapter().getCount() == 21);
		scrollToEnd(list);
		scrollToEnd(list); // dragged again before the reply: the page is not asked twice
		// The second queryTodayTransLogPage asks for page 2, even though the end was reached twice
		// before the reply.
		assertEquals("2", waitForRequest(server, "queryTodayTransLogPage", 2).reqData.get("pageNum"));
		waitUntil("second page", () -> list.getAdapter().getCount() == 22);
		// the second page held one bill: it was the last, so scrolling asks for no third page; the next
		// request is the pull down, from the first page again, which is full, so paging is on again
		scrollToEnd(list);
		pullToRefresh(list);
		assertEquals("1", waitForRequest(server, "queryTodayTransLogPage", 3).reqData.get("pageNum"));
		// The refresh replaces the rows rather than adding to them, so the count falls back to 21.
		waitUntil("refreshed", () -> list.getAdapter().getCount() == 21);
		scrollToEnd(list);
		assertEquals("2", waitForRequest(server, "queryTodayTransLogPage", 4).reqData.get("pageNum"));
	}

	@Test
	public void rechargeAndEncashChangeTheBalanceAndTheResultGoesHome() {
		StandInServer server = freshServer();
		MainActivity main = logIn(MERCHANT_PHONE, MERCHANT_PASSWORD);
		click(main, R.id.fragmentbill_accountrecharge);
		AccountRechargeActivity recharge = follow(main, AccountRechargeActivity.class);
		// 3560.00 is the seed balance.
		waitUntil("balance", () -> "账户余额：3560.00元".equals(text(recharge, R.id.accountRecharge_balance)));
		assertEquals("账户充值", text(recharge, R.id.accountRecharge_title));
		type(recharge, R.id.accountRecharge_amount, "100");
		click(recharge, R.id.accountRecharge_button);
		// The typed "100" goes out with two decimals.
		assertEquals("100.00", waitForRequest(server, "acctRecharge", 1).reqData.get("transAmt"));
		waitUntil("result", () -> shadowOf(recharge).peekNextStartedActivity() != null);
		AccountEncashResultActivity result = follow(recharge, AccountEncashResultActivity.class);
		assertEquals("充值成功\n￥100.00", text(result, R.id.encashResult_text));
		click(result, R.id.encashResult_button);
		Intent home = shadowOf(result).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// Only the CLEAR_TOP bit of the flags is compared; other flags may be set too.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// back on the (cleared-to) main screen: the encash entry shows the new balance and takes money out
		click(main, R.id.fragmentbill_accountencash);
		AccountRechargeActivity encash = follow(main, AccountRechargeActivity.class);
		// 3560.00 + 100.00 = 3660.00.
		waitUntil("balance after recharge", () -> "账户余额：3660.00元".equals(text(encash, R.id.accountRecharge_balance)));
		assertEquals("账户取现", text(encash, R.id.accountRecharge_title));
		type(encash, R.id.accountRecharge_amount, "60");
		click(encash, R.id.accountRecharge_button);
		waitForRequest(server, "acctEncash", 1);
		waitUntil("encash result", () -> shadowOf(encash).peekNextStartedActivity() != null);
		assertEquals("取现成功\n￥60.00", text(follow(encash, AccountEncashResultActivity.class), R.id.encashResult_text));
		click(main, R.id.fragmentbill_accountrecharge);
		AccountRechargeActivity again = follow(main, AccountRechargeActivity.class);
		// 3660.00 − 60.00 = 3600.00.
		waitUntil("balance after encash", () -> "账户余额：3600.00元".equals(text(again, R.id.accountRecharge_balance)));
	}

	@Test
	public void anAmountOfZeroOrAnEmptyFieldKeepsTheButtonDisabled() {
		freshServer();
		MainActivity main = logIn(MERCHANT_PHONE, MERCHANT_PASSWORD);
		click(main, R.id.fragmentbill_accountencash);
		AccountRechargeActivity encash = follow(main, AccountRechargeActivity.class);
		View button = encash.findViewById(R.id.accountRecharge_button);
		// With the field still empty on opening, the button starts disabled.
		assertFalse(button.isEnabled());
		for (String amount : new String[] { "0", "0.00", ".", "00.0", "" }) {
			// The button is enabled again before each case, so the disabled state checked next
			// comes from the amount just typed.
			type(encash, R.id.accountRecharge_amount, "0.01");
			assertTrue(button.isEnabled());
			type(encash, R.id.accountRecharge_amount, amount);
			assertFalse("enabled for '" + amount + "'", button.isEnabled());
		}
	}

	@Test
	public void shopImpressionShowsFansConsumersCommentAndTheAgeGroups() {
		StandInServer server = freshServer();
		MainActivity main = logIn(MERCHANT_PHONE, MERCHANT_PASSWORD);
		((RadioButton) main.findViewById(R.id.main_bill)).setChecked(true);
		assertEquals("B", waitForRequest(server, "queryShopImpress", 1).reqData.get("role"));
		// The null check is needed because the impression views exist only once that tab has been
		// built.
		waitUntil("impression", () -> main.findViewById(R.id.sproutimpression_totafans) != null
				&& "128".equals(text(main, R.id.sproutimpression_totafans)));
		assertEquals("1 【菜品新鲜，服务热情】", text(main, R.id.sproutimpression_todaynews) + " "
				+ text(main, R.id.sproatimpression_shop_tv02));
		int[][] rows = { { R.id.sproatimpression_shop_rate01, R.id.sproatimpression_shop_ratetablecontent01 },
				{ R.id.sproatimpression_shop_rate02, R.id.sproatimpression_shop_ratetablecontent02 },
				{ R.id.sproatimpression_shop_rate03, R.id.sproatimpression_shop_ratetablecontent03 },
				{ R.id.sproatimpression_shop_rate04, R.id.sproatimpression_shop_ratetablecontent04 } };
		StringBuilder listed = new StringBuilder();
		for (int[] r : rows) {
			listed.append(text(main, r[0])).append(' ').append(text(main, r[1])).append(';');
		}
		// The pie asserted next sweeps each share of 360 degrees less 1: 15.5% × 360 = 55.8 − 1 =
		// 54.8, 42.0% gives 150.2, 30.5% gives 108.8 and 12.0% gives 42.2.
		assertEquals("15.5% 18岁以下;42.0% 18-30岁;30.5% 31-45岁;12.0% 45岁以上;", listed.toString());
		// the pie's slices sweep the groups' shares of 360 degrees, less the 1 degree between slices
		assertEquals(Arrays.asList("54.8", "150.2", "108.8", "42.2"), drawn(main.findViewById(R.id.spread_pie_chart)));
	}
}
