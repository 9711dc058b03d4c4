/*
 * Robolectric tests that open the detail screens behind the merchant's marketing tab and check
 * what each shows and what it asks the server. openCoupons logs in as the merchant, switches to
 * the coupon list and waits for its two seeded rows. Each test then clicks a row or the use-list
 * entry and follows the activity it started. The paging test grows the seeded useCoupons array
 * with twenty copies of USE so that a full first page and a second page exist.
 */
package com.syvivex.activity;

import static com.syvivex.AppTest.*;
import static com.syvivex.account.MarketingTabTest.openTab;
import static com.syvivex.account.MarketingTabTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.syvivex.standin.StandInServer;
import com.syvivex.view.XListView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The detail screens reached from the marketing tab: an activity, a coupon batch and the coupon use list. */
@RunWith(RobolectricTestRunner.class)
public class MarketingDetailTest {

	/**
	 * Ends with a comma so that copies can be spliced in front of the seeded entries while the
	 * array stays valid.
	 */
	private static final String USE = "{ \"couponsName\": \"五元券\", \"useDate\": \"{d-0}\", \"useTime\": \"1000\", "
			+ "\"faceValue\": \"5\", \"couponsRealAmt\": \"5.00\", \"usrMp\": \"136****0000\", \"couponsModus\": \"01\" },";

	private static MainActivity openCoupons(StandInServer server) {
		// openTab logs in through the given server and shows the marketing tab.
		MainActivity main = openTab(server, MERCHANT_PHONE, MERCHANT_PASSWORD);
		click(main, R.id.rd_card_manage);
		waitUntil("coupons", () -> rows(main.findViewById(R.id.listview_send_card)) == 2);
		return main;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void activityRowOpensItsDetail() {
		MainActivity main = openTab(freshServer(), MERCHANT_PHONE, MERCHANT_PASSWORD);
		shadowOf((ListView) main.findViewById(R.id.marketingListView)).performItemClick(1);
		MarketingManagementDetailActivity detail = follow(main, MarketingManagementDetailActivity.class);
		assertEquals("全场一折", text(detail, R.id.marketingDetailContent));
		assertEquals("拒绝原因", text(detail, R.id.marketingDetail));
		assertEquals("活动内容不符合规范", text(detail, R.id.marketingDetailReason));
		assertEquals("男", text(detail, R.id.marketingDetailSex));
		assertEquals("26~35岁、36~45岁", text(detail, R.id.marketingDetailAge));
		assertEquals("最近7天未消费", text(detail, R.id.marketingDetailConsumption));
	}

	@Test
	public void couponRowOpensItsBatch() {
		StandInServer server = freshServer();
		MainActivity main = openCoupons(server);
		shadowOf((ListView) main.findViewById(R.id.listview_send_card)).performItemClick(2);
		CardTicketManagementDetailActivity detail = follow(main, CardTicketManagementDetailActivity.class);
		// The first queryMerCouponsList fills the tab's list, so the detail's request is the
		// second. It carries the batch id, an empty pageNum and havaCouponsRate Y.
		Map<String, String> sent = waitForRequest(server, "queryMerCouponsList", 2).reqData;
		assertEquals("CB0002||Y", sent.get("couponsBatchId") + "|" + sent.get("pageNum") + "|" + sent.get("havaCouponsRate"));
		waitUntil("batch", () -> text(detail, R.id.allticketslistitem_ticketsname).equals("八五折券"));
		// A rate coupon's value is split across the logo text and the amount text, which together
		// read 8.5.
		assertEquals("8.5", text(detail, R.id.allticketslistitem_amountlogoText) + text(detail, R.id.allticketslistitem_amountText));
		assertEquals("已发送: 50张", text(detail, R.id.tv_getCouponsCnt));
		assertEquals("50张/人", text(detail, R.id.tv_count));
		assertEquals("女", text(detail, R.id.tv_gender));
		assertEquals("最近15天未消费", text(detail, R.id.tv_expense));
	}

	@Test
	public void couponUseDetailShowsFiguresAndPages() throws Exception {
		StandInServer server = freshServer(seed -> seed.replace("\"useCoupons\": [", "\"useCoupons\": [" + USE.repeat(20)));
		MainActivity main = openCoupons(server);
		click(main, R.id.launchActivities1);
		SaleCardDetailActivity uses = follow(main, SaleCardDetailActivity.class);
		assertEquals("1", waitForRequest(server, "queryUseCouponsList", 1).reqData.get("pageNum"));
		XListView list = uses.findViewById(R.id.listview_sale_details);
		waitUntil("page 1", () -> list.getCount() == 22); // header + 20 rows + load-more footer
		// The twenty added uses of 5.00 make 100.00, so the seeded uses counted here add one card
		// and 10.00.
		assertEquals("卡券数量: 21张", text(uses, R.id.tv_card_count));
		assertEquals("总销券金额: 110.00元", text(uses, R.id.tv_total_money));
		// Widening to the year adds one more seeded use worth 9.00: 22 cards and 110.00 + 9.00 =
		// 119.00.
		click(uses, R.id.rd_year);
		assertEquals("卡券数量: 22张", text(uses, R.id.tv_card_count));
		assertEquals("总销券金额: 119.00元", text(uses, R.id.tv_total_money));
		loadMore(list);
		// loadMore asks for page 2, and its rows are appended after page 1.
		assertEquals("2", waitForRequest(server, "queryUseCouponsList", 2).reqData.get("pageNum"));
		waitUntil("page 2", () -> rows(list) == 22);
		// Position 22 is read through the adapter and shows a rate coupon as 8.5折.
		TextView last = (TextView) list.getAdapter().getView(22, null, list).findViewById(R.id.tv_faceValue);
		assertEquals("8.5折", last.getText().toString());
	}
}
