/*
 * Exercises the message centre opened from the wallet home: the first page of messages with
 * images, the footer that loads the next page, pull-to-refresh and the detail screen. openFromHome
 * waits for the home's queryRfIndex request before tapping the message entry. Each test counts
 * queryMessCenterList requests to tie a request to the list size it produces. text, row and served
 * come from the statically imported test helpers.
 */
package com.syvivex.activity;

import static com.syvivex.AppTest.*;
import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.syvivex.standin.StandInServer;
import static com.syvivex.account.WalletHomeTest.*;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message centre opened from the wallet home: its pages of messages, their images and the detail. */
@RunWith(RobolectricTestRunner.class)
public class WalletMessagesTest {

	private static MessageActivity openFromHome(StandInServer server) {
		MainActivity main = logIn(WALLET_PHONE, WALLET_PASSWORD);
		waitForRequest(server, "queryRfIndex", 1);
		click(main, R.id.fragment_home_message);
		return follow(main, MessageActivity.class);
	}

	private static View message(MessageActivity messages, int i) {
		return row(messages, R.id.messageXListView, i);
	}

	@Test
	public void messagesListWithImagesAndARowOpensItsDetailWhoseCloseReturns() {
		StandInServer server = freshServer();
		MessageActivity messages = openFromHome(server);
		StandInServer.Request first = waitForRequest(server, "queryMessCenterList", 1);
		// The first request asks for page 1 with pictureSize "0320", and the page that comes back
		// holds 20 items.
		assertEquals("1", first.reqData.get("pageNum"));
		assertEquals("0320", first.reqData.get("pictureSize"));
		waitUntil("the first page", () -> messages.messageItems.size() == 20);
		View notice = message(messages, 0);
		assertEquals("系统升级通知", text(notice, R.id.messageTextViewTittle));
		// The expected date is formatted at run time in the default time zone, so the message time
		// must fall on the current day at 08:00.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 08:00", text(notice, R.id.messageTextViewTime));
		assertEquals("本周六凌晨系统维护", text(notice, R.id.messageTextViewContent));
		View weekly = message(messages, 2);
		assertEquals(View.VISIBLE, weekly.findViewById(R.id.messageImageView).getVisibility());
		waitUntil("the message images", () -> served(notice.findViewById(R.id.messageImageView))
				&& served(weekly.findViewById(R.id.messageImageView)));

		notice.findViewById(R.id.messageLinearLayout).performClick();
		MessageDetailActivity detail = follow(messages, MessageDetailActivity.class);
		assertEquals("         本周六凌晨2点至4点系统维护，期间暂停支付服务。", text(detail, R.id.messageTextViewDetail));
		click(detail, R.id.imageViewBack);
		assertTrue(detail.isFinishing());
		click(messages, R.id.imageViewBack);
		assertTrue(messages.isFinishing());
	}

	@Test
	public void aFullPageOffersTheNextPageAndAPullRefreshStartsAgainFromPageOne() {
		StandInServer server = freshServer();
		// a finger on the screen: the list is laid out from its top, as on a phone (the host starts out of touch mode)
		android.app.ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true);
		MessageActivity messages = openFromHome(server);
		ListView list = messages.findViewById(R.id.messageXListView);
		waitUntil("the first page", () -> messages.messageItems.size() == 20);
		// The footer is the adapter's last item; getView with a null convert view builds it fresh.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertEquals("查看更多", ((TextView) footer).getText().toString());
		footer.performClick();
		assertEquals("2", waitForRequest(server, "queryMessCenterList", 2).reqData.get("pageNum"));
		// 21 items mean page 2 brought a single item, fewer than the 20 of a full page.
		waitUntil("the second page", () -> messages.messageItems.size() == 21);
		assertEquals("理财周报第19期", text(message(messages, 20), R.id.messageTextViewTittle));
		assertEquals("a short page ends the paging", 0, footer.getLayoutParams().height);
		// A tap on the collapsed footer must send nothing: the next request checked is the third,
		// and it carries pageNum 1 from the pull.
		footer.performClick();

		long t = SystemClock.uptimeMillis();
		// Down at y 0, a move to y 300 50 ms later, then up: a 300-pixel downward pull from the
		// top of the list.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 300, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 300, 0));
		assertEquals("1", waitForRequest(server, "queryMessCenterList", 3).reqData.get("pageNum"));
		// Back to 20 items means the refresh replaced the list rather than appending to it.
		waitUntil("the list again from page one", () -> messages.messageItems.size() == 20);
	}
}
