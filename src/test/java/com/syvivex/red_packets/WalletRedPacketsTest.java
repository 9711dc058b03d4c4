/*
 * Opens the red packet screens from a logged-in wallet home and from the mine tab, against a fresh
 * StandInServer whose seed text can be edited. The first test checks the grab list rows, their
 * countdowns and start times, the luck ranking and the back button. The second reuses one row view
 * across packets. The third checks that each opening of MyRedpackets loads the history again.
 */
package com.syvivex.red_packets;

import static com.syvivex.AppTest.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.*;

import com.syvivex.activity.MainActivity;
import com.syvivex.activity.R;
import com.syvivex.standin.StandInServer;
import static com.syvivex.account.WalletHomeTest.*;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The grabbable red packets and the user's red packet history, from the wallet home and the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class WalletRedPacketsTest {

	@Test
	public void theHomeIconOpensThePacketsWithTheirCountdownAndTheLuckRanking() {
		StandInServer server = freshServer();
		MainActivity main = logIn(WALLET_PHONE, WALLET_PASSWORD);
		waitUntil("the red packet icon", () -> main.findViewById(R.id.redpacketImageViewMain).getVisibility() == View.VISIBLE);
		click(main, R.id.redpacketImageViewMain);
		RedpacketsList packets = follow(main, RedpacketsList.class);
		// The list request carries the logged-in phone number as usrMp.
		assertEquals(WALLET_PHONE, waitForRequest(server, "queryRedPacketList", 1).reqData.get("usrMp"));
		waitUntil("the packets", () -> ((ListView) packets.findViewById(R.id.redpacketsListView)).getCount() == 2);
		View soon = row(packets, R.id.redpacketsListView, 0);
		assertEquals("悦来小馆", text(soon, R.id.redpackets_list_item_companyName));
		assertEquals("恭喜发财，大吉大利", text(soon, R.id.redpackets_list_item_blessingLanguage));
		assertEquals(View.GONE, soon.findViewById(R.id.redpackets_list_item_beginTime).getVisibility());
		// The first packet opens in about half an hour, so it shows a countdown in days, hours,
		// minutes and seconds instead of a start time; 29 or 30 minutes are both accepted because
		// seconds pass between seeding and drawing.
		assertTrue(text(soon, R.id.redpackets_list_item_balance).matches("0天00时(29|30)分\\d\\d秒"));
		View later = row(packets, R.id.redpacketsListView, 1);
		// The second packet starts 24 hours from now; only the date part of its start time is
		// compared.
		String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
		assertTrue(text(later, R.id.redpackets_list_item_beginTime).startsWith("开抢时间：" + tomorrow));
		// a packet with no "second" shows its start time
		ListView list = packets.findViewById(R.id.redpacketsListView);
		((Map<?, ?>) list.getAdapter().getItem(1)).remove("second");
		// Items are maps, and getView with no row to reuse builds one from the changed item, so no
		// notifyDataSetChanged is needed.
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.redpackets_list_item_beginTime).getVisibility());

		assertEquals(3, ((ListView) packets.findViewById(R.id.redpacketsLuckyListView)).getCount());
		View first = row(packets, R.id.redpacketsLuckyListView, 0);
		// The ranking shows the phone with its middle four digits masked, followed by the amount
		// won.
		assertEquals("139****0002 18.88", text(first, R.id.luckeyitem_phonenum_text) + " " + text(first, R.id.luckeyitem_amount_text1));
		click(packets, R.id.redpacketsListBack);
		assertTrue(packets.isFinishing());
	}

	@Test
	public void aRowReusedAfterAnOpenedPacketCountsDownTheNextOne() throws Exception {
		// The seed gets an extra packet that is already open (openIn 0) ahead of 悦来小馆, so the list
		// grows to three.
		freshServer(seed -> seed.replace("{ \"issuerName\": \"悦来小馆\"", "{ \"issuerName\": \"开了\", \"openIn\": \"0\" }, { \"issuerName\": \"悦来小馆\""));
		MainActivity main = logIn(WALLET_PHONE, WALLET_PASSWORD);
		waitUntil("the red packet icon", () -> main.findViewById(R.id.redpacketImageViewMain).getVisibility() == View.VISIBLE);
		click(main, R.id.redpacketImageViewMain);
		ListView list = follow(main, RedpacketsList.class).findViewById(R.id.redpacketsListView);
		waitUntil("the packets", () -> list.getCount() == 3);
		View row = list.getAdapter().getView(0, null, list);
		// The row built for the opened packet is passed back as the reused view for position 1; it
		// must then count down for that packet instead of keeping the first one's state.
		list.getAdapter().getView(1, row, list);
		assertTrue(text(row, R.id.redpackets_list_item_balance).matches("0天00时(29|30)分\\d\\d秒"));
	}

	@Test
	public void myRedPacketsFromTheHomeAndFromTheMineTabLoadTheHistory() {
		StandInServer server = freshServer();
		MainActivity main = logIn(WALLET_PHONE, WALLET_PASSWORD);
		// Waiting for queryRfIndex lets the home finish loading before its red packet entry is
		// clicked.
		waitForRequest(server, "queryRfIndex", 1);
		click(main, R.id.home_redpacket);
		MyRedpackets mine = follow(main, MyRedpackets.class);
		waitUntil("the history", () -> ((ListView) mine.findViewById(R.id.myRedpacketsListView)).getCount() == 2);
		View last = row(mine, R.id.myRedpacketsListView, 0);
		// The time column is checked against a date computed as five days back, in yyyyMMdd form.
		String fiveDaysAgo = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 5 * 86400000L));
		assertEquals("钱包平台 " + fiveDaysAgo + " 200000 5.20元", text(last, R.id.redpackets_history_Name) + " "
				+ text(last, R.id.redpackets_history_time) + " " + text(last, R.id.redpackets_history_amount));
		click(mine, R.id.myRedpacketsBack);
		assertTrue(mine.isFinishing());

		click(main, R.id.main_mine);
		// The mine tab's views exist only once that tab is shown, so its entry is looked up after
		// waiting.
		waitUntil("the mine tab", () -> main.findViewById(R.id.myInfoLinearLayoutRedPacket) != null);
		click(main, R.id.myInfoLinearLayoutRedPacket);
		MyRedpackets again = follow(main, MyRedpackets.class);
		// Count 2: the second opening sends its own queryRedPacketHistory instead of keeping the
		// first list.
		waitForRequest(server, "queryRedPacketHistory", 2);
		waitUntil("the history", () -> ((ListView) again.findViewById(R.id.myRedpacketsListView)).getCount() == 2);
	}
}
