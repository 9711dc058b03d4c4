/*
 * Robolectric tests that drive the goods, property-bill, butler and credit-card repayment screens
 * against a StandInServer, checking both what each screen shows and which request fields reach the
 * server. Each test logs in through AppTest.logIn, moves between screens with tap or click and
 * follow, and waits on asynchronous loading with waitUntil and waitForRequest, whose count
 * argument names the nth request of one cmdId. The server field belongs to one test instance, and
 * seedWith replaces it before login so that the app talks to the altered seed. Screens started for
 * a result are opened by hand from the recorded intent, and their result code is handed back with
 * receiveResult so the test can check the reload that follows.
 */
package com.syvivex.activity;

import static com.syvivex.AppTest.click;
import static com.syvivex.AppTest.follow;
import static com.syvivex.AppTest.freshServer;
import static com.syvivex.AppTest.logIn;
import static com.syvivex.AppTest.open;
import static com.syvivex.AppTest.type;
import static com.syvivex.AppTest.waitForRequest;
import static com.syvivex.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvivex.AppTest;
import com.syvivex.butler.MhButlerActivity;
import com.syvivex.credit_card.CreditCardRepayment;
import com.syvivex.standin.StandInServer;

import java.util.Map;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Issue 11: goods, my property and its payment, the property bill list, the butler, credit card repayment. */
@RunWith(RobolectricTestRunner.class)
public class GoodsPropertyTest {

	/**
	 * JUnit builds a new instance for each test method, so every test gets its own server.
	 * seedWith swaps this field out, so a test must call it before logIn.
	 */
	private StandInServer server = freshServer();

	@Test
	public void goodsAreListedNarrowedByCategoryAndOrdered() {
		MainActivity main = logIn(AppTest.WALLET_PHONE, AppTest.WALLET_PASSWORD);
		tap(main, R.id.home_fresh_home);
		CommodityListActivity list = follow(main, CommodityListActivity.class);
		// The home's fresh entry sends the first queryGoodsList with isFreshFruit set to Y, so the
		// list opens already narrowed to fresh goods.
		assertEquals("Y", waitForRequest(server, "queryGoodsList", 1).reqData.get("isFreshFruit"));
		ListView goods = list.findViewById(R.id.commodityList_list);
		// The adapter fills only after the server answers, so the count is polled. The seed holds
		// three fresh goods.
		waitUntil("fresh goods", () -> goods.getAdapter().getCount() == 3);
		View orange = row(goods, 0);
		assertEquals("赣南脐橙 5斤", text(orange, R.id.commodity_name));
		assertEquals("39.90", text(orange, R.id.commodity_currentPrice));
		assertEquals(View.VISIBLE, orange.findViewById(R.id.commodity_isnew).getVisibility());
		// Rows without the new flag hide the marker with INVISIBLE rather than GONE, so that view
		// still takes its space in the row.
		assertEquals(View.INVISIBLE, row(goods, 1).findViewById(R.id.commodity_isnew).getVisibility());
		ImageView image = orange.findViewById(R.id.commodity_item_icon);
		// The image arrives asynchronously, so the test waits until a BitmapDrawable has been set
		// on the view.
		waitUntil("goods image", () -> image.getDrawable() instanceof BitmapDrawable);

		AdapterView<?> classify = list.findViewById(R.id.commodityList_classify);
		waitUntil("categories", () -> classify.getAdapter().getCount() == 4);
		assertEquals("蔬菜", text(row(classify, 2), R.id.classifyContentTextview));
		// Category position 2, labelled 蔬菜, sends the second queryGoodsList with goodsType 02, and
		// the list shrinks to the single matching row.
		itemClick(classify, 2);
		assertEquals("02", waitForRequest(server, "queryGoodsList", 2).reqData.get("goodsType"));
		waitUntil("vegetables only", () -> goods.getAdapter().getCount() == 1);
		itemClick(goods, 0);
		CommodityDetailsActivity details = follow(list, CommodityDetailsActivity.class);
		// The goodsSeq of the tapped row is carried to the details screen, which then asks
		// queryGoodsInfo for that goods.
		assertEquals("0000000000000559", waitForRequest(server, "queryGoodsInfo", 1).reqData.get("goodsSeq"));
		waitUntil("goods info", () -> text(details, R.id.commodityDetails_info).contains("有机西兰花"));
		click(details, R.id.commodityDetails_buy);
		CommoditySubmitActivity submit = follow(details, CommoditySubmitActivity.class);
		// The total is count × unit price and is recomputed as the count is typed: the default
		// count 1 gives ￥9.90, and typing 2 gives 2 × 9.90 = ￥19.80 before any submit.
		assertEquals("￥9.90", text(submit, R.id.commoditySubmit_total));
		type(submit, R.id.commoditySubmit_count, "2");
		assertEquals("￥19.80", text(submit, R.id.commoditySubmit_total));
		click(submit, R.id.commoditySubmit_submit);
		// The order sends the typed count together with the computed total as a two-decimal string
		// without the currency sign.
		StandInServer.Request order = waitForRequest(server, "submitGoodsOrder", 1);
		assertEquals("2", order.reqData.get("buyCount"));
		assertEquals("19.80", order.reqData.get("transAmt"));
		// The submit screen finishes only after the server's answer, so the success toast is
		// checked after this wait.
		waitUntil("order placed", submit::isFinishing);
		assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCountOverStockIsRefusedAndNothingIsSent() {
		MainActivity main = logIn(AppTest.WALLET_PHONE, AppTest.WALLET_PASSWORD);
		// goods_pic3 on the home opens the details screen directly, without going through the
		// list. The info for that goods reports a stock of 3.
		tap(main, R.id.goods_pic3);
		CommodityDetailsActivity details = follow(main, CommodityDetailsActivity.class);
		waitUntil("goods info", () -> text(details, R.id.commodityDetails_info).contains("库存：3"));
		click(details, R.id.commodityDetails_buy);
		CommoditySubmitActivity submit = follow(details, CommoditySubmitActivity.class);
		// A count above stock is refused as soon as it is typed, with a toast that names the
		// stock.
		type(submit, R.id.commoditySubmit_count, "4");
		assertEquals("购买数量不能超过库存3", ShadowToast.getTextOfLatestToast());
		// An eleven-digit entry is cut to its first six digits, so the field accepts at most six
		// characters.
		type(submit, R.id.commoditySubmit_count, "12345678901");
		assertEquals("123456", text(submit, R.id.commoditySubmit_count));
		// 123456 lies outside 1..3, so submit shows the range toast instead of sending an order.
		click(submit, R.id.commoditySubmit_submit);
		assertEquals("请输入1到3之间的数量", ShadowToast.getTextOfLatestToast());
		// With the entry "05" the total falls to ￥0.00 instead of 5 × price, and submit refuses it
		// with the same range toast.
		type(submit, R.id.commoditySubmit_count, "05");
		assertEquals("￥0.00", text(submit, R.id.commoditySubmit_total));
		click(submit, R.id.commoditySubmit_submit);
		assertEquals("请输入1到3之间的数量", ShadowToast.getTextOfLatestToast());
		// None of the refused attempts reached the server, and the screen stayed open.
		assertTrue(server.requests().stream().noneMatch(r -> r.cmdId.equals("submitGoodsOrder")));
		assertTrue(!submit.isFinishing());
	}

	@Test
	public void myHousesBillsAndAPaymentThatReloadsTheBills() {
		MainActivity main = logIn(AppTest.WALLET_PHONE, AppTest.WALLET_PASSWORD);
		// My property sits under the mine tab, so that tab is tapped first. tap waits until each
		// view is shown and enabled before it clicks.
		tap(main, R.id.main_mine);
		tap(main, R.id.myInfoLinearLayoutMyProperty);
		MyPropertyActivity houses = follow(main, MyPropertyActivity.class);
		ListView houseList = houses.findViewById(R.id.titleList);
		waitUntil("houses", () -> houseList.getAdapter().getCount() == 2);
		assertEquals("北京市朝阳区阳光路8号阳光花园3号楼2单元101", text(row(houseList, 0), R.id.myPropertyTextViewInfoItem));
		itemClick(houseList, 0);
		MyPropertyDetailsActivity details = follow(houses, MyPropertyDetailsActivity.class);
		// Choosing the first house passes its houseId to the details screen, which lists that
		// house's bills with queryHouseBillList.
		assertEquals("H10101", waitForRequest(server, "queryHouseBillList", 1).reqData.get("houseId"));
		ListView bills = details.findViewById(R.id.titleList);
		waitUntil("bills", () -> bills.getAdapter().getCount() == 4);
		assertEquals("停车费", text(row(bills, 2), R.id.myPropertyDetailItemTextViewFee));
		// Row 2 is an unpaid parking fee and row 3 a bill already paid. Only the unpaid row is
		// taken on to payment.
		assertEquals("未支付", text(row(bills, 2), R.id.myPropertyDetailTextViewType));
		assertEquals("已支付", text(row(bills, 3), R.id.myPropertyDetailTextViewType));

		itemClick(bills, 2);
		// The started activity is only recorded, not launched, so the payment screen is opened by
		// hand from the recorded intent, whose request code is 100.
		ShadowActivity.IntentForResult started = shadowOf(details).getNextStartedActivityForResult();
		assertEquals(100, started.requestCode);
		PropertyPaymentActivity pay = open(PropertyPaymentActivity.class, started.intent);
		assertTrue(text(pay, R.id.propertyPayment_info).contains("停车费"));
		// The partial id PB000 sends no query. Only the full PB000101 sends queryPropertyBill, as
		// the single-request count below confirms.
		type(pay, R.id.propertyPayment_billId, "PB000");
		type(pay, R.id.propertyPayment_billId, "PB000101");
		assertEquals("billId", waitForRequest(server, "queryPropertyBill", 1).reqData.get("queryType"));
		waitUntil("searched bill", () -> text(pay, R.id.propertyPayment_info).contains("320.00"));
		assertEquals(1, server.requests().stream().filter(r -> r.cmdId.equals("queryPropertyBill")).count());
		// Pay sends the bill that was searched, and the screen finishes with RESULT_OK once the
		// server answers.
		click(pay, R.id.propertyPayment_pay);
		assertEquals("PB000101", waitForRequest(server, "payPropertyBill", 1).reqData.get("billId"));
		waitUntil("paid", pay::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		// The result is handed back to the details screen by hand. The details screen reacts by
		// sending a second queryHouseBillList.
		shadowOf(details).receiveResult(started.intent, shadowOf(pay).getResultCode(), null);
		waitForRequest(server, "queryHouseBillList", 2);
		// The check polls row 1 of the reloaded list until that row reads as paid.
		waitUntil("bill paid", () -> "已支付".equals(text(row(bills, 1), R.id.myPropertyDetailTextViewType)));
	}

	@Test
	public void propertyBillsSearchAndExactMatch() {
		PropertyListActivity list = propertyList(logIn(AppTest.WALLET_PHONE, AppTest.WALLET_PASSWORD));
		ListView bills = list.findViewById(R.id.propertyList_list);
		// listAdapter is read straight from the activity. The unfiltered seed holds five bills
		// across all houses.
		waitUntil("all bills", () -> list.listAdapter.getCount() == 5);
		// The exact-match box sends nothing for the five-character H1010. It sends
		// queryPropertyBillList with queryType houseId once H10101 is complete, which makes it the
		// second request after the initial load.
		type(list, R.id.propertyList_exact, "H1010");
		type(list, R.id.propertyList_exact, "H10101");
		StandInServer.Request exact = waitForRequest(server, "queryPropertyBillList", 2);
		assertEquals("houseId", exact.reqData.get("queryType"));
		waitUntil("one house", () -> list.listAdapter.getCount() == 3);
		assertEquals("待支付", text(row(bills, 1), R.id.propertylist_TextViewType));
		// The search box likewise sends nothing for five digits. At six it queries by ownerMp with
		// the typed key, and no seeded owner matches 139999.
		type(list, R.id.propertyList_search, "13999");
		type(list, R.id.propertyList_search, "139999");
		StandInServer.Request search = waitForRequest(server, "queryPropertyBillList", 3);
		assertEquals("ownerMp", search.reqData.get("queryType"));
		assertEquals("139999", search.reqData.get("queryKey"));
		waitUntil("no match", () -> list.listAdapter.getCount() == 0);
		// Three requests in all (initial load, exact match, search) show that the short entries
		// sent nothing.
		assertEquals(3, server.requests().stream().filter(r -> r.cmdId.equals("queryPropertyBillList")).count());
	}

	@Test
	public void propertyBillsLoadTheNextPageAtTheBottom() throws Exception {
		// Builds twenty one-yuan water-fee bills for H10101 so that the first page fills to its
		// twenty rows and the seeded bills spill onto page 2.
		StringBuilder more = new StringBuilder("\"propertyBills\": [");
		for (int i = 0; i < 20; i++) {
			more.append("{ \"billId\": \"PB9").append(i).append("\", \"houseId\": \"H10101\", \"feeTypeDesc\": \"水费\",")
					.append(" \"billScope\": \"{M-2}\", \"billAmt\": \"1.00\", \"billStat\": \"S\", \"merName\": \"阳光物业\", \"merAddr\": \"\" },");
		}
		// Each built entry ends with a comma, so inserting the entries right after the opening
		// bracket keeps the array valid ahead of the seeded entries.
		seedWith("\"propertyBills\": [", more.toString());
		PropertyListActivity list = propertyList(logIn(AppTest.WALLET_PHONE, AppTest.WALLET_PASSWORD));
		assertEquals("1", waitForRequest(server, "queryPropertyBillList", 1).reqData.get("pageNum"));
		// Twenty rows arrive on page 1. The later total of 25 means page 2 brings the remaining 5.
		waitUntil("first page", () -> list.listAdapter.getCount() == 20);
		ListView bills = list.findViewById(R.id.propertyList_list);
		// Seeing 5 rows is far from the bottom, so no page is asked for. Seeing 21 rows, header
		// included, reaches the end of twenty rows and sends page 2.
		scroll(bills, 5);
		assertEquals(1, server.requests().stream().filter(r -> r.cmdId.equals("queryPropertyBillList")).count());
		scroll(bills, 21);
		assertEquals("2", waitForRequest(server, "queryPropertyBillList", 2).reqData.get("pageNum"));
		waitUntil("next page", () -> list.listAdapter.getCount() == 25);
		// Scrolling past all 25 rows sends no third request, so the short second page ends paging.
		scroll(bills, 26);
		assertEquals(2, server.requests().stream().filter(r -> r.cmdId.equals("queryPropertyBillList")).count());
	}

	@Test
	public void aVerifiedButlerSeesTheCustomers() throws Exception {
		// The seeded user is switched from isBudManagerFlag N to Y before login. With the flag
		// set, the community entry opens the butler screen and its customer list.
		seedWith("\"isBudManagerFlag\": \"N\"", "\"isBudManagerFlag\": \"Y\"");
		MainActivity main = logIn(AppTest.WALLET_PHONE, AppTest.WALLET_PASSWORD);
		tap(main, R.id.home_community_services);
		MhButlerActivity butler = follow(main, MhButlerActivity.class);
		waitForRequest(server, "queryCustomerList", 1);
		ListView customers = butler.findViewById(R.id.titleList);
		waitUntil("customers", () -> customers.getAdapter().getCount() == 2);
		assertEquals("王五", text(row(customers, 1), R.id.item_cusName));
		assertEquals("13600005678", text(row(customers, 1), R.id.item_cusPhone));
	}

	@Test
	public void creditCardRepaymentPaysACreditCardFromTheBalance() throws Exception {
		MainActivity main = logIn(AppTest.WALLET_PHONE, AppTest.WALLET_PASSWORD);
		tap(main, R.id.fragment_home_creditcardLinear);
		CreditCardRepayment repay = follow(main, CreditCardRepayment.class);
		assertEquals("信用卡还款", text(repay, R.id.transferpay_title));
		// The paying card is filled in from a server answer, so the test waits for it.
		waitUntil("paying card", () -> text(repay, R.id.transferpay_outcard).equals("工商银行(5678)"));
		click(repay, R.id.transferpay_incardLin);
		// Choosing the card to repay asks queryBindCard for credit cards (cardType C) with no
		// balance option (isAcctBalPay N).
		StandInServer.Request cards = waitForRequest(server, "queryBindCard", 1);
		assertEquals("C N", cards.reqData.get("cardType") + " " + cards.reqData.get("isAcctBalPay"));
		// pickPayWay(0) picks the first row of the popup that this queryBindCard fills.
		PayJobsTest.pickPayWay(0);
		assertEquals("招商银行(9876)", text(repay, R.id.transferpay_incard));
		// Next stays disabled while the amount field is empty.
		assertTrue("an empty amount is refused", !repay.findViewById(R.id.transferpay_next).isEnabled());
		click(repay, R.id.transferpay_outcardLin);
		// Choosing the payer asks for debit cards with the balance allowed. Row 0 picks the
		// balance, which the transfer later sends as outPayId wallet.
		StandInServer.Request payers = waitForRequest(server, "queryBindCard", 2);
		assertEquals("D Y", payers.reqData.get("cardType") + " " + payers.reqData.get("isAcctBalPay"));
		PayJobsTest.pickPayWay(0);
		type(repay, R.id.transferpay_amount, "200");
		click(repay, R.id.transferpay_next);
		TransferPayEnsureActivity ensure = follow(repay, TransferPayEnsureActivity.class);
		// Confirming opens the pay-password entry, and cardTrfTrans is sent only after the
		// password is entered.
		click(ensure, R.id.transferpayensure_ok);
		PayJobsTest.enterPassword("123456");
		StandInServer.Request sent = waitForRequest(server, "cardTrfTrans", 1);
		assertEquals("P0002 wallet 200.00", sent.reqData.get("inPayId") + " " + sent.reqData.get("outPayId") + " "
				+ sent.reqData.get("transAmt"));
		waitUntil("result", () -> text(ensure, R.id.transferpayensure_result).equals("转账成功"));
		// Reopening the payer list sends a third queryBindCard. Its balance row shows the amount
		// with a thousands separator and two decimals.
		click(repay, R.id.transferpay_outcardLin);
		waitForRequest(server, "queryBindCard", 3);
		AdapterView<?> payWays = PayJobsTest.popup(R.id.paymethodlistdialog_list);
		assertEquals("账户余额(￥1,080.50)", ((Map<?, ?>) payWays.getAdapter().getItem(0)).get("payMethod"));
	}

	@Test
	public void creditCardRepaymentWithoutACreditCardOffersAddingOne() throws Exception {
		// Turning the only seeded credit card into a debit card leaves no credit card. The popup
		// then holds a single row, and that row starts AddBankCardActivity for a result.
		seedWith("\"cardType\": \"C\", \"bankPhone\"", "\"cardType\": \"D\", \"bankPhone\"");
		MainActivity main = logIn(AppTest.WALLET_PHONE, AppTest.WALLET_PASSWORD);
		tap(main, R.id.fragment_home_creditcardLinear);
		CreditCardRepayment repay = follow(main, CreditCardRepayment.class);
		click(repay, R.id.transferpay_incardLin);
		waitForRequest(server, "queryBindCard", 1);
		AdapterView<?> cards = PayJobsTest.popup(R.id.paymethodlistdialog_list);
		assertEquals(1, cards.getAdapter().getCount());
		PayJobsTest.pickPayWay(0);
		assertEquals(AddBankCardActivity.class.getName(),
				shadowOf(repay).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void propertyListPayButtonPaysThatBill() {
		PropertyListActivity list = propertyList(logIn(AppTest.WALLET_PHONE, AppTest.WALLET_PASSWORD));
		ListView bills = list.findViewById(R.id.propertyList_list);
		waitUntil("all bills", () -> list.listAdapter.getCount() == 5);
		// The row is built straight from the adapter so that its own pay button can be clicked.
		View first = list.listAdapter.getView(0, null, bills);
		assertEquals("待支付", text(first, R.id.propertylist_TextViewType));
		first.findViewById(R.id.propertylist_TextViewPayBt).performClick();
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(100, started.requestCode);
		// The payment intent carries the bill id, the amount, the house id and the community name,
		// all taken from that row.
		assertEquals("PB000101 320.00 H10101 阳光花园", started.intent.getStringExtra("billId") + " "
				+ started.intent.getStringExtra("billAmt") + " " + started.intent.getStringExtra("houseId") + " "
				+ started.intent.getStringExtra("comName"));
		PropertyPaymentActivity pay = open(PropertyPaymentActivity.class, started.intent);
		click(pay, R.id.propertyPayment_pay);
		assertEquals("PB000101", waitForRequest(server, "payPropertyBill", 1).reqData.get("billId"));
		waitUntil("paid", pay::isFinishing);
		// Handing the result back makes the list send a second queryPropertyBillList, after which
		// the first row reads as paid.
		shadowOf(list).receiveResult(started.intent, shadowOf(pay).getResultCode(), null);
		waitForRequest(server, "queryPropertyBillList", 2);
		waitUntil("bill paid", () -> "已支付".equals(text(list.listAdapter.getView(0, null, bills), R.id.propertylist_TextViewType)));
	}

	/** My property's 账单查询 opens the property bill list. */
	private PropertyListActivity propertyList(MainActivity main) {
		tap(main, R.id.main_mine);
		tap(main, R.id.myInfoLinearLayoutMyProperty);
		MyPropertyActivity houses = follow(main, MyPropertyActivity.class);
		// titleRight is the title-bar button on the houses screen.
		click(houses, R.id.titleRight);
		return follow(houses, PropertyListActivity.class);
	}

	/** Restarts the stand-in from a copy of its seed with one text replaced. */
	private void seedWith(String from, String to) throws Exception {
		// Pattern.quote makes from match as literal text, and replaceFirst changes only its first
		// occurrence. The old server is replaced outright, so this must run before any login.
		server = freshServer(seed -> seed.replaceFirst(Pattern.quote(from), to));
	}

	/** Scrolls until the row count given (header counted) has been seen, as a finger does. */
	private static void scroll(ListView list, int seen) {
		// The cast works only because the list is its own OnScrollListener. onScroll with first
		// visible 0 and seen visible rows reports how far the list is shown, and the touch-scroll
		// state change then lets the list act on that report.
		AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) list;
		l.onScroll(list, 0, seen, list.getCount());
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
	}

	/** Taps a view of a tab once its fragment shows it (the wallet home's community entry waits for queryRfIndex). */
	private static void tap(Activity activity, int id) {
		// The wait is named after the resource entry name, so a timeout tells which view never
		// became usable.
		waitUntil(activity.getResources().getResourceEntryName(id), () -> {
			View view = activity.findViewById(id);
			return view != null && view.isShown() && view.isEnabled();
		});
		click(activity, id);
	}

	private static View row(AdapterView<?> list, int position) {
		// Passing no recycled view builds a fresh row from the adapter's current data, independent
		// of what is laid out on screen.
		return list.getAdapter().getView(position, null, list);
	}

	private static void itemClick(AdapterView<?> list, int position) {
		// The position also serves as the item id.
		list.performItemClick(row(list, position), position, position);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
