/*
 * Tests the wallet user's mine-tab screens in Robolectric against a StandInServer whose seed is
 * widened per test with extra invite or cash-back rows. `fromMineTab` logs in, opens the mine tab,
 * waits for its account request and follows the entry tapped. The list tests check which page
 * number each request carries, that a short page stops paging, and that a pull to refresh starts
 * again from page 1 and replaces the rows. Image screens are checked by the bitmap they end up
 * showing, and the invite QR code is decoded with ZXing.
 */
package com.syvivex.activity;

import static com.syvivex.AppTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.standin.StandInServer;
import com.syvivex.utils.Application;
import com.syvivex.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The mine tab's other screens: invites, cash back, merchant cooperation, about, and the image screen. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

	/**
	 * %02d numbers the phones 13700000000 to 13700000019; the trailing comma lets the rows be
	 * inserted right after the seed's "[" and ahead of its own entries.
	 */
	private static final String INVITE = "{ \"telphone\": \"137000000%02d\", \"name\": \"\", \"openDate\": \"{d-1}\", "
			+ "\"openTime\": \"090000\", \"awardAmt\": \"1.00\", \"consumeAmt\": \"0.00\" },";
	/**
	 * %05d after the 9 gives sequence ids 900000 to 900019, apart from the seed's own 900101.
	 */
	private static final String CASH_BACK = "{ \"transDate\": \"{d-2}\", \"transSeqId\": \"9%05d\", \"disCountDesc\": "
			+ "\"返现\", \"disAmt\": \"0.10\", \"disTime\": \"{d-2}080000\" },";

	/** Logs in as the wallet user and taps an entry of the mine tab. */
	static <T extends android.app.Activity> T fromMineTab(StandInServer server, int entry, Class<T> screen) {
		MainActivity main = logIn(WALLET_PHONE, WALLET_PASSWORD);
		click(main, R.id.main_mine);
		// Waits for the tab's account request before tapping the entry.
		waitForRequest(server, "queryAccount", 1);
		click(main, entry);
		return follow(main, screen);
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int rows(ListView list) {
		// Counts data rows only, leaving out the list's header and footer views.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static Bitmap shown(ImageView view) {
		Drawable d = view.getDrawable();
		// Null until a bitmap is in place, which is why callers wait on it.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	private static String seeds(String row, int n) {
		StringBuilder sb = new StringBuilder();
		for (int k = 0; k < n; k++) {
			// Each row is formatted with its index, so every copy gets its own phone or sequence
			// id.
			sb.append(String.format(row, k));
		}
		return sb.toString();
	}

	/** Drags the list to its end or back to its top. */
	private static void scrollTo(ListView list, boolean end) {
		// At most 50 steps of 300 px, so the loop stops even if the list cannot reach its end or
		// top.
		for (int k = 0; k < 50 && (end ? list.getLastVisiblePosition() < list.getCount() - 1 : list.getFirstVisiblePosition() > 0); k++) {
			list.scrollListBy(end ? 300 : -300);
		}
		// The condition already holds; the call is used only for its wait, so the scrolled list is
		// laid out before the caller reads it.
		waitUntil("laid out", () -> true);
	}

	/** Scrolls the list to its end and touches it again, as a user does to see more. */
	private static void scrollToEnd(ListView list) {
		scrollTo(list, true);
		// An upward drag of 100 px (y 300 to 200) at the list's end.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 200, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 200, 0));
	}

	@Test
	public void invitesShowTheAwardTheQrCodeAndMyInvitesPageByPage() throws Exception {
		// Twenty invites go ahead of the seed's, and one seed phone gets a "+86" prefix.
		StandInServer server = freshServer(seed -> seed.replace("\"invites\": [", "\"invites\": [" + seeds(INVITE, 20))
				.replace("\"13600005678\", \"name\": \"\"", "\"+8613600005678\", \"name\": \"\""));
		InviteFriendActivity_01 award = fromMineTab(server, R.id.myInfoLinearLayoutInvite, InviteFriendActivity_01.class);
		assertEquals(WALLET_PHONE, waitForRequest(server, "queryInviteAward", 1).reqData.get("usrMp"));
		waitUntil("award", () -> text(award, R.id.ivitefriend_01_people).length() > 0);
		// 22 invites: the 20 added rows plus the seed's two, the same rows the list shows over its
		// two pages.
		assertEquals("22人", text(award, R.id.ivitefriend_01_people));
		assertEquals("30.00", text(award, R.id.invitefriend01_amount));
		assertEquals("268.00", text(award, R.id.ivitefriend_01_othersamount));

		click(award, R.id.invitefriend01_okbt);
		InviteFriendsActivity invite = follow(award, InviteFriendsActivity.class);
		Bitmap qr = shown(invite.findViewById(R.id.inviteImageView));
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		// The pixels are read as ARGB ints for RGBLuminanceSource, binarized, and then decoded by
		// the QR reader.
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		// The link is the invite URL, then the user's phone, then "&merId=600001".
		assertEquals(ApiConfig.INVITE_URL + WALLET_PHONE + "&merId=600001", link);

		click(award, R.id.invitefriend01_peopleLinear);
		MyInviteActivity mine = follow(award, MyInviteActivity.class);
		assertEquals("我的邀请", text(mine, R.id.myInviteTitle));
		ListView list = mine.findViewById(R.id.myInviteListView);
		assertEquals("1", waitForRequest(server, "queryInviteList", 1).reqData.get("pageNum"));
		// The 20 added invites fill page 1.
		waitUntil("page 1", () -> rows(list) == 20);
		View first = list.getAdapter().getView(1, null, list);
		// The first added invite, 13700000000, is shown masked.
		assertEquals("137*****000", text(first, R.id.myInviteDetailTextViewTelphone));
		assertEquals("未实名", text(first, R.id.myInviteDetailTextViewName));
		scrollToEnd(list);
		assertEquals("2", waitForRequest(server, "queryInviteList", 2).reqData.get("pageNum"));
		// Page 2 brings back only the seed's two invites, a short page.
		waitUntil("page 2", () -> rows(list) == 22);
		assertEquals("李四", text(list.getAdapter().getView(21, null, list), R.id.myInviteDetailTextViewName));
		// The phone with the "+86" prefix is shown in full.
		assertEquals("+8613600005678", text(list.getAdapter().getView(22, null, list), R.id.myInviteDetailTextViewTelphone));
		scrollToEnd(list);
		waitUntil("idle", () -> true);
		// Still two requests: after a short page, reaching the end again asks for nothing.
		assertEquals(2, server.requests().stream().filter(r -> r.cmdId.equals("queryInviteList")).count());
		// Back at the top first, where a pull can refresh.
		scrollTo(list, false);
		pullToRefresh((XListView) list);
		assertEquals("1", waitForRequest(server, "queryInviteList", 3).reqData.get("pageNum"));
		// The refresh replaces the rows, leaving 20 rather than 42.
		waitUntil("page 1 again", () -> rows(list) == 20);
	}

	@Test
	public void cashBackListPagesRefreshesAndARowOpensItsDetail() throws Exception {
		StandInServer server = freshServer(seed -> seed.replace("\"disList\": [", "\"disList\": [" + seeds(CASH_BACK, 20)));
		ReturnPresentActivity cash = fromMineTab(server, R.id.myInfoLinearLayoutDiscounting, ReturnPresentActivity.class);
		XListView list = cash.findViewById(R.id.returnpresent_history_listView);
		assertEquals("1", waitForRequest(server, "queryMyDisList", 1).reqData.get("pageNum"));
		waitUntil("page 1", () -> rows(list) == 20);
		// 3.63 is the cash-back total the screen shows for the seed.
		assertEquals("3.63", text(cash, R.id.textViewReturnPresentMoney));
		loadMore(list);
		assertEquals("2", waitForRequest(server, "queryMyDisList", 2).reqData.get("pageNum"));
		// Page 2 holds the seed's two entries.
		waitUntil("page 2", () -> rows(list) == 22);
		View row = list.getAdapter().getView(21, null, list);
		assertEquals("扫码付款返现", text(row, R.id.return_history_Name));
		assertEquals(" 0.35元", text(row, R.id.return_history_amount));
		scrollTo(list, true);
		// After a short page the last child, taken to be the footer, has a height of 0.
		assertEquals("no more after a short page", 0, list.getChildAt(list.getChildCount() - 1).getHeight());
		loadMore(list);
		waitUntil("idle", () -> true);
		assertEquals(2, server.requests().stream().filter(r -> r.cmdId.equals("queryMyDisList")).count());
		scrollTo(list, false);
		pullToRefresh(list);
		assertEquals("1", waitForRequest(server, "queryMyDisList", 3).reqData.get("pageNum"));
		waitUntil("page 1 again", () -> rows(list) == 20);
		// Once the refresh is done, the header's text is empty.
		assertEquals("header closed", "", ((TextView) list.getChildAt(0)).getText().toString());
		loadMore(list);
		// Paging works again after the refresh: a fourth request goes out.
		waitForRequest(server, "queryMyDisList", 4);
		waitUntil("page 2 again", () -> rows(list) == 22);

		// Position 21 is the first seed entry, after the 20 added ones, so its detail is asked
		// with its id 900101.
		list.performItemClick(list.getAdapter().getView(21, null, list), 21, 21);
		StandInServer.Request detail = waitForRequest(server, "queryMyDisDetail", 1);
		assertEquals("900101", detail.reqData.get("transSeqId"));
		waitUntil("detail", () -> shadowOf(cash).peekNextStartedActivity() != null);
		ReturnPresentDetailActivity shown = follow(cash, ReturnPresentDetailActivity.class);
		assertEquals("0.35元", text(shown, R.id.string_detail_return));
		assertEquals("35.00元", text(shown, R.id.string_detail_transaction));
		assertEquals("扫码付款", text(shown, R.id.string_detail_project));
		assertEquals("悦来小馆", text(shown, R.id.string_detail_describe));
		assertTrue(text(shown, R.id.string_detail_time).endsWith(" 12:20"));
		assertEquals("O900101", text(shown, R.id.string_detail_order));
	}

	@Test
	public void merchantCooperationShowsTheBundledPictureOrTheImageAtItsUrl() {
		StandInServer server = freshServer();
		ShowImgFromUrlActivity coop = fromMineTab(server, R.id.myInfoLinearLayoutBusiness, ShowImgFromUrlActivity.class);
		assertEquals("商户合作", text(coop, R.id.cooperation_title));
		ImageView photo = coop.findViewById(R.id.cooperationImageView);
		// Opened from the mine tab with no URL extra, the screen shows the bundled drawable.
		assertEquals(R.drawable.business, shadowOf(photo.getDrawable()).getCreatedFromResId());

		ShowImgFromUrlActivity byUrl = open(ShowImgFromUrlActivity.class, new Intent(Application.getInstance(),
				ShowImgFromUrlActivity.class).putExtra("title", "战略合作").putExtra("strategicCcooperationUrl",
						ApiConfig.BASE + "/img/cooperation.png"));
		assertEquals("战略合作", text(byUrl, R.id.cooperation_title));
		ImageView image = byUrl.findViewById(R.id.cooperationImageView);
		waitUntil("image", () -> shown(image) != null);
		// The image served at that URL is 120 px wide.
		assertEquals(120, shown(image).getWidth());
	}

	@Test
	public void aboutShowsTheVersionAndOffersANewerOne() throws Exception {
		// The seed's latest version is raised to 1.1, above the app's 1.0, so the check offers an
		// update.
		StandInServer server = freshServer(seed -> seed.replace("\"latest\": \"1.0\"", "\"latest\": \"1.1\""));
		logIn(WALLET_PHONE, WALLET_PASSWORD);
		AboutActivity about = open(AboutActivity.class, null);
		assertEquals("版本号：1.0", text(about, R.id.aboutTextView));
		click(about, R.id.updateRelativeLayout);
		assertEquals("1.0", waitForRequest(server, "queryVersion", 1).reqData.get("appVersion"));
		AlertDialog offer = waitForAlert("offer");
		assertEquals("版本更新", shadowOf(offer).getTitle());
		assertEquals("新版本修复了若干问题", shadowOf(offer).getMessage());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("browser", () -> shadowOf(about).peekNextStartedActivity() != null);
		Intent browser = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// Accepting the offer opens the download page with ACTION_VIEW.
		assertEquals(ApiConfig.BASE + "/page/download", browser.getDataString());
		click(about, R.id.aboutRelativeLayout);
		AboutDetailActivity detail = follow(about, AboutDetailActivity.class);
		click(detail, R.id.aboutImageViewBack);
		// The back image closes the detail screen.
		assertTrue(detail.isFinishing());
	}

	@Test
	public void anUpToDateVersionIsToldWithoutADialog() {
		StandInServer server = freshServer();
		AboutActivity about = open(AboutActivity.class, null);
		click(about, R.id.updateRelativeLayout);
		waitForRequest(server, "queryVersion", 1);
		waitUntil("toast", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // only the spinner, closed
	}

	@Test
	public void theImageScreenShowsTheImageAtItsPath() {
		freshServer();
		TestActivity test = open(TestActivity.class, new Intent(Application.getInstance(), TestActivity.class)
				.putExtra("imagePath", ApiConfig.BASE + "/img/test.png"));
		ImageView image = test.findViewById(R.id.testImageView);
		waitUntil("image", () -> shown(image) != null);
		// The image served at the path is 60 px high.
		assertEquals(60, shown(image).getHeight());
	}
}
