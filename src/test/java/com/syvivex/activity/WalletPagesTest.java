/*
 * Opens the web pages and the instalments grid reached from the wallet home and checks the URL
 * each WebviewActivity loads, which carries merId and the login phone as usrMp. webPage follows
 * the started web screen, reads the last URL from its shadow WebView and closes it with its back
 * button, so callers carry on from the screen that opened it.
 */
package com.syvivex.activity;

import static com.syvivex.AppTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web pages and the instalments screen reached from the wallet home. */
@RunWith(RobolectricTestRunner.class)
public class WalletPagesTest {

	/** Opens the web screen that the activity started, checks the page it loads and goes back. */
	private static void webPage(BaseActivity from, String url) {
		WebviewActivity web = follow(from, WebviewActivity.class);
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		click(web, R.id.webviewBack);
		assertTrue(web.isFinishing());
	}

	@Test
	public void communityAndProtocolPagesOpenAndInstalmentsOpenTheirTwoPagesWithMerIdAndUsrMp() {
		StandInServer server = freshServer();
		MainActivity main = logIn(WALLET_PHONE, WALLET_PASSWORD);
		waitForRequest(server, "queryRfIndex", 1);
		// The community entry is tapped only once it is enabled, after the index reply.
		waitUntil("the index reply", () -> main.findViewById(R.id.home_community_services).isEnabled());
		click(main, R.id.home_community_services);
		webPage(main, ApiConfig.BASE + "/page/community?merId=600001&usrMp=" + WALLET_PHONE);

		click(main, R.id.fragment_home_mobilerechargeLinear);
		MobileRechargeActivity2 recharge = follow(main, MobileRechargeActivity2.class);
		click(recharge, R.id.mobilerecharge_Protocol);
		webPage(recharge, ApiConfig.PROTOCOL_URL);

		click(main, R.id.home_consumption);
		ShowInstalmentsActivity instalments = follow(main, ShowInstalmentsActivity.class);
		assertEquals("分期", ((TextView) instalments.findViewById(R.id.fragment_service_title)).getText().toString());
		GridView grid = instalments.findViewById(R.id.fragment_service_gridView);
		// Exactly two instalment kinds; each entry of cells holds the type, the description and
		// the page path.
		assertEquals(2, grid.getAdapter().getCount());
		String[][] cells = { { "旅行分期", "千元游天下", "/page/travelInstalment" }, { "家装分期", "圆梦舒适家", "/page/homeInstalment" } };
		for (int i = 0; i < cells.length; i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			assertEquals(cells[i][0], ((TextView) cell.findViewById(R.id.fragmentserviceitem_type)).getText().toString());
			assertEquals(cells[i][1], ((TextView) cell.findViewById(R.id.fragmentserviceitem_desc)).getText().toString());
			// Passes the built cell as the clicked view; each click must open a web page that
			// webPage closes before the next cell.
			grid.performItemClick(cell, i, i);
			webPage(instalments, ApiConfig.BASE + cells[i][2] + "?merId=600001&usrMp=" + WALLET_PHONE);
		}
		click(instalments, R.id.back);
		assertTrue(instalments.isFinishing());
	}
}
