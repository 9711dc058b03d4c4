/*
 * Walks the wealth features from a logged-in wallet home: buying financing products, the risk
 * exam, the investment purchase, the my-treasure and crowdfunding lists, the balance entries and
 * the insurance screen's timed dialog. home, buyScreen and sureScreen build on each other, and
 * each waits for server data to be bound before returning, so a test can start at any of those
 * screens. texts and rows flatten views into strings separated by '|' that the assertions match
 * with startsWith or regular expressions. tapRow and next cover clicking list rows and waiting for
 * screens started after a reply.
 */
package com.syvivex.activity;

import static com.syvivex.AppTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvivex.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The wealth jobs from login: financing, risk evaluation, investing, my treasure, crowdfunding, balance, insurance. */
@RunWith(RobolectricTestRunner.class)
public class WealthJobsTest {

	/** Logs in as the wallet user and waits until the wallet home has bound its financing and crowdfunding cards. */
	static MainActivity home() {
		MainActivity main = logIn(WALLET_PHONE, WALLET_PASSWORD);
		// The two cards are filled from separate replies, so the wait covers both names.
		waitUntil("wallet home cards", () -> text(main, R.id.wallet_finacinglistitem_proname).length() > 0
				&& text(main, R.id.crowdfundingItemTextViewName).length() > 0);
		return main;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Every text shown in the view and its children. */
	static String texts(View view) {
		// Every TextView, buttons and edit fields included, contributes its text and a '|'; a
		// group holding texts A and B gives "A|B|".
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		// The instanceof test sits in the loop condition, so a view that is neither a TextView nor
		// a group yields the empty string.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return sb.toString();
	}

	static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Like PayJobsTest.started, waits for a recorded start before following it.
		waitUntil(cls.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
		return follow(from, cls);
	}

	/** The texts of every row of the list, shown or not. */
	static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with no convert view builds every position, including rows scrolled off
			// screen or never laid out.
			sb.append(texts(list.getAdapter().getView(i, null, list)));
		}
		return sb.toString();
	}

	/** Opens the mine tab and taps one of its entries. */
	static void mineEntry(MainActivity main, int id) {
		click(main, R.id.main_mine);
		waitUntil("mine tab", () -> main.findViewById(id) != null);
		click(main, id);
	}

	static void tapRow(ListView list, int position) {
		// Converts the adapter position to a child index; for a position not on screen getChildAt
		// gives null and the click runs without a row view.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
	}

	/** The wallet home's financing card (product F0001, productSource "01") opens the buy screen with its product list. */
	static WalletFinacingBuyActivity buyScreen(MainActivity main) {
		click(main, R.id.wallet_finacinglistitem_Button);
		WalletFinacingBuyActivity buy = follow(main, WalletFinacingBuyActivity.class);
		// Three products in the list mean the buy screen's data has arrived.
		waitUntil("product list", () -> ((ListView) buy.findViewById(R.id.financingInfo_list)).getAdapter().getCount() == 3);
		return buy;
	}

	@Test
	public void financingProductFromTheWalletHomeCard() {
		freshServer();
		MainActivity main = home();
		WalletFinacingBuyActivity buy = buyScreen(main);
		assertEquals("稳盈宝  30天", text(buy, R.id.financingInfo_name));
		assertEquals("年化收益率：5.20%", text(buy, R.id.financingInfo_rate));
		assertEquals("期限：30天", text(buy, R.id.financingInfo_days));
		assertEquals("剩余金额：250000.00元", text(buy, R.id.financingInfo_remain));
		ListView list = buy.findViewById(R.id.financingInfo_list);
		// The pattern fixes the order of the three products, with the second row carrying an extra
		// text before the third product.
		assertTrue(rows(list), rows(list).matches("稳盈宝  30天\\|.*安心存  90天\\|.*即将开始\\|.*鑫享盈  180天\\|.*"));
		// a row whose countdown runs, reused for the next product, counts down that product's time
		View row = list.getAdapter().getView(0, null, list);
		list.getAdapter().getView(1, row, list);
		assertEquals("0天10时00分00秒", ((TextView) row.findViewById(R.id.wallet_finacinglistitem_descrip)).getText());
		// the third product (productSource "02") opens the product info screen
		list.getAdapter().getView(2, null, list).findViewById(R.id.wallet_finacinglistitem_Button).performClick();
		FinancingInfoActivity info = follow(buy, FinancingInfoActivity.class);
		waitUntil("remaining amount", () -> text(info, R.id.financingInfo_remain).length() > 0);
		assertEquals("鑫享盈", text(info, R.id.financingInfo_name));
		assertEquals("年化收益率：6.80%", text(info, R.id.financingInfo_rate));
		assertEquals("剩余金额：20000.00元", text(info, R.id.financingInfo_remain));
		// the card itself shows the product's detail
		click(main, R.id.wallet_finacing_listitem_Linear);
		MyTreasureDetailActivity detail = follow(main, MyTreasureDetailActivity.class);
		assertEquals("产品详情", text(detail, R.id.titleText));
		assertTrue(text(detail, R.id.titleContent).contains("F0001"));
	}

	@Test
	public void riskEvaluationOneQuestionAtATimeThenSubmitsTheAnswersInOrder() {
		StandInServer server = freshServer();
		WalletFinacingBuyActivity buy = buyScreen(home());
		click(buy, R.id.financingInfo_buy);
		FinancingInfoRiskEvaluationActivity exam = follow(buy, FinancingInfoRiskEvaluationActivity.class);
		ListView answers = exam.findViewById(R.id.finacingriskevaluation_list);
		// Three child rows mean the first question's answers are drawn.
		waitUntil("first question", () -> answers.getChildCount() == 3);
		assertEquals("您的投资经验有多久？", text(exam, R.id.finacingriskevaluation_title));
		assertEquals("没有经验|1-3年|3年以上|", texts(answers));
		// changing one's mind on the first question advances once, to the second
		tapRow(answers, 0);
		tapRow(answers, 1);
		waitUntil("second question", () -> text(exam, R.id.finacingriskevaluation_title).equals("您能承受的最大亏损是？"));
		assertEquals("不能亏损|10%以内|30%以内|", texts(answers));
		// Submit stays hidden until the last question is answered.
		assertEquals(View.GONE, exam.findViewById(R.id.finacingriskevaluation_submit).getVisibility());
		tapRow(answers, 2);
		waitUntil("submit shown", () -> exam.findViewById(R.id.finacingriskevaluation_submit).getVisibility() == View.VISIBLE);
		// Answering the last question keeps its title and only reveals submit.
		assertEquals("您能承受的最大亏损是？", text(exam, R.id.finacingriskevaluation_title));
		click(exam, R.id.finacingriskevaluation_submit);
		InvestmentSureActivity sure = next(exam, InvestmentSureActivity.class);
		// Answers go out as letters by row, with row 0 as A: the change of mind on question one
		// leaves B, and row 2 on question two gives C, hence "B,C".
		assertEquals("B,C", waitForRequest(server, "submitExamAnswer", 1).reqData.get("answers"));
		// The exam passes the product F0001 on to the confirm screen.
		assertEquals("F0001", sure.getIntent().getStringExtra("productSeq"));
	}

	/** From the product info screen (F0003, no exam): the confirm screen with its count, total and buy record. */
	static InvestmentSureActivity sureScreen(MainActivity main) {
		WalletFinacingBuyActivity buy = buyScreen(main);
		ListView list = buy.findViewById(R.id.financingInfo_list);
		list.getAdapter().getView(2, null, list).findViewById(R.id.wallet_finacinglistitem_Button).performClick();
		FinancingInfoActivity info = follow(buy, FinancingInfoActivity.class);
		click(info, R.id.financingInfo_buy);
		InvestmentSureActivity sure = follow(info, InvestmentSureActivity.class);
		// The price line is filled from a reply, so its text marks the terms as loaded.
		waitUntil("product terms", () -> text(sure, R.id.investmentSure_price).length() > 0);
		return sure;
	}

	@Test
	public void investingCountPayWayPasswordPurchaseAndTheHolding() {
		StandInServer server = freshServer();
		MainActivity main = home();
		InvestmentSureActivity sure = sureScreen(main);
		assertEquals("每份1000.00元，剩余金额20000.00元", text(sure, R.id.investmentSure_price));
		// The count starts at 5, totalling 5 × 1000.00 = 5000.00; after typing 2 the total becomes
		// 2 × 1000.00 = 2000.00.
		assertEquals("5", text(sure, R.id.investmentSure_count));
		assertEquals("5000.00", text(sure, R.id.investmentSure_total));
		// An empty count must disable submit.
		type(sure, R.id.investmentSure_count, "");
		assertFalse(sure.findViewById(R.id.investmentSure_submit).isEnabled());
		type(sure, R.id.investmentSure_count, "2");
		assertEquals("2000.00", text(sure, R.id.investmentSure_total));
		click(sure, R.id.investmentSure_submit);
		waitForRequest(server, "queryBindCard", 1);
		// Submit asks queryBindCard, then shows the pay-way list as the newest dialog.
		waitUntil("pay ways", () -> ShadowDialog.getLatestDialog().findViewById(R.id.paymethodlistdialog_list) != null);
		ListView payWays = ShadowDialog.getLatestDialog().findViewById(R.id.paymethodlistdialog_list);
		String ways = texts(payWays);
		assertTrue(ways, ways.startsWith("账户余额(￥1,280.50)|工商银行(5678)|招商银行(9876)|"));
		// Row 1 is the first card, P0001; the password popup then becomes the newest dialog and
		// shows the 2000.00 total.
		tapRow(payWays, 1);
		Dialog password = ShadowDialog.getLatestDialog();
		assertEquals("￥2000.00", ((TextView) password.findViewById(R.id.paypassworddialog_amount)).getText().toString());
		((TextView) password.findViewById(R.id.paypassworddialog_password)).setText("123456");
		// Setting the password text is enough to send purchaseProduct and start the result screen.
		InvestmentResultActivity result = next(sure, InvestmentResultActivity.class);
		StandInServer.Request purchase = waitForRequest(server, "purchaseProduct", 1);
		assertEquals("2|2000.00|P0001", purchase.reqData.get("buyCount") + "|" + purchase.reqData.get("transAmt") + "|"
				+ purchase.reqData.get("payId"));
		assertTrue(text(result, R.id.investmentResult_text).startsWith("购买成功\n鑫享盈"));
		click(result, R.id.investmentResult_home);
		Intent home = shadowOf(result).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// The home is started with FLAG_ACTIVITY_CLEAR_TOP, so the existing MainActivity is
		// brought back with the screens above it cleared.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// the stand-in keeps the holding: my treasure lists it first
		mineEntry(main, R.id.myInfoLinearLayoutMyTreasure);
		MyTreasureActivity treasure = follow(main, MyTreasureActivity.class);
		ListView list = treasure.findViewById(R.id.titleList);
		// Three holdings: the seed's two, which the next test lists, plus the one just bought,
		// which comes first.
		waitUntil("holdings", () -> list.getChildCount() == 3);
		assertTrue(texts(list), texts(list).startsWith("鑫享盈|持有中|2000.00|0.00|"));
	}

	@Test
	public void myTreasureFromTheMineTabInProgressAndEnded() {
		freshServer();
		MainActivity main = logIn(WALLET_PHONE, WALLET_PASSWORD);
		mineEntry(main, R.id.myInfoLinearLayoutMyTreasure);
		MyTreasureActivity treasure = follow(main, MyTreasureActivity.class);
		ListView list = treasure.findViewById(R.id.titleList);
		// The seed gives two holdings, one in progress and one ended, each drawn with its own
		// layout id.
		waitUntil("holdings", () -> list.getChildCount() == 2);
		assertNotNull(list.getChildAt(0).findViewById(R.id.myTreasureTextViewOnProjectItem));
		assertTrue(texts(list), texts(list).matches("稳盈宝 第8期\\|持有中\\|5000.00\\|86.40\\|.*稳盈宝 第4期\\|已结束\\|2000.00\\|25.60\\|.*"));
		assertNotNull(list.getChildAt(1).findViewById(R.id.myTreasureTextViewEdProjectItem));
		// Tapping the ended holding opens its detail with product F0005.
		tapRow(list, 1);
		MyTreasureDetailActivity detail = follow(treasure, MyTreasureDetailActivity.class);
		assertEquals("宝藏详情", text(detail, R.id.titleText));
		assertEquals("稳盈宝 第4期\n状态：已结束\n产品编号：F0005", text(detail, R.id.titleContent));
	}

	@Test
	public void crowdfundingCardOpensTheDetailAndTheListShowsImagesAndBuyRecords() {
		freshServer();
		MainActivity main = home();
		click(main, R.id.home_fragment_crodfunding);
		CrowdFundingDetailActivity card = follow(main, CrowdFundingDetailActivity.class);
		// The detail is complete only when the info text and both images are set.
		waitUntil("detail", () -> text(card, R.id.crowdfundingDetail_info).length() > 0
				&& card.secondaryImageView.getDrawable() != null && card.primaryImageView.getDrawable() != null);
		assertEquals("便利店 第2期", text(card, R.id.titleText));
		assertTrue(text(card, R.id.crowdfundingDetail_info).startsWith("社区便利店众筹\n目标金额：50000元  剩余金额：12500元"));
		// Opened from the home card, the detail hides the buy-records list.
		assertEquals(View.GONE, card.findViewById(R.id.crowdfundingDetail_records).getVisibility());
		// nothing starts the project list: opened as its own screen
		CrowdFundingActivity projects = open(CrowdFundingActivity.class, null);
		ListView list = projects.findViewById(R.id.crowdfunding_list);
		// Waits for more than two rows and for row 1's image, because images arrive after the
		// rows.
		waitUntil("projects with images", () -> list.getChildCount() > 2 && ((ImageView) list.getChildAt(1)
				.findViewById(R.id.crowdfundingItemImageViewName)).getDrawable() != null);
		assertEquals(20, projects.projectList.size());
		assertTrue(texts(list), texts(list).startsWith("|便利店 第2期|8.00%+2.00%|≤90天|农场|"));
		tapRow(list, 1);
		CrowdFundingDetailActivity detail = follow(projects, CrowdFundingDetailActivity.class);
		ListView records = detail.findViewById(R.id.crowdfundingDetail_records);
		// Opened from the list, the same detail screen shows two buy records.
		waitUntil("buy records", () -> records.getAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, records.getVisibility());
		assertTrue(rows(records), rows(records).startsWith("138*****001购买了1000元|"));
	}

	@Test
	public void myCrowdfundingFromTheMineTabOpensItsOrders() {
		freshServer();
		MainActivity main = logIn(WALLET_PHONE, WALLET_PASSWORD);
		mineEntry(main, R.id.myInfoLinearLayoutCrowdFunding);
		MyCrowdfundingActivity mine = follow(main, MyCrowdfundingActivity.class);
		ListView list = mine.findViewById(R.id.titleList);
		// A single holding, whose row repeats the project name and shows the 1000.00 amount.
		waitUntil("holdings", () -> list.getChildCount() == 1);
		assertTrue(texts(list), texts(list).startsWith("社区便利店众筹 第2期|持有中|社区便利店众筹 第2期|"));
		assertTrue(texts(list), texts(list).contains("|1000.00|"));
		tapRow(list, 0);
		CrowdFundingOrderDetailActivity orders = follow(mine, CrowdFundingOrderDetailActivity.class);
		ListView orderList = orders.findViewById(R.id.titleList);
		waitUntil("orders", () -> orderList.getChildCount() == 1);
		assertEquals("社区便利店众筹", text(orders, R.id.titleText));
		// The single order's fields are matched in order, ending with O900201.
		assertTrue(texts(orderList), texts(orderList).matches(".*\\|交易成功\\|10\\|1000.00元\\|工商银行\\(5678\\)\\|O900201\\|"));
	}

	@Test
	public void balanceFromTheWalletHomeAndTheMineTab() {
		freshServer();
		MainActivity main = home();
		click(main, R.id.wallet_accountinfoLinear);
		AccountRestActivity rest = follow(main, AccountRestActivity.class);
		waitUntil("balance", () -> text(rest, R.id.accountRest_balance).length() > 0);
		assertEquals("账户余额（元）\n1280.50", text(rest, R.id.accountRest_balance));
		click(rest, R.id.accountRest_recharge);
		// The -1 default of getIntExtra tells a missing flag apart: recharge passes 0 and encash 1
		// to the same AccountRechargeActivity.
		assertEquals(0, follow(rest, AccountRechargeActivity.class).getIntent().getIntExtra("flag", -1));
		click(rest, R.id.accountRest_encash);
		assertEquals(1, follow(rest, AccountRechargeActivity.class).getIntent().getIntExtra("flag", -1));
		click(rest, R.id.accountRest_transfer);
		follow(rest, TransferPayActivity.class);
		// Both mine-tab entries, the rest row and the balance line, also open the balance screen.
		mineEntry(main, R.id.myInfoRelativeLayoutRest);
		follow(main, AccountRestActivity.class);
		click(main, R.id.myInfoLinearLayoutBalance);
		follow(main, AccountRestActivity.class);
	}

	@Test
	public void insuranceDialogClosesOnItsTimer() {
		freshServer();
		logIn(WALLET_PHONE, WALLET_PASSWORD);
		// nothing in the code starts it; it is registered and opened as its own screen
		InsuranceActivity insurance = open(InsuranceActivity.class, null);
		// Opening the screen shows a dialog at once, with a single text.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("敬请期待|", texts(dialog.getWindow().getDecorView()));
		// The dialog closes by itself without a tap, and the screen beneath keeps its title.
		waitUntil("dialog closed", () -> !dialog.isShowing());
		assertEquals("保险", text(insurance, R.id.titleText));
	}
}
