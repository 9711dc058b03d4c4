/*
 * Drives the wealth screens against a freshly seeded StandInServer under Robolectric. sureScreen
 * logs in and opens the investment confirm screen for F0003 with the extras its info screen sends,
 * then waits for the product terms. The first two tests build on it to check the share-count
 * limits and a refused trade password. The third scrolls the crowd-funding list and counts
 * queryGfProductList requests to see when pages are asked for.
 */
package com.syvivex.activity;

import static com.syvivex.AppTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvivex.standin.StandInServer;
import com.syvivex.utils.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the wealth jobs rest on: the count checks, a refused password, and paging the project list. */
@RunWith(RobolectricTestRunner.class)
public class WealthRulesTest {

	/** The confirm screen for product F0003 (1000 a share, 20000 left, 1 to 100 shares), as its info screen opens it. */
	static InvestmentSureActivity sureScreen() {
		logIn(WALLET_PHONE, WALLET_PASSWORD);
		Intent intent = new Intent(Application.getInstance(), InvestmentSureActivity.class);
		intent.putExtra("proName", "鑫享盈");
		intent.putExtra("productSeq", "F0003");
		InvestmentSureActivity sure = open(InvestmentSureActivity.class, intent);
		// Returns only once unitPrice is set, that is once the product terms have arrived, so
		// callers can type a count or submit straight away.
		waitUntil("product terms", () -> sure.unitPrice != null);
		return sure;
	}

	@Test
	public void aCountOverTheRemainingAmountOrTooLargeToReadIsRefused() {
		StandInServer server = freshServer();
		InvestmentSureActivity sure = sureScreen();
		// 21 shares are within 1..100 but cost 21000, over the 20000 left
		type(sure, R.id.investmentSure_count, "21");
		// The total follows the typed count and is formatted with two decimals.
		assertEquals("21000.00", ((TextView) sure.findViewById(R.id.investmentSure_total)).getText().toString());
		click(sure, R.id.investmentSure_submit);
		assertEquals("购买份数须在1到100份之间，且金额不超过剩余金额", ShadowToast.getTextOfLatestToast());
		// 20 shares cost exactly 20000, the whole remaining amount, so the limit is inclusive and
		// the submit goes on to the bound-card query.
		type(sure, R.id.investmentSure_count, "20");
		click(sure, R.id.investmentSure_submit);
		waitForRequest(server, "queryBindCard", 1);
		// a number too large to read clears the count and leaves submit disabled
		sure.dismissDialog();
		type(sure, R.id.investmentSure_count, "99999999999");
		assertEquals("输入的数太大", ShadowToast.getTextOfLatestToast());
		assertEquals("", sure.countInput.getText().toString());
		assertFalse(sure.findViewById(R.id.investmentSure_submit).isEnabled());
	}

	@Test
	public void aWrongTradePasswordIsRefusedAndOffersTheForgottenPasswordScreen() {
		StandInServer server = freshServer();
		InvestmentSureActivity sure = sureScreen();
		// The count is left as the screen sets it, so this submit passes the checks and opens the
		// pay-way dialog.
		click(sure, R.id.investmentSure_submit);
		waitUntil("pay ways", () -> ShadowDialog.getLatestDialog().findViewById(R.id.paymethodlistdialog_list) != null);
		ListView payWays = ShadowDialog.getLatestDialog().findViewById(R.id.paymethodlistdialog_list);
		// Row 1 is the second pay way; picking it brings up the password dialog looked up next.
		payWays.performItemClick(payWays.getChildAt(1), 1, 1);
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.paypassworddialog_password)).setText("654321");
		// No button is pressed after the six digits are set, so entering them alone sends
		// purchaseProduct; 654321 is the password the server refuses.
		waitForRequest(server, "purchaseProduct", 1);
		AlertDialog refusal = waitForAlert("refusal");
		assertEquals("交易密码错误，请重新输入", shadowOf(refusal).getMessage().toString());
		// The negative button is the one that leads to the forgotten trade password screen.
		refusal.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitUntil("next screen", () -> shadowOf(sure).peekNextStartedActivity() != null);
		follow(sure, forgetTradePassWordActivity.class);
	}

	@Test
	public void theProjectListAsksForTheNextPageOnlyAtTheBottom() {
		StandInServer server = freshServer();
		logIn(WALLET_PHONE, WALLET_PASSWORD);
		CrowdFundingActivity projects = open(CrowdFundingActivity.class, null);
		com.syvivex.view.RefreshListView list = projects.findViewById(R.id.crowdfunding_list);
		// Waits for laid-out rows as well as the 20 projects, since the scroll checks below read
		// visible positions.
		waitUntil("first page", () -> projects.projectList.size() == 20 && list.getChildCount() > 0);
		assertEquals("1", waitForRequest(server, "queryGfProductList", 1).reqData.get("pageNum"));
		// a touch scroll at the top asks for nothing
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		// at the bottom it asks for page 2, which holds the last 2 projects
		list.setSelection(list.getCount() - 1);
		// setSelection takes effect on a later layout pass, so the test waits until the last row
		// is really visible before firing the scroll event.
		waitUntil("bottom shown", () -> list.getLastVisiblePosition() == list.getCount() - 1);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		// 20 from page 1 plus the 2 on page 2 makes 22.
		waitUntil("second page", () -> projects.projectList.size() == 22);
		assertEquals("2", waitForRequest(server, "queryGfProductList", 2).reqData.get("pageNum"));
		// that page was not full: at the bottom again nothing more is asked
		list.setSelection(list.getCount() - 1);
		waitUntil("bottom shown", () -> list.getLastVisiblePosition() == list.getCount() - 1);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		// Nothing signals that no request was made, so the test just lets 500 ms pass before
		// counting.
		long until = System.currentTimeMillis() + 500;
		waitUntil("a moment", () -> System.currentTimeMillis() > until);
		// Only the two page requests were made; a third would mean the short page did not stop the
		// paging.
		assertEquals(2, server.requests().stream().filter(r -> r.cmdId.equals("queryGfProductList")).count());
	}
}
