/*
 * Lists products in a category grid above a product list, both filled from one reply with code
 * 411. The categories are parsed from the first successful reply only, while the product list is
 * cleared and parsed again on every reply. Tapping a category asks for that type's products, and
 * tapping a product opens CommodityDetailsActivity.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvivex.adapter.CommodityClassifyAdapter;
import com.syvivex.adapter.CommodityListAdapter;
import com.syvivex.network.http.api.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品列表：上方分类，点分类只看该类商品，点商品看详情 <br>
 */
public class CommodityListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private boolean isFreshFruitType;
	/**
	 * Filled once from the first successful reply and never cleared afterwards, so later replies
	 * do not rebuild the grid.
	 */
	private List<HashMap<String, String>> classifyList = new ArrayList<HashMap<String, String>>();
	private List<HashMap<String, String>> goodsList = new ArrayList<HashMap<String, String>>();
	private CommodityClassifyAdapter classifyAdapter;
	private CommodityListAdapter goodsAdapter;
	private GridView classifyGrid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commodity_list);
		isFreshFruitType = getIntent().getBooleanExtra("isFreshFruitType", false);
		((TextView) findViewById(R.id.titleText)).setText(isFreshFruitType ? "生鲜水果" : "商品");
		findViewById(R.id.titleBack).setOnClickListener(this);
		classifyGrid = (GridView) findViewById(R.id.commodityList_classify);
		classifyAdapter = new CommodityClassifyAdapter(this, classifyList);
		classifyGrid.setAdapter(classifyAdapter);
		classifyGrid.setOnItemClickListener(this);
		ListView goodsListView = (ListView) findViewById(R.id.commodityList_list);
		goodsAdapter = new CommodityListAdapter(this, goodsList);
		goodsListView.setAdapter(goodsAdapter);
		goodsListView.setOnItemClickListener(this);
		// An empty type asks for products of every category. This first reply is also the one that
		// supplies the categories.
		queryGoodsList("");
	}

	/** goodsType 为空时查全部分类的商品 */
	private void queryGoodsList(String goodsType) {
		// The fresh-fruit mode comes from the intent and is sent as "Y" or "N" with every query.
		String isFreshFruit = isFreshFruitType ? "Y" : "N";
		showProgressDialog("正在获取数据，请稍候", false);
		SessionRequest.send(this, "queryGoodsList", 411, "goodsType", goodsType, "isFreshFruit", isFreshFruit);
	}

	@Override
	public void onResponse(HashMap map, int requestCode) {
		dismissProgressDialog();
		if (map == null || requestCode != 411) {
			return;
		}
		if (!"S".equals(map.get("transStat"))) {
			showAlertDialog(this, (String) map.get("respMsg"), "提示", 0, "确定");
			return;
		}
		// The list is cleared before parsing. If the categories fail to parse on the first reply,
		// the product list stays empty.
		goodsList.clear();
		// 分类只在第一次加载；分类有误时不再读商品
		if (!classifyList.isEmpty() || ResponseParser.parseList((String) map.get("goodsTypeList"), classifyList)) {
			ResponseParser.parseList((String) map.get("goodsList"), goodsList);
		}
		classifyAdapter.notifyDataSetChanged();
		goodsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// One listener serves both views, and the parent tells a category tap apart from a product
		// tap.
		if (parent == classifyGrid) {
			queryGoodsList(classifyList.get(position).get("goodsType"));
			return;
		}
		Intent intent = new Intent(this, CommodityDetailsActivity.class);
		// The list position is used directly as the goodsList index.
		intent.putExtra("goodsSeq", goodsList.get(position).get("goodsSeq"));
		intent.putExtra("isFreshFruitType", isFreshFruitType);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
