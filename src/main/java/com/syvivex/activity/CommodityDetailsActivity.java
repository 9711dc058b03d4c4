/*
 * Loads one product by goodsSeq with request code 412. A successful reply is kept in goods, fills
 * the info text and starts an image load that comes back through onImageLoaded. The buy button
 * passes goodsSeq, name, price and stock on to CommoditySubmitActivity, but only once goods has
 * been set.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivex.common.ImageLoadCallback;
import com.syvivex.common.ImageLoader;

import java.util.HashMap;

/**
 * 商品详情（按 goodsSeq 查询），可去下单 <br>
 */
public class CommodityDetailsActivity extends BaseActivity implements View.OnClickListener, ImageLoadCallback {

	private String goodsSeq;
	/**
	 * Stays null until a reply with status "S" arrives. onClick depends on that to ignore buy taps
	 * that come too early.
	 */
	private HashMap<String, String> goods;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commodity_details);
		goodsSeq = getIntent().getStringExtra("goodsSeq");
		((TextView) findViewById(R.id.titleText)).setText(getIntent().getBooleanExtra("isFreshFruitType", false)
				? "生鲜水果" : "商品详情");
		findViewById(R.id.titleBack).setOnClickListener(this);
		findViewById(R.id.commodityDetails_buy).setOnClickListener(this);

		showProgressDialog("正在获取数据，请稍候", false);
		SessionRequest.send(this, "queryGoodsInfo", 412, "goodsSeq", goodsSeq);
	}

	@Override
	public void onResponse(HashMap map, int requestCode) {
		dismissProgressDialog();
		// Replies with other codes and null replies only close the progress dialog.
		if (map == null || requestCode != 412) {
			return;
		}
		if (!"S".equals(map.get("transStat"))) {
			showAlertDialog(this, (String) map.get("respMsg"), "提示", 0, "确定");
			return;
		}
		// The whole reply map is kept, including transStat and respMsg, and the product fields are
		// read from it.
		goods = map;
		((TextView) findViewById(R.id.commodityDetails_info)).setText(goods.get("goodsName") + "\n￥"
				+ goods.get("currentPrice") + "  原价￥" + goods.get("originalPrice") + "\n库存：" + goods.get("stockNum")
				+ "\n" + goods.get("goodsDesc"));
		// The image arrives later through onImageLoaded, which is called with this activity.
		new ImageLoader().load(goods.get("imageAddr"), this);
	}

	@Override
	public void onImageLoaded(Drawable drawable, String url) {
		// A null drawable, meaning the load failed, leaves the image view unchanged.
		if (drawable != null) {
			((ImageView) findViewById(R.id.commodityDetails_image)).setImageDrawable(drawable);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.commodityDetails_buy && goods != null) {
			Intent intent = new Intent(this, CommoditySubmitActivity.class);
			intent.putExtra("goodsSeq", goodsSeq);
			intent.putExtra("goodsName", goods.get("goodsName"));
			intent.putExtra("currentPrice", goods.get("currentPrice"));
			// Price and stock are passed as the server's strings. CommoditySubmitActivity parses
			// them with Double.parseDouble and Integer.parseInt.
			intent.putExtra("stockNum", goods.get("stockNum"));
			startActivity(intent);
		} else if (v.getId() == R.id.titleBack) {
			finish();
		}
	}
}
