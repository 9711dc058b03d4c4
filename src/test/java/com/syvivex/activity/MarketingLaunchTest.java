/*
 * Robolectric tests that fill and submit the marketing tab's event and coupon forms. They check
 * the request fields each form builds, the toasts its validation raises, and that the tab reloads
 * once the form's result is handed back. The starting intent is captured with
 * peekNextStartedActivity before follow, because returnResult needs it to feed the result back
 * through receiveResult. Dialogs (the wheel, the date picker and the condition chooser) are driven
 * through ShadowDialog's latest dialog.
 */
package com.syvivex.activity;

import static com.syvivex.AppTest.*;
import static com.syvivex.account.MarketingTabTest.openTab;
import static com.syvivex.account.MarketingTabTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvivex.standin.StandInServer;
import com.syvivex.view.XListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Launching an event and sending coupons from the marketing tab, and the rules of their forms. */
@RunWith(RobolectricTestRunner.class)
public class MarketingLaunchTest {

	/** Hands the finished screen's result back to the tab that started it, as the system does. */
	private static void returnResult(MainActivity main, Intent request, Activity done) {
		// The form must have finished before its result code and result intent mean anything.
		assertTrue(done.isFinishing());
		shadowOf(main).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void launchedEventReturnsToTheTabWhichReloads() {
		StandInServer server = freshServer();
		MainActivity main = openTab(server, MERCHANT_PHONE, MERCHANT_PASSWORD);
		ListView activities = main.findViewById(R.id.marketingListView);
		click(main, R.id.launchActivities);
		// peek leaves the intent queued, so follow can still take it to open the form.
		Intent request = shadowOf(main).peekNextStartedActivity();
		LaunchEventActivity form = follow(main, LaunchEventActivity.class);
		type(form, R.id.et_content, "新品试吃");
		click(form, R.id.rd_women);
		click(form, R.id.ck_03);
		click(form, R.id.ck_04);
		click(form, R.id.CheckBox_04);
		click(form, R.id.tv_submit);
		Map<String, String> sent = waitForRequest(server, "activityApply", 1).reqData;
		// CheckBox_04 sends consumeType 3, in line with the rule below that box n sends n − 1.
		assertEquals("700001|13900000002|B|新品试吃|01|0110|3", String.join("|", sent.get("usrMerId"), sent.get("usrMp"),
				sent.get("role"), sent.get("activityContent"), sent.get("genderScope"), sent.get("ageScope"),
				sent.get("consumeType")));
		waitUntil("submitted", form::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		returnResult(main, request, form);
		waitForRequest(server, "querySellActivity", 2);
		// After the reload the new event is listed first, with a waiting status.
		waitUntil("new event listed", () -> rows(activities) == 3);
		View first = activities.getAdapter().getView(0, null, activities);
		assertEquals("新品试吃", text(first, R.id.activityLog_content));
		assertEquals("等待发送", text(first, R.id.activityLog_stat));
	}

	@Test
	public void sentCouponsReturnToTheTabWhichReloads() {
		StandInServer server = freshServer();
		MainActivity main = openTab(server, MERCHANT_PHONE, MERCHANT_PASSWORD);
		click(main, R.id.rd_card_manage);
		XListView coupons = main.findViewById(R.id.listview_send_card);
		waitUntil("coupons", () -> rows(coupons) == 2);
		click(main, R.id.Rl_send_card);
		Intent request = shadowOf(main).peekNextStartedActivity();
		LaunchTicketActivity form = follow(main, LaunchTicketActivity.class);
		View page = form.getWindow().getDecorView();

		click(form, R.id.tv_choose_card_type);
		Dialog wheelDialog = ShadowDialog.getLatestDialog();
		View wheel = wheelDialog.findViewById(R.id.wheelViewCourt);
		// An upward drag of 80 pixels moves the wheel off its first item. Confirming then sets 折扣券
		// and switches the unit to %.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 200, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 120, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 120, 0));
		wheelDialog.findViewById(R.id.textViewSure).performClick();
		assertEquals("折扣券", text(page, R.id.tv_choose_card_type));
		assertEquals("%", text(page, R.id.tv_yuan));

		type(form, R.id.ev_cardname, "九折券");
		type(form, R.id.et_mianzhijine, "90");
		type(form, R.id.et_gerenshuliang, "2");
		click(form, R.id.tv_choose_time);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("date", () -> text(page, R.id.tv_choose_time).length() > 0);
		// The expected validDate uses the same calendar that was picked, formatted as yyyyMMdd.
		String validDate = new SimpleDateFormat("yyyyMMdd").format(tomorrow.getTime());

		click(form, R.id.tv_choose_condition);
		Dialog condition = ShadowDialog.getLatestDialog();
		condition.findViewById(R.id.tv_nopotion).performClick();
		condition.findViewById(R.id.tv_sure).performClick();
		assertEquals("无使用条件", text(page, R.id.tv_choose_condition));
		// With rd_all, the coupon request later sends genderScope 11 and ageScope 0000. Of the two
		// boxes, only CheckBox_05 stays ticked, and it sends consumeType 4.
		click(form, R.id.rd_all);
		click(form, R.id.CheckBox_01);
		click(form, R.id.CheckBox_05);
		// unticked again in the dialog, which is then closed with its back: no choice is left
		click(form, R.id.tv_choose_condition);
		// Tapping the no-condition option a second time unticks it.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_nopotion).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_dialog_back).performClick();
		click(form, R.id.tv_submit);
		assertEquals("请选择使用条件", ShadowToast.getTextOfLatestToast());
		click(form, R.id.tv_choose_condition);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_nopotion).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		click(form, R.id.tv_submit);

		Map<String, String> sent = waitForRequest(server, "sendCoupons", 1).reqData;
		// For a discount coupon faceValue stays empty and 90 goes to couponsRate. startAmt is
		// empty because no spending condition was chosen.
		assertEquals("700001|13900000002|九折券||90|02|" + validDate + "||2|11|0000|4", String.join("|",
				sent.get("usrMerId"), sent.get("usrMp"), sent.get("couponsName"), sent.get("faceValue"),
				sent.get("couponsRate"), sent.get("couponsModus"), sent.get("validDate"), sent.get("startAmt"),
				sent.get("couponsNum"), sent.get("genderScope"), sent.get("ageScope"), sent.get("consumeType")));
		waitUntil("sent", form::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		returnResult(main, request, form);
		// The reload starts again from page 1.
		assertEquals("1", waitForRequest(server, "queryMerCouponsList", 2).reqData.get("pageNum"));
		waitUntil("new coupon listed", () -> rows(coupons) == 3);
		// The new coupon sits at position 1, and its rate of 90 shows as 9 on the logo.
		View first = coupons.getAdapter().getView(1, null, coupons);
		assertEquals("九折券", text(first, R.id.allticketslistitem_ticketsname));
		assertEquals("9", text(first, R.id.allticketslistitem_amountlogoText));
	}

	@Test
	public void eachConsumeBoxSendsItsTypeAndNoConditionIsRefused() {
		StandInServer server = freshServer();
		MainActivity main = openTab(server, MERCHANT_PHONE, MERCHANT_PASSWORD);
		click(main, R.id.launchActivities);
		LaunchEventActivity form = follow(main, LaunchEventActivity.class);
		click(form, R.id.tv_submit);
		assertEquals("请输入活动内容", ShadowToast.getTextOfLatestToast());
		type(form, R.id.et_content, "回馈老顾客");
		int[] boxes = { R.id.CheckBox_01, R.id.CheckBox_02, R.id.CheckBox_03, R.id.CheckBox_04, R.id.CheckBox_05,
				R.id.CheckBox_06, R.id.CheckBox_07 };
		for (int i = 0; i < boxes.length; i++) {
			click(form, boxes[i]); // each box unchecks the one before it
			click(form, R.id.tv_submit);
			// Box n sends consumeType n − 1, so CheckBox_01 sends 0 and CheckBox_07 sends 6. Each
			// loop pass makes one more request.
			assertEquals("box " + (i + 1), String.valueOf(i),
					waitForRequest(server, "activityApply", i + 1).reqData.get("consumeType"));
		}
		// Clicking CheckBox_07 again unticks it and leaves no condition.
		click(form, R.id.CheckBox_07);
		click(form, R.id.tv_submit);
		assertEquals("最少选择一个条件", ShadowToast.getTextOfLatestToast());
		// Seven requests show that neither the empty-content submit nor the no-condition submit
		// reached the server.
		assertEquals(7, server.requests().stream().filter(r -> r.cmdId.equals("activityApply")).count());
	}

	@Test
	public void couponFormRefusesMissingOrWrongFields() {
		freshServer();
		// The form is opened directly with no intent, and every check below ends at validation.
		LaunchTicketActivity form = open(LaunchTicketActivity.class, null);
		View page = form.getWindow().getDecorView();
		click(form, R.id.tv_submit);
		assertEquals("请选择卡券类型", ShadowToast.getTextOfLatestToast());
		click(form, R.id.tv_choose_card_type);
		ShadowDialog.getLatestDialog().findViewById(R.id.textViewSure).performClick(); // the wheel's first item
		click(form, R.id.tv_submit);
		assertEquals("请输入卡券名称", ShadowToast.getTextOfLatestToast());
		type(form, R.id.ev_cardname, "满减券");
		// The entry "05" is refused as not above zero, while "50" passes.
		type(form, R.id.et_mianzhijine, "05");
		click(form, R.id.tv_submit);
		assertEquals("卡券面值要大于0", ShadowToast.getTextOfLatestToast());
		type(form, R.id.et_mianzhijine, "50");
		click(form, R.id.tv_submit);
		assertEquals("请选择截至日期", ShadowToast.getTextOfLatestToast());
		click(form, R.id.tv_choose_time);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("today", () -> text(page, R.id.tv_choose_time).length() > 0);
		click(form, R.id.tv_submit);
		assertEquals("截至日期最早选为明天", ShadowToast.getTextOfLatestToast());
		click(form, R.id.tv_choose_condition);
		// Confirming the condition dialog with nothing ticked makes the dialog itself raise 请选择条件.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		assertEquals("请选择条件", ShadowToast.getTextOfLatestToast());
	}
}
