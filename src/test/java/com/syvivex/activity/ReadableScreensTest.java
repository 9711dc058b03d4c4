/*
 * Checks that screens stay readable under Robolectric: a checked tab and a guide dot differ from
 * their neighbours, recharge prices contrast with their cell, the pay-password popup spans the
 * screen, and image buttons also draw their label. Drawable colours are read from the PNG resource
 * the drawable was inflated from, and contrast is computed from Color.luminance, so the checks
 * rest on pixel data rather than on view state.
 */
package com.syvivex.activity;

import static com.syvivex.AppTest.WALLET_PASSWORD;
import static com.syvivex.AppTest.WALLET_PHONE;
import static com.syvivex.AppTest.click;
import static com.syvivex.AppTest.follow;
import static com.syvivex.AppTest.freshServer;
import static com.syvivex.AppTest.logIn;
import static com.syvivex.AppTest.open;
import static com.syvivex.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivex.utils.Application;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Issue 15: the checked choice, the current guide page, the recharge prices and the pay-password popup show.
 * Issue 20: a button drawn only by placeholder art shows its word.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadableScreensTest {

	/** The colour of a placeholder: its PNG read as the app packs it. */
	private static int colour(Drawable art) throws IOException {
		// Reads pixel (0,0) of the resource the drawable was created from, so it assumes a
		// single-colour image; getRGB yields ARGB in the same int layout as Android colours.
		return ImageIO.read(Application.getInstance().getResources().openRawResource(
				shadowOf(art).getCreatedFromResId())).getRGB(0, 0);
	}

	/** WCAG's contrast ratio of two colours. */
	private static double contrast(int a, int b) {
		// Adding 0.05 keeps the ratio finite for black: white against black gives 1.05 / 0.05 =
		// 21, and two equal colours give 1.
		double la = Color.luminance(a) + 0.05, lb = Color.luminance(b) + 0.05;
		return Math.max(la, lb) / Math.min(la, lb);
	}

	/** The words that a view draws. */
	private static List<String> drawnWords(View view) {
		// Bitmap.createBitmap throws for a zero width or height, so the view must already be laid
		// out.
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		List<String> words = new ArrayList<>();
		// Robolectric's shadow canvas records each drawn text, and the texts are collected in
		// drawing order.
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
			words.add(shadowOf(canvas).getDrawnTextEvent(i).text);
		}
		return words;
	}

	@Test
	public void theCheckedTabAndTheCurrentGuidePageStandApart() throws IOException {
		freshServer();
		MainActivity main = logIn(WALLET_PHONE, WALLET_PASSWORD);
		TextView wallet = main.findViewById(R.id.main_wallet), mine = main.findViewById(R.id.main_mine);
		// Wallet is the checked tab after login; its colour is the reference the mine tab must
		// take once it is clicked.
		int checked = wallet.getCurrentTextColor();
		assertNotEquals(checked, mine.getCurrentTextColor());
		click(main, R.id.main_mine);
		assertEquals(checked, mine.getCurrentTextColor());
		assertNotEquals(checked, wallet.getCurrentTextColor());

		LinearLayout dots = open(GuidePageActivity.class, null).findViewById(R.id.guide_indicator);
		// Dots 0 and 1 of the guide indicator need a contrast ratio above 2.
		assertTrue(contrast(colour(((ImageView) dots.getChildAt(0)).getDrawable()),
				colour(((ImageView) dots.getChildAt(1)).getDrawable())) > 2);
	}

	@Test
	public void rechargePricesReadAndThePasswordPopupTakesTheScreensWidth() throws IOException {
		freshServer();
		MobileRechargeActivity2 recharge = PayJobsTest.openRecharge();
		AdapterView<?> grid = recharge.findViewById(R.id.mygridview);
		View cell = grid.getAdapter().getView(0, null, grid);
		int price = ((TextView) cell.findViewById(R.id.tv_price)).getCurrentTextColor();
		// The price text needs a ratio above 3 against the colour of the cell's background art.
		assertTrue(contrast(price, colour(cell.getBackground())) > 3);

		grid.performItemClick(null, 1, 1);
		PayJobsTest.popup(R.id.paypassworddialog_password);
		// The popup's decor view must be exactly as wide as the display in pixels.
		assertEquals(recharge.getResources().getDisplayMetrics().widthPixels,
				ShadowDialog.getLatestDialog().getWindow().getDecorView().getWidth());
	}

	@Test
	public void imageButtonsShowTheirWord() {
		freshServer();
		MainActivity main = logIn(WALLET_PHONE, WALLET_PASSWORD);
		assertTrue(drawnWords(main.findViewById(R.id.home_community_services)).contains("社区服务"));
		click(main, R.id.wallet_accountinfoLinear);
		AccountRestActivity rest = follow(main, AccountRestActivity.class);
		assertTrue(drawnWords(rest.findViewById(R.id.titleBack)).contains("返回"));
	}
}
