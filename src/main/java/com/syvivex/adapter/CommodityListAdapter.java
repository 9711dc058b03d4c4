/*
 * Shows commodity entries, each a Map with goodsName, currentPrice, originalPrice, stockNum,
 * usrNewFlag and imageAddr values, in rows of the view_commodity_item layout. getView fills a new
 * CommodityViewHolder, tags the image view with the image address, and starts an ImageLoader. The
 * loader's CommodityImageCallback checks that tag before setting the picture and reads this
 * adapter's package-private context for its placeholder.
 */
package com.syvivex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivex.activity.R;
import com.syvivex.common.ImageLoader;

import java.util.List;
import java.util.Map;

/** 商品列表适配器. */

public class CommodityListAdapter extends BaseAdapter {
	private List items;
	/**
	 * Package-private so CommodityImageCallback can load the placeholder drawable through it.
	 */
	Context context;

	public CommodityListAdapter(Context context, List list) {
		this.items = list;
		this.context = context;
	}

	private void loadImage(String url, ImageView imageView) {
		// A new loader is made for each image request.
		ImageLoader loader = new ImageLoader();
		loader.load(url, new CommodityImageCallback(this, imageView));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommodityViewHolder holder = new CommodityViewHolder(this);
		View view = LayoutInflater.from(context).inflate(R.layout.view_commodity_item, null);
		holder.imageView = (ImageView) view.findViewById(R.id.commodity_item_icon);
		holder.nameView = (TextView) view.findViewById(R.id.commodity_name);
		holder.priceView = (TextView) view.findViewById(R.id.commodity_currentPrice);
		holder.originalPriceView = (TextView) view.findViewById(R.id.commodity_originalCost);
		holder.countView = (TextView) view.findViewById(R.id.commodity_count);
		// Strike-through is added to the paint's flags, keeping the others such as anti-aliasing.
		holder.originalPriceView.getPaint().setFlags(holder.originalPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		holder.newFlagView = (TextView) view.findViewById(R.id.commodity_isnew);
		view.setTag(holder);
		// Each of these values must be present, since a missing key makes toString throw
		// NullPointerException.
		holder.nameView.setText(((Map) items.get(position)).get("goodsName").toString());
		holder.priceView.setText(((Map) items.get(position)).get("currentPrice").toString());
		holder.originalPriceView.setText(((Map) items.get(position)).get("originalPrice").toString());
		holder.countView.setText("数量: " + ((Map) items.get(position)).get("stockNum").toString());

		// Only the exact string "Y" shows the new flag; other values and null use INVISIBLE, which
		// keeps the flag's space.
		if ("Y".equals(((Map) items.get(position)).get("usrNewFlag"))) {
			holder.newFlagView.setVisibility(View.VISIBLE);
		} else {
			holder.newFlagView.setVisibility(View.INVISIBLE);
		}

		// The tag must be set before loadImage, because the callback compares it with the URL it
		// loaded.
		holder.imageView.setTag(((Map) items.get(position)).get("imageAddr").toString());
		loadImage(((Map) items.get(position)).get("imageAddr").toString(), holder.imageView);

		return view;
	}

}
