/*
 * Extends the financing detail screen with a list of all products. Each reply handled by the
 * superclass rebuilds the FinancingProduct rows from productList. Row actions open either the
 * detail screen or a buy screen, chosen by productSource.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.os.Bundle;

import com.syvivex.adapter.FinancingListAdapter;
import com.syvivex.adapter.ItemActionListener;
import com.syvivex.common.FinancingProduct;
import com.syvivex.utils.AmountFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 钱包理财：所选产品的购买入口，下面是全部理财产品的列表 <br>
 */
public class WalletFinacingBuyActivity extends FinancingInfoActivity implements ItemActionListener {

	/**
	 * These are display rows derived from productList with matching positions, which onItemAction
	 * relies on when it indexes productList.
	 */
	private List<FinancingProduct> items = new ArrayList<FinancingProduct>();
	private FinancingListAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listAdapter = new FinancingListAdapter(this, items, this);
		listView.setAdapter(listAdapter);
	}

	@Override
	public void onResponse(HashMap map, int requestCode) {
		super.onResponse(map, requestCode);
		// This runs for every reply code and rebuilds from scratch, so rows never duplicate across
		// replies.
		items.clear();
		for (HashMap<String, String> p : productList) {
			// profitAmt and viewSurplusAmt must be numeric strings, because Double.parseDouble
			// throws on null or text. The progress label is profitAmt in ten-thousands: 200000
			// gives 20 before formatting.
			double profitAmt = Double.parseDouble(p.get("profitAmt"));
			// Progress is the sold share in percent, truncated: profitAmt 200000 and
			// viewSurplusAmt 50000 give 150000*100/200000 = 75.
			int progress = (int) ((profitAmt - Double.parseDouble(p.get("viewSurplusAmt"))) * 100 / profitAmt);
			// 标题同首页：产品名加简称，进度条上显示万元
			items.add(new FinancingProduct(p.get("productName"), p.get("shortName"), p.get("timeLimit"),
					p.get("usrProfitRate"), p.get("stat"), progress, AmountFormatter.format(profitAmt / 10000), p.get("time")));
		}
		listAdapter.notifyDataSetChanged();
	}

	/** 与首页理财卡片相同：点行看详情，点按钮去购买 */
	@Override
	public void onItemAction(int actionId, int position) {
		HashMap<String, String> product = productList.get(position);
		Intent intent = new Intent();
		intent.putExtra("unbuy", true);
		intent.putExtra("productSeq", product.get("productSeq"));
		// A tap on the row layout opens MyTreasureDetailActivity; any other action id is treated
		// as the buy button.
		if (actionId == R.id.wallet_finacing_listitem_Linear) {
			intent.putExtra("name", product.get("productName"));
			intent.putExtra("state", product.get("stat"));
			intent.setClass(this, MyTreasureDetailActivity.class);
		} else {
			intent.putExtra("proName", product.get("productName"));
			intent.putExtra("usrProfitRate", product.get("usrProfitRate"));
			intent.putExtra("days", product.get("timeLimit"));
			intent.putExtra("examSeq", product.get("examSeq"));
			// Products with productSource 02 open FinancingInfoActivity; others open this screen
			// again with the product's extras.
			intent.setClass(this, "02".equals(product.get("productSource")) ? FinancingInfoActivity.class
					: WalletFinacingBuyActivity.class);
		}
		startActivity(intent);
	}
}
